/*
 * Constants copying four R.id values: contact_content, contact_icon, contact_subtitle and
 * contact_title.
 */
package res;

import com.brineria.xxyydct.R;

/** 资源 id：代码按名字读取的字段，值取自生成的 R。 */
public final class IdRes {
    public static final int contact_content = R.id.contact_content;
    public static final int contact_icon = R.id.contact_icon;
    public static final int contact_subtitle = R.id.contact_subtitle;
    public static final int contact_title = R.id.contact_title;
}
