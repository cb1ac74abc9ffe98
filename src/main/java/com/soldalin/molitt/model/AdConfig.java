/*
 * Holds ad and feature switches that Gson parses from JSON. The is-methods treat an integer flag
 * as on only when it equals 1. Field initializers serve as defaults for keys the JSON leaves out,
 * and the order arrays stay null when their keys are absent.
 */
package com.soldalin.molitt.model;

import com.google.gson.annotations.SerializedName;
import com.soldalin.molitt.app.App;

public class AdConfig {

    @SerializedName("banner_time")
    public int bannerTime = 30000;
    @SerializedName("ad_close")
    public int adClose;
    @SerializedName("account_register")
    public int accountRegister = 1;
    @SerializedName("vipDialog")
    public int vipDialog;
    @SerializedName("new_banner_ad")
    public String[] bannerOrder = null;
    @SerializedName("new_splash_ad")
    public String[] splashOrder = null;
    @SerializedName("new_video_ad")
    public String[] videoOrder = null;
    @SerializedName("new_interaction_ad")
    public String[] interactionOrder = null;
    @SerializedName("new_interaction_dialog_ad")
    public String[] newInteractionDialogAd = null;
    @SerializedName("vivo_debug")
    public int vivoDebug = 1;

    /**
     * Returns true when the key is missing, because accountRegister starts at 1.
     */
    public boolean isAccountRegister() {
        return accountRegister == 1;
    }

    public boolean isVipDialog() {
        return vipDialog == 1;
    }

    /**
     * Needs both the flag at 1 and App.CHANNEL equal to "vivo". With the default flag of 1, the
     * channel alone decides the result.
     */
    public boolean isVivoDebug() {
        return vivoDebug == 1 && App.CHANNEL.equals("vivo");
    }
}
