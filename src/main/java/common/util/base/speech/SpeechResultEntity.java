package common.util.base.speech;

/** 发音评测结果，见 common.core.base.speech.ScoreResult。 */
public class SpeechResultEntity extends common.core.base.speech.ScoreResult {
}
