/*
 * Holds a unit's quiz as named sections of questions, built by AsyncHttpPost.get_quiz_items. Each
 * question is a SentenceItem whose quiz-named accessors write into the members the exercise
 * screens read. firstQuestions flattens the sections into one list capped at 20 and stamps each
 * question it takes with its section name.
 */
package com.brineria.xxyydct.exs;

import java.util.ArrayList;
import java.util.List;

/** 一个单元的测验题（get_quiz_items 的回复）：按节分组的题目。 */
public class ExercisesBean {
    /**
     * Created empty and never replaced; get_quiz_items appends to the list that getSections
     * returns.
     */
    private List<SectionsBean> sections = new ArrayList<SectionsBean>();

    public List<SectionsBean> getSections() {
        return sections;
    }

    /** 至多 20 题，按节的顺序取；每题以其节名为题型名。 */
    public ArrayList<app.exercise.SentenceItem> firstQuestions() {
        ArrayList<app.exercise.SentenceItem> list = new ArrayList<>();
        for (SectionsBean section : sections) {
            // Null sections are skipped, and an empty section adds nothing.
            if (section == null) continue;
            for (SectionsBean.DatalistBean item : section.getDatalist()) {
                // The loops keep running after the cap, but questions past the twentieth are
                // neither added nor given a type name. For example, sections of 15 and 10
                // questions yield all 15 from the first and the first 5 of the second.
                if (list.size() < 20) {
                    item.setType_name(section.getName());
                    list.add(item);
                }
            }
        }
        return list;
    }

    public static class SectionsBean {
        private String name;
        /**
         * Never null, because it is initialized here and no setter replaces it, so firstQuestions
         * can iterate it without a check.
         */
        private List<DatalistBean> datalist = new ArrayList<DatalistBean>();

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<DatalistBean> getDatalist() {
            return datalist;
        }

        /**
         * 一道题：即 SentenceItem（同一题目模型的旧名），各访问器落在 ActivityExercise 存放同一列的成员上：
         * id→content，题型→translation，题型名→hint，题干→title，选项→audio，选项地址→answerText，
         * 答案→words，图片→note，媒体→extra，媒体地址→romaji，说明→subject，解析→pinyin，提示→answer，
         * 序号→source，已提交→locked。
         */
        public static class DatalistBean extends app.exercise.SentenceItem {
            public void setId(String id) { setContent(id); }
            public String getBook_id() { return phonetic; }
            public void setBook_id(String book_id) { setPhonetic(book_id); }
            public String getUnit_id() { return label; }
            public void setUnit_id(String unit_id) { setLabel(unit_id); }
            public String getPhoto() { return note; }
            /**
             * Writes the note field directly because setNote is overridden below to store into
             * pinyin; going through setNote would put the photo there instead.
             */
            public void setPhoto(String photo) { note = photo; }
            public String getType() { return getTranslation(); }
            public void setType(String type) { setTranslation(type); }
            public String getType_name() { return getHint(); }
            public void setType_name(String type_name) { setHint(type_name); }
            public String getInstruction() { return subject; }
            public void setInstruction(String instruction) { setSubject(instruction); }
            public String getPrompt() { return answer; }
            /**
             * Likewise writes the answer field directly, since setAnswer is overridden to store
             * into words.
             */
            public void setPrompt(String prompt) { answer = prompt; }
            @Override
            public void setAnswer(String answer) { setWords(answer); }
            public String getNote() { return getPinyin(); }
            @Override
            public void setNote(String note) { setPinyin(note); }
            public String getQuestion() { return getTitle(); }
            public void setQuestion(String question) { setTitle(question); }
            public String getItems() { return getAudio(); }
            public void setItems(String items) { setAudio(items); }
            public String getMedia() { return getExtra(); }
            public void setMedia(String media) { setExtra(media); }
            public String getSort_order() { return source; }
            public void setSort_order(String sort_order) { setSource(sort_order); }
            public boolean isIf_submitted() { return getLocked(); }
            public void setIf_submitted(boolean if_submitted) { setLocked(if_submitted); }
        }
    }
}
