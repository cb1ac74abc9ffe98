// Stand-in for the CSJ ad SDK: an express ad; render() hands over a placeholder view, a click on it is reported.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Unlike the real SDK, render draws a local placeholder and reports success with the slot's size;
 * the dislike menu and slide interval are ignored, and an interstitial reports show only when
 * showInteractionExpressAd is given an activity.
 */
public class TTNativeExpressAd {
    private static final int TYPE = 1;
    private final Context context;
    private final AdSlot slot;
    private final boolean interaction;
    private ExpressAdInteractionListener listener;
    private View view;

    TTNativeExpressAd(Context context, AdSlot slot, boolean interaction) {
        this.context = context;
        this.slot = slot;
        this.interaction = interaction;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /** The stand-in has no dislike menu. */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    /** The stand-in has a single creative, nothing to rotate. */
    public void setSlideIntervalTime(int intervalMs) {
    }

    public void render() {
        StandIn.post(() -> {
            if (listener == null) {
                return;
            }
            view = StandIn.view(context, slot.expressHeight);
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked(v, TYPE);
                }
            });
            listener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight);
            if (!interaction && listener != null) {
                listener.onAdShow(view, TYPE);
            }
        });
    }

    public void showInteractionExpressAd(Activity activity) {
        StandIn.post(() -> {
            if (listener == null) {
                return;
            }
            if (activity == null) {
                listener.onRenderFail(view, "activity is null", StandIn.CODE_NO_ACTIVITY);
            } else {
                listener.onAdShow(view, TYPE);
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
