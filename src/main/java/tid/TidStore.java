/*
 * Lazily creates one process-wide store over the private "tid" preferences file and writes string
 * pairs into it.
 */
package tid;

import android.content.Context;
import android.content.SharedPreferences;

/** 保存规则下发的 tid 键值（偏好设置文件 "tid"）。 */
public class TidStore {
    private static TidStore instance;
    private final SharedPreferences prefs;

    private TidStore(Context context) {
        prefs = context.getSharedPreferences("tid", Context.MODE_PRIVATE);
    }

    /**
     * synchronized, so two first calls cannot create two instances. The application context is
     * kept rather than the caller's, so an Activity passed in is not held by the static field.
     */
    public static synchronized TidStore getInstance(Context context) {
        if (instance == null) {
            instance = new TidStore(context.getApplicationContext());
        }
        return instance;
    }

    public void save(String key, String value) {
        // apply() writes to disk in the background, so save returns before the value is persisted.
        // Putting a null value removes the key.
        prefs.edit().putString(key, value).apply();
    }
}
