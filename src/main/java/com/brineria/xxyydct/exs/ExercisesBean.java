package com.brineria.xxyydct.exs;

import java.util.ArrayList;
import java.util.List;

/** 一个单元的测验题（get_quiz_items 的回复）：按节分组的题目。 */
public class ExercisesBean {
    private List<SectionsBean> sections = new ArrayList<SectionsBean>();

    public List<SectionsBean> getSections() {
        return sections;
    }

    public static class SectionsBean {
        private String name;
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

        public static class DatalistBean {
            private String id;
            private String book_id;
            private String unit_id;
            private String photo;
            private String type;
            private String type_name;
            private String instruction;
            private String prompt;
            private String question;
            private String items;
            private String answer;
            private String media;
            private String note;
            private String sort_order;
            private boolean if_submitted;
            public String itemsurl;
            public String mediaurl;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getBook_id() {
                return book_id;
            }

            public void setBook_id(String book_id) {
                this.book_id = book_id;
            }

            public String getUnit_id() {
                return unit_id;
            }

            public void setUnit_id(String unit_id) {
                this.unit_id = unit_id;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getType_name() {
                return type_name;
            }

            public void setType_name(String type_name) {
                this.type_name = type_name;
            }

            public String getInstruction() {
                return instruction;
            }

            public void setInstruction(String instruction) {
                this.instruction = instruction;
            }

            public String getPrompt() {
                return prompt;
            }

            public void setPrompt(String prompt) {
                this.prompt = prompt;
            }

            public String getQuestion() {
                return question;
            }

            public void setQuestion(String question) {
                this.question = question;
            }

            public String getItems() {
                return items;
            }

            public void setItems(String items) {
                this.items = items;
            }

            public String getAnswer() {
                return answer;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            public String getMedia() {
                return media;
            }

            public void setMedia(String media) {
                this.media = media;
            }

            public String getNote() {
                return note;
            }

            public void setNote(String note) {
                this.note = note;
            }

            public String getSort_order() {
                return sort_order;
            }

            public void setSort_order(String sort_order) {
                this.sort_order = sort_order;
            }

            public boolean isIf_submitted() {
                return if_submitted;
            }

            public void setIf_submitted(boolean if_submitted) {
                this.if_submitted = if_submitted;
            }
        }
    }
}
