// Stand-in for the social share SDK's content holder (com.baidu.cloudsdk), which no registry serves.
package com.baidu.cloudsdk.social.share;

import android.graphics.Bitmap;

/** What is shared: title, text, link and an optional image. */
public class ShareContent {
    private String title;
    private String content;
    private String linkUrl;
    private Bitmap imageData;
    private int wxMediaObjectType;

    public void setWXMediaObjectType(int type) {
        this.wxMediaObjectType = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public Bitmap getImageData() {
        return imageData;
    }

    public void setImageData(Bitmap imageData) {
        this.imageData = imageData;
    }
}
