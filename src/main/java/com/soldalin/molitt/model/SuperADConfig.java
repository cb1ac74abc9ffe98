/*
 * Adds one hide_feature integer to ADStratifiedModel; it stays 0 when the JSON has no such key.
 */
package com.soldalin.molitt.model;

import com.google.gson.annotations.SerializedName;
import com.norrovex.adbase.model.ADStratifiedModel;

public class SuperADConfig extends ADStratifiedModel {

    @SerializedName("hide_feature")
    public int hide_feature = 0; // 0 默认 ； 1 隐藏

}
