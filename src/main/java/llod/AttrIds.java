/*
 * Shared static values: scale and version settings, two groups of attribute ids, and mutable id
 * and frame fields.
 */
package llod;

public abstract class AttrIds
{
  public static int SCALE = 1;
  public static int VERSION = 2;
  public static int[] attrsGroupA = { 2130903401, 2130903438 };
  public static int[] attrsGroupB = { 2130903397, 2130903400, 2130903556, 2130903640 };
  public static int attrId;
  public static int frameCount;
}
