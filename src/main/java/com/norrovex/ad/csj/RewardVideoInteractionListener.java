/*
 * Follows a reward video that is shown right after loading. It reads the position id and callback
 * through the RewardVideoLoadListener that created it instead of holding copies. Completion or a
 * granted verification sets the rewarded flag, and the close event delivers it through the
 * callback's onSuccess. Shows and clicks add log entries, playback errors report a fixed ad-null
 * error, and skip and reward-arrived events only log.
 */
package com.norrovex.ad.csj;

import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;

    public class RewardVideoInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {
        /**
         * Either video completion or a granted reward verification sets this, and nothing resets
         * it, so one of them before close is enough for a reward.
         */
        public boolean rewarded = false;

        /**
         * Shared with the load listener, so the callback and position id are the ones given to
         * that listener's constructor.
         */
        public final RewardVideoLoadListener loadListener;

        public RewardVideoInteractionListener(RewardVideoLoadListener loadListener) {
            this.loadListener = loadListener;
        }

        @Override
        public void onAdShow() {
            ADLog.d("STARRY-AD-CSJ", "loadRewardVideo succeed id = " + this.loadListener.posId);
            if (this.loadListener.callback != null) {
                this.loadListener.callback.printLog(LogEntry.newInstance(LogKey.SHOW_SUCCESS, ADVendorType.CSJ.getVendor()).setPosId(this.loadListener.posId));
            }
        }

        @Override
        public void onAdVideoBarClick() {
            ADLog.d("STARRY-AD-CSJ", "loadRewardVideo onAdVideoBarClick()  id = " + this.loadListener.posId);
            if (this.loadListener.callback != null) {
                this.loadListener.callback.printLog(LogEntry.newInstance(LogKey.CLICK_AD, ADVendorType.CSJ.getVendor()).setPosId(this.loadListener.posId));
            }
        }

        /**
         * The result goes out only here: completion followed by close gives onSuccess(true), while
         * a close with neither completion nor a granted verification gives false.
         */
        @Override
        public void onAdClose() {
            ADLog.d("STARRY-AD-CSJ", "loadRewardVideo onAdClose() id = " + this.loadListener.posId);
            if (this.loadListener.callback != null) {
                this.loadListener.callback.onSuccess(this.rewarded);
            }
        }

        @Override
        public void onVideoComplete() {
            this.rewarded = true;
            ADLog.d("STARRY-AD-CSJ", "loadRewardVideo onVideoComplete()");
        }

        @Override
        public void onVideoError() {
            int code = ErrorCode.CODE_AD_NULL;
            String msg = "fetched video error, sdk callback error";
            // The error reaches the callback before it is logged, and the rewarded flag keeps its
            // value.
            if (this.loadListener.callback != null) {
                this.loadListener.callback.onError(code, msg);
            }
            ADLog.d("STARRY-AD-CSJ", "loadRewardVideo failed id = " + this.loadListener.posId + ", code = " + code + ", msg = " + msg);
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String msg) {
            // A denied verification leaves the flag as it was.
            if (rewardVerify) {
                this.rewarded = true;
            }
            // rewardAmount and rewardName appear in this log line under the code and msg labels.
            ADLog.d("STARRY-AD-CSJ", "loadRewardVideo onRewardVerify() reward = " + rewardVerify + ", id = " + this.loadListener.posId + ", code = " + rewardAmount + ", msg = " + rewardName);
        }

        @Override
        public void onSkippedVideo() {
            ADLog.d("STARRY-AD-CSJ", "loadRewardVideo onSkippedVideo()");
        }

        /**
         * Only logs; a reward reported here alone does not set the flag.
         */
        @Override
        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
            ADLog.d("STARRY-AD-CSJ", "loadRewardVideo onRewardArrived()");
        }
    }
