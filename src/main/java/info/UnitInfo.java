package info;

/** 单元行，同 {@link app.info.Item}。 */
public class UnitInfo extends app.info.Unit {
}
