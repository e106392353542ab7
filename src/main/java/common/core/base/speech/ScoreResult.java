/*
 * Plain holder whose score field ApiClient fills from the first reply value, parsed as a double.
 */
package common.core.base.speech;

/**
 * 发音评测结果：score 为 0~100 的得分。SttResult、SpeechResultEntity、core.common.base.model.ScoreResult 都是本类。
 */
public class ScoreResult {
    public double score;

    public double getScore() {
        return score;
    }
}
