/*
 * One page of a text: loadKewenTexts(Context, …) takes title and mp3 from the page's first row and
 * builds sentences from every row, while cachedAudio refers to a downloaded copy.
 */
package common.util.base.model;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

/**
 * 课文的一段：标题、音频文件名 mp3、逐句（开始秒数、原文、译文）。由课文接口的回复填写。
 */
public class Kewen_text {
    public String title;
    public String mp3;
    /**
     * A raw List; the parser shown stores Kewen_text.Sentence objects in it.
     */
    public List sentences;
    public CachedAudio cachedAudio;

    public String getTitle() { return title; }
    public String getMp3() { return mp3; }
    public List getSentences() { return sentences; }
    public CachedAudio getCachedAudio() { return cachedAudio; }

    /** 一句：startTime 为在音频里的开始秒数。 */
    public static class Sentence {
        public double startTime;
        public String text;
        public String translation;

        public double getStartTime() { return startTime; }
        public String getText() { return text; }
        public String getTranslation() { return translation; }
    }

    /** 已下载到本地的音频。 */
    public static class CachedAudio {
        public File file;

        /**
         * Returns null when the file cannot be opened, so callers must check; the returned open
         * stream belongs to the caller.
         */
        public FileInputStream open() {
            try {
                return new FileInputStream(file);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
