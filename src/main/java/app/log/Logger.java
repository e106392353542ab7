/*
 * Logging contract with levels from verbose to error, plus variants that take a value, a format
 * with two arguments, or an exception.
 */
package app.log;

/**
 * 日志输出接口
 */
public interface Logger {
    void debug(String str);

    void error(String str, Throwable th);

    void info(String str);

    void log(String str, Object obj);

    void logException(String str, Throwable th);

    void logFormat(String str, Object obj, Object obj2);

    void verbose(String str);

    void warn(String str);
}
