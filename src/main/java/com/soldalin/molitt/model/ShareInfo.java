/*
 * Serializable model of share content read from JSON: title, description, link, icon, a WeChat
 * favorite toggle, a local image path, a scale factor and cancel data.
 */
package com.soldalin.molitt.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShareInfo implements Serializable {

    /**
     * A fixed id keeps stored serialized forms readable as long as it stays unchanged.
     */
    private static final long serialVersionUID = -6557397976006033748L;

    @SerializedName("title")
    public String title;

    @SerializedName("des")
    public String des;

    @SerializedName("url")
    public String url;

    @SerializedName("icon")
    public String icon;

    @SerializedName("showWXFavorite")
    public boolean showWXFavorite;

    @SerializedName("localImg")
    public String localImg;

    @SerializedName("bs")//图片放大倍数
    public int scaleSize;

    @SerializedName("cancelData")
    public String cancelData;

}
