package shared.app.module.model;

/** 单词卡，见 core.common.base.model.Word。 */
public class Word extends core.common.base.model.Word {
}
