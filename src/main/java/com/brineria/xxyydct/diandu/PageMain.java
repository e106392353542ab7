/*
 * Holds one read-along page and its sentence hotspots as plain fields filled from server rows.
 * AsyncHttpPost.kuybook_pages builds PageTrack objects column by column and hands the list to
 * setTracks. Readers then use Track's getters, which return the raw stored strings under their
 * reading names, so each getter mirrors exactly one setter.
 */
package com.brineria.xxyydct.diandu;

import java.util.List;

/**
 * 点读书的一页：页图 photo/photourl、页序 pageindex、是否免费 if_free，以及页上的句子（Track）。
 * CatalogueFragment 按服务器行写入（PageTrack 的 set 方法），DianduMainFragment 按 Track 的读法读出。
 */
public class PageMain {
    public int pageindex;
    public String photo;
    public String photourl;
    public boolean if_free;

    private String page_id;
    private String page_name;
    private List<Track> tracks;

    public String getPage_id() { return page_id; }
    public void setPage_id(String page_id) { this.page_id = page_id; }
    public String getPage_name() { return page_name; }
    public void setPage_name(String page_name) { this.page_name = page_name; }
    public List<Track> getTracks() { return tracks; }
    /**
     * The unchecked cast lets a List<PageTrack> be stored as a List<Track>. The caller's list is
     * kept rather than copied, so later changes to it show through getTracks.
     */
    public void setTracks(List<? extends Track> tracks) { this.tracks = (List<Track>) tracks; }

    /**
     * 页上的一句。服务器句子行的列（CatalogueFragment 写入）与点读页的读法一一对应：
     * parentId(书 id)+id → 编号前缀+后缀；audio → 音频文件名；audioUrl → url；
     * text → 句子（getCodecName）；translation → 译文（getLanguage）；name → 评分用原文（label）；
     * level → 是否评分（DianduMainFragment 读 level）；image/textUrl/translationUrl/extraImage → 句框左/右/上/下（页宽高的比例）；
     * extra/duration → 起止秒数。
     */
    public static class Track {
        public String parentId;
        public String id;
        public String name;
        public String image;
        public String audio;
        public String url;
        public String text;
        public String textUrl;
        public String translation;
        public String translationUrl;
        public String extra;
        public String duration;
        /**
         * kuybook_pages reads this with optInt from column 11, so it is 0 when that column is
         * missing or is not a number.
         */
        public int level;
        public String extraImage;
        public String extraAudio;
        public String label;

        public void setParentId(String parentId) { this.parentId = parentId; }
        public void setId(String id) { this.id = id; }
        /**
         * Setting the name also sets label, so both hold the same text unless label is assigned
         * directly afterwards.
         */
        public void setName(String name) { this.name = name; this.label = name; }
        public void setImage(String image) { this.image = image; }
        public void setAudio(String audio) { this.audio = audio; }
        public void setAudioUrl(String audioUrl) { this.url = audioUrl; }
        public void setText(String text) { this.text = text; }
        public void setTextUrl(String textUrl) { this.textUrl = textUrl; }
        public void setTranslation(String translation) { this.translation = translation; }
        public void setTranslationUrl(String translationUrl) { this.translationUrl = translationUrl; }
        public void setExtra(String extra) { this.extra = extra; }
        public void setDuration(String duration) { this.duration = duration; }

        public String getFileName() { return audio; }
        /**
         * Rows from kuybook_pages never call setParentId, so for them the prefix is "" and the
         * full number is just the id.
         */
        public String getIdPrefix() { return parentId == null ? "" : parentId; } // 分页接口不带书 id
        public String getIdSuffix() { return id; }
        /**
         * The four ratio getters and the two seconds getters return the stored strings unparsed.
         * Callers do any numeric conversion, and an empty string comes through when the column was
         * missing.
         */
        public String getLeftRatio() { return image; }
        public String getRightRatio() { return textUrl; }
        public String getTopRatio() { return translationUrl; }
        public String getBottomRatio() { return extraImage; }
        public String getStartSeconds() { return extra; }
        public String getEndSeconds() { return duration; }
        public String getCodecName() { return text; }
        public String getLanguage() { return translation; }
    }

    /** CatalogueFragment 的叫法，同一个类。 */
    public static class PageTrack extends Track {
    }
}
