package com.caltavex.guobao.model

/**
 * 订单信息（订单详情页只声明了这个类型的字段）
 */
class OrderInfo
