package com.norrovex.adbase.callback;

import com.norrovex.adbase.model.ADEntry;

/**
 * ADLoader casts the caller's callback to this type for a banner success, so banner callers must
 * implement it.
 */
public interface ADBannerCallback extends ADBaseCallback {
    /** The ad is rendered; width and height are the shown size in px. */
    void onSuccess(ADEntry entry, int width, int height);
}
