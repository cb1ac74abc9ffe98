package com.norrovex.starryadks;

import com.kwad.sdk.api.KsRewardVideoAd;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;

/**
 * Interaction listener for a reward video shown straight after load. It tracks whether a reward
 * was earned and reports that when the page closes.
 */
public class KSLoaderImpl$6$1 implements KsRewardVideoAd.RewardAdInteractionListener {
    /**
     * Becomes true on a full play-through or on reward verification. It is never reset, and a skip
     * to the end leaves it false.
     */
    public boolean rewarded = false;
    /** Set by a playback error, which is then the only result reported. */
    public boolean failed = false;
    public final KSLoaderImpl$6 this$1;

    public KSLoaderImpl$6$1(KSLoaderImpl$6 outer) {
        this.this$1 = outer;
    }

    /**
     * The single success report. It carries the reward flag, so closing early gives
     * onSuccess(false).
     */
    public void onPageDismiss() {
        ADLog.d("STARRY-AD-KS", "loadRewardVideo onPageDismiss() id = " + this.this$1.val$posId);
        if (this.this$1.val$callback != null && !this.failed) {
            this.this$1.val$callback.onSuccess(this.rewarded);
        }
    }

    /**
     * A playback error reports onError. A later dismiss reports nothing more.
     */
    public void onVideoPlayError(int errorCode, int errorStage) {
        this.failed = true;
        ADLog.d("STARRY-AD-KS", "loadRewardVideo onVideoPlayError() id = " + this.this$1.val$posId + ", error code = " + errorCode + ", error extra = " + errorStage);
        if (this.this$1.val$callback != null) {
            this.this$1.val$callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, ADVendorType.KUAI_SHOU.getVendor()).setPosId(this.this$1.val$posId).setCode(errorCode).setMsg("fetched video error, sdk callback error"));
            this.this$1.val$callback.onError(errorCode, "fetched video error, sdk callback error");
        }
    }

    public void onVideoPlayStart() {
        ADLog.d("STARRY-AD-KS", "loadRewardVideo onVideoPlayStart() id = " + this.this$1.val$posId);
        if (this.this$1.val$callback != null) {
            this.this$1.val$callback.printLog(LogEntry.newInstance(LogKey.SHOW_SUCCESS, ADVendorType.KUAI_SHOU.getVendor()).setPosId(this.this$1.val$posId));
        }
    }

    public void onVideoPlayEnd() {
        this.rewarded = true;
        ADLog.d("STARRY-AD-KS", "loadRewardVideo onVideoPlayEnd() id = " + this.this$1.val$posId);
    }

    /**
     * A skip to the end does not grant the reward.
     */
    public void onVideoSkipToEnd(long skipTimeMills) {
        ADLog.d("STARRY-AD-KS", "loadRewardVideo onVideoPlayEnd() id = " + this.this$1.val$posId);
    }

    public void onRewardVerify() {
        this.rewarded = true;
        ADLog.d("STARRY-AD-KS", "loadRewardVideo onRewardVerify() id = " + this.this$1.val$posId);
    }

    public void onRewardStepVerify(int i0, int i1) {
        ADLog.d("STARRY-AD-KS", "loadRewardVideo onRewardStepVerify()1 id = " + this.this$1.val$posId);
    }

    public void onExtraRewardVerify(int rewardCount) {
        ADLog.d("STARRY-AD-KS", "loadRewardVideo onRewardStepVerify()2 id = " + this.this$1.val$posId);
    }

    public void onAdClicked() {
        ADLog.d("STARRY-AD-KS", "loadRewardVideo onAdClicked() id = " + this.this$1.val$posId);
        if (this.this$1.val$callback != null) {
            this.this$1.val$callback.printLog(LogEntry.newInstance(LogKey.CLICK_AD, ADVendorType.KUAI_SHOU.getVendor()).setPosId(this.this$1.val$posId));
        }
    }
}
