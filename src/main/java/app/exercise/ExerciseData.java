/*
 * Holds one exercise record as public text fields written through setters and read through
 * getters. No field is parsed or checked. The three time getters read the question field rather
 * than a field of their own.
 */
package app.exercise;

public class ExerciseData {

    public String title;          // 标题
    public String question;       // 题干
    public String hint;           // 题目提示
    public String audioFile;      // 语音文件
    public String analysis;       // 答案分析
    public String options;        // 选项
    public String answer;         // 答案
    /**
     * The index is stored as text, so callers must parse it before using it as a position.
     */
    public String answerIndex;    // 正确答案下标

    public void setTitle(String title) {
        this.title = title;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setAudioFile(String audioFile) {
        this.audioFile = audioFile;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    /**
     * getCompleteTime, getCreateTime and getFinishTime return this same field, so one setQuestion
     * call changes all four results.
     */
    public String getQuestion() {
        return question;
    }

    public String getAnswerIndex() {
        return answerIndex;
    }

    public String getOptions() {
        return options;
    }

    public String getAudioFile() {
        return audioFile;
    }

    public String getAnalysis() {
        return analysis;
    }

    // 完成时间（成绩行第 1 列，经 setQuestion 存入）在三处以三个名字读取
    public String getCompleteTime() { return question; }
    public String getCreateTime() { return question; }
    public String getFinishTime() { return question; }
    public String getTitle() { return title; }
    /**
     * Stores the text unchanged, with no check that it parses as a number or falls within the
     * options.
     */
    public void setAnswerIndex(String answerIndex) { this.answerIndex = answerIndex; }
}
