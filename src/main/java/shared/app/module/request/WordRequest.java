/*
 * Client for a unit's word list: fetchUnitWords posts the user, book and unit ids to the words
 * endpoint on ApiClient, and the anonymous Parser turns each reply row, itself a JSON array, into
 * a Word. The list it returns goes to post along with the codes 3 and -3.
 */
package shared.app.module.request;

import android.os.Handler;

import org.json.JSONArray;

import java.util.ArrayList;

import shared.app.module.model.Word;

/** LetterListActivity 的请求：见 common.util.base.net.ApiClient */
public class WordRequest extends common.util.base.net.ApiClient {

    public WordRequest(Handler handler) {
        super(handler, "http://app.example/index.php/api/");
    }

    public static WordRequest create(Handler handler) {
        return new WordRequest(handler);
    }

    /** 单元单词行（同 words：0 id, 1 词, 2 释义, 3 音标, 4 女声, 6 男声, 8 视频, 10 图片）：Word 列表，3 / -3 */
    public void fetchUnitWords(String userId, String bookId, String unitId) {
        post(api + "words", 3, -3, new Parser() {
            public Object parse(JSONArray rows) {
                ArrayList<Word> list = new ArrayList<Word>();
                for (int i = 0; i < rows.length(); i++) {
                    // Every row must be a JSON array: optJSONArray returns null otherwise, and the
                    // next optString call would throw NullPointerException.
                    JSONArray r = rows.optJSONArray(i);
                    Word w = new Word();
                    // Missing columns fall back to defaults: id becomes "0" and the rest empty
                    // strings; columns 5, 7 and 9 are never read.
                    w.id = r.optString(0, "0");
                    w.word = r.optString(1, "");
                    // Each '|' in the meaning becomes a CRLF break, so "a|b" shows on two lines.
                    w.meaning = r.optString(2, "").replace("|", "\r\n");
                    w.phonetic = r.optString(3, "");
                    w.audioNv = r.optString(4, "");
                    w.audioNan = r.optString(6, "");
                    // video is always empty; column 8 fills only videoMp4.
                    w.video = "";
                    w.videoMp4 = r.optString(8, "");
                    w.image = r.optString(10, "");
                    list.add(w);
                }
                return list;
            }
        }, "user_id", userId, "book_id", bookId, "unit_id", unitId);
    }
}
