/*
 * Receives a reward video preload and stores the first ad on the loader as preloadedRewardVideo
 * with rewardVideoCached set, so RENDER_REWARD_VIDEO can show it later. The caller gets
 * onSuccess(false), carrying no reward, once the ad is stored. An empty result or an SDK error
 * brings onError instead. Each outcome also writes a CACHE_AD_SUC or CACHE_AD_FAIL log entry.
 */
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

public class RewardVideoPreloadListener implements KsLoadManager.RewardVideoAdListener {
    public final KSLoaderImpl loader;
    public final ADVideoCallback callback;
    public final String posId;

    public RewardVideoPreloadListener(KSLoaderImpl loader, ADVideoCallback callback, String posId) {
        this.loader = loader;
        this.callback = callback;
        this.posId = posId;
    }

    public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
        int errorCode = ErrorCode.CODE_AD_NULL;
        // An empty result also clears the stored video. The cache flag was already reset when
        // loadAD started this preload.
        if (list == null || list.isEmpty()) {
            if (this.callback != null) {
                this.callback.printLog(LogEntry.newInstance(LogKey.CACHE_AD_FAIL, ADVendorType.KUAI_SHOU.getVendor()).setPosId(this.posId).setCode(errorCode).setMsg("fetched video error, sdk callback error"));
                this.callback.onError(errorCode, "fetched video error, sdk callback error");
            }
            this.loader.preloadedRewardVideo = null;
            ADLog.d("STARRY-AD-KS", "preloadRewardVideo onRewardVideoAdLoad onError KS id = " + this.posId + ", error code = " + errorCode + ", error msg = fetched video error, sdk callback error");
            return;
        }
        // The ad is stored without a null or isAdEnable check; RENDER_REWARD_VIDEO checks both
        // before showing it.
        this.loader.preloadedRewardVideo = list.get(0);
        // The flag is set only after the video is stored, so a render never sees the flag without
        // a video.
        KSLoaderImpl.setRewardVideoCached(this.loader, true);
        if (this.callback != null) {
            this.callback.onSuccess(false);
            this.callback.printLog(LogEntry.newInstance(LogKey.CACHE_AD_SUC, ADVendorType.KUAI_SHOU.getVendor()).setPosId(this.posId));
        }
        ADLog.d("STARRY-AD-KS", "preloadRewardVideo onRewardVideoAdLoad() id = " + this.posId);
    }

    /**
     * An SDK error leaves preloadedRewardVideo as it was. rewardVideoCached stayed false from the
     * start of the preload, so render will not use the older video.
     */
    public void onError(int errorCode, String msg) {
        if (this.callback != null) {
            this.callback.printLog(LogEntry.newInstance(LogKey.CACHE_AD_FAIL, ADVendorType.KUAI_SHOU.getVendor()).setPosId(this.posId).setCode(errorCode).setMsg(msg));
            this.callback.onError(errorCode, msg);
        }
        ADLog.e("STARRY-AD-KS", "preloadRewardVideo onError() KS id = " + this.posId + ", error code = " + errorCode + ", error msg = " + msg);
    }

    /**
     * Only logged; storing happens in onRewardVideoAdLoad.
     */
    public void onRewardVideoResult(List<KsRewardVideoAd> list) {
        ADLog.d("STARRY-AD-KS", "preloadRewardVideo onRewardVideoResult() KS id = " + this.posId);
    }
}
