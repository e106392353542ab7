/*
 * Plain record: photourl and opentype are public fields read directly, while info, photo and link
 * go through accessors. No method checks or converts any value.
 */
package com.brineria.xxyydct.user;

/**
 * 广告：图片文件名 photo、完整地址 photourl、点开的链接 link、说明 info，opentype 为打开方式。
 * entity.AppShare（分享图）同形，继承本类。
 */
public class Ads {
    public String photourl;
    public int opentype;

    private String info;
    private String photo;
    private String link;

    public String getInfo() { return info; }
    public void setInfo(String info) { this.info = info; }
    public String getPhoto() { return photo; }
    public void setPhoto(String photo) { this.photo = photo; }
    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
}
