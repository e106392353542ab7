/*
 * One audio group of a text: ApiClient takes audio from column 3 of the group's first row and
 * builds one sentence from every row in the group.
 */
package common.core.support.model;

import java.util.ArrayList;

import common.util.base.model.Kewen_text;

/**
 * 课文的一段：音频文件名 audio、逐句；downloadTask 为下载音频的线程（可为空）。由课文接口的回复填写。
 */
public class KewenParagraph {
    public String audio;
    public ArrayList<Sentence> sentences;
    public Thread downloadTask;

    public String getAudio() { return audio; }
    public ArrayList<Sentence> getSentences() { return sentences; }
    public Thread getDownloadTask() { return downloadTask; }

    /** 一句，见 Kewen_text.Sentence。 */
    public static class Sentence extends Kewen_text.Sentence {
    }
}
