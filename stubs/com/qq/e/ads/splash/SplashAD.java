// Stand-in for the GDT ad SDK: a splash; shows a full-size placeholder in the container and is dismissed 3 s later.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandIn;

public class SplashAD {
    private static final long SHOW_MILLIS = 3000;
    private final String posId;
    private final SplashADListener listener;
    private DownloadConfirmListener downloadConfirmListener;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        this.downloadConfirmListener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        StandIn.post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(StandIn.CODE_NO_ID, "no position id"));
                return;
            }
            listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000);
            TextView view = new TextView(container.getContext());
            StandIn.dress(view);
            view.setOnClickListener(v -> {
                listener.onADClicked();
                if (downloadConfirmListener != null && v.getContext() instanceof Activity) {
                    // The stand-in downloads nothing, whatever the answer.
                    downloadConfirmListener.onDownloadConfirm((Activity) v.getContext(), 0, "", new DownloadConfirmCallBack() {
                        @Override
                        public void onConfirm() {
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }
            });
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onADPresent();
            listener.onADExposure();
            listener.onADTick(SHOW_MILLIS);
            StandIn.postDelayed(listener::onADDismissed, SHOW_MILLIS);
        });
    }
}
