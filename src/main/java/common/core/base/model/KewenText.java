/*
 * A text grouped by audio file and then by page into sections, each section holding its sentences
 * in order; ApiClient.getKewenList builds it from reply rows.
 */
package common.core.base.model;

import java.util.ArrayList;
import java.util.List;

import common.util.base.model.Kewen_text;

/**
 * 一篇课文：音频文件 audioFile，分成若干段（Section：标题和逐句）。由课文接口的回复填写。
 */
public class KewenText {
    /**
     * Taken from column 3 of the first row in the audio group.
     */
    public String audioFile;
    public ArrayList<Section> sections;

    public String getAudioFile() { return audioFile; }
    public ArrayList<Section> getSections() { return sections; }

    public static class Section {
        public String title;
        public List<Word> words;

        public String getTitle() { return title; }
        public List<Word> getWords() { return words; }

        /** 一句，见 Kewen_text.Sentence。 */
        public static class Word extends Kewen_text.Sentence {
        }
    }
}
