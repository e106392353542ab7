package app.info;

/** 单元行（units 接口的回复元素）：Item、Unit、info.UnitInfo、info.Example 是同一行的四个名字。 */
public class Unit extends Item {
}
