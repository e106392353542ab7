/*
 * Static wrapper that writes bytes to dir/name through FileUtil.writeBytes and returns the
 * resulting File.
 */
package common.core.base.util;

import java.io.File;

import common.util.base.tools.FileUtil;

public class FileSaver {

    public static File save(byte[] data, String dir, String name) {
        return FileUtil.writeBytes(data, dir, name);
    }
}
