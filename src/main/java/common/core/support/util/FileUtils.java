package common.core.support.util;

public class FileUtils {
}
