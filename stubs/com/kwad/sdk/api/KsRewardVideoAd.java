// Stand-in for the Kuai Shou ad SDK: a reward video; showing plays it through at once (start, end, reward, dismiss).
package com.kwad.sdk.api;

import android.app.Activity;

/**
 * Unlike the real SDK, no video plays and isAdEnable always returns true; a null activity reports
 * a play error.
 */
public class KsRewardVideoAd {
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);

        void onRewardVerify();

        void onPageDismiss();
    }

    KsRewardVideoAd() {
    }

    public boolean isAdEnable() {
        return true;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        StandIn.post(() -> {
            RewardAdInteractionListener l = listener;
            if (l == null) {
                return;
            }
            if (activity == null) {
                l.onVideoPlayError(StandIn.CODE_NO_ACTIVITY, 0);
                return;
            }
            l.onVideoPlayStart();
            l.onVideoPlayEnd();
            l.onRewardVerify();
            l.onPageDismiss();
        });
    }
}
