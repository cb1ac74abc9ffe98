/*
 * Loads a reward video ahead of time and keeps it on the loader instead of showing it. On success
 * the ad goes into the loader's rewardVideoAd field, and the loader's cached flag is set through
 * its static helper. The callback then gets onSuccess(false) followed by a cache log entry. On
 * failure it gets a cache-failure log entry and the SDK's error.
 */
package com.norrovex.ad.csj;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;

    public class RewardVideoPreloadListener implements TTAdNative.RewardVideoAdListener {

        public final CSJLoaderImpl loader;
        public final String posId;
        public final ADVideoCallback callback;

        public RewardVideoPreloadListener(CSJLoaderImpl loader, String id, ADVideoCallback adCallback) {
            this.loader = loader;
            this.posId = id;
            this.callback = adCallback;
        }

        @Override
        public void onError(int code, String msg) {
            ADLog.e("STARRY-AD-CSJ", "preloadRewardVideo failed id = " + this.posId + ", code = " + code + ", msg = " + msg);
            if (this.callback != null) {
                this.callback.printLog(LogEntry.newInstance(LogKey.CACHE_AD_FAIL, ADVendorType.CSJ.getVendor()).setPosId(this.posId).setCode(code).setMsg(msg));
                this.callback.onError(code, msg);
            }
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
            ADLog.d("STARRY-AD-CSJ", "preloadRewardVideo succeed id = " + this.posId);
            // A newly loaded ad replaces any ad already held in rewardVideoAd.
            this.loader.rewardVideoAd = ad;
            CSJLoaderImpl.setRewardVideoCached(this.loader, true);
            if (this.callback != null) {
                // The false means no reward, since nothing has been shown yet; onSuccess comes
                // before the log entry here, the reverse of the failure path's order.
                this.callback.onSuccess(false);
                this.callback.printLog(LogEntry.newInstance(LogKey.CACHE_AD_SUC, ADVendorType.CSJ.getVendor()).setPosId(this.posId));
            }
        }

        /**
         * Cache notifications only log; the cached flag was already set when the ad loaded.
         */
        @Override
        public void onRewardVideoCached() {
            ADLog.d("STARRY-AD-CSJ", "preloadRewardVideo onRewardVideoCached()");
        }

        @Override
        public void onRewardVideoCached(TTRewardVideoAd ad) {
            ADLog.d("STARRY-AD-CSJ", "preloadRewardVideo onRewardVideoCached(tt)");
        }
    }
