package common.core.base.model;

public class KewenText {
}
