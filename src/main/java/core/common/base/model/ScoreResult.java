package core.common.base.model;

/** 发音评测结果，见 common.core.base.speech.ScoreResult。 */
public class ScoreResult extends common.core.base.speech.ScoreResult {
}
