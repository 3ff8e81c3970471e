/*
 * Holds the public image and link URLs of one banner; both stay null until set.
 */
package com.caltavex.guobao.bean.goods;

/**
 * 首页轮播图
 */
public class GoodsBannerBean {

    public String imgUrl;
    public String linkUrl;
}
