package timeText;

public class TimeHelper {
}
