/*
 * Holds a table of attribute resource ids plus named indexes into it, where attrIndexN holds N;
 * attrResIds[attrIndex2] is the third entry.
 */
package app.res;

public abstract class AttrIds {
    /**
     * No initializer, so Java's default of 0 applies.
     */
    public static int attrIndex0;
    public static int attrIndex1 = 1;
    public static int attrIndex10 = 10;
    public static int attrIndex11 = 11;
    public static int attrIndex12 = 12;
    public static int attrIndex2 = 2;
    public static int attrIndex3 = 3;
    public static int attrIndex4 = 4;
    public static int attrIndex5 = 5;
    public static int attrIndex6 = 6;
    public static int attrIndex7 = 7;
    public static int attrIndex8 = 8;
    public static int attrIndex9 = 9;
    /**
     * Thirteen entries, one for each index from 0 through 12.
     */
    public static int[] attrResIds =  {
        16843071,
        16843072,
        2130903158,
        2130903159,
        2130903160,
        2130903162,
        2130903163,
        2130903164,
        2130903245,
        2130903246,
        2130903247,
        2130903248,
        2130903249
    };

}
