/*
 * Holds an image URL and a primitive double price, which reads 0.0 when unset.
 */
package com.caltavex.guobao.bean.commo;

/**
 * 购物卡商品
 */
public class ShoppingCardBean {

    public String productImg;
    public double price;
}
