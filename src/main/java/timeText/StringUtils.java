package timeText;

/** 日志上报用的字符串工具；空串判断沿用 melvaLia.StringUtils。 */
public abstract class StringUtils extends melvaLia.StringUtils {

    /** 上报内容：去掉首尾空白的文本。 */
    public static String toPayload(String text) {
        return text == null ? "" : text.trim();
    }
}
