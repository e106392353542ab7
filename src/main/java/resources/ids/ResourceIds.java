/*
 * Holds two static integer ids and a two-element static array, layoutIds.
 */
package resources.ids;

public abstract class ResourceIds {
    public static int primaryId = 0;
    public static int secondaryId = 1;
    public static int[] layoutIds = {2130903586, 2130903773
    };
}
