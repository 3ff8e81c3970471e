/*
 * Holds plain public fields for one goods row; MallLikeGoodsV2Adapter reads productImg,
 * productName and price.
 */
package com.caltavex.guobao.bean;

/**
 * 商品列表条目
 */
public class CommendGoodsBean {

    public int id;
    public String activityType;
    public String productName;
    public String productImg;
    public double price;
    public double originalPrice;
    public int sales;
}
