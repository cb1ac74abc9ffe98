// Stand-in for the CSJ ad SDK: a full-screen video.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTFullScreenVideoAd {
    /** The loader sets no listener on this ad, so the stand-in has no one to report the play to. */
    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String sceneName) {
    }
}
