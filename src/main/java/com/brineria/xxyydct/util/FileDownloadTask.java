/*
 * Downloads one URL to a local file on an AsyncTask worker thread, then reports percent progress
 * and a final result string to a listener on the main thread. doInBackground takes the URL and the
 * save path as its two parameters. It returns either the save path or a message starting with
 * ERR_. onProgressUpdate and onPostExecute pass these on to the listener through notifyProgress
 * and deliverResult.
 */
package com.brineria.xxyydct.util;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloadTask extends AsyncTask<String, Integer, String> {

    public final DownloadListener listener;

    public interface DownloadListener {
        /**
         * 下载结果回调
         */
        void onDownloadResult(String resultStr);

        /**
         * 下载进度回调
         */
        void onProgress(Integer... values);
    }

    public FileDownloadTask(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public String doInBackground(String... params) {
        int count;
        String requestUrl = params[0];
        String saveFileName = params[1];
        int fileLength = 0;
        HttpURLConnection conn = null;
        OutputStream output = null;
        InputStream input = null;
        try {

            URL url = new URL(requestUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.connect();

            // Returning from inside the try still runs the finally block, so the connection is
            // disconnected on this path too.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {// HttpURLConnection.HTTP_OK:200
                return "ERR_Server returned HTTP " + conn.getResponseCode() + " " + conn.getResponseMessage();
            }

            // This is -1 when the server sends no length; that skips progress updates but still
            // counts as success below.
            fileLength = conn.getContentLength();
            input = conn.getInputStream();
            output = new FileOutputStream(saveFileName);
            // 下载文件
            byte[] data = new byte[1024];
            long total = 0;
            while ((count = input.read(data)) != -1) {
                // A cancelled task returns at its next chunk, and the bytes already written stay
                // in the save file.
                if (isCancelled()) {
                    input.close();
                    return "ERR_CANCELLED";
                }
                total += count;
                // total is a long, so total * 100 cannot overflow int; 512 of 2048 bytes gives 25.
                if (fileLength > 0) {
                    // 回调进度
                    publishProgress((int) (total * 100 / fileLength));
                }
                output.write(data, 0, count);
            }
        } catch (Exception e) {
            return "ERR_" + e.toString();
        } finally {
            try {
                if (output != null) {
                    output.flush();
                    output.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException ignored) {
            }

            if (conn != null) {
                conn.disconnect();
            }
        }

        // Reached only after a complete copy; a reported length of zero is treated as failure, and
        // the file is deleted.
        if (fileLength == 0) {
            File file = new File(saveFileName);
            if (file.isFile() && file.exists()) {
                if (!file.delete()) {
                    return "ERR_FAIL_DELFILE";
                }
            }
            return "ERR_FILE_SIZE";
        }
        return saveFileName;
    }

    @Override
    public void onPostExecute(String result) {
        // 下载结束
        deliverResult(result);
    }

    /**
     * 下载结果回调
     */
    public void deliverResult(String result) {
        if (listener != null) {
            listener.onDownloadResult(result);
        }
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        notifyProgress(values);
    }

    /**
     * 下载进度回调
     */
    public void notifyProgress(Integer... values) {
        super.onProgressUpdate(values);
        if (listener != null) {
            listener.onProgress(values);
        }
    }
}
