/*
 * For interstitials, onSuccess(ADEntry) by default just calls onSuccess(), dropping the entry.
 */
package com.norrovex.adbase.callback;

import com.norrovex.adbase.model.ADEntry;

public interface ADInsertCallback extends ADBaseCallback {
    /** The interstitial is shown. */
    void onSuccess();

    default void onSuccess(ADEntry entry) {
        onSuccess();
    }
}
