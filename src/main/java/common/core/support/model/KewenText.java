package common.core.support.model;

public class KewenText {
}
