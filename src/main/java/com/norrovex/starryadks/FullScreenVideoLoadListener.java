/*
 * Handles the load result of a full-screen video insert ad and plays it at once in the stored
 * activity, so for INSERT_SCREEN loading and showing are one step. The first ad in the list is
 * used only if the SDK reports it enabled. Otherwise, or on an SDK load error, the caller gets
 * onError after a SHOW_FAIL log. Success is reported when the video starts playing, from the
 * interaction listener installed just before the show call, not when the load finishes.
 */
package com.norrovex.starryadks;

import android.app.Activity;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.norrovex.adbase.callback.ADInsertCallback;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;

import java.util.List;

public class FullScreenVideoLoadListener implements KsLoadManager.FullScreenVideoAdListener {
    public final KSLoaderImpl loader;
    public final Activity activity;
    public final ADInsertCallback callback;
    public final String posId;

    public FullScreenVideoLoadListener(KSLoaderImpl loader, String posId, ADInsertCallback callback, Activity activity) {
        this.loader = loader;
        this.posId = posId;
        this.callback = callback;
        this.activity = activity;
    }

    public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
        ADLog.d("STARRY-AD-KS", "loadInsertFullScreen onFullScreenVideoAdLoad() id = " + this.posId);
        // This code covers the empty list and the unusable first ad; onError keeps the SDK's own
        // code instead.
        int errorCode = ErrorCode.CODE_AD_NULL;
        if (list == null || list.isEmpty()) {
            if (this.callback != null) {
                this.callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, ADVendorType.KUAI_SHOU.getVendor()).setPosId(this.posId).setCode(errorCode).setMsg("fetched loadInsertScreen error, sdk callback error"));
                this.callback.onError(errorCode, "fetched loadInsertScreen error, sdk callback error");
            }
            return;
        }
        KsFullScreenVideoAd ksFullScreenVideoAd = list.get(0);
        // An ad that loaded but is not enabled fails the request here rather than being shown.
        if (ksFullScreenVideoAd == null || !ksFullScreenVideoAd.isAdEnable()) {
            if (this.callback != null) {
                this.callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, ADVendorType.KUAI_SHOU.getVendor()).setPosId(this.posId).setCode(errorCode).setMsg("fetched loadInsertScreen error, sdk callback error"));
                this.callback.onError(errorCode, "fetched loadInsertScreen error, sdk callback error");
            }
            return;
        }
        // This listener is installed before showFullScreenVideoAd because the caller's onSuccess
        // comes from its onVideoPlayStart.
        ksFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            public void onVideoPlayStart() {
                ADLog.d("STARRY-AD-KS", "loadInsertFullScreen onVideoPlayStart id = " + posId);
                // Both the SHOW_SUCCESS log and onSuccess are skipped when there is no callback.
                if (callback != null) {
                    callback.printLog(LogEntry.newInstance(LogKey.SHOW_SUCCESS, ADVendorType.KUAI_SHOU.getVendor()).setPosId(posId));
                    callback.onSuccess();
                }
            }

            // A playback error is only logged and sends nothing to the callback.
            public void onVideoPlayError(int errorCode, int errorStage) {
                ADLog.d("STARRY-AD-KS", "loadInsertFullScreen onVideoPlayError() KS id = " + posId + ",code: " + errorCode + ",extra: " + errorStage);
            }

            public void onVideoPlayEnd() {
                ADLog.d("STARRY-AD-KS", "loadInsertFullScreen onVideoPlayEnd() KS id = " + posId);
            }

            public void onSkippedVideo() {
                ADLog.d("STARRY-AD-KS", "loadInsertFullScreen onSkippedVideo() KS id = " + posId);
            }

            // A click adds a CLICK_AD log entry but does not change the reported result.
            public void onAdClicked() {
                ADLog.d("STARRY-AD-KS", "loadInsertFullScreen onAdClicked() KS id = " + posId);
                if (callback != null) {
                    callback.printLog(LogEntry.newInstance(LogKey.CLICK_AD, ADVendorType.KUAI_SHOU.getVendor()).setPosId(posId));
                }
            }

            public void onPageDismiss() {
                ADLog.d("STARRY-AD-KS", "loadInsertFullScreen onPageDismiss() KS id = " + posId);
            }
        });
        // When screenVertical is true (portrait) no play config is passed; otherwise a config
        // asking for landscape playback is built. screenVertical is read from the manager in
        // KSLoaderImpl.initSDK.
        ksFullScreenVideoAd.showFullScreenVideoAd(this.activity, this.loader.screenVertical ? null : new KsVideoPlayConfig.Builder().showLandscape(true).build());
    }

    public void onError(int errorCode, String msg) {
        ADLog.e("STARRY-AD-KS", "loadInsertFullScreen onError id = " + this.posId + ", error code = " + errorCode + ", error msg = " + msg);
        if (this.callback != null) {
            this.callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, ADVendorType.KUAI_SHOU.getVendor()).setPosId(this.posId).setCode(errorCode).setMsg(msg));
            this.callback.onError(errorCode, msg);
        }
    }

    /**
     * Only logged; the ad is handled in onFullScreenVideoAdLoad.
     */
    public void onFullScreenVideoResult(List<KsFullScreenVideoAd> list) {
        ADLog.d("STARRY-AD-KS", "loadInsertFullScreen onFullScreenVideoResult id = " + this.posId);
    }
}
