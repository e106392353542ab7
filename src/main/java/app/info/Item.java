/*
 * Item adds nothing to app.info.ExampleBeans and only gives it another name, which Unit extends.
 */
package app.info;

public class Item extends app.info.ExampleBeans {
}
