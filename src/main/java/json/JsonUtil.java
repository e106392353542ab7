/*
 * Static fastjson helpers: toJson and parseObject call JSON directly, every list method routes
 * through parseList, and fromJson picks list or object parsing by the first non-blank character.
 */
package json;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/** JSON 工具：基于 fastjson */
public class JsonUtil {

    public static String toJson(Object obj) {
        return JSON.toJSONString(obj);
    }

    public static String toJsonString(Object obj) {
        return toJson(obj);
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    /** JSON 数组得到 clazz 的列表，JSON 对象得到一个 clazz 对象 */
    public static <T> T fromJson(String json, Class<?> clazz) {
        // Only a leading '[' after trimming selects the list path, e.g. "  [1,2]" gives an
        // ArrayList; "{...}" and null fall through to parseObject.
        if (json != null && json.trim().startsWith("[")) {
            // Unchecked casts: a mismatched T surfaces as ClassCastException where the caller
            // assigns the result.
            return (T) parseList(json, clazz);
        }
        return (T) parseObject(json, clazz);
    }

    public static <T> ArrayList<T> parseList(String json, Class<T> clazz) {
        List<T> list = JSON.parseArray(json, clazz);
        // Copies into a new ArrayList so callers get that concrete type; a null parse result stays
        // null.
        return list == null ? null : new ArrayList<T>(list);
    }

    public static <T> ArrayList<T> parseArray(String json, Class<T> clazz) {
        return parseList(json, clazz);
    }

    public static <T> ArrayList<T> fromJsonList(String json, Class<T> clazz) {
        return parseList(json, clazz);
    }

    /** 进度条的最大值：列表的项数 */
    public static int maxProgress(List list) {
        // A null list counts as 0, so the progress bar gets a maximum of 0 instead of an
        // exception.
        return list == null ? 0 : list.size();
    }
}
