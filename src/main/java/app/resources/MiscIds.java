/*
 * Exposes a single mutable public static integer id for callers to read.
 */
package app.resources;

public abstract class MiscIds {
    public static int miscId1 = 2130968576;
}
