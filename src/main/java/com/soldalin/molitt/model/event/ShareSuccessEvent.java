/*
 * Share-result event whose Gson names equal the field names, so the JSON keys isSuccess and
 * showToast map straight onto the fields.
 */
package com.soldalin.molitt.model.event;

import com.google.gson.annotations.SerializedName;

/**
 * <p/>
 * 分享回调
 */

public class ShareSuccessEvent {

    /**
     * 本次分享是否成功
     */
    @SerializedName("isSuccess")
    public boolean isSuccess;

    /**
     * 是否需要弹出Toast
     */
    @SerializedName("showToast")
    public boolean showToast;

    public ShareSuccessEvent() {
        // The default describes a successful share that shows no toast.
        this(true, false);
    }

    public ShareSuccessEvent(boolean isSuccess, boolean showToast) {
        this.isSuccess = isSuccess;
        this.showToast = showToast;
    }
}
