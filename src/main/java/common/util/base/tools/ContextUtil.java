package common.util.base.tools;

public class ContextUtil {
}
