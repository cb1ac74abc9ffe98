/*
 * Gson model of an upload token with its host and expiry time.
 */
package com.soldalin.molitt.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class UploadToken {
    @SerializedName("token")
    public String token;
    @SerializedName("host")
    public String host;
    @SerializedName("expired")
    public long expired;
    /**
     * 是否超时
     */
    public boolean isTimeout() {
        // expired is in seconds and is scaled to milliseconds for the comparison; expired 1000
        // counts as timed out from 1000000 ms onward. An empty token counts as timed out at any
        // time.
        return TextUtils.isEmpty(token) || System.currentTimeMillis() >= expired * 1000;
    }
}
