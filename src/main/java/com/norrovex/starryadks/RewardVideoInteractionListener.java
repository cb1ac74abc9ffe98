/*
 * Tracks one showing of a freshly loaded reward video and turns its SDK events into a single
 * result for the caller. It reads posId and the callback from the RewardVideoLoadListener that
 * created it. Playing to the end or a reward verification sets rewarded, and the page dismiss then
 * reports onSuccess(rewarded). A playback error sets failed and reports onError, and after that
 * the dismiss sends nothing. Play start and clicks only add log entries.
 */
package com.norrovex.starryadks;

import com.kwad.sdk.api.KsRewardVideoAd;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;

public class RewardVideoInteractionListener implements KsRewardVideoAd.RewardAdInteractionListener {
    /**
     * Set by onVideoPlayEnd or onRewardVerify and never cleared; each loaded video gets its own
     * listener.
     */
    public boolean rewarded = false;
    /** Set by a playback error, which is then the only result reported. */
    public boolean failed = false;
    /**
     * This is the only link to the caller: posId and the callback are read through it, so both
     * listeners report to the same callback.
     */
    public final RewardVideoLoadListener loadListener;

    public RewardVideoInteractionListener(RewardVideoLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void onPageDismiss() {
        ADLog.d("STARRY-AD-KS", "loadRewardVideo onPageDismiss() id = " + this.loadListener.posId);
        // For example, an error followed by a dismiss sends only the earlier onError. A dismiss
        // after onRewardVerify sends onSuccess(true).
        if (this.loadListener.callback != null && !this.failed) {
            this.loadListener.callback.onSuccess(this.rewarded);
        }
    }

    /**
     * A playback error reports onError. A later dismiss reports nothing more.
     */
    public void onVideoPlayError(int errorCode, int errorStage) {
        // failed is set before the callback runs, so the dismiss that follows reports nothing.
        this.failed = true;
        ADLog.d("STARRY-AD-KS", "loadRewardVideo onVideoPlayError() id = " + this.loadListener.posId + ", error code = " + errorCode + ", error extra = " + errorStage);
        if (this.loadListener.callback != null) {
            this.loadListener.callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, ADVendorType.KUAI_SHOU.getVendor()).setPosId(this.loadListener.posId).setCode(errorCode).setMsg("fetched video error, sdk callback error"));
            this.loadListener.callback.onError(errorCode, "fetched video error, sdk callback error");
        }
    }

    /**
     * Logs SHOW_SUCCESS only; the callback's result waits for the dismiss.
     */
    public void onVideoPlayStart() {
        ADLog.d("STARRY-AD-KS", "loadRewardVideo onVideoPlayStart() id = " + this.loadListener.posId);
        if (this.loadListener.callback != null) {
            this.loadListener.callback.printLog(LogEntry.newInstance(LogKey.SHOW_SUCCESS, ADVendorType.KUAI_SHOU.getVendor()).setPosId(this.loadListener.posId));
        }
    }

    public void onVideoPlayEnd() {
        this.rewarded = true;
        ADLog.d("STARRY-AD-KS", "loadRewardVideo onVideoPlayEnd() id = " + this.loadListener.posId);
    }

    /**
     * A skip leaves rewarded unchanged, so it alone yields onSuccess(false).
     */
    public void onVideoSkipToEnd(long skipTimeMills) {
        ADLog.d("STARRY-AD-KS", "loadRewardVideo onVideoPlayEnd() id = " + this.loadListener.posId);
    }

    public void onRewardVerify() {
        this.rewarded = true;
        ADLog.d("STARRY-AD-KS", "loadRewardVideo onRewardVerify() id = " + this.loadListener.posId);
    }

    /**
     * Step and extra reward events are only logged and do not set rewarded.
     */
    public void onRewardStepVerify(int taskType, int currentTaskStatus) {
        ADLog.d("STARRY-AD-KS", "loadRewardVideo onRewardStepVerify()1 id = " + this.loadListener.posId);
    }

    public void onExtraRewardVerify(int rewardCount) {
        ADLog.d("STARRY-AD-KS", "loadRewardVideo onRewardStepVerify()2 id = " + this.loadListener.posId);
    }

    /**
     * A click adds a CLICK_AD log entry and does not change the result.
     */
    public void onAdClicked() {
        ADLog.d("STARRY-AD-KS", "loadRewardVideo onAdClicked() id = " + this.loadListener.posId);
        if (this.loadListener.callback != null) {
            this.loadListener.callback.printLog(LogEntry.newInstance(LogKey.CLICK_AD, ADVendorType.KUAI_SHOU.getVendor()).setPosId(this.loadListener.posId));
        }
    }
}
