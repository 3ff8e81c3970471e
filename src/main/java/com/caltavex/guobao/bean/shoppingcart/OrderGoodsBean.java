/*
 * Holds one goods line of an order behind getters and setters that store values as given. Ids,
 * quantity and status codes are boxed Integers that stay null when absent. The three double fields
 * default to 0.0, so a missing value cannot be told apart from a zero.
 */
package com.caltavex.guobao.bean.shoppingcart;

/**
 * 订单里的一行商品（订单详情、支付页）
 */
public class OrderGoodsBean {

    private Integer id;
    private Integer productId;
    private Integer productSpecId;
    private String productImg;
    private String productName;
    private String productSkuSpec;
    /**
     * Multiplying productSum by productPrice, for example 2 × 9.9 = 19.8, unboxes productSum and
     * throws NullPointerException if it was never set.
     */
    private Integer productSum;
    /**
     * Prices are binary doubles, so adding several lines can leave rounding tails, as 0.1 + 0.2
     * gives 0.30000000000000004.
     */
    private double productPrice;
    /**
     * productOprice is a second price kept beside productPrice, and it also reads 0.0 when unset.
     */
    private double productOprice;
    private String activityType;
    private double activityMax;
    /**
     * These three status fields are separate Integer codes, and a null one means the field was
     * never set, which is distinct from every code value.
     */
    private Integer orderinfoStatus;
    private Integer status;
    private Integer returnFlag;
    private String serviceNo;
    private String dynamicStatus;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public Integer getProductSpecId() {
        return productSpecId;
    }

    public void setProductSpecId(Integer productSpecId) {
        this.productSpecId = productSpecId;
    }

    public String getProductImg() {
        return productImg;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductSkuSpec() {
        return productSkuSpec;
    }

    public void setProductSkuSpec(String productSkuSpec) {
        this.productSkuSpec = productSkuSpec;
    }

    public Integer getProductSum() {
        return productSum;
    }

    public void setProductSum(Integer productSum) {
        this.productSum = productSum;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }

    public double getProductOprice() {
        return productOprice;
    }

    public void setProductOprice(double productOprice) {
        this.productOprice = productOprice;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public double getActivityMax() {
        return activityMax;
    }

    public void setActivityMax(double activityMax) {
        this.activityMax = activityMax;
    }

    public Integer getOrderinfoStatus() {
        return orderinfoStatus;
    }

    public void setOrderinfoStatus(Integer orderinfoStatus) {
        this.orderinfoStatus = orderinfoStatus;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getReturnFlag() {
        return returnFlag;
    }

    public void setReturnFlag(Integer returnFlag) {
        this.returnFlag = returnFlag;
    }

    public String getServiceNo() {
        return serviceNo;
    }

    public void setServiceNo(String serviceNo) {
        this.serviceNo = serviceNo;
    }

    public String getDynamicStatus() {
        return dynamicStatus;
    }

    public void setDynamicStatus(String dynamicStatus) {
        this.dynamicStatus = dynamicStatus;
    }
}
