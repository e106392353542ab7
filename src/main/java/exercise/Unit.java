package exercise;

import java.util.List;

/**
 * 测验单元：width 行序（从 1 起），index/height 课本 id，caption/tag 单元 id，items 已取到的题目
 * （null 表示还没有）。exs.ExerciseUnit 是它的旧名。
 */
public class Unit {
    private int width;
    private String name;
    private int index;
    private String caption;
    private int height;
    private String tag;
    private List items;

    public void setWidth(int width) {
        this.width = width;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }
}
