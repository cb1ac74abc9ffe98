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

/**
 * Splash listener. It puts the splash view into the container checked as non-null in loadAD.
 */
public class KSLoaderImpl$2 implements KsLoadManager.SplashScreenAdListener {
    public final KSLoaderImpl this$0;
    public final ViewGroup val$container;
    public final ADSplashCallback val$splash;
    public final String val$posId;

    public KSLoaderImpl$2(KSLoaderImpl impl, ADSplashCallback callback, String posId, ViewGroup viewGroup) {
        this.this$0 = impl;
        this.val$splash = callback;
        this.val$posId = posId;
        this.val$container = viewGroup;
    }

    /**
     * The ad is not checked for null, so a null ad throws in getView.
     */
    public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
        View view = ksSplashScreenAd.getView(this.val$container.getContext(), new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            public void onAdShowStart() {
                ADLog.d("STARRY-AD-KS", "loadSplash onAdShowStart() KS id = " + KSLoaderImpl$2.this.val$posId);
                if (KSLoaderImpl$2.this.val$splash != null) {
                    KSLoaderImpl$2.this.val$splash.printLog(LogEntry.newInstance(LogKey.SHOW_SUCCESS, ADVendorType.KUAI_SHOU.getVendor()).setPosId(KSLoaderImpl$2.this.val$posId));
                }
            }

            public void onAdShowError(int errorCode, String errorMsg) {
                if (KSLoaderImpl$2.this.val$splash != null) {
                    KSLoaderImpl$2.this.val$splash.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, ADVendorType.KUAI_SHOU.getVendor()).setPosId(KSLoaderImpl$2.this.val$posId).setCode(errorCode).setMsg(errorMsg));
                    KSLoaderImpl$2.this.val$splash.onError(errorCode, errorMsg);
                }
                ADLog.e("STARRY-AD-KS", "loadSplash onAdShowError KS id = " + KSLoaderImpl$2.this.val$posId + ", error code = " + errorCode + ", error msg = " + errorMsg);
            }

            // A normal end and a skip both report onSuccess, so the caller proceeds either way.
            public void onAdShowEnd() {
                if (KSLoaderImpl$2.this.val$splash != null) {
                    KSLoaderImpl$2.this.val$splash.onSuccess();
                }
                ADLog.d("STARRY-AD-KS", "loadSplash onAdShowEnd() KS id = " + KSLoaderImpl$2.this.val$posId);
            }

            public void onDownloadTipsDialogShow() {
                ADLog.d("STARRY-AD-KS", "loadSplash onSkippedAd() KS id = " + KSLoaderImpl$2.this.val$posId);
            }

            public void onDownloadTipsDialogDismiss() {
                ADLog.d("STARRY-AD-KS", "loadSplash onSkippedAd() KS id = " + KSLoaderImpl$2.this.val$posId);
            }

            public void onDownloadTipsDialogCancel() {
                ADLog.d("STARRY-AD-KS", "loadSplash onSkippedAd() KS id = " + KSLoaderImpl$2.this.val$posId);
            }

            // A skip counts as success, the same as onAdShowEnd.
            public void onSkippedAd() {
                ADLog.d("STARRY-AD-KS", "loadSplash onSkippedAd() KS id = " + KSLoaderImpl$2.this.val$posId);
                if (KSLoaderImpl$2.this.val$splash != null) {
                    KSLoaderImpl$2.this.val$splash.onSuccess();
                }
            }

            public void onAdClicked() {
                if (KSLoaderImpl$2.this.val$splash != null) {
                    KSLoaderImpl$2.this.val$splash.printLog(LogEntry.newInstance(LogKey.CLICK_AD, ADVendorType.KUAI_SHOU.getVendor()).setPosId(KSLoaderImpl$2.this.val$posId));
                }
                ADLog.d("STARRY-AD-KS", "loadSplash onADClicked() KS id = " + KSLoaderImpl$2.this.val$posId);
            }
        });
        // Existing children are removed so only this splash view is shown.
        if (this.val$container.getChildCount() > 0) {
            this.val$container.removeAllViews();
        }
        this.val$container.addView(view);
    }

    /**
     * Load failure: logged as SHOW_FAIL and forwarded so the caller can fall back.
     */
    public void onError(int i, String str) {
        if (this.val$splash != null) {
            this.val$splash.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, ADVendorType.KUAI_SHOU.getVendor()).setPosId(this.val$posId).setCode(i).setMsg(str));
            this.val$splash.onError(i, str);
        }
        ADLog.e("STARRY-AD-KS", "loadSplash onError KS id = " + this.val$posId + ", error code = " + i + ", error msg = " + str);
    }

    public void onRequestResult(int i) {
        ADLog.d("STARRY-AD-KS", "loadSplash onRequestResult KS id = " + this.val$posId + ",adNumber = " + i);
    }
}
