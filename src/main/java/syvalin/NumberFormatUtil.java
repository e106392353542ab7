package syvalin;

public class NumberFormatUtil {
}
