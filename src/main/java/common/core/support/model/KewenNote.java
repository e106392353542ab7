/*
 * Plain title and content pair; loadKewenNotes fills them from row columns 0 and 1.
 */
package common.core.support.model;

/** 课文注释：标题和内容（带 HTML 标记）。 */
public class KewenNote {
    public String title;
    public String content;

    public String getTitle() { return title; }
    public String getContent() { return content; }
}
