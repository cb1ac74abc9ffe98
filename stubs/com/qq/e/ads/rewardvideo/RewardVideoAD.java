// Stand-in for the GDT ad SDK: a reward video; loading caches it, showing plays it through at once (show, complete, reward, close).
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandIn;

import java.util.Collections;

public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        StandIn.post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onError(new AdError(StandIn.CODE_NO_ID, "no position id"));
                return;
            }
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public void showAD() {
        StandIn.post(this::play);
    }

    public void showAD(Activity activity) {
        StandIn.post(() -> {
            if (activity == null) {
                listener.onError(new AdError(StandIn.CODE_NO_ACTIVITY, "activity is null"));
            } else {
                play();
            }
        });
    }

    private void play() {
        listener.onADShow();
        listener.onADExpose();
        listener.onVideoComplete();
        // Empty map here; the SDK passes the reward details in it.
        listener.onReward(Collections.emptyMap());
        listener.onADClose();
    }
}
