/*
 * Parses an Alipay auth reply: the Lesson base first copies resultStatus, result and memo from the
 * raw map, then the constructor splits result into key=value pairs and keeps three of them.
 */
package pay;

import java.util.Map;

/**
 * 支付宝授权（AuthTask.authV2）的返回结果：resultStatus、result、memo 同支付结果（Lesson）；result 是 "key=value&key=value" 串，
 * 其中 result_code 为 200 表示授权成功。
 */
public class AuthResult extends Lesson {
    private String resultCode;
    private String authCode;
    private String alipayOpenId;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        super(rawResult);
        // Must run before the loop because only parseResult fills result; a null map leaves result
        // null and all three fields unset.
        parseResult();
        if (result == null) return;
        for (String pair : result.split("&")) {
            // Splits at the first '=', so "auth_code=a=b" yields key auth_code and value "a=b";
            // pairs without '=' are skipped.
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            // With removeBrackets, one pair of surrounding double quotes is stripped, e.g.
            // "\"200\"" becomes "200"; a lone quote is kept because the length must be at least 2.
            if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            // Unknown keys are ignored, and a repeated key keeps its last value.
            if (key.equals("result_code")) {
                resultCode = value;
            } else if (key.equals("auth_code")) {
                authCode = value;
            } else if (key.equals("alipay_open_id")) {
                alipayOpenId = value;
            }
        }
    }

    public String getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "authCode={" + authCode + "}; resultStatus={" + resultStatus + "}; memo={" + memo
                + "}; result={" + result + "}; alipayOpenId={" + alipayOpenId + "}";
    }
}
