// Stand-in for the Kuai Shou ad SDK: a full-screen video; showing plays it through at once (start, end, dismiss).
package com.kwad.sdk.api;

import android.app.Activity;

/**
 * Unlike the real SDK, no video plays and isAdEnable always returns true; a null activity reports
 * a play error.
 */
public class KsFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    public interface FullScreenVideoAdInteractionListener {
        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);

        void onPageDismiss();
    }

    KsFullScreenVideoAd() {
    }

    public boolean isAdEnable() {
        return true;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        StandIn.post(() -> {
            FullScreenVideoAdInteractionListener l = listener;
            if (l == null) {
                return;
            }
            if (activity == null) {
                l.onVideoPlayError(StandIn.CODE_NO_ACTIVITY, 0);
                return;
            }
            l.onVideoPlayStart();
            l.onVideoPlayEnd();
            l.onPageDismiss();
        });
    }
}
