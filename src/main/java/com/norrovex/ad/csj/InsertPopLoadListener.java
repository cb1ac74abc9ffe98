/*
 * Loads an interstitial express ad and shows it over the given activity once it has rendered,
 * reporting results to an ADInsertCallback. The SDK first calls onError or onNativeExpressAdLoad.
 * On load, the first ad gets an interaction listener before render() is called, so the render
 * results reach that listener. A successful render shows the ad and reports success right away,
 * while click, show and dismiss events are only logged.
 */
package com.norrovex.ad.csj;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.norrovex.adbase.callback.ADInsertCallback;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;

import java.util.List;

/**
 * 插屏弹窗
 */
public class InsertPopLoadListener implements TTAdNative.NativeExpressAdListener {
    public final CSJLoaderImpl loader;
    public final String posId;
    public final ADInsertCallback callback;
    /**
     * Activity the interstitial is shown over once rendering succeeds.
     */
    public final Activity activity;

    public InsertPopLoadListener(CSJLoaderImpl loader, String posId, ADInsertCallback callback, Activity activity) {
        this.loader = loader;
        this.posId = posId;
        this.callback = callback;
        this.activity = activity;
    }

    /**
     * Load failure: recorded as SHOW_FAIL with the SDK's code and message, then forwarded to the
     * caller.
     */
    @Override
    public void onError(int code, String msg) {
        ADLog.e("STARRY-AD-CSJ","loadInsertPop failed id = " + posId + ", code = " + code + ", msg = " + msg);
        if (this.callback != null) {
            callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, ADVendorType.CSJ.getVendor()).setPosId(posId).setCode(code).setMsg(msg));
            this.callback.onError(code,msg);
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        ADLog.d("STARRY-AD-CSJ","loadInsertPop onNativeExpressAdLoad()");
        // No ad is reported as CODE_AD_NULL through onError only, with no log entry.
        if (ads == null || ads.isEmpty()) {
            ADLog.e("STARRY-AD-CSJ","loadInsertPop ad view is null");
            if (callback != null) {
                callback.onError(ErrorCode.CODE_AD_NULL, "fetched insertScreen is null");
            }
            return;
        }
        TTNativeExpressAd ad = ads.get(0);

        // Attached before render() below so the render callbacks have a listener to reach.
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                ADLog.d("STARRY-AD-CSJ","loadInsertPop onAdClicked() id = " + posId);
            }

            @Override
            public void onAdShow(View view, int type) {
                ADLog.d("STARRY-AD-CSJ","loadInsertPop onAdShow()");
            }

            // Render failure is logged and forwarded; nothing further is done with the ad.
            @Override
            public void onRenderFail(View view, String msg, int code) {
                ADLog.e("STARRY-AD-CSJ","loadInsertPop failed id = " + posId + ", code = " + code + ", msg = " + msg);
                if (callback != null) {
                    callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, ADVendorType.CSJ.getVendor()).setPosId(posId).setCode(code).setMsg(msg));
                    callback.onError(code,msg);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                ADLog.d("STARRY-AD-CSJ","loadInsertPop succeed id = " + posId + ", width = " + width + ", height = " + height);
                // The ad is shown first and success is reported afterwards, so onSuccess marks
                // display, not dismissal.
                ad.showInteractionExpressAd(activity);
                if (callback != null) {
                    callback.printLog(LogEntry.newInstance(LogKey.SHOW_SUCCESS, ADVendorType.CSJ.getVendor()).setPosId(posId));
                    callback.onSuccess();
                }
            }

            @Override
            public void onAdDismiss() {
                ADLog.d("STARRY-AD-CSJ","loadInsertPop onAdDismiss()");
            }
        });
        // Rendering starts only after the listener is attached; its result arrives in
        // onRenderSuccess or onRenderFail.
        ad.render();
    }
}
