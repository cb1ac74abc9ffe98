package com.norrovex.socialcore;

import android.app.Activity;
import android.util.Log;

import com.norrovex.socialcore.config.PlatformConfig;
import com.norrovex.socialcore.model.ShareContent;
import com.norrovex.socialcore.model.ShareResult;
import com.norrovex.socialcore.platform.SocialPlatform;
import com.norrovex.socialcore.util.ShareSdkConfig;

/**
 * Hands a share to the platform configured under the picked type; the outcome comes back through
 * the listener.
 */
public class SocialCore {
    private static final String TAG = "SocialCore";
    private static final SocialCore INSTANCE = new SocialCore();

    public interface ShareListener {
        void onResult(ShareResult result);
    }

    public static SocialCore getInstance() {
        return INSTANCE;
    }

    /**
     * @param type    the key the platform was added under (e.g. "qq", "wei_xin", "wei_bo")
     * @param shareId the target inside the platform (e.g. friend or timeline)
     */
    public void share(Activity activity, String type, String shareId, ShareContent content, ShareListener listener) {
        // The content is logged through its toString, and only when init turned debug on.
        if (SocialManager.isDebug()) {
            Log.d(TAG, "share type=" + type + " shareId=" + shareId + " " + content);
        }
        ShareSdkConfig config = SocialManager.getConfig();
        // A share before init and an unknown type both end in STATUS_FAIL.
        PlatformConfig platformConfig = config != null ? config.getPlatformConfig(type) : null;
        if (platformConfig == null) {
            // The listener is called without a null check, so it must not be null.
            listener.onResult(new ShareResult(ShareResult.STATUS_FAIL));
            return;
        }
        SocialPlatform platform;
        try {
            // A new platform instance is made for every share. A class without an accessible
            // no-argument constructor fails here and reports STATUS_FAIL.
            platform = platformConfig.getPlatformClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "cannot create " + platformConfig.getPlatformClass(), e);
            listener.onResult(new ShareResult(ShareResult.STATUS_FAIL));
            return;
        }
        // From here the platform alone reports the outcome.
        platform.share(activity, platformConfig, shareId, content, listener);
    }
}
