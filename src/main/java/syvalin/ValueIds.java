/*
 * Holds resource identifiers in two groups: plain public int fields whose decimal literals match
 * their hexadecimal names, and final fields copied from the generated R class. The final fields
 * are mostly R.color values plus four R.drawable button backgrounds. A color field is a resource
 * identifier, not an ARGB color, so it must be resolved through resources before it is used as a
 * color.
 */
package syvalin;

import com.brineria.xxyydct.R;

// Resource identifiers, each field named after its hexadecimal value.
public abstract class ValueIds {
	/**
	 * Worked check of the naming rule: 0x7f050071 is 2130706432 + 327680 + 113 = 2131034225. These
	 * fields are not final, so any assignment changes the value for every reader.
	 */
	public static int res7f050071=2131034225;
	public static int res7f050075=2131034229;
	public static int res7f050044=2131034180;
	public static int res7f050023=2131034147;
	public static int res7f050042=2131034178;
	public static int res7f05007a=2131034234;
	public static int res7f0500f0=2131034352;
	public static int res7f050040=2131034176;
	public static int res7f05007b=2131034235;
	public static int res7f0500f1=2131034353;
	public static int res7f050039=2131034169;
	public static int res7f05003a=2131034170;
	public static int res7f05007d=2131034237;
	public static int res7f0500f2=2131034354;

    // 代码按名字读取的资源 id（值取自生成的 R）
    public static final int accentColor = R.color.accentColor;
    public static final int blankText = R.color.blankText;
    /**
     * The btn_bg fields are R.drawable identifiers despite the class name; they must be used as
     * backgrounds, not resolved as colors.
     */
    public static final int btn_bg_left = R.drawable.btn_bg_left;
    public static final int btn_bg_middle = R.drawable.btn_bg_middle;
    public static final int btn_bg_right = R.drawable.btn_bg_right;
    public static final int btn_bg_single = R.drawable.btn_bg_single;
    /**
     * colorCorrect, correctColor, color_correct and textCorrect each name a different R.color
     * entry, so they are separate identifiers and may hold different colors.
     */
    public static final int colorCorrect = R.color.colorCorrect;
    public static final int colorDefault = R.color.colorDefault;
    public static final int colorNormal = R.color.colorNormal;
    public static final int colorRight = R.color.colorRight;
    public static final int colorText = R.color.colorText;
    public static final int colorWrong = R.color.colorWrong;
    public static final int color_correct = R.color.color_correct;
    public static final int color_wrong = R.color.color_wrong;
    public static final int completion_wash_bg = R.color.completion_wash_bg;
    public static final int confirmTextColor = R.color.confirmTextColor;
    public static final int correctColor = R.color.correctColor;
    public static final int grade_text = R.color.grade_text;
    public static final int primaryColor = R.color.primaryColor;
    public static final int rightText = R.color.rightText;
    public static final int right_answer_text = R.color.right_answer_text;
    public static final int selected_text = R.color.selected_text;
    public static final int tab_text_normal = R.color.tab_text_normal;
    public static final int tab_text_selected = R.color.tab_text_selected;
    public static final int textColor = R.color.textColor;
    public static final int textCorrect = R.color.textCorrect;
    public static final int textDefault = R.color.textDefault;
    public static final int textRight = R.color.textRight;
    public static final int textWrong = R.color.textWrong;
    /**
     * title_text here is R.color.title_text, while LayoutIds.title_text is an R.id view identifier
     * with the same field name.
     */
    public static final int title_text = R.color.title_text;
    public static final int wrongColor = R.color.wrongColor;
    public static final int wrongText = R.color.wrongText;
    public static final int wrong_answer_text = R.color.wrong_answer_text;
}
