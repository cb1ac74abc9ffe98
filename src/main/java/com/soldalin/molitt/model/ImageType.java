/*
 * Image block of a dialog: an optional icon taken from a URL or a local key, its size and corner
 * rounding, up to two pictures and a stroke key. The boolean helpers decide which layout applies,
 * and the int helpers map keys to drawable ids.
 */
package com.soldalin.molitt.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.soldalin.molitt.R;

public class ImageType {
    @SerializedName("showIcon")
    public int showIcon;//是否显示图像，1显示
    @SerializedName("iconUrl")
    public String iconUrl;//图标URL
    @SerializedName("localIcon")
    public String localIcon;//本地图标
    @SerializedName("width")
    public int width;//宽
    @SerializedName("height")
    public int height;//高
    @SerializedName("isCorner")
    public int isCorner;//是否圆角处理，1是
    @SerializedName("picOne")
    public Picture picOne;
    @SerializedName("picTwo")
    public Picture picTwo;
    @SerializedName("showStroke")
    public String showStroke;//显示描边颜色：pink粉色描边，purple紫色描边

    public boolean isShow() {
        return showIcon == 1;
    }

    /**
     * 是否展示Web的图标
     */
    public boolean isShowWebIcon() {
        // True only when there is a URL and no local key. When both are set, neither this method
        // nor isShowLocalIcon returns true.
        return !TextUtils.isEmpty(iconUrl) && TextUtils.isEmpty(localIcon);
    }

    /**
     * 是否展示本地的图标
     */
    public boolean isShowLocalIcon() {
        // True only when there is a local key and no URL. When both are empty, neither icon helper
        // returns true.
        return TextUtils.isEmpty(iconUrl) && !TextUtils.isEmpty(localIcon);
    }

    public boolean isCorner() {
        return isCorner == 1;
    }

    /**
     * A null or unknown key falls back to the magnifier icon, the same as "magnifier".
     */
    public int getLocalIcon() {
        if ("magnifier".equals(localIcon)) {
            return R.drawable.ic_magnifier;
        } else if ("magnifier2".equals(localIcon)) {
            return R.drawable.ic_magnifier2;
        } else if ("gold".equals(localIcon)) {
            return R.drawable.ic_gold;
        } else if ("gold2".equals(localIcon)) {
            return R.drawable.ic_gold2;
        }
        return R.drawable.ic_magnifier;
    }

    /**
     * 是否显示显示单张图片
     */
    public boolean isOnePic() {
        // Needs picTwo to be null, not just missing a URL. If picOne has a URL and picTwo exists
        // without one, isOnePic, isTwoPic and isNullPic are all false.
        return picOne != null && !TextUtils.isEmpty(picOne.url) && picTwo == null;
    }

    /**
     * 是否显示2张图片
     */
    public boolean isTwoPic() {
        // Both pictures must exist and both must have non-empty URLs.
        return picOne != null && picTwo != null && !TextUtils.isEmpty(picOne.url) && !TextUtils.isEmpty(picTwo.url);
    }

    /**
     * 是否都无图片
     */
    public boolean isNullPic() {
        // Checks only whether the objects are absent, so pictures that exist with empty URLs do
        // not count as null here.
        return picOne == null && picTwo == null;
    }

    /**
     * Returns 0, meaning no stroke drawable, for null, empty or any key other than "purple" and
     * "pink".
     */
    public int getStroke() {
        if (TextUtils.isEmpty(showStroke)) {
            return 0;
        } else if ("purple".equals(showStroke)) {
            return R.drawable.shape_stroke_d9b9ff;
        } else if ("pink".equals(showStroke)) {
            return R.drawable.shape_stroke_ffd4ee;
        }
        return 0;
    }
}
