/*
 * Loads a reward video and, unless the callback vetoes it, shows it at once in the captured
 * activity with a new RewardVideoInteractionListener attached. Load errors are logged and passed
 * to the callback as a show failure. The params builder is marked cachedAbort while the callback
 * decides, and that mark is cleared only if showing goes ahead.
 */
package com.norrovex.ad.csj;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;

    public class RewardVideoLoadListener implements TTAdNative.RewardVideoAdListener {

        public final CSJLoaderImpl loader;
        public final String posId;
        public final ADVideoCallback callback;
        public final AdParamsBuilder builder;
        public final Activity activity;

        public RewardVideoLoadListener(CSJLoaderImpl loader, String id, ADVideoCallback adCallback, AdParamsBuilder builder, Activity activity) {
            this.loader = loader;
            this.posId = id;
            this.callback = adCallback;
            this.builder = builder;
            this.activity = activity;
        }

        @Override
        public void onError(int code, String msg) {
            ADLog.e("STARRY-AD-CSJ", "loadRewardVideo failed id = " + this.posId + ", code = " + code + ", msg = " + msg);
            if (this.callback != null) {
                this.callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, ADVendorType.CSJ.getVendor()).setPosId(this.posId).setCode(code).setMsg(msg));
                this.callback.onError(code, msg);
            }
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
            ADLog.d("STARRY-AD-CSJ", "loadRewardVideo onRewardVideoAdLoad()");
            // cachedAbort stays true while abortAD inspects the builder; on an abort it is left
            // true and the loaded ad is dropped without being shown.
            this.builder.setCachedAbort(true);
            // With no callback there is no veto, so the ad is shown.
            if (this.callback != null) {
                boolean abort = this.callback.abortAD(this.builder);
                if (abort) {
                    ADLog.w("STARRY-AD-CSJ", "loadRewardVideo abort = " + abort);
                    return;
                }
            }
            this.builder.setCachedAbort(false);
            // The new listener reads posId and callback through this object, and it is attached
            // before showRewardVideoAd so the display and close events of this showing reach it.
            ad.setRewardAdInteractionListener(new RewardVideoInteractionListener(this));
            ad.showRewardVideoAd(activity);
        }

        @Override
        public void onRewardVideoCached() {
            ADLog.d("STARRY-AD-CSJ", "loadRewardVideo onRewardVideoCached()");
        }

        @Override
        public void onRewardVideoCached(TTRewardVideoAd ad) {
            ADLog.d("STARRY-AD-CSJ", "loadRewardVideo onRewardVideoCached(tt)");
        }
    }
