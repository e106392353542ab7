package common.core.support.speech;

public class SttResult {
}
