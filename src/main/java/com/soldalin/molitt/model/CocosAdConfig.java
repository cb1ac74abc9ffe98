/*
 * Copies two settings out of a SuperADConfig into a smaller object whose fields serialize as
 * hide_feature and ad_close.
 */
package com.soldalin.molitt.model;

import com.google.gson.annotations.SerializedName;

public class CocosAdConfig {
    @SerializedName("hide_feature")
    public int hide_feature;
    @SerializedName("ad_close")
    public int ad_close = 0;

    /**
     * superADConfig must be non-null. Its adClose value becomes ad_close.
     */
    public CocosAdConfig(SuperADConfig superADConfig) {
        hide_feature = superADConfig.hide_feature;
        this.ad_close = superADConfig.adClose;
    }
}
