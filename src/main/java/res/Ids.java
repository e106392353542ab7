/*
 * Constants copying R.id values for an app list with image, name and detail, download and website
 * buttons, a progress bar with layout and text, a QR image and text, and a toolbar with back and
 * title. Names match R.id exactly, so a renamed view id must be renamed here too.
 */
package res;

import com.brineria.xxyydct.R;

/** 资源 id：代码按名字读取的字段，值取自生成的 R。 */
public final class Ids {
    public static final int app_image = R.id.app_image;
    public static final int app_list = R.id.app_list;
    public static final int app_name = R.id.app_name;
    public static final int btn_detail = R.id.btn_detail;
    public static final int btn_download = R.id.btn_download;
    public static final int btn_website = R.id.btn_website;
    public static final int progress_bar = R.id.progress_bar;
    public static final int progress_layout = R.id.progress_layout;
    public static final int progress_text = R.id.progress_text;
    public static final int qr_image = R.id.qr_image;
    public static final int qr_text = R.id.qr_text;
    public static final int toolbar = R.id.toolbar;
    public static final int toolbar_back = R.id.toolbar_back;
    public static final int toolbar_title = R.id.toolbar_title;
}
