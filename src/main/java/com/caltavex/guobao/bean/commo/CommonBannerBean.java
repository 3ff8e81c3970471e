package com.caltavex.guobao.bean.commo;

/** One image of a banner. */
public class CommonBannerBean {
    private String imgUrl;

    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
}
