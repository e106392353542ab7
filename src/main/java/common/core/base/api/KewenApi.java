/*
 * Request client bound to its own server base; it posts through the shared ApiClient path and
 * answers on the given Handler.
 */
package common.core.base.api;

import android.content.Context;
import android.os.Handler;

import org.xutils.http.RequestParams;

import common.core.base.speech.ScoreResult;

/** KewenList3Activity 的请求：见 common.util.base.net.ApiClient */
public class KewenApi extends common.util.base.net.ApiClient {

    public KewenApi(Handler handler) {
        super(handler, "http://server.example/index.php/api/");
    }

    /**
     * Returns a new client on each call; no instance is shared.
     */
    public static KewenApi getInstance(Handler handler) {
        return new KewenApi(handler);
    }

    public void sendStt(Context context, RequestParams params) {
        postStt(context, params);
    }

    public void sendSttText(Context context, RequestParams params) {
        postSttText(context, params);
    }

    /**
     * Overrides the shared factory, so score replies from this client arrive as the base
     * ScoreResult type.
     */
    public ScoreResult newScore() {
        return new ScoreResult();
    }
}
