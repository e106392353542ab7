package common.core.base.speech;

public class TimeLabelUpdater {
}
