/*
 * Data holder for a named group of items with caption, size, tag and index. Only name, caption and
 * items have plain getters, and the alias getters at the end return caption and name under other
 * names.
 */
package app.exercise;

import java.util.List;

public class SentenceGroup {
    public String caption;
    public int height;
    /**
     * Raw List with no element type, so callers of getItems must cast each element.
     */
    public List items;
    public String name;
    public String tag;
    public int width;
    public int index;


    public void setWidth(int value) {
        this.width = value;
    }

    public void setHeight(int value) {
        this.height = value;
    }

    public void setCaption(String text) {
        this.caption = text;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public void setTag(String value) {
        this.tag = value;
    }

    public void setIndex(int value) {
        this.index = value;
    }

    public List getItems() {
        return this.items;
    }

    public String getCaption() {
        return this.caption;
    }

    // 所选测验单元也充当测验场次与历史的键：单元 id 在 caption，标题在 name
    public String getSessionId() { return caption; }
    public String getId() { return caption; }
    public String getTitle() { return name; }
}
