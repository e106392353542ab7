/*
 * Holds resource identifiers as static ints in two groups: plain public fields holding decimal
 * literals, and final fields copied from the generated R class so other code can reach those
 * resources through this class. Whatever the class name suggests, every final field here takes its
 * value from R.drawable. Being abstract with only static members, the class is read through its
 * fields and never instantiated with new.
 */
package syvalin;

import com.brineria.xxyydct.R;

// Resource identifiers, each field named after its hexadecimal value.
public abstract class DimenIds {
	/**
	 * Worked check of the naming rule: 0x7f07007f is 2130706432 + 458752 + 127 = 2131165311. These
	 * fields are not final, so they cannot be switch case labels, and an assignment anywhere
	 * changes the value for every reader.
	 */
	public static int res7f07007f=2131165311;
	public static int res7f070098=2131165336;
	public static int res7f07006a=2131165290;
	public static int res7f070061=2131165281;
	public static int res7f070069=2131165289;
	public static int res7f070099=2131165337;
	public static int res7f0700a6=2131165350;
	public static int res7f07009d=2131165341;
	public static int res7f070068=2131165288;
	public static int res7f07009a=2131165338;
	public static int res7f0700a5=2131165349;
	public static int res7f07009e=2131165342;
	public static int res7f070066=2131165286;
	public static int res7f0700dd=2131165405;
	public static int res7f0700a0=2131165344;
	public static int res7f070067=2131165287;
	public static int res7f0700d5=2131165397;
    public static int res7f07009b=2131165339;
	public static int res7f07009f=2131165343;


    // 代码按名字读取的资源 id（值取自生成的 R）
    public static final int arrow_collapsed = R.drawable.arrow_collapsed;
    public static final int arrow_expanded = R.drawable.arrow_expanded;
    public static final int bgWordSlot = R.drawable.bg_word_slot;
    public static final int bg_unit_item = R.drawable.bg_unit_item;
    /**
     * blankBackground, optionBackground and option_background all hold
     * R.drawable.option_background, so they compare equal and one drawable serves all three names.
     */
    public static final int blankBackground = R.drawable.option_background;
    public static final int cardCorrectBg = R.drawable.card_correct_bg;
    public static final int cardDefaultBg = R.drawable.card_default_bg;
    public static final int cardMatchedBg = R.drawable.card_matched_bg;
    public static final int cardWrongBg = R.drawable.card_wrong_bg;
    public static final int choice_bg = R.drawable.choice_bg;
    public static final int iconCollapsed = R.drawable.icon_collapsed;
    public static final int iconExpanded = R.drawable.icon_expanded;
    public static final int letterBackground = R.drawable.letter_background;
    public static final int optionBackground = R.drawable.option_background;
    public static final int option_background = R.drawable.option_background;
    public static final int selectedBackground = R.drawable.selected_background;
    public static final int tileBackground = R.drawable.tile_background;
    public static final int wordChipBackground = R.drawable.word_chip_background;
}
