/*
 * Holds a single isNeedRefresh integer, which is 0 when the JSON omits it.
 */
package com.soldalin.molitt.model;

import com.google.gson.annotations.SerializedName;

public class LotteryFragmentModel {
    @SerializedName("isNeedRefresh")
    public int isNeedRefresh;
}
