/*
 * Small string helpers: a hash loop, null-aware emptiness checks and a pattern for runs of tab, CR
 * or LF.
 */
package melvaLia;

import java.util.regex.Pattern;

public abstract class StringUtils {
	public static final Pattern whitespacePattern = Pattern.compile("([\t\r\n])+");
	public static int javaHashCode(String s) {
		int hash = 0;
		if (s.length() > 0) {
			char[] value = s.toCharArray();
			for (int i = 0; i < value.length; i++) {
		        // Same 31-based formula as String.hashCode, with int overflow wrapping; a null
		        // argument throws.
		        hash = 31 * hash + value[i];
		    }
		}
	    return hash;
	}
	public static boolean isEmpty(String text)
	{
	    return (text == null) || (text.length() <= 0);
	}
	public static boolean isBlank(String text)
	{
	    // trim strips characters up to U+0020, so a string of spaces or control characters counts
	    // as blank.
	    return (text == null) || (text.trim().length() <= 0);
	}
}
