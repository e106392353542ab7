/*
 * Helpers for files on disk: serving a file to a WebView as a response typed by its extension,
 * parsing a file's text as JSON, deleting a directory tree and extracting an extension. Failures
 * in the first two are logged and give null.
 */
package app.gateway;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class FileUtils {

  public static WebResourceResponse loadFileResponse(String filePath) {
    WebResourceResponse rst = null;
    if (!TextUtils.isEmpty(filePath)) {
      File file = new File(filePath);
      // An empty path or a missing file returns null. The opened stream is handed to the response,
      // which the WebView reads later, so it is not closed here.
      if (file.exists()) {
        try {
          FileInputStream fileInStream = new FileInputStream(file);
          String mimeType =
              MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtension(filePath));
          Map<String, String> headers = new HashMap<>();
          headers.put("Access-Control-Allow-Origin", "*");
          rst = new WebResourceResponse(mimeType, "UTF-8", fileInStream);
          rst.setResponseHeaders(headers);
        } catch (Throwable ex) {
          Logger.logException(ex);
        }
      }
    }
    return rst;
  }

  public static JSONObject readJsonFile(String filePath) {
    JSONObject json = null;
    try {
      BufferedReader in;
      StringBuilder sb = new StringBuilder();
      FileInputStream fis = new FileInputStream(filePath);
      in = new BufferedReader(new InputStreamReader(fis));
      String line;
      // Lines are joined without their line breaks. Between tokens those breaks are only
      // whitespace to the JSON parser.
      while ((line = in.readLine()) != null) {
        sb.append(line);
      }
      in.close();
      String result = sb.toString();
      Logger.logError("", "readFileToJSON result=" + result);
      json = new JSONObject(result);
    } catch (Throwable ex) {
      Logger.logException(ex);
    }
    return json;
  }

  public static void deleteRecursively(String filePath) {
    File file = new File(filePath);
    // The call does nothing for a missing path or a plain file. Children are removed before the
    // directory itself, because a non-empty directory cannot be deleted.
    if ((file.exists()) && file.isDirectory()) {
      File[] files = file.listFiles();
      if (files != null) {
        for (File subfile : files) {
          if (subfile.isDirectory()) {
            deleteRecursively(subfile.getAbsolutePath());
          } else {
            subfile.delete();
          }
        }
      }
      file.delete();
    }
  }

  public static String getFileExtension(String filePath) {
    // Returns the text after the last dot, so "img/logo.png" gives "png". With no dot, lastIndexOf
    // gives -1 and the whole path comes back.
    return filePath.substring(filePath.lastIndexOf(".") + 1);
  }
}
