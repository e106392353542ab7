package info;

public class Example extends app.info.ExampleBeans {
}
