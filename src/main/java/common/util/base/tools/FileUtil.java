package common.util.base.tools;

public class FileUtil {
}
