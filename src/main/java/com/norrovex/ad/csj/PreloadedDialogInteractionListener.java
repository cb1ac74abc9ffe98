/*
 * Tracks the rendering and interaction of a preloaded dialog express ad. On a successful render it
 * adds the view to the container through the loader, then posts the success report so that it
 * reads the container's size afterwards. It also clears the loader's cached dialogAds list. A
 * failed render reports the error and then recycles the ad through the loader. Clicks add log
 * entries, and shows only log.
 */
package com.norrovex.ad.csj;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;

    public class PreloadedDialogInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {

        public final CSJLoaderImpl loader;
        public final String posId;
        public final ADBannerCallback callback;
        public final ViewGroup container;
        public final TTNativeExpressAd ad;

        public PreloadedDialogInteractionListener(final CSJLoaderImpl loader, String id, ADBannerCallback adCallback, ViewGroup container, TTNativeExpressAd ad) {
            this.loader = loader;
            this.posId = id;
            this.callback = adCallback;
            this.container = container;
            this.ad = ad;
        }

        @Override
        public void onAdClicked(View view, int type) {
            ADLog.d("STARRY-AD-CSJ", "renderDialog onAdClicked() id = " + this.posId);
            if (this.callback != null) {
                this.callback.printLog(LogEntry.newInstance(LogKey.CLICK_AD, ADVendorType.CSJ.getVendor()).setPosId(this.posId));
            }
        }

        @Override
        public void onAdShow(View view, int type) {
            ADLog.d("STARRY-AD-CSJ", "renderDialog onAdShow()");
        }

        /**
         * The error is reported before recycling, so the callback hears of the failure even though
         * recycleViewAd then removes the ad.
         */
        @Override
        public void onRenderFail(View view, String msg, int code) {
            ADLog.e("STARRY-AD-CSJ", "renderDialog failed id = " + this.posId + ", code = " + code + ", msg = " + msg);
            if (this.callback != null) {
                this.callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, ADVendorType.CSJ.getVendor()).setPosId(this.posId).setCode(code).setMsg(msg));
                this.callback.onError(code, msg);
            }
            CSJLoaderImpl.recycleViewAd(this.loader, this.container, this.ad);
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            // A null view is reported to the callback as an ad-null error with no log entry, and
            // the container and cached list are left untouched.
            if (view == null) {
                if (this.callback != null) {
                    this.callback.onError(ErrorCode.CODE_AD_NULL, "fetched dialog view or container is null");
                }
                ADLog.e("STARRY-AD-CSJ", "renderDialog onRenderSuccess() ad is null");
                return;
            }
            CSJLoaderImpl.addAdView(this.loader, this.container, view);
            // Posting to the container defers the report to a later pass of its message queue,
            // giving the container a chance to lay out the added view before getWidth and
            // getHeight are read.
            this.container.post(() -> notifyRenderSuccess(this.posId, this.container, this.callback, this.ad));
            // Emptying and releasing the cached list means later code finds no cached dialog ad
            // once a render has succeeded.
            if (this.loader.dialogAds != null) {
                this.loader.dialogAds.clear();
                this.loader.dialogAds = null;
            }
        }

        /**
         * Runs from the container's posted task; with no callback it only logs the measured size.
         */
        private void notifyRenderSuccess(String id, ViewGroup container, ADBannerCallback adCallback, TTNativeExpressAd ad) {
            ADLog.d("STARRY-AD-CSJ", "renderDialog succeed id = " + id + ", width = " + container.getWidth() + ", height = " + container.getHeight());
            if (adCallback == null) {
                return;
            }
            adCallback.printLog(LogEntry.newInstance(LogKey.SHOW_SUCCESS, ADVendorType.CSJ.getVendor()).setPosId(id));
            adCallback.onSuccess(new ADEntry(ADVendorType.CSJ, ad), container.getWidth(), container.getHeight());
        }
    }
