/*
 * Gson model with a show flag, an isNewImage flag and a scene name; both booleans stay false when
 * their keys are missing.
 */
package com.soldalin.molitt.model;

import com.google.gson.annotations.SerializedName;

public class BannerAd {
    @SerializedName("show")
    public boolean show;
    @SerializedName("isNewImage")
    public boolean isNewImage;
    @SerializedName("sceneName")
    public String sceneName;
}
