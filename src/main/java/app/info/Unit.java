package app.info;

public class Unit extends app.info.ExampleBeans {
}
