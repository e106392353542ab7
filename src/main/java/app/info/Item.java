package app.info;

/**
 * 单元行（units 接口的回复）：名称在 author，词数在 title，已学在 subtitle，封面在 description，
 * 课本 id 在 url，单元 id 在 id。app.info.Unit、info.UnitInfo、info.Example 是它的别名。
 */
public class Item extends ExampleBeans {
    public String id;

    public String getId() {
        return id;
    }

    public String getUnitId() {
        return id;
    }
}
