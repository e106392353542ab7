/*
 * Writes a byte array to dir/name, creating missing folders first, and returns the File even when
 * the write failed.
 */
package common.util.base.tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把字节写成文件 dir/name（目录不存在时建好），返回该文件。common.core.support.util.FileUtils、
 * common.core.base.util.FileSaver 都指向这里。
 */
public class FileUtil {

    public static File writeBytes(byte[] data, String dir, String name) {
        File folder = new File(dir);
        if (!folder.exists()) {
            // The mkdirs result is not checked; if the folder is still missing, opening the stream
            // throws FileNotFoundException, which the catch below logs.
            folder.mkdirs();
        }
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Null data still opens the stream, so the file is created or truncated to empty.
            if (data != null) {
                out.write(data);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
