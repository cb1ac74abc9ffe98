/*
 * Shows a splash ad in a caller's container and reports its lifecycle to an ADSplashCallback. When
 * the SDK delivers the ad, its splash view is added through CSJLoaderImpl and an interaction
 * listener is attached. That listener records clicks and shows as log entries and calls onSuccess
 * when the splash ends, either by being skipped or by its time running out. Load errors and load
 * timeouts are each reported as SHOW_FAIL plus onError.
 */
package com.norrovex.ad.csj;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.norrovex.adbase.callback.ADSplashCallback;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;

public class SplashLoadListener implements TTAdNative.SplashAdListener{
    public final CSJLoaderImpl loader;
    public final ViewGroup container;
    public final String posId;
    public final ADSplashCallback callback;

    public SplashLoadListener(CSJLoaderImpl loader, String posId, ADSplashCallback callback, ViewGroup container) {
        this.loader = loader;
        this.container = container;
        this.posId = posId;
        this.callback = callback;
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        ADLog.d("STARRY-AD-CSJ","loadSplash onSplashAdLoad() id = " + posId);
        // The splash view goes into the container as soon as the ad arrives, before the listener
        // below is set.
        CSJLoaderImpl.addAdView(loader, container, ad.getSplashView());

        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                ADLog.d("STARRY-AD-CSJ","loadSplash onADClicked() id = " + posId);
                if (callback != null) {
                    callback.printLog(LogEntry.newInstance(LogKey.CLICK_AD, ADVendorType.CSJ.getVendor()).setPosId(posId));
                }
            }

            // Display is recorded as SHOW_SUCCESS here, but onSuccess waits until the splash ends.
            @Override
            public void onAdShow(View view, int type) {
                ADLog.d("STARRY-AD-CSJ","loadSplash onAdShow()");
                if (callback != null) {
                    callback.printLog(LogEntry.newInstance(LogKey.SHOW_SUCCESS, ADVendorType.CSJ.getVendor()).setPosId(posId));
                }
            }

            // Skipping and running out of time both end the splash and both call onSuccess, so the
            // caller gets the same signal either way.
            @Override
            public void onAdSkip() {
                ADLog.d("STARRY-AD-CSJ","loadSplash onAdSkip() id = " + posId);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onAdTimeOver() {
                ADLog.d("STARRY-AD-CSJ","loadSplash onAdTimeOver() id = " + posId);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * SDK load error: logged as SHOW_FAIL with its code and message, then forwarded.
     */
    @Override
    public void onError(int code, String msg) {
        ADLog.e("STARRY-AD-CSJ","loadSplash failed id = " + posId + ", code = " + code + ", msg = " + msg);
        if (callback != null) {
            callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, ADVendorType.CSJ.getVendor()).setPosId(posId).setCode(code).setMsg(msg));
            callback.onError(code,msg);
        }
    }

    /**
     * A timeout uses CODE_TIMEOUT; the log entry says "load timeout" while the caller receives
     * "request timeout".
     */
    @Override
    public void onTimeout() {
        ADLog.e("STARRY-AD-CSJ","loadSplash failed id = " + posId + ", code = " + ErrorCode.CODE_TIMEOUT + ", msg = timeout");
        if (callback != null) {
            callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, ADVendorType.CSJ.getVendor()).setPosId(posId).setCode(ErrorCode.CODE_TIMEOUT).setMsg("load timeout"));
            callback.onError(ErrorCode.CODE_TIMEOUT,"request timeout");
        }
    }
}
