// Stand-in for the Kuai Shou ad SDK: a feed ad whose view is a placeholder that reports show and clicks.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsFeedAd {
    private AdInteractionListener listener;

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();
    }

    KsFeedAd() {
    }

    public void setVideoPlayConfig(KsAdVideoPlayConfig config) {
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getFeedView(Context context) {
        StandIn.post(() -> {
            if (listener != null) {
                listener.onAdShow();
            }
        });
        return StandIn.view(context, () -> {
            if (listener != null) {
                listener.onAdClicked();
            }
        });
    }
}
