/*
 * Request client with its own server base that adds a notes request and returns SttResult scores;
 * its requests still run on the shared executor and report through the Handler.
 */
package common.core.support.api;

import android.content.Context;
import android.os.Handler;

import org.json.JSONArray;

import java.util.ArrayList;

import common.core.base.speech.ScoreResult;
import common.core.support.model.KewenNote;
import common.core.support.speech.SttResult;

/** KewenList2Activity 的请求：见 common.util.base.net.ApiClient；另有课文注释 */
public class ApiClient extends common.util.base.net.ApiClient {

    public ApiClient(Handler handler) {
        super(handler, "http://reading-server.example/index.php/api/");
    }

    public static ApiClient with(Handler handler) {
        return new ApiClient(handler);
    }

    /** 课文注释行 [0 标题, 1 内容]：KewenNote 列表，42 / -42 */
    public void loadKewenNotes(String token, String bookId, String unitId) {
        // Posts what 42 on success; an empty list and a parse error both post -42 instead.
        post(api + "kewennotes", 42, -42, new Parser() {
            public Object parse(JSONArray rows) {
                ArrayList<KewenNote> list = new ArrayList<KewenNote>();
                for (int i = 0; i < rows.length(); i++) {
                    KewenNote note = new KewenNote();
                    // For a row that is not an array, optJSONArray gives null, so this line throws
                    // and the whole reply becomes -42; a missing column only falls back to the
                    // default.
                    note.title = rows.optJSONArray(i).optString(0, "");
                    note.content = rows.optJSONArray(i).optString(1, "");
                    list.add(note);
                }
                return list;
            }
        }, "user_id", token, "book_id", bookId, "unit_id", unitId);
    }

    /**
     * Score replies from this client are SttResult instances, so callers may cast them to that
     * type.
     */
    public ScoreResult newScore() {
        return new SttResult();
    }
}
