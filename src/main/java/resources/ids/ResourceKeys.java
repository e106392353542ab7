/*
 * Declares an empty abstract class that has no members and cannot be instantiated.
 */
package resources.ids;

public abstract class ResourceKeys {
}
