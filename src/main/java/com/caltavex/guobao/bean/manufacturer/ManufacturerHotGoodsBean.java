package com.caltavex.guobao.bean.manufacturer;

/**
 * 精选排行榜商品（列表只放占位条目）
 */
public class ManufacturerHotGoodsBean {
}
