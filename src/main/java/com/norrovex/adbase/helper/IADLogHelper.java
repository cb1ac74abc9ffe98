package com.norrovex.adbase.helper;

import android.content.Context;

import java.util.HashMap;

/**
 * The log helper that HelperManager loads by name (com.norrovex.ad.helper.ADHelper).
 */
public interface IADLogHelper {
    /** extraData holds the app's identity and switches (channel, app, gameid, isHwApp, enable_ali_log, enable_submit_task). */
    void initSDK(Context context, HashMap<String, String> extraData);

    /**
     * HelperPlatformProxy passes an empty extraMap and a LogKey text as key.
     */
    void starryLog(String key, String content, HashMap<String, String> extraMap);

    void addExtraData(HashMap<String, String> extraMap);

    void appendUserInfo(HashMap<String, String> userInfo);

    void submitTask(HashMap<String, String> task);
}
