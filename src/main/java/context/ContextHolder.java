package context;

public class ContextHolder {
}
