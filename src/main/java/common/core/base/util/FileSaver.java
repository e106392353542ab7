package common.core.base.util;

public class FileSaver {
}
