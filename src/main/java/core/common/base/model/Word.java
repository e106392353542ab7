/*
 * Mutable holder for one letter or word card: request parsers write the public fields directly,
 * getters read them, and only stars has a setter besides direct field access.
 */
package core.common.base.model;

/**
 * 字母/单词卡：单词、释义、音标、女声/男声音频、图片、视频（gif 与 mp4），stars 为发音评测得到的星数。
 * shared.app.module.model.Word 也是本类。由单词接口的回复填写。
 */
public class Word {
    public String id;
    public String word;
    public String meaning;
    public String phonetic;
    public String audioNv;
    public String audioNan;
    public String image;
    public String video;
    public String videoMp4;
    /**
     * No range check; stars holds whatever the scoring code stores, and it defaults to 0 for a
     * freshly parsed card.
     */
    public int stars;

    public String getId() { return id; }
    public String getWord() { return word; }
    public String getMeaning() { return meaning; }
    public String getPhonetic() { return phonetic; }
    public String getAudioNv() { return audioNv; }
    public String getAudioNan() { return audioNan; }
    public String getImage() { return image; }
    public String getVideo() { return video; }
    public String getVideoMp4() { return videoMp4; }
    public int getStars() { return stars; }
    public void setStars(int stars) { this.stars = stars; }
}
