package com.norrovex.adbase.callback;

import java.util.HashMap;

/**
 * Receives the helper's log events when the ali log is enabled, to send them to the log service.
 */
public interface OnSendLogListener {
    /**
     * The signature matches IADLogHelper.starryLog.
     */
    void onSendLog(String event, String content, HashMap<String, String> extraMap);
}
