// Stand-in for the CSJ ad SDK: a reward video; showing plays it through at once (show, complete, reward, close).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/**
 * Unlike the real SDK, no video plays; a null activity gives onVideoError, and with no listener
 * set nothing happens.
 */
public class TTRewardVideoAd {
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String msg);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        StandIn.post(() -> {
            RewardAdInteractionListener l = listener;
            if (l == null) {
                return;
            }
            if (activity == null) {
                l.onVideoError();
                return;
            }
            l.onAdShow();
            l.onVideoComplete();
            l.onRewardVerify(true, 1, "reward", 0, "");
            l.onAdClose();
        });
    }
}
