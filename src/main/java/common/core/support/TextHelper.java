package common.core.support;

public class TextHelper {
}
