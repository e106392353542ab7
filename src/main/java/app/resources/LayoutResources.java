/*
 * Exposes forty-one integer values through public static fields that other code reads by name,
 * with no methods or logic around them.
 */
package app.resources;

public abstract class LayoutResources {

	/**
	 * Fields are mutable statics: they receive these values when the class initializes and keep
	 * them unless some code assigns a new one.
	 */
	public static int layoutRes01 = 2130903050;
	public static int layoutRes02 = 2130903052;
	public static int layoutRes03 = 2130903215;
	public static int layoutRes04 = 2130903049;

	public static int layoutRes05 = 2130903745;
	public static int layoutRes06 = 2130903230;
	/**
	 * layoutRes07 holds the smallest value, 2130903042; the largest, 2130903838, is in
	 * layoutRes31, and no two fields share a value.
	 */
	public static int layoutRes07 = 2130903042;

	public static int layoutRes08 = 2130903047;
	public static int layoutRes09 = 2130903684;
	public static int layoutRes10 = 2130903712;

	public static int layoutRes11 = 2130903545;
	public static int layoutRes12 = 2130903214;
	public static int layoutRes13 = 2130903063;

	public static int layoutRes14 = 2130903154;
	public static int layoutRes15 = 2130903802;
	public static int layoutRes16 = 2130903212;
	public static int layoutRes17 = 2130903070;

	public static int layoutRes18 = 2130903046;
	public static int layoutRes19 = 2130903685;

	public static int layoutRes20 = 2130903320;
	public static int layoutRes21 = 2130903666;
	public static int layoutRes22 = 2130903067;
	public static int layoutRes23 = 2130903091;
	public static int layoutRes24 = 2130903076;

	public static int layoutRes25 = 2130903043;
	public static int layoutRes26 = 2130903210;
	public static int layoutRes27 = 2130903078;
	public static int layoutRes28 = 2130903315;
	public static int layoutRes29 = 2130903045;

	public static int layoutRes30 = 2130903213;
	public static int layoutRes31 = 2130903838;
	public static int layoutRes32 = 2130903546;
	public static int layoutRes33 = 2130903664;
	public static int layoutRes34 = 2130903167;

	public static int layoutRes35 = 2130903069;
	public static int layoutRes36 = 2130903077;
	public static int layoutRes37 = 2130903631;
	public static int layoutRes38 = 2130903295;
	public static int layoutRes39 = 2130903223;

	/**
	 * 2130903837 here directly precedes layoutRes31's 2130903838 even though the names are nine
	 * apart, so name order says nothing about value order.
	 */
	public static int layoutRes40 = 2130903837;
	public static int layoutRes41 = 2130903432;

}
