package core.common.base.model;

public class CountTimer {
}
