/*
 * Holds one word with its media addresses, lesson text, relation fields, exercise status, counters
 * and list of exercises. Outer fields mix public URL fields without accessors and private fields
 * behind plain accessors. The nested Exercise keeps one set of storage fields, and several reader
 * methods per field give each question type its own names. No method validates, converts or copies
 * anything: every setter stores the reference or value given, and every getter returns it as is.
 */
package com.brineria.xxyydct.word;

import java.util.List;

/**
 * 单词：WordListActivity 按服务器行填写，经 JsonUtil 存进 HtmlText 再由各页读出。
 * Task1..3/Itask1..3 是三种练习（看、读、拼）的状态，Tishinum/Errnum/Rightnum 是提示、错、对的次数，
 * If_show_jiangbei1/2、If_selelct 可为空（页面用 ==null 判断）。
 */
public class Word {
    /**
     * The media address fields and the textbook fields are public with no accessors, read and
     * written directly.
     */
    public String audio0url;
    public String audio1url;
    public String videourl;
    public String photourl;
    public String videobrushurl;
    public String example_audiourl;
    public String textbook;
    public String textbook_audio;
    public String textbook_audiourl;
    public String forms;
    public String notes;
    /**
     * Public int, 0 until set.
     */
    public int exercount;
    /**
     * Ids are kept as text, so whatever the row supplies is stored unchanged, including leading
     * zeros.
     */
    private String book_id;
    private String unit_id;
    private String word_id;
    private String en;
    private String zh;
    private String phonetic;
    private String audio_0;
    private String audio_1;
    private String video;
    private String animate;
    private String photo;
    private String video_brush;
    private String antonym;
    private String synonym;
    private String homonym;
    private String derived;
    private String collocation;
    private String difference;
    private String spelling;
    private String example;
    private String example_audio;
    /**
     * task1..3 hold text status and itask1..3 int status; they are separate fields and no method
     * here keeps them in step.
     */
    private String task1;
    private String task2;
    private String task3;
    private int itask1;
    private int itask2;
    private int itask3;
    /**
     * Counters start at 0 and are changed only through their setters.
     */
    private int tishinum;
    private int errnum;
    private int rightnum;
    /**
     * Boxed Boolean so an unset value stays null; unboxing one of these without a null check
     * throws NullPointerException.
     */
    private Boolean if_show_jiangbei1;
    private Boolean if_show_jiangbei2;
    private Boolean if_selelct;
    /**
     * Primitive flags default to false when unset.
     */
    private boolean if_do;
    private boolean if_finish;
    /**
     * Raw List, so element types are not checked and readers must cast.
     */
    private List examples;
    /**
     * The same list object is stored and returned, so changes made through the getter affect this
     * word.
     */
    private List<Exercise> exercises;

    public String getBook_id() { return book_id; }
    public void setBook_id(String book_id) { this.book_id = book_id; }
    public String getUnit_id() { return unit_id; }
    public void setUnit_id(String unit_id) { this.unit_id = unit_id; }
    public String getWord_id() { return word_id; }
    public void setWord_id(String word_id) { this.word_id = word_id; }
    public String getEn() { return en; }
    public void setEn(String en) { this.en = en; }
    public String getZh() { return zh; }
    public void setZh(String zh) { this.zh = zh; }
    public String getPhonetic() { return phonetic; }
    public void setPhonetic(String phonetic) { this.phonetic = phonetic; }
    public String getAudio_0() { return audio_0; }
    public void setAudio_0(String audio_0) { this.audio_0 = audio_0; }
    public String getAudio_1() { return audio_1; }
    public void setAudio_1(String audio_1) { this.audio_1 = audio_1; }
    public String getVideo() { return video; }
    public void setVideo(String video) { this.video = video; }
    public String getAnimate() { return animate; }
    public void setAnimate(String animate) { this.animate = animate; }
    public String getPhoto() { return photo; }
    public void setPhoto(String photo) { this.photo = photo; }
    public String getVideo_brush() { return video_brush; }
    public void setVideo_brush(String video_brush) { this.video_brush = video_brush; }
    public String getAntonym() { return antonym; }
    public void setAntonym(String antonym) { this.antonym = antonym; }
    public String getSynonym() { return synonym; }
    public void setSynonym(String synonym) { this.synonym = synonym; }
    public String getHomonym() { return homonym; }
    public void setHomonym(String homonym) { this.homonym = homonym; }
    public String getDerived() { return derived; }
    public void setDerived(String derived) { this.derived = derived; }
    public String getCollocation() { return collocation; }
    public void setCollocation(String collocation) { this.collocation = collocation; }
    public String getDifference() { return difference; }
    public void setDifference(String difference) { this.difference = difference; }
    public String getSpelling() { return spelling; }
    public void setSpelling(String spelling) { this.spelling = spelling; }
    public String getExample() { return example; }
    public void setExample(String example) { this.example = example; }
    public String getExample_audio() { return example_audio; }
    public void setExample_audio(String example_audio) { this.example_audio = example_audio; }
    public String getTask1() { return task1; }
    public void setTask1(String task1) { this.task1 = task1; }
    public String getTask2() { return task2; }
    public void setTask2(String task2) { this.task2 = task2; }
    public String getTask3() { return task3; }
    public void setTask3(String task3) { this.task3 = task3; }
    public int getItask1() { return itask1; }
    public void setItask1(int itask1) { this.itask1 = itask1; }
    public int getItask2() { return itask2; }
    public void setItask2(int itask2) { this.itask2 = itask2; }
    public int getItask3() { return itask3; }
    public void setItask3(int itask3) { this.itask3 = itask3; }
    public int getTishinum() { return tishinum; }
    public void setTishinum(int tishinum) { this.tishinum = tishinum; }
    public int getErrnum() { return errnum; }
    public void setErrnum(int errnum) { this.errnum = errnum; }
    public int getRightnum() { return rightnum; }
    public void setRightnum(int rightnum) { this.rightnum = rightnum; }
    public Boolean getIf_show_jiangbei1() { return if_show_jiangbei1; }
    public void setIf_show_jiangbei1(Boolean if_show_jiangbei1) { this.if_show_jiangbei1 = if_show_jiangbei1; }
    public Boolean getIf_show_jiangbei2() { return if_show_jiangbei2; }
    public void setIf_show_jiangbei2(Boolean if_show_jiangbei2) { this.if_show_jiangbei2 = if_show_jiangbei2; }
    public Boolean getIf_selelct() { return if_selelct; }
    public void setIf_selelct(Boolean if_selelct) { this.if_selelct = if_selelct; }
    /**
     * These boolean accessors use the get prefix, not is.
     */
    public boolean getIf_do() { return if_do; }
    public void setIf_do(boolean if_do) { this.if_do = if_do; }
    public boolean getIf_finish() { return if_finish; }
    public void setIf_finish(boolean if_finish) { this.if_finish = if_finish; }
    public List getExamples() { return examples; }
    public void setExamples(List examples) { this.examples = examples; }
    public List<Exercise> getExercises() { return exercises; }
    public void setExercises(List<Exercise> exercises) { this.exercises = exercises; }

    /**
     * 单词的一道练习：WordListActivity 按服务器行的 11 列填写
     * （0 id、1 type、2 text、3 ti=question、4 ans=answer、5 op=option、6 hp=hint、7 js=explain、
     * 8 note、9 audio、10 sortindex）。各题型页面用自己的名字读同一列：
     * <ul>
     * <li>question：题型 1、4 的 "地址^文件名"（content()/getAudioInfo()），题型 2、3 的题目；</li>
     * <li>answer：正确序号（answerIndex()/getAnswerIndex()），题型 5、6 每空一行的句子/提示（getContent()/getPrompts()）；</li>
     * <li>option：选项，一行一个（options()/getSentenceText()），题型 5、6 是 "^" 连接的答案词（getAnswers()）；</li>
     * <li>text：题干（title()/getWord()），题型 2 的 "题目^答案"（getRawText()）；</li>
     * <li>hint：提示（detail()/getMeaning()），题型 2 的 "正确序号^答案词"（getAnswerInfo()）；</li>
     * <li>explain：译文（getTranslation()）；audio：音频文件名（getAudioFile()）。</li>
     * </ul>
     * fileName、url/audioUrl 由页面拆 question 后写入。
     */
    public static class Exercise {
        /**
         * Public fields with no plain getters; some are read through the alias methods below.
         */
        public String option;
        public String note;
        public String audio;
        public String sortIndex;
        public String text;
        /**
         * Written by setUrl; read directly.
         */
        public String url;
        /**
         * Written by audioUrl(String); read directly.
         */
        public String audioUrl;
        /**
         * No method in this class reads or writes translationLines or imageUrls.
         */
        public String translationLines;
        public String imageUrls;

        private String id;
        private String wordId;
        private String type;
        private String question;
        private String answer;
        private String hint;
        private String explain;
        /**
         * index is a private field separate from the public sortIndex; neither method pair touches
         * the other.
         */
        private String index;
        private String fileName;
        /**
         * userAnswer starts null and is set only through its setter.
         */
        private String userAnswer;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getWordId() { return wordId; }
        public void setWordId(String wordId) { this.wordId = wordId; }
        public String getType() { return type; }
        public void setType(String type) { this.type = type; }
        public String getQuestion() { return question; }
        public void setQuestion(String question) { this.question = question; }
        public String getAnswer() { return answer; }
        public void setAnswer(String answer) { this.answer = answer; }
        public String getHint() { return hint; }
        public void setHint(String hint) { this.hint = hint; }
        public String getExplain() { return explain; }
        public void setExplain(String explain) { this.explain = explain; }
        public String getIndex() { return index; }
        public void setIndex(String index) { this.index = index; }
        public String getFileName() { return fileName; }
        public void setFileName(String fileName) { this.fileName = fileName; }
        public String getUserAnswer() { return userAnswer; }
        public void setUserAnswer(String userAnswer) { this.userAnswer = userAnswer; }
        public void setUrl(String url) { this.url = url; }

        // 题型 1（Lesson）的读法
        public String content() { return question; }
        /**
         * The alias readers below return fields, not copies, so a value set once shows under every
         * alias: setAnswer("2") makes answerIndex, getAnswerIndex, getContent and getPrompts all
         * return "2".
         */
        public String title() { return text; }
        public String detail() { return hint; }
        public String options() { return option; }
        public String answerIndex() { return answer; }
        public String fileName() { return fileName; }
        /**
         * A setter with a noun name: it writes the public audioUrl field and returns nothing.
         */
        public void audioUrl(String audioUrl) { this.audioUrl = audioUrl; }
        /**
         * Writes fileName, the same field that getFileName and fileName() return.
         */
        public void imageName(String imageName) { this.fileName = imageName; }

        // 题型 2、4、5、6 的读法
        public String getAudioInfo() { return question; }
        /**
         * getWord and getRawText both return text; getMeaning and getAnswerInfo both return hint.
         */
        public String getWord() { return text; }
        public String getMeaning() { return hint; }
        /**
         * getSentenceText and getAnswers both return option, as options() does.
         */
        public String getSentenceText() { return option; }
        public String getAnswerIndex() { return answer; }
        public String getRawText() { return text; }
        public String getAnswerInfo() { return hint; }
        public String getTranslation() { return explain; }
        /**
         * Returns the public audio field.
         */
        public String getAudioFile() { return audio; }
        public String getAnswers() { return option; }
        public String getContent() { return answer; }
        public String getPrompts() { return answer; }
    }
}
