/*
 * Single constant copying R.layout.video_detail under the class name Layout.
 */
package res;

import com.brineria.xxyydct.R;

/** 资源 id：代码按名字读取的字段，值取自生成的 R。 */
public final class Layout {
    public static final int video_detail = R.layout.video_detail;
}
