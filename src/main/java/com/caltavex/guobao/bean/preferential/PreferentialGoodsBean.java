/*
 * Holds public fields; productId is a String here, while OrderGoodsBean keeps it as an Integer.
 */
package com.caltavex.guobao.bean.preferential;

/**
 * 优惠榜单商品
 */
public class PreferentialGoodsBean {

    public String productId;
    public String productName;
    public String productImg;
    public double price;
    public double originalPrice;
}
