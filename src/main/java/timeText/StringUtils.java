package timeText;

public class StringUtils {
}
