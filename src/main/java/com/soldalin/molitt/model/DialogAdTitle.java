/*
 * A dialog title with its text, visibility, color and a background key resolved to a drawable.
 */
package com.soldalin.molitt.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.soldalin.molitt.R;

public class DialogAdTitle {
    @SerializedName("title")
    public String title;
    @SerializedName("visible")
    public String visible;
    @SerializedName("color")
    public String color;
    @SerializedName("titleBg")
    public String titleBg;//标题背景色:pink:粉色背景，light_red:浅红,deep_green:深色

    /**
     * Recognizes only "pink", "light_red" and "deep_green". For null, empty or any other key it
     * returns 0, which is never a valid resource id, so callers must read it as "no title
     * background".
     */
    public int getTitleBg() {
        if (TextUtils.isEmpty(titleBg)) {
            return 0;
        } else if ("pink".equals(titleBg)) {
            return R.drawable.bg_dialog_title_pink;
        } else if ("light_red".equals(titleBg)) {
            return R.drawable.bg_dialog_title_light_red;
        } else if ("deep_green".equals(titleBg)) {
            return R.drawable.bg_dialog_title_deep_green;
        }
        return 0;
    }
}
