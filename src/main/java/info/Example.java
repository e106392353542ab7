package info;

/** 单元行，同 {@link app.info.Item}（units 接口回复的元素类型，可转成 Item/Unit/UnitInfo）。 */
public class Example extends UnitInfo {
}
