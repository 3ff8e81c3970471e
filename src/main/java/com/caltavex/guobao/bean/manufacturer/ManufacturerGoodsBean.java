package com.caltavex.guobao.bean.manufacturer;

/**
 * 厂家直供商品（列表只放占位条目）
 */
public class ManufacturerGoodsBean {
}
