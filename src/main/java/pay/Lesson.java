/*
 * Keeps the raw map from payV2 and, only once parseResult is called, copies three known keys into
 * fields that getters and subclasses read; before that they stay null.
 */
package pay;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝 PayTask.payV2 的返回结果：resultStatus（9000 为成功）、result、memo。
 */
public class Lesson {
    private final Map<String, String> rawResult;
    protected String resultStatus;
    protected String result;
    protected String memo;

    public Lesson(Map<String, String> rawResult) {
        this.rawResult = rawResult;
    }

    public void parseResult() {
        if (rawResult == null) return;
        // Keys are matched exactly; other entries are ignored, and calling parseResult again just
        // rewrites the same values.
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            if (TextUtils.equals(entry.getKey(), "resultStatus")) {
                resultStatus = entry.getValue();
            } else if (TextUtils.equals(entry.getKey(), "result")) {
                result = entry.getValue();
            } else if (TextUtils.equals(entry.getKey(), "memo")) {
                memo = entry.getValue();
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
