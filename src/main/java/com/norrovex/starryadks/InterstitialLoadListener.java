/*
 * Handles the load result of a pop-up interstitial ad for INSERT_POP and shows it at once in the
 * stored activity with video sound on. The first ad in the list is used. An empty list, a null
 * first entry or an SDK load error reports onError to the insert callback after a SHOW_FAIL log.
 * Success is reported when the interstitial's onAdShow fires, from the interaction listener
 * installed just before the show call. Clicks add a CLICK_AD log entry, and every other event is
 * only written to the debug log.
 */
package com.norrovex.starryadks;

import android.app.Activity;

import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.norrovex.adbase.callback.ADInsertCallback;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;

import java.util.List;

public class InterstitialLoadListener implements KsLoadManager.InterstitialAdListener {
    public final KSLoaderImpl loader;
    public final ADInsertCallback callback;
    public final Activity activity;
    public final String posId;

    public InterstitialLoadListener(KSLoaderImpl loader, String posId, ADInsertCallback callback, Activity activity) {
        this.loader = loader;
        this.posId = posId;
        this.callback = callback;
        this.activity = activity;
    }

    public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
        ADLog.d("STARRY-AD-KS", "loadInsertPopScreen onInterstitialAdLoad id = " + this.posId);
        // One code serves the empty list and the null first entry; onError keeps the SDK's own
        // code.
        int errorCode = ErrorCode.CODE_AD_NULL;
        if (list == null || list.isEmpty()) {
            if (this.callback != null) {
                this.callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, ADVendorType.KUAI_SHOU.getVendor()).setPosId(this.posId).setCode(errorCode).setMsg("fetched loadInsertScreen error, sdk callback error"));
                this.callback.onError(errorCode, "fetched loadInsertScreen error, sdk callback error");
            }
            return;
        }
        // The first ad is shown whenever it is non-null; no other state of the ad is checked
        // before showing.
        KsInterstitialAd ksInterstitialAd = list.get(0);
        if (ksInterstitialAd == null) {
            if (this.callback != null) {
                this.callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, ADVendorType.KUAI_SHOU.getVendor()).setPosId(this.posId).setCode(errorCode).setMsg("fetched loadInsertScreen error, sdk callback error"));
                this.callback.onError(errorCode, "fetched loadInsertScreen error, sdk callback error");
            }
            return;
        }
        // This listener is installed before showInterstitialAd because its onAdShow is the only
        // place the caller's onSuccess comes from.
        ksInterstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
            public void onAdShow() {
                ADLog.d("STARRY-AD-KS", "loadInsertPopScreen onAdShow KS id = " + posId);
                // The SHOW_SUCCESS log comes before onSuccess, and both are skipped when there is
                // no callback.
                if (callback != null) {
                    callback.printLog(LogEntry.newInstance(LogKey.SHOW_SUCCESS, ADVendorType.KUAI_SHOU.getVendor()).setPosId(posId));
                    callback.onSuccess();
                }
            }

            public void onVideoPlayEnd() {
                ADLog.d("STARRY-AD-KS", "loadInsertPopScreen onVideoPlayEnd() KS id = " + posId);
            }

            // A playback error is only logged and sends nothing to the callback.
            public void onVideoPlayError(int errorCode, int errorStage) {
                ADLog.d("STARRY-AD-KS", "loadInsertPopScreen onVideoPlayError() KS id = " + posId + ",code: " + errorCode + ",extra: " + errorStage);
            }

            public void onVideoPlayStart() {
                ADLog.d("STARRY-AD-KS", "loadInsertPopScreen onVideoPlayStart() KS id = " + posId);
            }

            public void onSkippedAd() {
                ADLog.d("STARRY-AD-KS", "loadInsertPopScreen onSkippedAd() KS id = " + posId);
            }

            public void onAdClicked() {
                ADLog.d("STARRY-AD-KS", "loadInsertPopScreen onAdClicked() KS id = " + posId);
                if (callback != null) {
                    callback.printLog(LogEntry.newInstance(LogKey.CLICK_AD, ADVendorType.KUAI_SHOU.getVendor()).setPosId(posId));
                }
            }

            // Closing the ad sends nothing to the callback. The caller's only signals are
            // onSuccess at show and onError at load.
            public void onAdClosed() {
                ADLog.d("STARRY-AD-KS", "loadInsertPopScreen onAdClose() KS id = " + posId);
            }

            public void onPageDismiss() {
                ADLog.d("STARRY-AD-KS", "loadInsertPopScreen onPageDismiss() KS id = " + posId);
            }
        });
        // Sound is always on, and this path never reads the loader's screenVertical, so no
        // landscape config is built.
        ksInterstitialAd.showInterstitialAd(this.activity, new KsVideoPlayConfig.Builder().videoSoundEnable(true).build());
    }

    public void onError(int errorCode, String msg) {
        ADLog.d("STARRY-AD-KS", "loadInsertPopScreen onError id = " + this.posId + ", error code = " + errorCode + ", error msg = " + msg);
        if (this.callback != null) {
            this.callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, ADVendorType.KUAI_SHOU.getVendor()).setPosId(this.posId).setCode(errorCode).setMsg(msg));
            this.callback.onError(errorCode, msg);
        }
    }

    /**
     * The number of ads returned is only logged.
     */
    public void onRequestResult(int adNumber) {
        ADLog.d("STARRY-AD-KS", "loadInsertPopScreen onRequestResult id = " + this.posId + ",adNumber = " + adNumber);
    }
}
