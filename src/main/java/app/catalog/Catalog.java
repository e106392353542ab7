/*
 * Holds a named catalog and its raw item list as public fields with a few accessors. The nested
 * CatalogItem holds per-item texts, a url, a width and height, and a pageIds string. No method
 * here checks or derives any value.
 */
package app.catalog;

import java.util.List;

public class Catalog {
    public String name;
    public List items;
    /**
     * This is set only by direct field access. setItems leaves it unchanged, so it can differ from
     * the list's size.
     */
    public int itemCount;

    public String getName() {
        return this.name;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public List getItems() {
        return this.items;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static class CatalogItem {
        public String summary;
        public int height;
        public String title;
        public String url;
        public int width;
        // 本项包含的页面id，逗号分隔
        public String pageIds;

        public String getPageIds() {
            return this.pageIds;
        }

        public String getTitle() {
            return this.title;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getUrl() {
            return this.url;
        }

        public String getSummary() {
            return this.summary;
        }
    }
}
