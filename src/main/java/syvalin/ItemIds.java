/*
 * Declares an abstract class with no members, so it holds no identifiers.
 */
package syvalin;

public abstract class ItemIds {
}
