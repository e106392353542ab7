/*
 * Groups eight mutable public static integer ids. Declaration order differs from numeric order:
 * for example, stringId3 is smaller than stringId1.
 */
package app.resources;

public abstract class StringResourceIds {
    public static int stringId1 = 2131034135;
    public static int stringId2 = 2131034136;
    public static int stringId3 = 2131034134;
    public static int stringId4 = 2131034117;
    public static int stringId5 = 2131034133;
    public static int stringId6 = 2131034132;
    public static int stringId7 = 2131034118;
    public static int stringId8 = 2131034131;
}
