/*
 * Pairs an action string with a mubanId read from JSON. ACTION_IMAGE holds the "rewardImage"
 * action value as a shared constant.
 */
package com.soldalin.molitt.model;

import com.google.gson.annotations.SerializedName;

public class H5Data {

    public static final String ACTION_IMAGE = "rewardImage";

    @SerializedName("action")
    public String action;
    @SerializedName("mubanId")
    public String mubanId;
}
