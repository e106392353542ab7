package common.util.base.model;

public class Kewen_text {
}
