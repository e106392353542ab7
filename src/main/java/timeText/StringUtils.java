package timeText;

// 与 melvaLia.StringUtils 是同一个工具类
public abstract class StringUtils extends melvaLia.StringUtils {
}
