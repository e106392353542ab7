package common.core.support.model;

/** 一篇课文，见 common.core.base.model.KewenText。 */
public class KewenText extends common.core.base.model.KewenText {
}
