/*
 * Bottom tip for a dialog, made of a show flag and a text.
 */
package com.soldalin.molitt.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class BottomTip {
    @SerializedName("show")
    public int show;
    @SerializedName("text")
    public String text;

    /**
     * Returns false when show is not 1 or the text is null or empty, so a blank tip is never
     * reported as visible.
     */
    public boolean isShow() {
        return show == 1 && !TextUtils.isEmpty(text);
    }
}
