/*
 * Holds one block's image URL, title and target URL. The getters and setters store values exactly
 * as given, so an unset field reads as null.
 */
package com.caltavex.guobao.bean.commo;

/**
 * 厂家直供的分类块：图片、名称、跳转地址
 */
public class BlockBean {

    private String imgUrl;
    private String title;
    private String eventUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEventUrl() {
        return eventUrl;
    }

    public void setEventUrl(String eventUrl) {
        this.eventUrl = eventUrl;
    }
}
