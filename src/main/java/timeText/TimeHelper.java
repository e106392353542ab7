/*
 * Joins a directory and a file name into one path string.
 */
package timeText;

import java.io.File;

public abstract class TimeHelper {
	// 日志目录与文件名拼成完整路径
	public static String buildLogPath(String dir, String fileName) {
		// For example, ("/logs", "a.txt") gives "/logs/a.txt".
		return new File(dir, fileName).getPath();
	}
}
