package common.core.support.speech;

/** 发音评测结果，见 common.core.base.speech.ScoreResult。 */
public class SttResult extends common.core.base.speech.ScoreResult {
}
