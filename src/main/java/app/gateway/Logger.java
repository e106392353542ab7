/*
 * Static logging front end: each level method formats a tag and message through formatMessage and
 * passes the text to writeLog. The exception methods write a rendered stack trace.
 */
package app.gateway;

import java.io.PrintWriter;
import java.io.StringWriter;

import app.gateway.AppConfig;

public abstract class Logger {

  public static void logDebug(String tag, String message) {
    String formatted = formatMessage(tag, message);
    writeLog(formatted);
  }

  public static String getStackTrace(Throwable throwable) {
    StringWriter stringWriter = new StringWriter();
    // printStackTrace writes into the StringWriter, which turns the full trace, causes included,
    // into one string.
    throwable.printStackTrace(new PrintWriter(stringWriter));
    return stringWriter.toString();
  }

  public static void logError(String tag, String message) {
    String formatted = formatMessage(tag, message);
    writeLog(formatted);
  }

  public static void logException(Throwable throwable) {
    // A null throwable is ignored. Any error while rendering or writing is caught, so this method
    // never throws.
    if (throwable == null) {
      return;
    }
    try {
      String stackTrace = getStackTrace(throwable);
      writeLog(stackTrace);
    } catch (Throwable ignored) {}
  }

  public static void logInfo(String tag, String message) {
    String formatted = formatMessage(tag, message);
    writeLog(formatted);
  }

  public static void logWarning(String tag, String message) {
    String formatted = formatMessage(tag, message);
    writeLog(formatted);
  }

  public static String formatMessage(String tag, String message) {
    // A null tag or message becomes an empty string. Outside debug mode the result is bracketed,
    // so tag Net and message ok give [Net][ok].
    if (tag == null) {
      tag = "";
    }
    if (message == null) {
      message = "";
    }
    return AppConfig.getDebugFlags().isDebug(null)
        ? String.format("", tag, message)
        : "[" + tag + "][" + message + "]";
  }

  public static void writeLog(String message) {}

  public static void logWithException(String tag, String message, Throwable throwable) {
    writeLog(formatMessage(tag, message) + " " + getStackTrace(throwable));
  }
}
