/*
 * Writes messages to the Android system log, using the logger's name as the tag. Every level
 * method goes through log or logFormatted, which ask Log.isLoggable for that tag and level and
 * drop the message when it is disabled. printLine appends the stack trace when a throwable is
 * given and then writes the line.
 */
package app.logging;

import android.util.Log;
import app.logsupport.BaseLogger;
import app.logsupport.FormattedMessage;
import app.logsupport.LogFormatter;

public class AndroidLogger extends BaseLogger {

    private static final long serialVersionUID = -1227274521521287937L;

    /**
     * name is inherited from BaseLogger and serves as the Android log tag for every line this
     * logger writes.
     */
    public AndroidLogger(String name) {
        this.name = name;
    }

    @Override
    public void info(String msg) {
        log(Log.INFO, msg, null);
    }

    @Override
    public void warn(String msg) {
        log(Log.WARN, msg, null);
    }

    @Override
    public void error(String msg, Throwable t) {
        log(Log.ERROR, msg, t);
    }

    @Override
    public void warn(String format, Object arg1, Object arg2) {
        logFormatted(Log.WARN, format, arg1, arg2);
    }

    @Override
    public void debug(String msg) {
        log(Log.DEBUG, msg, null);
    }

    public final boolean isLoggable(int level) {
        return Log.isLoggable(name, level);
    }

    public final void log(int level, String msg, Throwable t) {
        if (isLoggable(level)){
            printLine(level, msg, t);
        }
    }

    @Override
    public void error(String msg) {
        log(Log.ERROR, msg, null);
    }

    /**
     * Formatting runs only after the level check, so disabled levels cost no formatting; the
     * formatted result may also carry a throwable, whose stack trace printLine appends.
     */
    public final void logFormatted(int level, String fmt, Object... args){
        if (!isLoggable(level))
            return;

        FormattedMessage e = LogFormatter.format(fmt, args);
        printLine(level, e.getMessage(), e.getThrowable());
    }

    public final void printLine(int level, String message, Throwable t) {
        if (null != t)
            message = message + '\n' + Log.getStackTraceString(t);

        Log.println(level, name, message);
    }

    @Override
    public void warn(String fmt, Object arg) {
        logFormatted(Log.WARN, fmt, arg);
    }

    @Override
    public void warn(String msg, Throwable t) {
        log(Log.WARN, msg, t);
    }
}
