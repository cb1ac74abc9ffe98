package com.norrovex.starryadks;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;

import java.util.List;

/**
 * Reward-video preload listener. It stores the first ad for a later RENDER_REWARD_VIDEO and does
 * not show it.
 */
public class KSLoaderImpl$7 implements KsLoadManager.RewardVideoAdListener {
    public final KSLoaderImpl this$0;
    public final ADVideoCallback val$callback;
    public final String val$posId;

    public KSLoaderImpl$7(KSLoaderImpl impl, ADVideoCallback callback, String posId) {
        this.this$0 = impl;
        this.val$callback = callback;
        this.val$posId = posId;
    }

    public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
        int errorCode = ErrorCode.CODE_AD_NULL;
        if (list == null || list.isEmpty()) {
            if (this.val$callback != null) {
                this.val$callback.printLog(LogEntry.newInstance(LogKey.CACHE_AD_FAIL, ADVendorType.KUAI_SHOU.getVendor()).setPosId(this.val$posId).setCode(errorCode).setMsg("fetched video error, sdk callback error"));
                this.val$callback.onError(errorCode, "fetched video error, sdk callback error");
            }
            // A failed preload drops any earlier cached video.
            this.this$0.preloadedRewardVideo = null;
            ADLog.d("STARRY-AD-KS", "preloadRewardVideo onRewardVideoAdLoad onError KS id = " + this.val$posId + ", error code = " + errorCode + ", error msg = fetched video error, sdk callback error");
            return;
        }
        // The first ad is cached without a null or isAdEnable check. The render path checks
        // isAdEnable before showing it.
        this.this$0.preloadedRewardVideo = list.get(0);
        KSLoaderImpl.setRewardVideoCached(this.this$0, true);
        if (this.val$callback != null) {
            // false means nothing was watched yet; this only signals that the cache is ready.
            this.val$callback.onSuccess(false);
            ADVideoCallback videoCallback = this.val$callback;
            videoCallback.printLog(LogEntry.newInstance(LogKey.CACHE_AD_SUC, ADVendorType.KUAI_SHOU.getVendor()).setPosId(this.val$posId));
        }
        ADLog.d("STARRY-AD-KS", "preloadRewardVideo onRewardVideoAdLoad() id = " + this.val$posId);
    }

    /**
     * An SDK error leaves the flag false, as loadAD set it, so a later render reloads.
     */
    public void onError(int i, String str) {
        if (this.val$callback != null) {
            this.val$callback.printLog(LogEntry.newInstance(LogKey.CACHE_AD_FAIL, ADVendorType.KUAI_SHOU.getVendor()).setPosId(this.val$posId).setCode(i).setMsg(str));
            this.val$callback.onError(i, str);
        }
        ADLog.e("STARRY-AD-KS", "preloadRewardVideo onError() KS id = " + this.val$posId + ", error code = " + i + ", error msg = " + str);
    }

    public void onRewardVideoResult(List<KsRewardVideoAd> list) {
        ADLog.d("STARRY-AD-KS", "preloadRewardVideo onRewardVideoResult() KS id = " + this.val$posId);
    }
}
