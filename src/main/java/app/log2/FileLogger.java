/*
 * Writes comma-separated lines to one log file, starting the file over when a line would push it
 * past 50 KB. configure sets the shared static directory, name and tag. logMessage and
 * logException each wrap one string and pass it to writeLines, which does nothing while the name
 * or tag is empty. Every method that writes is synchronized on the class, so lines from different
 * threads do not interleave.
 */
package app.log2;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import timeText.StringUtils;

public abstract class FileLogger {
	public static String logDir = "";
	public static String logFileName = "";

	public static String logTag = "";

	public synchronized static void logMessage(String logText) {
		List<String> list = new ArrayList<String>();
		list.add(logText);
		writeLines(list);
	}

	/**
	 * Returns the printed stack trace of the throwable, or an empty string for null.
	 */
	public static String stackTraceOf(Throwable exception) {
		String result = "";
		if (exception != null) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			exception.printStackTrace(pw);
			result = sw.toString();
		}
		return result;

	}

	public synchronized static void writeLines(List<String> texts) {
		if (StringUtils.isEmpty(FileLogger.logFileName)
				|| StringUtils.isEmpty(FileLogger.logTag)) {
			return;
		}

		// Example: tag T with texts a and b gives the line "T, a, b" followed by a newline.
		StringBuffer sb = new StringBuffer();
		sb.append(FileLogger.logTag);
		for (String text : texts) {
			sb.append(", " + text);
		}
		sb.append("\n");

		try {

			File logPath = new File(FileLogger.logDir);
			if (!logPath.exists()) {
				logPath.mkdirs();
			}

			File file = new File(FileLogger.logDir, FileLogger.logFileName);
			if (!file.exists()) {
				file.createNewFile();
			}

			// Append while the file stays within 50 KB, otherwise start it over
			boolean append = file.length() + sb.length() <= 50 * 1024;
			// When append is false the writer truncates the file, so it then holds only this line.
			FileWriter writer = new FileWriter(file, append);
			writer.write(sb.toString());
			writer.flush();
			writer.close();
		} catch (Exception e) {

		}
	}

	public synchronized static void configure(String logDir, String fileName,
			String logTag) {
		FileLogger.logDir = logDir;
		FileLogger.logFileName = fileName;

		FileLogger.logTag = logTag;
	}

	public synchronized static void logException(Throwable exception) {
		List<String> list = new ArrayList<String>();
		list.add(stackTraceOf(exception));
		writeLines(list);
	}
}
