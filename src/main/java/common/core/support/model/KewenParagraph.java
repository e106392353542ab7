package common.core.support.model;

public class KewenParagraph {
}
