/*
 * Follows one showing of a reward video that was loaded ahead of time, and decides whether the
 * user earned the reward. Video completion or a granted verification raises the rewarded flag.
 * Closing the ad hands that flag to the video callback's onSuccess, so the flag's value at close
 * is the answer. Shows and clicks only add log entries, and a playback error reports a fixed
 * error.
 */
package com.norrovex.ad.csj;

import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;

    public class PreloadedRewardVideoInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {
        /**
         * Completion or a granted reward verification sets this, and it is never reset within one
         * instance.
         */
        public boolean rewarded = false;

        public final CSJLoaderImpl loader;
        public final String posId;
        public final ADVideoCallback callback;

        public PreloadedRewardVideoInteractionListener(CSJLoaderImpl loader, String id, ADVideoCallback adCallback) {
            this.loader = loader;
            this.posId = id;
            this.callback = adCallback;
            this.rewarded = false;
        }

        @Override
        public void onAdShow() {
            ADLog.d("STARRY-AD-CSJ", "renderRewardVideo succeed id = " + this.posId);
            if (this.callback != null) {
                this.callback.printLog(LogEntry.newInstance(LogKey.SHOW_SUCCESS, ADVendorType.CSJ.getVendor()).setPosId(this.posId));
            }
        }

        @Override
        public void onAdVideoBarClick() {
            ADLog.d("STARRY-AD-CSJ", "renderRewardVideo onAdVideoBarClick() id = " + this.posId);
            if (this.callback != null) {
                this.callback.printLog(LogEntry.newInstance(LogKey.CLICK_AD, ADVendorType.CSJ.getVendor()).setPosId(this.posId));
            }
        }

        /**
         * Close is the only place the result is delivered; for example, a skip followed by a close
         * with no granted verification gives onSuccess(false).
         */
        @Override
        public void onAdClose() {
            ADLog.d("STARRY-AD-CSJ", "renderRewardVideo onAdClose() id = " + this.posId);
            if (this.callback != null) {
                this.callback.onSuccess(this.rewarded);
            }
        }

        @Override
        public void onVideoComplete() {
            this.rewarded = true;
            ADLog.d("STARRY-AD-CSJ", "renderRewardVideo onVideoComplete()");
        }

        /**
         * Playback errors use the ad-null code and a fixed message instead of an SDK code, and
         * they leave the rewarded flag unchanged.
         */
        @Override
        public void onVideoError() {
            int code = ErrorCode.CODE_AD_NULL;
            String msg = "fetched video error, sdk callback error";
            ADLog.d("STARRY-AD-CSJ", "renderRewardVideo failed id = " + this.posId + ", code = " + code + ", msg = " + msg);
            if (this.callback != null) {
                this.callback.onError(code, msg);
            }
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String msg) {
            // A denied verification leaves the flag as it was.
            if (rewardVerify) {
                this.rewarded = true;
            }
            // The log puts the reward amount under the code label and the reward name under msg;
            // the verification's own errorCode and msg are not logged.
            ADLog.d("STARRY-AD-CSJ", "renderRewardVideo onRewardVerify() reward = " + rewardVerify + ", id = " + this.posId + ", code = " + rewardAmount + ", msg = " + rewardName);
        }

        /**
         * Skipping only logs, so a skipped video still closes with false unless a verification was
         * granted.
         */
        @Override
        public void onSkippedVideo() {
            ADLog.d("STARRY-AD-CSJ", "renderRewardVideo onSkippedVideo()");
        }

        /**
         * Only logs and leaves the flag alone, so this event by itself never makes the close
         * report true.
         */
        @Override
        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
            ADLog.d("STARRY-AD-CSJ", "renderRewardVideo onRewardArrived()");
        }
    }
