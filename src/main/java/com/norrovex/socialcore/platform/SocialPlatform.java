package com.norrovex.socialcore.platform;

import android.app.Activity;

import com.norrovex.socialcore.SocialCore;
import com.norrovex.socialcore.config.PlatformConfig;
import com.norrovex.socialcore.model.ShareContent;

/**
 * A share service; implementations need a public no-argument constructor.
 */
public interface SocialPlatform {
    /**
     * Called on a fresh instance for each share. The outcome must reach the listener.
     */
    void share(Activity activity, PlatformConfig config, String shareId, ShareContent content,
               SocialCore.ShareListener listener);
}
