package tid;

public class TidStore {
}
