/*
 * Small org.json helpers: escaping a string for embedding, setting or clearing keys, and merging
 * two objects into a new one.
 */
package app.gateway;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonUtils {

  public static String escapeJson(String jsonString) {
    try {
      String quoted = JSONObject.quote(jsonString);
      // quote wraps the string in double quotes and escapes it, and single quotes also get a
      // backslash, so it's becomes it\'s inside double quotes. Any failure returns an empty
      // string.
      return quoted.replace("'", "\\'");
    } catch (Throwable throwable) {
      Logger.logError("", "escapeJsonStringError");
      Logger.logException(throwable);
      return "";
    }
  }

  public static void putString(JSONObject jsonObject, String key, String value) throws JSONException {
    if ((jsonObject == null) || (key == null)) {
      return;
    }
    // A null value removes the key rather than storing null. A null object or key makes the call a
    // no-op.
    if (value == null) {
      jsonObject.remove(key);
    } else {
      jsonObject.put(key, value);
    }
  }

  public static JSONObject merge(JSONObject jsonObject1, JSONObject jsonObject2) {
    JSONObject mergedJSON = new JSONObject();
    try {
      JSONObject[] jSONObjects = {
          jsonObject1, jsonObject2
      };
      // The first object's keys are copied before the second's, so on a duplicate key the second
      // value wins. Null inputs are skipped, and an error returns what was merged so far.
      for (JSONObject obj : jSONObjects) {
        if (obj != null) {
          Iterator<String> it = obj.keys();
          while (it.hasNext()) {
            String key = it.next();
            mergedJSON.put(key, obj.get(key));
          }
        }
      }
    } catch (JSONException e) {
      Logger.logException(e);
    }
    return mergedJSON;
  }

  public static void putBoolean(JSONObject objectPropertyPath, String propertyName,
      Boolean propertyValue) throws JSONException {
    if ((objectPropertyPath == null) || (propertyName == null)) {
      return;
    }
    if (propertyValue == null) {
      objectPropertyPath.remove(propertyName);
    } else {
      objectPropertyPath.put(propertyName, propertyValue);
    }
  }
}
