/*
 * Downloads URLs either to files or to decoded bitmaps on a shared pool of eight threads, and
 * reports each outcome to a callback on the main looper as a result plus an integer code. The
 * public entry points check their arguments and any existing file on the calling thread, then hand
 * a task to the pool. Each task repeats the existing-file check, because the file can change
 * between submission and execution. File downloads go through downloadInto, which writes a
 * temporary file and renames it. Bitmap downloads decode straight from the network and save a
 * re-encoded copy on a separate thread.
 */
package com.brineria.xxyydct.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpDownloadFetcher {

    /**
     * Shared by all three entry points and created in the constructor; it is public and non-final
     * so ensureExecutorAlive can swap in a new pool.
     */
    public ExecutorService executor;

    /**
     * Holder idiom: INSTANCE is built when this nested class is first initialized, which happens
     * on the first getInstance call, and JVM class initialization runs it once.
     */
    public abstract static class InstanceHolder {
        public static final HttpDownloadFetcher INSTANCE = new HttpDownloadFetcher();
    }

    /**
     * The constructor is public, so extra instances can exist beside the singleton, each with its
     * own eight-thread pool.
     */
    public HttpDownloadFetcher() {
        executor = Executors.newFixedThreadPool(8);
    }

    public static HttpDownloadFetcher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    // Opening the file for appending fails while it is still locked
    public static boolean isWritable(File file) {
        // Append mode keeps the existing bytes, and flush writes nothing new. A missing file would
        // be created empty here, so every caller checks exists() first.
        try (FileOutputStream fos = new FileOutputStream(file, true)) { // append mode
            fos.flush();
            return true;
        } catch (IOException e) {
            Log.w("HttpDownloadFetcher", "File may still be locked or incomplete: " + e.getMessage());
            return false;
        }
    }

    /**
     * Delegates to the writability probe alone; the file's length and content are not examined.
     */
    public static boolean isFullyWritten(File file) {
        return isWritable(file);
    }

    /**
     * Thirty-two bytes is the floor: a 31-byte file fails and a 32-byte file passes.
     */
    public static boolean hasValidSize(File file) {
        return file.exists() && file.isFile() && file.length() >= 32;
    }

    /**
     * Same result as hasValidSize; callers use it after a download as the size check that yields
     * code -4.
     */
    public static boolean isValidFile(File file) {
        return hasValidSize(file);
    }

    /**
     * Downloads url into a temporary file in directory and renames it to file once complete, so an
     * interrupted download never stands under the final name.
     */
    public static void downloadInto(String url, String directory, String fileName, File file) throws IOException {
        // The ".dl" suffix keeps the temp prefix at the three characters createTempFile requires,
        // so a name of "a" still works as "a.dl". The file is created in the target directory so
        // the rename stays within one directory. A missing directory throws here.
        File tmp = File.createTempFile(fileName + ".dl", ".part", new File(directory));
        // Try-with-resources closes the streams in reverse order, so bos is closed and flushed
        // before the raw file stream.
        try (InputStream inputStream = new URL(url).openStream();
             OutputStream outputStream = new FileOutputStream(tmp);
             BufferedInputStream bis = new BufferedInputStream(inputStream);
             BufferedOutputStream bos = new BufferedOutputStream(outputStream)) {

            byte[] buffer = new byte[8192];
            int bytesRead;
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            while ((bytesRead = bis.read(buffer)) != -1) {
                bos.write(buffer, 0, bytesRead);
            }
            bos.flush();
        } catch (IOException | RuntimeException e) {
            // The partial temp file is removed before the exception is rethrown, so the caller
            // sees the original exception type.
            tmp.delete();
            throw e;
        }
        // renameTo reports failure with false instead of throwing, so the temp file is removed and
        // the failure becomes an IOException.
        if (!tmp.renameTo(file)) {
            tmp.delete();
            throw new IOException("Failed to move download into place: " + file.getPath());
        }
    }

    /**
     * In CallbackFileDownloadTask the codes are 0 with the file, -3 when the file is not writable
     * after download, -4 when it is under 32 bytes, -5 for an IOException and -6 for any other
     * exception. downloadToFile adds -1 for no URL and -2 for no directory or file name.
     */
    public interface FileDownloadCallback {
        void onResult(File file, int code);
    }

    /**
     * Runs on a pool thread and posts every outcome it reaches to the main looper. A null callback
     * turns every report into a no-op.
     */
    public static class CallbackFileDownloadTask implements Runnable {
        public String url;
        public String directory;
        public String fileName;
        public final FileDownloadCallback callback;

        public CallbackFileDownloadTask(String url, String directory, String fileName, FileDownloadCallback callback) {
            this.url = url;
            this.directory = directory;
            this.fileName = fileName;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                File file = new File(directory, fileName);
                // Rechecks on the worker thread, because another task for the same name may have
                // finished since downloadToFile checked.
                if (file.exists() && file.isFile()) {
                    if (isFullyWritten(file)) {
                        Log.i("HttpDownloadFetcher", "File already exists: " + file.getPath());
                        if (callback != null) {
                            // A zero-delay post runs the callback on the main thread after
                            // whatever is already queued there, never on the worker thread.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResult(file, 0);
                                }
                            }, 0);
                        }
                        return;
                    } else {
                        Log.i("HttpDownloadFetcher", "Existing file appears incomplete, redownloading");
                        // A failed delete is only logged. The download still goes ahead, and its
                        // rename then decides the outcome.
                        if (!file.delete()) {
                            Log.w("HttpDownloadFetcher", "Failed to delete incomplete file");
                        }
                    }
                }
                // A missing directory raises an IOException, which is reported as -5.
                downloadInto(url, directory, fileName, file);

                // The checks run only after downloadInto has closed every stream and renamed the
                // file, so they see the final file.
                if (!isFullyWritten(file)) {
                    Log.e("HttpDownloadFetcher", "File is not fully written to disk");
                    if (callback != null) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(null, -3);
                            }
                        }, 0);
                    }
                    return;
                }

                // A download shorter than 32 bytes is reported as -4, but the file itself is left
                // in place.
                if (!isValidFile(file)) {
                    Log.e("HttpDownloadFetcher", "Downloaded file is invalid");
                    if (callback != null) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(null, -4);
                            }
                        }, 0);
                    }
                    return;
                }
                // The file is handed over only after both checks have passed.
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(file, 0);
                        }
                    }, 0);
                }
            } catch (IOException e) {
                // Covers every IOException from the download, including a bad URL, a connection
                // failure, a missing directory and a failed rename.
                Log.e("HttpDownloadFetcher", "IO Error during download: " + e.getMessage(), e);
                if (callback != null)
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(null, -5);
                        }
                    }, 0);
            } catch (Exception e) {
                // Any other Exception, such as a RuntimeException from a task built directly with
                // null fields, is reported as -6.
                Log.e("HttpDownloadFetcher", "Unexpected error during download: " + e.getMessage(), e);
                if (callback != null)
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(null, -6);
                        }
                    }, 0);
            }
        }
    }

    /**
     * Same download path as CallbackFileDownloadTask, but without post-download checks or a
     * callback; outcomes appear only in the log.
     */
    public static class FileDownloadTask implements Runnable {
        public String url;
        public String directory;
        public String fileName;

        public FileDownloadTask(String url, String directory, String fileName) {
            this.url = url;
            this.directory = directory;
            this.fileName = fileName;
        }

        @Override
        public void run() {
            try {
                File file = new File(directory, fileName);
                if (file.exists() && file.isFile()) {
                    // A complete existing file ends the task with no network access.
                    if (isFullyWritten(file))
                        return;
                    else {
                        if (!file.delete()) {
                            Log.w("HttpDownloadFetcher", "Failed to delete incomplete file");
                        }
                    }
                }
                // Exceptions from here are caught below and only logged.
                downloadInto(url, directory, fileName, file);
            } catch (IOException e) {
                Log.e("HttpDownloadFetcher", "IO Error during download: " + e.getMessage(), e);
            } catch (Exception e) {
                Log.e("HttpDownloadFetcher", "Unexpected error during download: " + e.getMessage(), e);
            }
        }
    }

    /**
     * Argument errors and a usable cached file are reported without using a pool thread. Note that
     * the writability probe runs on the calling thread.
     */
    public void downloadToFile(String url, String directory, String fileName, FileDownloadCallback callback) {

        if (TextUtils.isEmpty(url)) {
            Log.e("HttpDownloadFetcher", "Missing URL");
            if (callback != null) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(null, -1);
                    }
                }, 0);
            }
            return;
        }
        if (TextUtils.isEmpty(directory) || TextUtils.isEmpty(fileName)) {
            Log.e("HttpDownloadFetcher", "Missing File or Path");
            if (callback != null) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(null, -2);
                    }
                }, 0);
            }
            return;
        }
        File file = new File(directory, fileName);
        if (file.exists() && file.isFile()) {
            if (isWritable(file)) {
                Log.i("HttpDownloadFetcher", "File already exists: " + file.getPath());
                if (callback != null)
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(file, 0);
                        }
                    }, 0);
                return;
            } else {
                Log.i("HttpDownloadFetcher", "Existing file appears incomplete, redownloading");
                if (!file.delete()) {
                    Log.w("HttpDownloadFetcher", "Failed to delete incomplete file");
                }
            }
        }
        // The returned Future is discarded. That is harmless here because the task catches every
        // Exception itself.
        executor.submit(new CallbackFileDownloadTask(url, directory, fileName, callback));
    }

    /**
     * Fire-and-forget variant of downloadToFile: invalid arguments return silently, and the caller
     * learns nothing about the outcome.
     */
    public void prefetchFile(String url, String directory, String fileName) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(directory) || TextUtils.isEmpty(fileName))
            return;
        File file = new File(directory, fileName);
        if (file.exists() && file.isFile()) {
            if (isWritable(file))
                return;
            else {
                if (!file.delete()) {
                    Log.w("HttpDownloadFetcher", "Failed to delete incomplete file");
                }
            }
        }
        // Uses execute rather than submit; since FileDownloadTask catches all Exceptions, nothing
        // reaches the thread's uncaught handler.
        executor.execute(new FileDownloadTask(url, directory, fileName));
    }

    /**
     * Codes are 0 with a bitmap, -1 for no URL, -2 for no directory or file name, -3 for an
     * undecodable cached file, -4 for an undecodable or too-small download and -5 for an early
     * or connection failure.
     */
    public interface BitmapDownloadCallback {
        void onResult(Bitmap bitmap, int code);
    }

    /**
     * Decodes the bitmap directly from the network stream, reports it and then saves a re-encoded
     * copy, so the disk file is a side effect of the callback path.
     */
    public static class BitmapDownloadTask implements Runnable {
        public String url;
        public String directory;
        public String fileName;
        public final BitmapDownloadCallback callback;

        public BitmapDownloadTask(String url, String directory, String fileName, BitmapDownloadCallback callback) {
            this.url = url;
            this.directory = directory;
            this.fileName = fileName;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                File file = new File(directory, fileName);
                if (file.exists() && file.isFile()) {
                    // A cached file is decoded only when a callback exists; without one the task
                    // simply returns.
                    if (isFullyWritten(file)) {
                        if (callback != null) {
                            // decodeFile returns null for data it cannot decode, which maps to -3.
                            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                            if (bitmap != null)
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onResult(bitmap, 0);
                                    }
                                }, 0);
                            else
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onResult(null, -3);
                                    }
                                }, 0);
                        }
                        return;
                    } else {
                        Log.i("HttpDownloadFetcher", "Existing file appears incomplete, redownloading");
                        if (!file.delete()) {
                            Log.w("HttpDownloadFetcher", "Failed to delete incomplete file");
                        }
                    }
                }
                try {
                    // Nothing is written to a temp file first; the network stream is decoded as it
                    // arrives.
                    InputStream inputStream = new URL(url).openStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    // getByteCount measures decoded pixel memory, not download size. At 4 bytes
                    // per ARGB_8888 pixel, a 2×2 image gives 16 and is rejected, while 3×3 gives
                    // 36 and passes.
                    if (bitmap != null && bitmap.getByteCount() > 32) {
                        // The callback is posted before the save thread starts, so on the main
                        // thread the file may not exist yet.
                        if (callback != null) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResult(bitmap, 0);
                                }
                            }, 0);
                        }
                        // Save the decoded bitmap to disk off the calling thread
                        new Thread() {
                            // Runs on a plain Thread outside the pool, so saves are not bounded by
                            // the eight-thread limit.
                            public void run() {
                                try {
                                    if (bitmap.getByteCount() > 0) {
                                        // Chosen by a case-sensitive suffix test: "a.png" saves as
                                        // PNG, while "a.PNG" or "a.webp" saves as JPEG.
                                        Bitmap.CompressFormat format = fileName.endsWith(".png") ?
                                                Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
                                        // Writes straight to the final name rather than through a
                                        // temp file and rename as downloadInto does.
                                        File file = new File(directory, fileName);
                                        OutputStream outputStream = new FileOutputStream(file);
                                        // Quality 100 gives the least lossy JPEG; PNG ignores the
                                        // quality value.
                                        bitmap.compress(format, 100, outputStream);
                                        outputStream.flush();
                                        outputStream.close();
                                    }
                                    // The network stream stays open until this point on the save
                                    // thread, after decoding and saving are done.
                                    inputStream.close();
                                } catch (Exception e) {
                                    Log.e("HttpDownloadFetcher", "Unexpected error during download: " + e.getMessage(), e);
                                }
                            }
                        }.start();
                    } else {
                        // A null decode and a decode of 32 bytes or fewer are both reported as -4.
                        if (callback != null) new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(null, -4);
                            }
                        }, 0);
                    }
                } catch (Exception e) {
                    // Failures after the URL is opened are logged and reported as -5.
                    Log.e("HttpDownloadFetcher", "Unexpected error during download: " + e.getMessage(), e);
                    if (callback != null) new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(null, -5);
                        }
                    }, 0);
                }
            } catch (Exception e) {
                // The outer catch also reports -5, so callers cannot tell an early failure from a
                // network one.
                Log.e("HttpDownloadFetcher", "Unexpected error during download: " + e.getMessage(), e);
                if (callback != null) new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(null, -5);
                    }
                }, 0);
            }
        }
    }

    /**
     * Same checks as downloadToFile, but a cached hit is decoded into a bitmap on the calling
     * thread before the callback is posted.
     */
    public void downloadBitmap(String url, String directory, String fileName, BitmapDownloadCallback callback) {
        if (TextUtils.isEmpty(url)) {
            Log.e("HttpDownloadFetcher", "Missing URL");
            if (callback != null) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(null, -1);
                    }
                }, 0);
            }
            return;
        }
        if (TextUtils.isEmpty(directory) || TextUtils.isEmpty(fileName)) {
            Log.e("HttpDownloadFetcher", "Missing File or Path");
            if (callback != null) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(null, -2);
                    }
                }, 0);
            }
            return;
        }
        File file = new File(directory, fileName);
        if (file.exists() && file.isFile()) {
            // The writability probe stands in for a completeness check; the decode below can still
            // fail and report -3.
            if (isWritable(file)) {
                Log.i("HttpDownloadFetcher", "File already exists: " + file.getPath());
                if (callback != null) {
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    if (bitmap != null)
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(bitmap, 0);
                            }
                        }, 0);
                    else
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(null, -3);
                            }
                        }, 0);
                }
                return;
            } else {
                Log.i("HttpDownloadFetcher", "Existing file appears incomplete, redownloading");
                if (!file.delete()) {
                    Log.w("HttpDownloadFetcher", "Failed to delete incomplete file");
                }
            }
        }
        // Submitted rather than run inline, so the network decode always happens on a pool thread.
        executor.submit(new BitmapDownloadTask(url, directory, fileName, callback));
    }

    /**
     * No method in this class shuts the pool down, and the entry points never call this method. A
     * caller that shuts the pool down must call it before submitting again, because a shut-down
     * pool rejects new tasks with RejectedExecutionException.
     */
    public void ensureExecutorAlive() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newFixedThreadPool(8);
        }
    }

}
