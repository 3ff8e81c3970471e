/*
 * Holds public fields only; unset numbers read as 0 and strings as null.
 */
package com.caltavex.guobao.bean.commo;

/**
 * 销量最高的商品
 */
public class RecommendBean {

    public int id;
    public String activityType;
    public String productName;
    public String productImg;
}
