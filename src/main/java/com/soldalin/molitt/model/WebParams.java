/*
 * Gson model of a url with showTitle and fullScreen flags.
 */
package com.soldalin.molitt.model;

import com.google.gson.annotations.SerializedName;

public class WebParams {

    public String url;

    @SerializedName("showTitle")
    public boolean showTitle;

    @SerializedName("fullScreen")
    public boolean fullScreen;
}
