/*
 * Each field holds only an int id copied from the generated R. The text itself is looked up in
 * resources when the id is used, so editing a string needs no change here.
 */
package syvalin;

import com.brineria.xxyydct.R;

/** 资源 id：代码按名字读取的字段，值取自生成的 R。 */
public final class StringRes {
    public static final int app_name = R.string.app_name;
    public static final int confirm = R.string.confirm;
    public static final int payResultFailed = R.string.payResultFailed;
    public static final int payResultSuccess = R.string.payResultSuccess;
    public static final int permissionDialogTitle = R.string.permissionDialogTitle;
    public static final int service_contact = R.string.service_contact;
    public static final int service_helper_url = R.string.service_helper_url;
}
