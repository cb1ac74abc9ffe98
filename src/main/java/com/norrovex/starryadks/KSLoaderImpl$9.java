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

/**
 * Full-screen video (INSERT_SCREEN) listener. It shows the first enabled ad at once on the
 * captured activity.
 */
public class KSLoaderImpl$9 implements com.kwad.sdk.api.KsLoadManager.FullScreenVideoAdListener {
    public final KSLoaderImpl this$0;
    public final Activity val$activity;
    public final ADInsertCallback val$callback;
    public final String val$posId;

    public KSLoaderImpl$9(KSLoaderImpl impl, String posId, ADInsertCallback callback, Activity activity) {
        this.this$0 = impl;
        this.val$posId = posId;
        this.val$callback = callback;
        this.val$activity = activity;
    }

    public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
        ADLog.d("STARRY-AD-KS", "loadInsertFullScreen onFullScreenVideoAdLoad() id = " + this.val$posId);
        // CODE_AD_NULL covers an empty list, a null first ad and an ad the SDK reports disabled.
        int errorCode = ErrorCode.CODE_AD_NULL;
        if (list == null || list.isEmpty()) {
            if (this.val$callback != null) {
                this.val$callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, ADVendorType.KUAI_SHOU.getVendor()).setPosId(this.val$posId).setCode(errorCode).setMsg("fetched loadInsertScreen error, sdk callback error"));
                this.val$callback.onError(errorCode, "fetched loadInsertScreen error, sdk callback error");
            }
            return;
        }
        KsFullScreenVideoAd ksFullScreenVideoAd = list.get(0);
        // A disabled ad is rejected here, because showing it would not play.
        if (ksFullScreenVideoAd == null || !ksFullScreenVideoAd.isAdEnable()) {
            if (this.val$callback != null) {
                this.val$callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, ADVendorType.KUAI_SHOU.getVendor()).setPosId(this.val$posId).setCode(errorCode).setMsg("fetched loadInsertScreen error, sdk callback error"));
                this.val$callback.onError(errorCode, "fetched loadInsertScreen error, sdk callback error");
            }
            return;
        }
        ksFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new com.kwad.sdk.api.KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            public void onVideoPlayStart() {
                ADLog.d("STARRY-AD-KS", "loadInsertFullScreen onVideoPlayStart id = " + KSLoaderImpl$9.this.val$posId);
                if (KSLoaderImpl$9.this.val$callback != null) {
                    KSLoaderImpl$9.this.val$callback.printLog(LogEntry.newInstance(LogKey.SHOW_SUCCESS, ADVendorType.KUAI_SHOU.getVendor()).setPosId(KSLoaderImpl$9.this.val$posId));
                    // Success is reported when playback starts, not when the page closes.
                    KSLoaderImpl$9.this.val$callback.onSuccess();
                }
            }

            // Playback errors are only logged. No error reaches the callback after a load
            // succeeds.
            public void onVideoPlayError(int errorCode, int errorStage) {
                ADLog.d("STARRY-AD-KS", "loadInsertFullScreen onVideoPlayError() KS id = " + KSLoaderImpl$9.this.val$posId + ",code: " + errorCode + ",extra: " + errorStage);
            }

            public void onVideoPlayEnd() {
                ADLog.d("STARRY-AD-KS", "loadInsertFullScreen onVideoPlayEnd() KS id = " + KSLoaderImpl$9.this.val$posId);
            }

            public void onSkippedVideo() {
                ADLog.d("STARRY-AD-KS", "loadInsertFullScreen onSkippedVideo() KS id = " + KSLoaderImpl$9.this.val$posId);
            }

            public void onAdClicked() {
                ADLog.d("STARRY-AD-KS", "loadInsertFullScreen onAdClicked() KS id = " + KSLoaderImpl$9.this.val$posId);
                if (KSLoaderImpl$9.this.val$callback != null) {
                    KSLoaderImpl$9.this.val$callback.printLog(LogEntry.newInstance(LogKey.CLICK_AD, ADVendorType.KUAI_SHOU.getVendor()).setPosId(KSLoaderImpl$9.this.val$posId));
                }
            }

            public void onPageDismiss() {
                ADLog.d("STARRY-AD-KS", "loadInsertFullScreen onPageDismiss() KS id = " + KSLoaderImpl$9.this.val$posId);
            }
        });
        // Landscape is requested only when the screen is not vertical; null keeps the SDK default.
        ksFullScreenVideoAd.showFullScreenVideoAd(this.val$activity, this.this$0.screenVertical ? null : new KsVideoPlayConfig.Builder().showLandscape(true).build());
    }

    /**
     * Load failure is logged as SHOW_FAIL and forwarded so the caller can try another vendor.
     */
    public void onError(int i, String str) {
        ADLog.e("STARRY-AD-KS", "loadInsertFullScreen onError id = " + this.val$posId + ", error code = " + i + ", error msg = " + str);
        if (this.val$callback != null) {
            this.val$callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, ADVendorType.KUAI_SHOU.getVendor()).setPosId(this.val$posId).setCode(i).setMsg(str));
            this.val$callback.onError(i, str);
        }
    }

    /**
     * Logged only. The ad is delivered through onFullScreenVideoAdLoad.
     */
    public void onFullScreenVideoResult(List<KsFullScreenVideoAd> list) {
        ADLog.d("STARRY-AD-KS", "loadInsertFullScreen onFullScreenVideoResult id = " + this.val$posId);
    }
}
