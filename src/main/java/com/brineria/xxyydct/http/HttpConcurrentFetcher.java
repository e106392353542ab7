/*
 * Sends server requests on a shared three-thread pool and delivers each reply on the main thread.
 * A public call such as marketapp hands its key/value pairs to fetch. fetch queues a task that
 * posts them to AsyncHttpPost.API plus the method name and parses the body as a JSON array. It
 * then posts onFetchComplete or onFetchError through a main-looper Handler. The single instance
 * owns the pool, and queuing onto a shut-down pool is rejected by the executor, so checkExecutor
 * must run first in that case.
 */
package com.brineria.xxyydct.http;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 并发请求：在线程池里 POST 到后台接口，结果回到主线程的 FetchCallback。
 * 与 util.HttpDownloadFetcher 同样的用法（getInstance、checkExecutor）。
 */
public class HttpConcurrentFetcher {
    private static HttpConcurrentFetcher instance;
    /**
     * Up to three requests run at once and later tasks wait in the pool's queue; checkExecutor
     * replaces this field rather than clearing it.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * Bound to the main looper, so every callback runs on the UI thread whichever worker thread
     * finished the request.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface FetchCallback {
        /**
         * req is the request id parsed as an int, flag is the method name, results are the parsed
         * rows, extra is the body text and raw is that same body as bytes.
         */
        void onFetchComplete(int req, String flag, JSONArray results, String extra, byte[] raw);

        /**
         * The error carries the exception's text; flag is the method name, so one callback can
         * tell apart several request kinds.
         */
        void onFetchError(HttpFetcherError error, String flag);
    }

    /** 请求失败：原因文字 */
    public static class HttpFetcherError extends Exception {
        public HttpFetcherError(String message) {
            super(message);
        }
    }

    /**
     * synchronized makes lazy creation yield one instance even when several threads call this
     * first.
     */
    public static synchronized HttpConcurrentFetcher getInstance() {
        if (instance == null) instance = new HttpConcurrentFetcher();
        return instance;
    }

    /** 线程池已关闭时重建 */
    public synchronized void checkExecutor() {
        if (executor == null || executor.isShutdown()) executor = Executors.newFixedThreadPool(3);
    }

    /** 应用列表：请求号 id（回调的 req），回复行 [0 appId, 1 名称, ..., 6 截图文件, 7 下载地址, 8 官网, ...] */
    public void marketapp(final String id, final FetchCallback callback) {
        // kv alternates keys and values, here the single pair "id" and id; the same id string is
        // parsed into req later, so it must be decimal integer text such as "12".
        fetch("marketapp", id, callback, "id", id);
    }

    private void fetch(final String method, final String id, final FetchCallback callback, final Object... kv) {
        executor.execute(new Runnable() {
            public void run() {
                try {
                    // Runs on a pool thread; an exception from sending or from parsing goes to the
                    // catch below and is reported, not thrown to the pool.
                    final String body = AsyncHttpPost.send(AsyncHttpPost.API + method, kv);
                    // A body that is not a JSON array, such as an object or plain text, throws
                    // here and ends in onFetchError.
                    final JSONArray rows = new JSONArray(body);
                    mainHandler.post(new Runnable() {
                        public void run() {
                            // body.getBytes() encodes with the default charset, so raw and extra
                            // always describe the same reply.
                            callback.onFetchComplete(Integer.parseInt(id), method, rows, body, body.getBytes());
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        public void run() {
                            // String.valueOf(e) gives the exception's class name and message, so
                            // the error text is never null.
                            callback.onFetchError(new HttpFetcherError(String.valueOf(e)), method);
                        }
                    });
                }
            }
        });
    }
}
