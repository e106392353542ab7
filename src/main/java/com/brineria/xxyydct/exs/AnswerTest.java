/*
 * Plain holder for one answered test question: its id, the chosen answer, and whether it was
 * right, with a getter and setter for each field.
 */
package com.brineria.xxyydct.exs;

/**
 * 一道测试题的作答：题目 id、所选答案、是否答对。整份列表以 JSON 提交和保存。
 */
public class AnswerTest {
    private String id;
    private String answer;
    private boolean if_right;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getAnswer() { return answer; }
    public void setAnswer(String answer) { this.answer = answer; }
    public boolean isIf_right() { return if_right; }
    public void setIf_right(boolean if_right) { this.if_right = if_right; }
}
