/*
 * Loads a full-screen video ad and shows it as soon as it arrives, in the activity given at
 * construction. A load error goes to the insert callback logged as a show failure. When the ad
 * loads, an interaction listener is attached before showing, so that display and bar clicks are
 * reported. The callback's success comes from the SDK's show event, not from the load. Close,
 * completion, skip and the two cache notifications only write to the log.
 */
package com.norrovex.ad.csj;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.norrovex.adbase.callback.ADInsertCallback;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;

    public class InsertScreenLoadListener implements TTAdNative.FullScreenVideoAdListener {

        public final CSJLoaderImpl loader;
        public final String posId;
        public final ADInsertCallback callback;
        public final Activity activity;

        public InsertScreenLoadListener(CSJLoaderImpl loader, String id, ADInsertCallback adCallback, Activity activity) {
            this.loader = loader;
            this.posId = id;
            this.callback = adCallback;
            this.activity = activity;
        }

        @Override
        public void onError(int code, String msg) {
            ADLog.e("STARRY-AD-CSJ", "loadInsertScreen failed id = " + this.posId + ", code = " + code + ", msg = " + msg);
            if (this.callback != null) {
                this.callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, ADVendorType.CSJ.getVendor()).setPosId(this.posId).setCode(code).setMsg(msg));
                this.callback.onError(code, msg);
            }
        }

        @Override
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
            ADLog.d("STARRY-AD-CSJ", "loadInsertScreen onFullScreenVideoAdLoad()");
            // Attached before showFullScreenVideoAd so that the show and click events of this
            // display reach the anonymous listener.
            ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                // The callback's onSuccess fires here, on display rather than at load, so the
                // caller learns of success only once the ad is on screen.
                @Override
                public void onAdShow() {
                    ADLog.d("STARRY-AD-CSJ", "loadInsertScreen succeed id = " + InsertScreenLoadListener.this.posId);
                    if (InsertScreenLoadListener.this.callback != null) {
                        InsertScreenLoadListener.this.callback.printLog(LogEntry.newInstance(LogKey.SHOW_SUCCESS, ADVendorType.CSJ.getVendor()).setPosId(InsertScreenLoadListener.this.posId));
                        InsertScreenLoadListener.this.callback.onSuccess();
                    }
                }

                // Clicks add a log entry only; the callback gets no separate notification.
                @Override
                public void onAdVideoBarClick() {
                    ADLog.d("STARRY-AD-CSJ", "loadInsertScreen onAdVideoBarClick() id = " + InsertScreenLoadListener.this.posId);
                    if (InsertScreenLoadListener.this.callback != null) {
                        InsertScreenLoadListener.this.callback.printLog(LogEntry.newInstance(LogKey.CLICK_AD, ADVendorType.CSJ.getVendor()).setPosId(InsertScreenLoadListener.this.posId));
                    }
                }

                // Closing does not notify the callback, so after onSuccess the caller hears
                // nothing more from this ad.
                @Override
                public void onAdClose() {
                    ADLog.d("STARRY-AD-CSJ", "loadInsertScreen onAdClose()");
                }

                @Override
                public void onVideoComplete() {
                    ADLog.d("STARRY-AD-CSJ", "loadInsertScreen onVideoComplete()");
                }

                @Override
                public void onSkippedVideo() {
                    ADLog.d("STARRY-AD-CSJ", "loadInsertScreen onSkippedVideo()");
                }
            });
            // The ad is shown at once in the stored activity, without waiting for either cached
            // notification.
            ad.showFullScreenVideoAd(activity);
        }

        /**
         * Both cache notifications only log; showing the ad does not depend on them.
         */
        @Override
        public void onFullScreenVideoCached() {
            ADLog.d("STARRY-AD-CSJ", "loadInsertScreen onFullScreenVideoCached()");
        }

        @Override
        public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
            ADLog.d("STARRY-AD-CSJ", "loadInsertScreen onFullScreenVideoCached(tt)");
        }
    }
