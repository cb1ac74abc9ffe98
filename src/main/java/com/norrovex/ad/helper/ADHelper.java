/*
 * Sends the library's log events and submitted tasks to the ali log listener that HelperManager
 * holds, when the matching switch in the extra data is "1". The extra data comes from initSDK and
 * addExtraData, and the user info from appendUserInfo. Both accumulate over the life of the
 * object, and send() merges them into the map of each event.
 */
package com.norrovex.ad.helper;

import android.content.Context;

import com.google.gson.Gson;
import com.norrovex.adbase.callback.OnSendLogListener;
import com.norrovex.adbase.helper.HelperManager;
import com.norrovex.adbase.helper.IADLogHelper;
import com.norrovex.adbase.util.ADLog;

import java.util.HashMap;

/**
 * The ad log helper. Events go to HelperManager's ali log listener with the app's extra data and
 * the user info: log events when enable_ali_log is "1", submitted tasks (as "submit_task") when
 * enable_submit_task is "1".
 */
public class ADHelper implements IADLogHelper {
    /**
     * Later puts with the same key overwrite earlier ones. The switches are therefore whatever the
     * most recent initSDK or addExtraData call set.
     */
    private final HashMap<String, String> extraData = new HashMap<>();
    private final HashMap<String, String> userInfo = new HashMap<>();

    @Override
    public void initSDK(Context context, HashMap<String, String> extraData) {
        this.extraData.putAll(extraData);
        ADLog.logPrivacy("STARRY-AD-HELPER", "init " + extraData);
    }

    @Override
    public void starryLog(String key, String content, HashMap<String, String> extraMap) {
        ADLog.d("STARRY-AD-HELPER", key + " : " + content);
        // The switch is read again on every call, so addExtraData can turn the ali log on or off
        // after init.
        if ("1".equals(extraData.get("enable_ali_log"))) {
            send(key, content, extraMap);
        }
    }

    @Override
    public void addExtraData(HashMap<String, String> extraMap) {
        extraData.putAll(extraMap);
    }

    @Override
    public void appendUserInfo(HashMap<String, String> userInfo) {
        this.userInfo.putAll(userInfo);
    }

    @Override
    public void submitTask(HashMap<String, String> task) {
        if ("1".equals(extraData.get("enable_submit_task"))) {
            // The task goes in twice: once as JSON content and once as extraMap. Its entries
            // therefore override extra data and user info keys of the same name.
            send("submit_task", new Gson().toJson(task), task);
        }
    }

    private void send(String key, String content, HashMap<String, String> extraMap) {
        OnSendLogListener listener = HelperManager.getInstance().getAliLogListener();
        // With no listener registered, the event is dropped without notice.
        if (listener == null) {
            return;
        }
        // The merge runs in a fixed order, and the later map wins on a key clash. For example,
        // "app" in extraMap replaces "app" from userInfo, which replaces "app" from extraData. The
        // stored maps themselves stay unchanged.
        HashMap<String, String> data = new HashMap<>(extraData);
        data.putAll(userInfo);
        data.putAll(extraMap);
        listener.onSendLog(key, content, data);
    }
}
