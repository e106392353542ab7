/*
 * Every request takes one path: post queues a task on a shared cached pool, which sends key/value
 * pairs through AsyncHttpPost, reads the reply as a JSON array of rows, lets a Parser shape those
 * rows, and sends one Message with either the success code or the fail code. The text loaders
 * differ only in how they group rows, using groups() and sentences(). Score requests reuse the
 * same path with a parser built on newScore(), which subclasses override.
 */
package common.util.base.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.brineria.xxyydct.http.AsyncHttpPost;

import org.json.JSONArray;
import org.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import common.core.base.model.KewenText;
import common.core.base.speech.ScoreResult;
import common.core.support.model.KewenParagraph;
import common.util.base.model.Kewen_text;
import common.util.base.speech.SpeechResultEntity;

/**
 * 旧课文朗读、字母页面的请求：在后台线程 POST 到 &lt;api&gt;&lt;方法名&gt;（经 AsyncHttpPost.send），
 * 回复的 JSON 行整理成页面要的对象，以 what 发给 Handler；失败或没有内容时发 fail。
 * 课文行同 sentancelist：[0 id, 1 页, 2 节标题, 3 音频文件, 4 音频地址, 5 原文, 6 译文, 7 开始秒, 8 结束秒, ...]。
 * 发音评测发到调用方在 RequestParams 里设好的地址，回 [分数]。
 * common.core.support.api.ApiClient、common.core.base.api.KewenApi、core.common.base.http.SttClient、
 * shared.app.module.request.WordRequest 都是本类（各自的服务器地址与回复对象）。
 */
public class ApiClient {

    /** 行 → 回复对象；null 或空列表算没有内容 */
    public interface Parser {
        /**
         * Runs on the pool thread; any exception it throws turns the reply into the fail code.
         */
        Object parse(JSONArray rows) throws Exception;
    }

    /**
     * One cached pool shared by all clients, so replies to several requests can arrive in any
     * order.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    public final Handler handler;
    public final String api;
    /** 发音评测失败时的 what（LetterActivity 等 -49） */
    public int sttFail = -48;

    public ApiClient(Handler handler, String api) {
        this.handler = handler;
        this.api = api;
    }

    public static ApiClient with(Handler handler) {
        return new ApiClient(handler, "http://api.example/index.php/api/");
    }

    /** 课文各节（每页一节）：Kewen_text 列表，39；没有内容 -39 */
    public void loadKewenTexts(Context context, String bookId, String unitId) {
        // Rows are grouped by column 1, the page; rows on pages 1, 1 and 2 give two Kewen_text,
        // the first holding two sentences, and each takes its title and mp3 from the first row of
        // its page.
        post(api + "kewentexts", 39, -39, new Parser() {
            public Object parse(JSONArray rows) {
                ArrayList<Kewen_text> list = new ArrayList<Kewen_text>();
                for (List<JSONArray> page : groups(rows, 1).values()) {
                    Kewen_text text = new Kewen_text();
                    text.title = page.get(0).optString(2, "");
                    text.mp3 = page.get(0).optString(3, "");
                    text.sentences = sentences(page, Kewen_text.Sentence.class);
                    list.add(text);
                }
                return list;
            }
        }, "book_id", bookId, "unit_id", unitId);
    }

    /** 课文各段（每个音频一段）：KewenParagraph 列表，41；没有内容 -39 */
    public void loadKewenTexts(String token, String bookId, String unitId) {
        // Grouped by column 3, the audio file; its no-content code is -39, the same as the Context
        // overload.
        post(api + "kewentexts", 41, -39, new Parser() {
            public Object parse(JSONArray rows) {
                ArrayList<KewenParagraph> list = new ArrayList<KewenParagraph>();
                for (List<JSONArray> part : groups(rows, 3).values()) {
                    KewenParagraph paragraph = new KewenParagraph();
                    paragraph.audio = part.get(0).optString(3, "");
                    paragraph.sentences = sentences(part, KewenParagraph.Sentence.class);
                    list.add(paragraph);
                }
                return list;
            }
        }, "user_id", token, "book_id", bookId, "unit_id", unitId);
    }

    /** 课文（每个音频一篇，每页一节）：KewenText 列表，56 / -56 */
    public void getKewenList(Context context, String bookId, String unitId) {
        // Groups on two levels, first by audio file (column 3) and then by page (column 1) within
        // each file; rows (p1,a), (p1,a), (p2,a), (p3,b) give two texts, the first with sections
        // p1 and p2.
        post(api + "kewentexts", 56, -56, new Parser() {
            public Object parse(JSONArray rows) {
                ArrayList<KewenText> list = new ArrayList<KewenText>();
                for (List<JSONArray> part : groups(rows, 3).values()) {
                    KewenText text = new KewenText();
                    text.audioFile = part.get(0).optString(3, "");
                    text.sections = new ArrayList<KewenText.Section>();
                    for (List<JSONArray> page : groups(part, 1).values()) {
                        KewenText.Section section = new KewenText.Section();
                        section.title = page.get(0).optString(2, "");
                        section.words = sentences(page, KewenText.Section.Word.class);
                        text.sections.add(section);
                    }
                    list.add(text);
                }
                return list;
            }
        }, "book_id", bookId, "unit_id", unitId);
    }

    /** 发音评测（录音文件 + 原文）：48 带得分 / sttFail */
    public void postStt(Context context, RequestParams params) {
        post(params, 48, sttFail);
    }

    /** 文字评测（原文 + 识别出的文字）：59 带得分 / -59 */
    public void postSttText(Context context, RequestParams params) {
        post(params, 59, -59);
    }

    /** 得分对象：各页面强转成自己的类型 */
    public ScoreResult newScore() {
        return new SpeechResultEntity();
    }

    public void post(RequestParams params, int what, int fail) {
        post(params.getUri(), what, fail, new Parser() {
            public Object parse(JSONArray rows) {
                ScoreResult result = newScore();
                // Only the first value counts; a missing value becomes 0 and a non-numeric one
                // throws, which gives the fail code. A score object is never null or a List, so
                // any reply that parses reaches the success code.
                result.score = Double.parseDouble(rows.optString(0, "0"));
                return result;
            }
        }, AsyncHttpPost.pairs(params));
    }

    public void post(final String url, final int what, final int fail, final Parser parser, final Object... kv) {
        // The Handler is captured once; with a null handler the request still runs but nothing is
        // delivered.
        final Handler h = handler;
        executor.execute(new Runnable() {
            public void run() {
                Object obj;
                int code = what;
                try {
                    // Network, JSON parsing and row shaping all happen on the pool thread; only
                    // the Message goes to the Handler's thread.
                    obj = parser.parse(new JSONArray(AsyncHttpPost.send(url, kv)));
                    // A null result or an empty List counts as no content and gets the fail code,
                    // yet obj still carries that empty list.
                    if (obj == null || (obj instanceof List && ((List) obj).isEmpty())) code = fail;
                } catch (Exception e) {
                    code = fail;
                    // On error the message obj is the exception's text rather than a parsed
                    // object, so fail handlers must not cast it to the success type.
                    obj = String.valueOf(e);
                }
                if (h != null) h.sendMessage(Message.obtain(h, code, obj));
            }
        });
    }

    /** 行按第 col 列分组，保持先后 */
    public static Map<String, List<JSONArray>> groups(Object rows, int col) {
        // The LinkedHashMap keeps groups in first-seen order, and rows with equal keys need not be
        // adjacent: keys 1, 2, 1 give group 1 with rows 0 and 2, then group 2.
        Map<String, List<JSONArray>> map = new LinkedHashMap<String, List<JSONArray>>();
        List<JSONArray> list = new ArrayList<JSONArray>();
        if (rows instanceof JSONArray) {
            // A row that is not an array is stored as null, and r.optString below then throws,
            // which fails the request.
            for (int i = 0; i < ((JSONArray) rows).length(); i++) list.add(((JSONArray) rows).optJSONArray(i));
        } else {
            list = (List<JSONArray>) rows;
        }
        for (JSONArray r : list) {
            // Rows without the column all share the default key and fall into one group.
            String key = r.optString(col, "");
            if (!map.containsKey(key)) map.put(key, new ArrayList<JSONArray>());
            map.get(key).add(r);
        }
        return map;
    }

    public static <T extends Kewen_text.Sentence> ArrayList<T> sentences(List<JSONArray> rows, Class<T> type) {
        ArrayList<T> list = new ArrayList<T>();
        for (JSONArray r : rows) {
            try {
                // The type needs an accessible no-arg constructor; otherwise the error is rethrown
                // and the request posts its fail code.
                T s = type.newInstance();
                s.text = r.optString(5, "");
                s.translation = r.optString(6, "");
                // A missing or non-numeric column 7 gives 0, so that sentence starts at the
                // beginning of the audio.
                s.startTime = r.optDouble(7, 0);
                list.add(s);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return list;
    }
}
