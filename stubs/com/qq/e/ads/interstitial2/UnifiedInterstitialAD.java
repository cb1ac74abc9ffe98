// Stand-in for the GDT ad SDK: an interstitial; loading receives it, showing opens, exposes and closes it at once.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandIn;

public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
    }

    public void loadAD() {
        load();
    }

    public void loadFullScreenAD() {
        load();
    }

    private void load() {
        StandIn.post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(StandIn.CODE_NO_ID, "no position id"));
            } else {
                listener.onADReceive();
            }
        });
    }

    public void showFullScreenAD(Activity activity) {
        show(activity);
    }

    public void showAsPopupWindow(Activity activity) {
        show(activity);
    }

    private void show(Activity activity) {
        StandIn.post(() -> {
            if (activity == null) {
                listener.onNoAD(new AdError(StandIn.CODE_NO_ACTIVITY, "activity is null"));
                return;
            }
            listener.onADOpened();
            listener.onADExposure();
            listener.onADClosed();
        });
    }
}
