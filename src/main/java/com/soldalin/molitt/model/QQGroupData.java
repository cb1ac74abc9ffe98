/*
 * Gson model of strings read from the server: a qq value and its data, a qiniu token, a real-name
 * description and a tip message.
 */
package com.soldalin.molitt.model;

import com.google.gson.annotations.SerializedName;

public class QQGroupData {

    @SerializedName("qq")
    public String qq;
    @SerializedName("qqData")
    public String qqData;
    @SerializedName("qiniuToken")
    public String qiniuToken;
    @SerializedName("realNameDesc")
    public String realNameDesc;//实名认证
    @SerializedName("tipMsg")
    public String tipMsg;
}
