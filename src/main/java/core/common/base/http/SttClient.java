/*
 * Speech-scoring client on ApiClient with a fixed base address: send goes through postStt,
 * failures use code -49, and newScore hands out core.common.base.model.ScoreResult instances.
 */
package core.common.base.http;

import android.content.Context;
import android.os.Handler;

import org.xutils.http.RequestParams;

import common.core.base.speech.ScoreResult;

/** LetterActivity 的发音评测：见 common.util.base.net.ApiClient；失败时 -49 */
public class SttClient extends common.util.base.net.ApiClient {

    public SttClient(Handler handler) {
        super(handler, "http://app.example/index.php/api/");
        // Assigned after super returns, so the parent constructor itself still sees the old
        // sttFail value.
        sttFail = -49;
    }

    public static SttClient withHandler(Handler handler) {
        return new SttClient(handler);
    }

    public void send(Context context, RequestParams params) {
        postStt(context, params);
    }

    public ScoreResult newScore() {
        return new core.common.base.model.ScoreResult();
    }
}
