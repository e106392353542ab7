package common.core.support.speech;

public class TickTimer {
}
