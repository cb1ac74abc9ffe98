/*
 * Handles the dislike menu of a rendered dialog express ad. Picking a reason removes the ad
 * through the loader's static recycleViewAd, using the container and ad captured at construction.
 * Cancel and show only log.
 */
package com.norrovex.ad.csj;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.util.ADLog;

    public class PreloadedDialogDislikeListener implements TTAdDislike.DislikeInteractionCallback {

        public final CSJLoaderImpl loader;
        public final ViewGroup container;
        public final TTNativeExpressAd ad;
        public final ADBannerCallback callback;

        public PreloadedDialogDislikeListener(final CSJLoaderImpl loader, ViewGroup container, TTNativeExpressAd ad, ADBannerCallback callback) {
            this.loader = loader;
            this.container = container;
            this.ad = ad;
            this.callback = callback;
        }

        /**
         * Cancelling leaves the ad in its container.
         */
        @Override
        public void onCancel() {
            ADLog.d("STARRY-AD-CSJ", "renderDialog onCancel()");
        }

        /**
         * Any selected reason recycles the ad; the position and reason text go only to the log.
         */
        @Override
        public void onSelected(int position, String value, boolean enforce) {
            ADLog.d("STARRY-AD-CSJ", "renderDialog onSelected() reason = " + value + ", b = " + position + ", s = " + value);
            CSJLoaderImpl.recycleViewAd(this.loader, this.container, this.ad);
        }

        @Override
        public void onShow() {
            ADLog.d("STARRY-AD-CSJ", "renderDialog onShow()");
        }
    }
