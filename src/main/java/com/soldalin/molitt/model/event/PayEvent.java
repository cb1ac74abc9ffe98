/*
 * Payment result event holding a success flag, an integer error code and an extra-data string that
 * receivers compare through isExtraData.
 */
package com.soldalin.molitt.model.event;

import com.norrovex.socialcore.model.SocialMediaType;

public class PayEvent {
    public boolean isSuccess;

    public String extraData;

    public int wxErrorCode;

    public PayEvent(boolean isSuccess, SocialMediaType mediaType, String extraData) {
        // Without an explicit code, wxErrorCode is set to 1.
        this(isSuccess, 1, mediaType, extraData);
    }

    public PayEvent(boolean isSuccess, int errorCode, SocialMediaType mediaType, String extraData) {
        this.isSuccess = isSuccess;
        this.extraData = extraData;
        this.wxErrorCode = errorCode;
    }


    public boolean isExtraData(String type) {
        // True when both are null, are the same reference, or are equal strings, so null matches
        // only null.
        return extraData == type || type != null && extraData != null && type.equals(extraData);
    }
}
