/*
 * Hands out loggers keyed by a shortened name of at most 23 characters. It caches one
 * AndroidLogger per shortened name in a concurrent map, so repeated or racing requests get the
 * same instance, and different names that shorten alike share one logger.
 */
package app.logging;

import app.log.Logger;
import app.log.LoggerProvider;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class LoggerMapProvider implements LoggerProvider {

    public final ConcurrentMap loggerMap = new ConcurrentHashMap();

    /**
     * Keeps the segment after the last dot when it has at most 23 characters; otherwise returns an
     * asterisk plus the last 22 characters, 23 in all. The fallback needs a name of at least 22
     * characters, which holds because it is only reached for names longer than 23.
     */
    public static String abbreviateTail(String name){
        int nameLength = name.length();
        int lastDotPos = name.lastIndexOf('.');

        if (lastDotPos != -1){
            int tailStartPos = lastDotPos + 1;
            // the part after the last dot is used as it is when it fits
            if (nameLength - tailStartPos <= MAX_ABBREVIATED_LOGGER_NAME_LENGTH)
                return name.substring(tailStartPos);
        }

        // otherwise one asterisk followed by the last 22 characters
        return "*" + name.substring(nameLength - (MAX_ABBREVIATED_LOGGER_NAME_LENGTH - 1));
    }

    /**
     * @param name The name of the logger
     * @return The abbreviated logger name
     */
    public static String abbreviateLoggerName(String name) {
        if (name == null)
            return "null";

        final int nameLength = name.length();
        if (nameLength <= MAX_ABBREVIATED_LOGGER_NAME_LENGTH)
            return name;

        final StringBuilder buffer = new StringBuilder(26);

        int rightIdx = 0;
        int idx_0 = 0;

        // Each package segment shrinks to its first character, plus '*' when it had more than one,
        // plus a dot; e.g. "com.example.service.MyClass" (27 chars) becomes "c*.e*.s*.MyClass"
        // (16).
        while ((rightIdx = name.indexOf('.', idx_0)) != -1){
            buffer.append(name.charAt(idx_0));
            if (rightIdx - idx_0 > 1)
                buffer.append('*');
            buffer.append('.');
            idx_0 = rightIdx + 1;

            // Stops early once the prefix alone is over the limit, since appending the last
            // segment cannot make it fit.
            if (buffer.length() > MAX_ABBREVIATED_LOGGER_NAME_LENGTH){
                return abbreviateTail(name);
            }
        }

        // A non-empty buffer means at least one dot was found; the prefix plus the untouched last
        // segment is used only if the total still fits in 23.
        if (buffer.length() != 0 && (buffer.length() + (nameLength - idx_0) <= MAX_ABBREVIATED_LOGGER_NAME_LENGTH))
            return buffer.append(name, idx_0, nameLength).toString();

        return abbreviateTail(name);
    }

    @Override
    public Logger getLogger(String name) {
        String key = abbreviateLoggerName(name);
        Logger newLogger;

        Logger oldLogger = (Logger) loggerMap.get(key);
        if ( oldLogger == null){
            newLogger = new AndroidLogger(key);
            // putIfAbsent settles races: if another thread stored a logger for this key first,
            // that one is returned and the new one is discarded.
            oldLogger = (Logger) loggerMap.putIfAbsent(key, newLogger);
            if (null == oldLogger)
                oldLogger = newLogger;
        }

        return oldLogger;
    }


    private static final int MAX_ABBREVIATED_LOGGER_NAME_LENGTH = 23;
}
