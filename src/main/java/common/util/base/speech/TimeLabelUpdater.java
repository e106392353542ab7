package common.util.base.speech;

public class TimeLabelUpdater {
}
