/*
 * Mutable holder for one word with its pronunciation and translation; getText and setText read and
 * write the word field, and every field is also public.
 */
package app.info;

public class WordItem {
    public String word;


    public void setPronunciation(String pronunciation) {
        this.pronunciation = pronunciation;
    }

    public String pronunciation;
    public String translation;

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public String getText() {
        return word;
    }

    public void setText(String s) {
        this.word=s;
    }

    public String getPronunciation() {
        return pronunciation;
    }

    public String getTranslation() {
        return translation;
    }
}
