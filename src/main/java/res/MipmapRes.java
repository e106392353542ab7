/*
 * Constants copying the R.mipmap ids ic_default, ic_launcher, qq_ea, qr_logo_code and weixin, each
 * read from the same-named generated field.
 */
package res;

import com.brineria.xxyydct.R;

/** 资源 id：代码按名字读取的字段，值取自生成的 R。 */
public final class MipmapRes {
    public static final int ic_default = R.mipmap.ic_default;
    public static final int ic_launcher = R.mipmap.ic_launcher;
    public static final int qq_ea = R.mipmap.qq_ea;
    public static final int qr_logo_code = R.mipmap.qr_logo_code;
    public static final int weixin = R.mipmap.weixin;
}
