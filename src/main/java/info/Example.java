/*
 * Empty subclass of UnitInfo, so it has exactly the same fields and behaviour.
 */
package info;

public class Example extends UnitInfo {
}
