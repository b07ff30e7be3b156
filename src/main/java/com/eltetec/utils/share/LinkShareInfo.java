/*
 * Mutable bean that ShareBuilder reads for every share whose object is a link; each field starts
 * null.
 */
package com.eltetec.utils.share;

/**
 * 分享的链接：地址、标题、描述和本地缩略图
 */
public class LinkShareInfo {
    private String url;
    private String subject;
    private String content;
    /**
     * Local image path; WeChat falls back to the app icon when it is null or missing, while in-app
     * targets get it as is.
     */
    private String imgLocalUrl;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgLocalUrl() {
        return imgLocalUrl;
    }

    public void setImgLocalUrl(String imgLocalUrl) {
        this.imgLocalUrl = imgLocalUrl;
    }
}
