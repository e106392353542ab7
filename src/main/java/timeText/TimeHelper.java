package timeText;

import java.io.File;

public class TimeHelper {

    /** 日志文件的完整路径 dir/file。 */
    public static String buildLogPath(String dir, String file) {
        return new File(dir, file).getAbsolutePath();
    }
}
