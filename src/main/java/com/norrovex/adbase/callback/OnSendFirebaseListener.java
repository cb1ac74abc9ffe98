package com.norrovex.adbase.callback;

import java.util.HashMap;

public interface OnSendFirebaseListener {
    /** isValueEvent is true when params carry a "value" and "currency". */
    void receiveFirebaseEvent(String event, HashMap<String, Object> params, boolean isValueEvent);
}
