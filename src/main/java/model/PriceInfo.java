package model;

/**
 * 价格信息。PayDemoActivity.onActionDone(PriceInfo) 只收下它，不读任何成员。
 */
public class PriceInfo {
}
