/*
 * Zero-pads single non-negative digits to two characters.
 */
package syvalin;

public class NumberFormatUtil {

    /** 补足两位：5 → "05"，12 → "12"。 */
    public static String pad(int value) {
        // Negative values are not padded: -5 gives "-5", and 100 gives "100".
        return value >= 0 && value < 10 ? "0" + value : String.valueOf(value);
    }
}
