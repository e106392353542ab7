package videocache;

import android.content.Context;

/**
 * Stands in for AndroidVideoCache's com.danikula.videocache.HttpProxyCacheServer, the media cache
 * proxy behind MyApplication.getProxy(). No caching proxy is available here, so the URL is played
 * straight from the server, unchanged.
 */
public class HttpProxyCacheServer {
    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
