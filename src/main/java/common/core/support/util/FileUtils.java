package common.core.support.util;

/** 见 common.util.base.tools.FileUtil。 */
public class FileUtils extends common.util.base.tools.FileUtil {
}
