// Stand-in for the Kuai Shou ad SDK: a splash whose view is a placeholder shown for 3 s.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsSplashScreenAd {
    private static final long SHOW_MILLIS = 3000;

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowStart();

        void onAdShowEnd();
    }

    KsSplashScreenAd() {
    }

    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        StandIn.post(listener::onAdShowStart);
        StandIn.postDelayed(listener::onAdShowEnd, SHOW_MILLIS);
        return StandIn.view(context, listener::onAdClicked);
    }
}
