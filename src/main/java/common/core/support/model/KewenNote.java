package common.core.support.model;

public class KewenNote {
}
