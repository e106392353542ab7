/*
 * Constants copying R.id values enText, phoneticText, zhText and selectIcon, plus the unit_cover,
 * unit_layout, unit_lock and unit_name views. enText also appears in resource.ViewIds with the
 * same R value.
 */
package res;

import com.brineria.xxyydct.R;

/** 资源 id：代码按名字读取的字段，值取自生成的 R。 */
public final class ViewIds {
    public static final int enText = R.id.enText;
    public static final int phoneticText = R.id.phoneticText;
    public static final int selectIcon = R.id.selectIcon;
    public static final int unit_cover = R.id.unit_cover;
    public static final int unit_layout = R.id.unit_layout;
    public static final int unit_lock = R.id.unit_lock;
    public static final int unit_name = R.id.unit_name;
    public static final int zhText = R.id.zhText;
}
