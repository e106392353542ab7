/*
 * Static integer resource ids for the app's name, summary and label strings.
 */
package app.res2;

public abstract class StringIds {

    public static int appNameId = 2131099787;
    public static int appSummaryId = 2131099788;
    public static int appLabelId = 2131099789;


}
