package com.norrovex.adbase.callback;

import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.ErrorCode;

public interface ADSplashCallback extends ADBaseCallback {
    /** The splash is over (dismissed, skipped or timed out after showing). */
    void onSuccess();

    /** The splash ad is loaded and put in the container; it is not over yet. */
    default void onSuccess(ADEntry entry) {
    }

    /** The network gave no splash in time. */
    default void onTimeOut() {
        // A caller that does not override this gets a plain CODE_TIMEOUT error.
        onError(ErrorCode.CODE_TIMEOUT, "timeout");
    }
}
