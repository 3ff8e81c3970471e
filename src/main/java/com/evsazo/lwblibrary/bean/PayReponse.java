/*
 * Holds a WeChat Pay order response; the JSON key "package" maps to packageValue, as package is a
 * Java keyword.
 */
package com.evsazo.lwblibrary.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 微信支付下单结果：调起微信支付所需的字段
 */
public class PayReponse {

    public String appid;
    public String partnerid;
    public String prepayid;
    @JSONField(name = "package")
    public String packageValue;
    public String noncestr;
    public String timestamp;
    public String sign;
}
