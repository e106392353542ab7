/*
 * Holds one audio clip's name, url and Uri; setters store values as given, and nothing keeps url
 * and uri in step.
 */
package core.common.base.model;

import android.net.Uri;

/** 一个可播放的音频：名字、网址和播放用的 Uri。 */
public class AudioItem {
    private String name;
    private String url;
    private Uri uri;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public Uri getUri() { return uri; }
    public void setUri(Uri uri) { this.uri = uri; }
}
