/*
 * Downloads an APK through the system DownloadManager into the app's external Downloads files
 * directory, reports progress to an optional listener on the main thread, then copies the file
 * into the cache directory and opens the installer through a FileProvider URI. startDownload
 * enqueues the request, registers a receiver for the download-complete broadcast and starts a
 * Handler loop polling the task. downloadId, downloadManager, receiver and isDownloading are
 * shared by startDownload, the receiver, queryDownload and cleanup. setListener must be called
 * before startDownload for its early errors to reach the listener.
 */
package com.brineria.xxyydct.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 使用 DownloadManager 下载新版本安装包并启动安装
 */
public class UpdateAppManager {
    private final Context context;
    private final String downloadUrl;
    private final String apkName;
    /**
     * Obtained on the first startDownload call and reused by later calls, by queryDownload and by
     * the receiver.
     */
    private DownloadManager downloadManager;

    /**
     * Optional; every callback is posted to the main looper, and a null listener simply means no
     * notification is sent.
     */
    private DownloadListener listener;

    /**
     * Keeps startDownload from enqueueing twice; set true there and cleared only when the receiver
     * sees success or failure.
     */
    private boolean isDownloading = false;


    public interface DownloadListener {
        void onProgress(int progress);

        void onComplete();

        void onError(Throwable e);
    }


    public UpdateAppManager(Context context, String downloadUrl, String apkName) {
        this.context = context;
        this.downloadUrl = downloadUrl;
        this.apkName = apkName;
    }

    /**
     * 设置回调
     */
    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * 查询当前下载任务
     */
    public Cursor queryDownload() {
        DownloadManager.Query query = new DownloadManager.Query();
        // Filters by the id of the last enqueue, so the cursor holds at most that one row; the
        // caller owns the cursor and must close it.
        query.setFilterById(downloadId);
        return downloadManager.query(query);
    }

    /**
     * 清理资源
     */
    public void cleanup() {
        // 1. 注销广播接收器
        if (receiver != null) {
            try {
                // Unregistering a receiver that is not registered throws IllegalArgumentException;
                // the catch logs it, and receiver then stays non-null.
                context.unregisterReceiver(receiver);
                receiver = null;
            } catch (Exception e) {
                Log.e("UpdateAppManager", "unregisterReceiver error", e);
            }
        }

        // 2. 清理缓存文件
        File cacheFile = new File(context.getCacheDir(), apkName);
        // delete is attempted only when the file exists, so a missing cache copy logs nothing.
        if (cacheFile.exists() && !cacheFile.delete()) {
            Log.e("UpdateAppManager", "缓存APK删除失败: " + cacheFile.getAbsolutePath());
        }

        // 3. 取消下载任务
        if (downloadId != -1 && downloadManager != null) {
            // remove cancels a running task and deletes its partial or finished file, so after a
            // success this also deletes the APK in the Downloads directory.
            downloadManager.remove(downloadId);
        }
    }

    /**
     * 将文件从外部存储复制到应用缓存目录
     *
     * @param uri 外部存储中的文件Uri
     * @return 缓存目录中的File对象
     * @throws IOException 如果复制过程中出错
     */
    private File copyUriToCacheFile(Context context, Uri uri) throws IOException {
        // Always targets the same apkName in the cache directory, so each copy overwrites the
        // previous one.
        File cacheFile = new File(context.getCacheDir(), apkName);

        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // A null stream becomes an IOException so that installApk's catch reports it through
            // onError.
            if (in == null) {
                throw new IOException("无法打开文件流");
            }

            try (FileOutputStream out = new FileOutputStream(cacheFile)) {
                // Copies in 1 KB chunks until read returns -1; try-with-resources closes both
                // streams even if a write fails.
                byte[] buffer = new byte[1024];
                int length;
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                }
            }
        }

        return cacheFile;
    }

    /**
     * Id of the enqueued task, used by the receiver, queryDownload and cleanup to address that one
     * download.
     */
    private long downloadId;
    /**
     * The receiver gets every download-complete broadcast, so it re-queries its own downloadId
     * instead of reading the intent; any status other than success or failure leaves it
     * registered.
     */
    private final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 判断下载状态是否为完成
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            Cursor cursor = downloadManager.query(query);
            // An empty cursor skips both branches, so the receiver stays registered.
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                switch (status) {
                    case DownloadManager.STATUS_SUCCESSFUL:
                        isDownloading = false;
                        if (listener != null) {
                            // Both posts go to the same main looper in order, so the listener
                            // always sees 100 immediately before onComplete.
                            runOnMainThread(() -> listener.onProgress(100));
                            runOnMainThread(() -> listener.onComplete());
                        }
                        // The URI belongs to DownloadManager; installApk copies the file into the
                        // cache and hands the installer a FileProvider URI instead.
                        Uri uri = downloadManager.getUriForDownloadedFile(downloadId);
                        installApk(uri);
                        cursor.close();
                        // After success no later broadcasts reach this receiver, and clearing
                        // receiver makes cleanup skip its unregister step.
                        context.unregisterReceiver(receiver); // 确保注销接收器
                        receiver = null;
                        break;

                    case DownloadManager.STATUS_FAILED:
                        // 下载失败处理
                        isDownloading = false;
                        if (listener != null) {
                            runOnMainThread(() -> listener.onError(new Exception("下载失败")));
                        }
                        cursor.close();
                        context.unregisterReceiver(receiver);
                        receiver = null;
                        break;
                }
            }
        }
    };
    /**
     * Holds the receiver while it is registered and becomes null once it is unregistered;
     * startDownload resets it before registering again.
     */
    private BroadcastReceiver receiver = downloadReceiver;

    public void startDownload(boolean hideNotification) {
        if (downloadUrl == null || downloadUrl.isEmpty()) {//如果下载链接为空
            if (listener != null) {
                runOnMainThread(() -> listener.onError(new Exception("无效的下载地址")));//输出错误信息
            }
            return;
        }

        // Checked after the URL test, so an invalid URL always reports onError, while a second
        // call during a download just returns here.
        if (isDownloading) return;
        isDownloading = true;
        // 1. 删除旧文件
        deleteOldDownload();

        // 2. 配置下载请求
        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(downloadUrl));
        request.setAllowedOverRoaming(true);        // 允许漫游网络下载

        // 配置通知栏
        if (hideNotification) {
            request.setNotificationVisibility(//不显示通知栏
                    DownloadManager.Request.VISIBILITY_HIDDEN);
        } else {
            request.setNotificationVisibility(//下载过程中和下载完成后都显示通知栏
                    DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }

        // Android 10 以下：不在系统下载界面中显示
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            request.setVisibleInDownloadsUi(false);
        }

        request.setTitle("应用更新");
        request.setDescription("正在下载新版本...");

        // 2. 指定 downloadDir 和文件名
        request.setDestinationInExternalFilesDir(
                context,
                Environment.DIRECTORY_DOWNLOADS,
                apkName
        );


        // 3. 执行下载
        if (downloadManager == null) {
            // If getSystemService yields null, nothing is enqueued and downloadId keeps its
            // earlier value.
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        }
        if (downloadManager != null) {
            downloadId = downloadManager.enqueue(request);
        }

        // 注册广播接收器, 监听是否下载完成
        receiver = downloadReceiver;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // Android 13及以上
            context.registerReceiver(receiver,
                    new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                    Context.RECEIVER_EXPORTED);//RECEIVER_EXPORTED允许外部应用发送广播
        } else { // 旧版本无需额外参数
            context.registerReceiver(receiver,
                    new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }

        // 4. 进度监听
        final Handler handler = new Handler();
        // new Handler() binds to the calling thread's Looper, so startDownload must run on a
        // thread that has one. The loop first runs after 100 ms, then every 200 ms, and stops once
        // progress reaches 100, the task succeeds or fails, or the query returns no row.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                boolean downloading = true;
                Cursor cursor = queryDownload();
                if (cursor.moveToFirst()) {
                    do {
                        int total = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                        int reached = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                        long totalSize = cursor.getLong(total);
                        long sofar = cursor.getLong(reached);
                        int progress = 0;
                        if (totalSize > 0) {
                            // Integer percentage with truncation, e.g. 1,500,000 of 4,000,000
                            // bytes gives 150,000,000 / 4,000,000 = 37; a total that is unknown or
                            // 0 keeps progress at 0.
                            progress = (int) (sofar * 100 / totalSize);
                        }

                        int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                        if (listener != null) {
                            final int progress2 = progress;
                            // A final copy is needed because the lambda may capture only
                            // effectively final locals.
                            runOnMainThread(() -> listener.onProgress(progress2));
                        }
                        if (progress == 100) {
                            downloading = false;
                        }
                        switch (status) {
                            case DownloadManager.STATUS_SUCCESSFUL:
                                downloading = false;
                                break;
                            case DownloadManager.STATUS_FAILED:
                                downloading = false;
                                break;
                        }
                    } while (cursor.moveToNext());
                } else {
                    downloading = false;
                }
                cursor.close();
                if (downloading) {
                    // Re-posts this same Runnable, so each startDownload call drives a single
                    // polling chain.
                    handler.postDelayed(this, 200);
                }
            }
        };
        handler.postDelayed(runnable, 100);
    }

    private void deleteOldDownload() {
        File oldFile = new File(
                context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkName);
        // Deletes the file at the path the request targets; a failed delete is only logged and the
        // download still goes ahead.
        if (oldFile.exists() && !oldFile.delete()) {
            Log.e("UpdateAppManager", "旧文件删除失败: " + oldFile.getAbsolutePath());
        }
    }


    /**
     * Runs after onComplete has already been posted, so a failure here reaches the listener as
     * onError following onComplete.
     */
    private void installApk(Uri Uri外部存储的Uri) {
        // The authority must match a FileProvider declared as package name plus ".fileprovider"
        // whose shared paths include the cache directory, or getUriForFile throws and the catch
        // reports it.
        try {
            // 1. 复制到缓存目录并生成 FileProvider URI
            Uri authority = FileProvider.getUriForFile(
                    context,
                    context.getPackageName() + ".fileprovider",
                    copyUriToCacheFile(context, Uri外部存储的Uri)
            );
            // 2. 构建安装Intent
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(authority, "application/vnd.android.package-archive");
            // Gives the installer temporary read access to the content URI; without it the
            // installer cannot open the file.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("installApk", "安装失败", e);
            // 通知回调安装失败
            if (listener != null) {
                runOnMainThread(() ->
                        listener.onError(e)
                );
            }
        }
    }


    // 将任务投递到主线程执行
    private static void runOnMainThread(Runnable runnable) {
        // A Handler on the main Looper lets this be called from any thread, including the receiver
        // and the polling loop.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(runnable);
    }

}
