/*
 * Receives a splash ad, builds its view with an interaction listener, and makes that view the only
 * child of the container passed to loadAD. The splash callback gets onSuccess when the ad ends or
 * is skipped, and onError when loading or showing fails. Show start and clicks only add log
 * entries.
 */
package com.norrovex.starryadks;

import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.norrovex.adbase.callback.ADSplashCallback;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;

public class SplashLoadListener implements KsLoadManager.SplashScreenAdListener {
    public final KSLoaderImpl loader;
    public final ViewGroup container;
    public final ADSplashCallback callback;
    public final String posId;

    public SplashLoadListener(KSLoaderImpl loader, ADSplashCallback callback, String posId, ViewGroup container) {
        this.loader = loader;
        this.callback = callback;
        this.posId = posId;
        this.container = container;
    }

    /**
     * The interaction listener is passed to getView, so events are wired when the view is created,
     * before it is added.
     */
    public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
        View view = ksSplashScreenAd.getView(this.container.getContext(), new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            // Show start is only logged; success waits for the end or a skip.
            public void onAdShowStart() {
                ADLog.d("STARRY-AD-KS", "loadSplash onAdShowStart() KS id = " + posId);
                if (callback != null) {
                    callback.printLog(LogEntry.newInstance(LogKey.SHOW_SUCCESS, ADVendorType.KUAI_SHOU.getVendor()).setPosId(posId));
                }
            }

            // A show failure reports the SDK's code and message directly to the callback.
            public void onAdShowError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, ADVendorType.KUAI_SHOU.getVendor()).setPosId(posId).setCode(errorCode).setMsg(errorMsg));
                    callback.onError(errorCode, errorMsg);
                }
                ADLog.e("STARRY-AD-KS", "loadSplash onAdShowError KS id = " + posId + ", error code = " + errorCode + ", error msg = " + errorMsg);
            }

            // Reaching the end reports onSuccess, the same as a skip.
            public void onAdShowEnd() {
                if (callback != null) {
                    callback.onSuccess();
                }
                ADLog.d("STARRY-AD-KS", "loadSplash onAdShowEnd() KS id = " + posId);
            }

            public void onDownloadTipsDialogShow() {
                ADLog.d("STARRY-AD-KS", "loadSplash onSkippedAd() KS id = " + posId);
            }

            public void onDownloadTipsDialogDismiss() {
                ADLog.d("STARRY-AD-KS", "loadSplash onSkippedAd() KS id = " + posId);
            }

            public void onDownloadTipsDialogCancel() {
                ADLog.d("STARRY-AD-KS", "loadSplash onSkippedAd() KS id = " + posId);
            }

            // A skip is treated as a finished splash and reports onSuccess.
            public void onSkippedAd() {
                ADLog.d("STARRY-AD-KS", "loadSplash onSkippedAd() KS id = " + posId);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            // A click adds a CLICK_AD log entry and does not end the splash.
            public void onAdClicked() {
                if (callback != null) {
                    callback.printLog(LogEntry.newInstance(LogKey.CLICK_AD, ADVendorType.KUAI_SHOU.getVendor()).setPosId(posId));
                }
                ADLog.d("STARRY-AD-KS", "loadSplash onADClicked() KS id = " + posId);
            }
        });
        // Earlier children are removed so the splash view is the only child.
        if (this.container.getChildCount() > 0) {
            this.container.removeAllViews();
        }
        // Added with the container's default layout params, since no params are given.
        this.container.addView(view);
    }

    /**
     * An SDK load failure passes the SDK's code and message to the callback, then logs them.
     */
    public void onError(int errorCode, String errorMsg) {
        if (this.callback != null) {
            this.callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, ADVendorType.KUAI_SHOU.getVendor()).setPosId(this.posId).setCode(errorCode).setMsg(errorMsg));
            this.callback.onError(errorCode, errorMsg);
        }
        ADLog.e("STARRY-AD-KS", "loadSplash onError KS id = " + this.posId + ", error code = " + errorCode + ", error msg = " + errorMsg);
    }

    /**
     * The number of ads returned is only logged.
     */
    public void onRequestResult(int adNumber) {
        ADLog.d("STARRY-AD-KS", "loadSplash onRequestResult KS id = " + this.posId + ",adNumber = " + adNumber);
    }
}
