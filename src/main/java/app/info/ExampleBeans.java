/*
 * Plain data holder for descriptive text about one item: title, subtitle, summary, links, license,
 * version, author and a unit id. All fields are public strings, so callers may read or write them
 * directly as well as through the accessors.
 */
package app.info;

public class ExampleBeans {

    public String title;
    public String subtitle;
    public String summary;
    public String url;
    public String description;
    public String license;
    public String version;
    public String website;
    public String author;
    /** 单元 id（app.info.Item/Unit、info.Example/UnitInfo 都是本类，单元行用它带单元 id）。 */
    public String unitId;

    public String getUnitId() {
        return unitId;
    }

    /**
     * Returns the same unit id as getUnitId, so code asking for a generic id receives the unit id.
     */
    public String getId() {
        return unitId;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getWebsite() {
        return website;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDescription() {
        return description;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getUrl() {
        return url;
    }

    public String getAuthor() {
        return author;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
