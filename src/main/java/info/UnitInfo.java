/*
 * Empty subclass giving app.info.Unit this name without adding members.
 */
package info;

public class UnitInfo extends app.info.Unit {
}
