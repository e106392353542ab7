/*
 * Groups integer values as public static fields: seven flags valued zero to six, a default flag, a
 * mode value and seven named integer arrays. None is final, so any code can reassign them, and the
 * arrays' elements can also be changed in place.
 */
package app.res3;

public abstract class StyleableIds {
	public static int flagZero = 0;
	public static int flagOne = 1;
	public static int flagTwo = 2;
	public static int flagThree = 3;
	public static int flagFour = 4;
	public static int flagFive = 5;
	public static int flagSix = 6;

	public static int flagDefault = 0;
	public static int modeOne = 1;

	public static int[] attrsCore = { 16843173, 16843551, 2130903080 };

	public static int[] attrsColor = { 2130903464, 2130903728 };

	public static int[] attrsLayout = { 16842931, 2130903473, 2130903474,
			2130903475, 2130903520, 2130903529, 2130903530 };

	public static int[] attrsPadding = { 2130903386, 2130903387, 2130903388,
			2130903389, 2130903390, 2130903391 };

	public static int[] attrsText = { 16844082, 16844083, 16844095, 16844143,
			16844144, 2130903384, 2130903392, 2130903393, 2130903394, 2130903861 };

	public static int[] attrsMargin = { 16843165, 16843166, 16843169, 16843170,
			16843171, 16843172, 16843265, 16843275, 16844048, 16844049,
			16844050, 16844051 };

	public static int[] attrsExtra = { 16843173, 16844052 };
}
