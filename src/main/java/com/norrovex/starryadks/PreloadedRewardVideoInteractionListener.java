/*
 * Tracks one showing of a preloaded reward video started by RENDER_REWARD_VIDEO in KSLoaderImpl.
 * It turns the SDK events into a single final result for the video callback. Playing to the end or
 * a reward verification sets rewarded, and dismissing the page then reports onSuccess(rewarded). A
 * playback error sets failed and reports onError instead, and the later dismiss stays silent. Play
 * start and clicks add log entries only.
 */
package com.norrovex.starryadks;

import com.kwad.sdk.api.KsRewardVideoAd;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;

public class PreloadedRewardVideoInteractionListener implements KsRewardVideoAd.RewardAdInteractionListener {
    /**
     * Set by onVideoPlayEnd or onRewardVerify and never cleared; KSLoaderImpl creates a new
     * listener for each render.
     */
    public boolean rewarded = false;
    /** Set by a playback error, which is then the only result reported. */
    public boolean failed = false;
    public final KSLoaderImpl loader;
    public final ADVideoCallback callback;
    public final String posId;

    public PreloadedRewardVideoInteractionListener(KSLoaderImpl loader, ADVideoCallback callback, String posId) {
        this.loader = loader;
        this.callback = callback;
        this.posId = posId;
    }

    public void onPageDismiss() {
        // If the video plays to the end and is then dismissed, the result is onSuccess(true). If
        // it is dismissed with no reward event, the result is onSuccess(false). If an error came
        // earlier, nothing is sent here.
        if (this.callback != null && !this.failed) {
            this.callback.onSuccess(this.rewarded);
        }
        ADLog.d("STARRY-AD-KS", "renderRewardVideo onPageDismiss() KS id = " + this.posId);
    }

    /**
     * A playback error reports onError. A later dismiss reports nothing more.
     */
    public void onVideoPlayError(int errorCode, int errorStage) {
        // failed is set before the callback runs, so a dismiss that follows finds it already true.
        this.failed = true;
        ADLog.d("STARRY-AD-KS", "renderRewardVideo onVideoPlayError() KS id = " + this.posId + ", error code = " + errorCode + ", error extra = " + errorStage);
        if (this.callback != null) {
            this.callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, ADVendorType.KUAI_SHOU.getVendor()).setPosId(this.posId).setCode(errorCode).setMsg("fetched video error, sdk callback error"));
            this.callback.onError(errorCode, "fetched video error, sdk callback error");
        }
    }

    /**
     * A play start is only logged as SHOW_SUCCESS; the result waits for the dismiss.
     */
    public void onVideoPlayStart() {
        ADLog.d("STARRY-AD-KS", "renderRewardVideo onVideoPlayStart() KS id = " + this.posId);
        if (this.callback != null) {
            this.callback.printLog(LogEntry.newInstance(LogKey.SHOW_SUCCESS, ADVendorType.KUAI_SHOU.getVendor()).setPosId(this.posId));
        }
    }

    public void onVideoPlayEnd() {
        this.rewarded = true;
        ADLog.d("STARRY-AD-KS", "renderRewardVideo onVideoPlayEnd() KS id = " + this.posId);
    }

    /**
     * A skip does not set rewarded. A skipped video with no other reward event is reported as
     * false.
     */
    public void onVideoSkipToEnd(long skipTimeMills) {
        ADLog.d("STARRY-AD-KS", "renderRewardVideo onVideoSkipToEnd() KS id = " + this.posId);
    }

    public void onRewardVerify() {
        this.rewarded = true;
        ADLog.d("STARRY-AD-KS", "renderRewardVideo onRewardVerify() KS id = " + this.posId);
    }

    /**
     * Step and extra reward events are only logged and do not change rewarded.
     */
    public void onRewardStepVerify(int taskType, int currentTaskStatus) {
        ADLog.d("STARRY-AD-KS", "renderRewardVideo onRewardVerify()1 KS id = " + this.posId);
    }

    public void onExtraRewardVerify(int rewardCount) {
        ADLog.d("STARRY-AD-KS", "renderRewardVideo onExtraRewardVerify() KS id = " + this.posId);
    }

    /**
     * A click adds a CLICK_AD log entry and does not affect the result.
     */
    public void onAdClicked() {
        if (this.callback != null) {
            this.callback.printLog(LogEntry.newInstance(LogKey.CLICK_AD, ADVendorType.KUAI_SHOU.getVendor()).setPosId(this.posId));
        }
        ADLog.d("STARRY-AD-KS", "renderRewardVideo onAdClicked() KS id = " + this.posId);
    }
}
