/*
 * Handles the dislike menu of a CSJ dialog banner. Choosing a reason recycles the ad through the
 * loader and container of the DialogBannerLoadListener that created it. Cancel and show are only
 * logged.
 */
package com.norrovex.ad.csj;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.norrovex.adbase.util.ADLog;

public class DialogBannerDislikeListener implements TTAdDislike.DislikeInteractionCallback {

    private final DialogBannerLoadListener listener;

    private final TTNativeExpressAd ad;

    public DialogBannerDislikeListener(DialogBannerLoadListener listener, TTNativeExpressAd ad) {
        this.listener = listener;
        this.ad = ad;
    }

    /**
     * This is the only callback here that removes the ad. Position and value are used for logging
     * alone.
     */
    @Override
    public void onSelected(int position, String value, boolean enforce) {
        ADLog.d("STARRY-AD-CSJ", "loadDialogBanner onSelected() reason = " + value + ", b = " + position + ", s = " + value);
        /// 点击关闭，回收广告
        CSJLoaderImpl.recycleViewAd(listener.loader, listener.container, ad);
    }

    @Override
    public void onCancel() {
        ADLog.d("STARRY-AD-CSJ", "loadDialogBanner onCancel()");
    }

    @Override
    public void onShow() {
        ADLog.d("STARRY-AD-CSJ", "loadDialogBanner onShow()");
    }
}
