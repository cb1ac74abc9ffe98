package com.norrovex.adbase.callback;

import com.norrovex.adbase.model.LogEntry;

/**
 * What every ad callback has: an error ends the request (ADLoader first tries the next network),
 * printLog receives each ad event.
 */
public interface ADBaseCallback {
    /**
     * Once an ad was shown, ADLoader passes errors straight here instead of trying another id.
     */
    void onError(int errorCode, String errorMsg);

    void printLog(LogEntry entry);
}
