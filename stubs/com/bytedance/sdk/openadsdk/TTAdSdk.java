// Stand-in for the CSJ ad SDK: init reports success unless the app id is missing.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        StandIn.post(() -> {
            if (TextUtils.isEmpty(config.appId)) {
                callback.fail(StandIn.CODE_NO_ID, "app id is empty");
            } else {
                callback.success();
            }
        });
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
