/*
 * Flat Gson model of payment order data. Each field stays null when its key is absent, so a caller
 * reads only the group of fields it needs.
 */
package com.soldalin.molitt.model;

import com.google.gson.annotations.SerializedName;

/**
 * 支付信息   兼容支付宝支付和微信支付的数据结构
 *
 * 下面字段  微信支付需要
 * appid  partnerid  prepayid  noncestr   timestamp  package  sign
 *
 * 支付宝支付需要   orderInfo
 *
 **/
public class PayInfo {
    @SerializedName("orderInfo")
    public String alipayInfo;
    /**
     * The JSON key "order_no" lands in orderId.
     */
    @SerializedName("order_no")
    public String orderId;
    //微信 ---------------------------
    @SerializedName("appid")
    public String appid;
    @SerializedName("partnerid")
    public String partnerid;
    @SerializedName("prepayid")
    public String prepayid;
    @SerializedName("noncestr")
    public String noncestr;
    @SerializedName("timestamp")
    public String timestamp;
    /**
     * "package" is a reserved word in Java, so that JSON key is mapped onto packageString.
     */
    @SerializedName("package")
    public String packageString;
    @SerializedName("sign")
    public String sign;
    @SerializedName("extradata")
    public String extraData;

}
