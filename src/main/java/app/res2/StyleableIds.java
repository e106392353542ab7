/*
 * Static arrays of attribute resource ids together with index constants from 0 to 11 into them. An
 * index is valid only below an array's length: layoutAttrs and frameAttrs have twelve entries,
 * textAttrs ten, extraAttrs six, colorAttrs three and visibilityAttrs two.
 */
package app.res2;

public abstract class StyleableIds {

    public static int firstIndex = 1;
    public static int secondIndex = 2;
    public static int tenthIndex = 10;
    public static int fifthIndex = 5;
    public static int thirdIndex = 3;
    public static int ninthIndex = 9;
    public static int sixthIndex = 6;
    public static int eighthIndex = 8;
    public static int eleventhIndex = 11;
    public static int fourthIndex = 4;
    public static int seventhIndex = 7;

    /**
     * The id 16843173 is the first entry of both this array and visibilityAttrs, so at index 0
     * both arrays refer to the same attribute.
     */
    public static int[] colorAttrs = { 16843173, 16843551, 2130903080 };
    public static int defaultIndex = 0;
    public static int[] extraAttrs = { 2130903386, 2130903387, 2130903388, 2130903389,
            2130903390, 2130903391 };
    /**
     * With ten entries, tenthIndex and eleventhIndex fall outside this array.
     */
    public static int[] textAttrs = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130903384, 2130903392,
            2130903393, 2130903394, 2130903861 };
    public static int[] layoutAttrs = { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
            16844048, 16844049, 16844050, 16844051 };
    public static int[] visibilityAttrs = { 16843173, 16844052 };
    public static int[] frameAttrs = { 16842948, 16842987, 16842993, 2130903358, 2130903359, 2130903360, 2130903361, 2130903362
            , 2130903472, 2130903674, 2130903709, 2130903715 };

}
