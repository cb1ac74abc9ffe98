/*
 * One dialog button: its text, a close-on-click flag, a video icon flag, a style key and an extra
 * string. initView applies the text, background and icon visibility to a TextView and ImageView
 * that the caller supplies.
 */
package com.soldalin.molitt.model;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.annotations.SerializedName;
import com.soldalin.molitt.R;

public class DialogButton {
    @SerializedName("text")
    public String text;
    @SerializedName("clickClose")
    public boolean clickClose = true;//点击是否关闭
    @SerializedName("videoIconVisible")
    public int videoIconVisible;//按钮前面是否显示视频图标，1显示
    @SerializedName("buttonBg")
    public String buttonBg;//按钮的背景样式
    @SerializedName("extraData")
    public String extraData;

    /**
     * Returns the trimmed text, or an empty string for null or empty input.
     */
    public String getButtonText() {
        return !TextUtils.isEmpty(text) ? text.trim() : "";
    }

    /**
     * Both views must be non-null. The icon shows only when videoIconVisible is exactly 1;
     * otherwise it is GONE and takes no space.
     */
    public void initView(TextView tv, ImageView icon) {
        tv.setText(getButtonText());
        setButtonBg(tv);
        icon.setVisibility(videoIconVisible == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Starts from the white button shape with white text and overrides them per key. "white_pink"
     * changes only the text color, the gradient and stroke keys change only the shape, and "white"
     * changes both. A null or unknown buttonBg keeps both defaults, because equals is called on
     * the constant strings.
     */
    public void setButtonBg(TextView v) {
        int res = R.drawable.shape_dialog_white_button;
        int color = R.color.white;
        if ("white_pink".equals(buttonBg)) {
            color = R.color.C_FF7EAE;
        } else if ("light_pink_gradient".equals(buttonBg)) {
            res = R.drawable.shape_dialog_gradient_pink_button;
        } else if ("deep_green".equals(buttonBg)) {
            res = R.drawable.shape_dialog_gradient_green_button;
        } else if ("light_red".equals(buttonBg)) {
            res = R.drawable.shape_dialog_gradient_red_button;
        } else if ("white_stroke".equals(buttonBg)) {
            res = R.drawable.shape_stroke_white_button;
        } else if ("white".equals(buttonBg)) {
            res = R.drawable.shape_stroke_solid_white_button;
            color = R.color.C_764DFA;
        }
        v.setBackgroundResource(res);
        v.setTextColor(ContextCompat.getColor(v.getContext(), color));
    }
}
