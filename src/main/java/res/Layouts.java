/*
 * Constants copying four R.layout ids: the app market activity and item, dialog_qr and unit_item.
 */
package res;

import com.brineria.xxyydct.R;

/** 资源 id：代码按名字读取的字段，值取自生成的 R。 */
public final class Layouts {
    public static final int activity_app_market = R.layout.activity_app_market;
    public static final int dialog_qr = R.layout.dialog_qr;
    public static final int item_app_market = R.layout.item_app_market;
    public static final int unit_item = R.layout.unit_item;
}
