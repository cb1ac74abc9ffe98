package com.soldalin.molitt.model;

import com.google.gson.annotations.SerializedName;

/**
 * A picture of an ad dialog.
 */
public class Picture {
    @SerializedName("url")
    public String url;
    @SerializedName("width")
    public int width;//宽
    @SerializedName("height")
    public int height;//高
}
