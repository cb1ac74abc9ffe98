// Stand-in for the Kuai Shou ad SDK: an interstitial; showing runs it through at once (show, play, close).
package com.kwad.sdk.api;

import android.app.Activity;

/**
 * Unlike the real SDK, nothing is displayed; a null activity reports a play error; with no
 * listener, no callbacks.
 */
public class KsInterstitialAd {
    private AdInteractionListener listener;

    public interface AdInteractionListener {
        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);

        void onAdClosed();

        void onPageDismiss();
    }

    KsInterstitialAd() {
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        StandIn.post(() -> {
            AdInteractionListener l = listener;
            if (l == null) {
                return;
            }
            if (activity == null) {
                l.onVideoPlayError(StandIn.CODE_NO_ACTIVITY, 0);
                return;
            }
            l.onAdShow();
            l.onVideoPlayStart();
            l.onVideoPlayEnd();
            l.onAdClosed();
            l.onPageDismiss();
        });
    }
}
