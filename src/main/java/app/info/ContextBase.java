/*
 * Declares an empty abstract class in app.info that has no fields and no methods.
 */
package app.info;

public abstract class ContextBase {
}
