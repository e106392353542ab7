/*
 * Plain data holder for one exercise item: public string fields plus correct and locked flags,
 * read and written through getters, setters and alias methods that share the same fields.
 * SentenceFragment2 reads title and words, and on submit writes userAnswer, locked and correct.
 */
package app.exercise;

public class SentenceItem {
    public String label;
    /**
     * Correct word order joined with "^", e.g. "I^am^here"; setWords and setCorrectWords both
     * write it, and getWords and getSentence both read it.
     */
    public String words;
    public String pinyin;
    public String title;
    public String subject;
    public String answer;
    public String content;
    public String translation;
    /**
     * Submitted words joined with "^", in the same layout as words, so the two can be split and
     * compared by index.
     */
    public String userAnswer;
    public String hint;
    /**
     * Set on submit: true only when every blank matched its word.
     */
    public boolean correct;
    /**
     * Once true, SentenceFragment2 shows the saved answer and its tap, reset and submit handlers
     * return early.
     */
    public boolean locked;
    public String subtitle;
    public String audio;
    public String answerText;
    public String extra;
    public String source;
    public String phonetic;
    public String romaji;
    public String explanation;
    public String note;


    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setPinyin(String value) {
        this.pinyin = value;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String value) {
        this.answer = value;
    }

    public String getContent() {
        return content;
    }

    public String getWords() {
        return words;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setTranslation(String value) {
        this.translation = value;
    }

    public String getTranslation() {
        return translation;
    }

    public String getAudio() {
        return audio;
    }

    public void setExtra(String value) {
        this.extra = value;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setSubtitle(String value) {
        this.subtitle = value;
    }

    public void setContent(String value) {
        this.content = value;
    }

    public void setSubject(String value) {
        this.subject = value;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean getLocked() {
        return this.locked;
    }

    public String getExtra() {
        return this.extra;
    }

    public String getUserAnswer() {
        return this.userAnswer;
    }

    public String getHint() {
        return this.hint;
    }

    public void setHint(String value) {
        this.hint = value;
    }

    public boolean getCorrect() {
        return this.correct;
    }

    public void setCorrect(boolean value) {
        this.correct = value;
    }

    public void setWords(String value) {
        this.words = value;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setSource(String value) {
        this.source = value;
    }

    public void setExplanation(String value) {
        this.explanation = value;
    }

    public void setPhonetic(String value) {
        this.phonetic = value;
    }

    public void setAudio(String value) {
        this.audio = value;
    }

    public void setUserAnswer(String value) {
        this.userAnswer = value;
    }

    // 同一数据的其他名字：ActivityExercise、ActivityExercise2 与 ClozeFragment 按这些名字读写
    public String getId() { return content; }
    /**
     * getId and getQuestionId both return content, so setQuestionId and setContent change the same
     * value.
     */
    public String getQuestionId() { return content; }
    public void setQuestionId(String value) { content = value; }
    /**
     * The user id is kept in phonetic and the session id in label, with no separate getters for
     * either.
     */
    public void setUserId(String value) { phonetic = value; }
    public void setSessionId(String value) { label = value; }
    public void setTempOption(String value) { note = value; }
    /**
     * The type is kept in translation, so getTranslation returns whatever setType stored;
     * setTypeName likewise fills hint, read by getHint.
     */
    public void setType(String value) { translation = value; }
    public void setTypeName(String value) { hint = value; }
    public void setSubjectId(String value) { subject = value; }
    /**
     * The selected index is kept as a string in answer and read back by getAnswer.
     */
    public void setSelectedIndex(String value) { answer = value; }
    public void setCorrectWords(String value) { words = value; }
    /**
     * Options share extra with setExtra, and getExtra and getAudioFile return that same field.
     */
    public void setOptions(String value) { extra = value; }
    public void setHanzi(String value) { pinyin = value; }
    public void setNumber(String value) { source = value; }
    /**
     * Same value as getLocked.
     */
    public boolean isLocked() { return locked; }
    /**
     * getText and setText share title with getTitle and setTitle.
     */
    public String getText() { return title; }
    public void setText(String value) { title = value; }
    public String getSentence() { return words; }
    public String getAudioFile() { return extra; }
}
