package com.norrovex.starryadks;

import android.app.Activity;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;

import java.util.List;

/**
 * Listener for a direct reward-video load. It shows the first enabled ad unless the caller aborts
 * once it is ready.
 */
public class KSLoaderImpl$6 implements KsLoadManager.RewardVideoAdListener {
    public final KSLoaderImpl this$0;
    public final Activity val$activity;
    public final ADVideoCallback val$callback;
    public final String val$posId;
    public final AdParamsBuilder val$paramsBuilder;

    public KSLoaderImpl$6(KSLoaderImpl impl, ADVideoCallback callback, String posId, AdParamsBuilder adParamsBuilder, Activity activity) {
        this.this$0 = impl;
        this.val$callback = callback;
        this.val$posId = posId;
        this.val$paramsBuilder = adParamsBuilder;
        this.val$activity = activity;
    }

    public void onError(int errorCode, String msg) {
        if (this.val$callback != null) {
            this.val$callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, ADVendorType.KUAI_SHOU.getVendor()).setPosId(this.val$posId).setCode(errorCode).setMsg(msg));
            this.val$callback.onError(errorCode, msg);
        }
        ADLog.e("STARRY-AD-KS", "loadRewardVideo onError() KS id = " + this.val$posId + ", error code = " + errorCode + ", error msg = " + msg);
    }

    public void onRewardVideoResult(List<KsRewardVideoAd> list) {
        ADLog.d("STARRY-AD-KS", "loadRewardVideo onRewardVideoResult() KS id = " + this.val$posId);
    }

    public void onRewardVideoAdLoad(List<KsRewardVideoAd> adList) {
        // CODE_AD_NULL covers an empty list, a null first ad and an ad the SDK reports disabled.
        int errorCode = ErrorCode.CODE_AD_NULL;
        if (adList == null || adList.isEmpty()) {
            if (this.val$callback != null) {
                this.val$callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, ADVendorType.KUAI_SHOU.getVendor()).setPosId(this.val$posId).setCode(errorCode).setMsg("fetched video error, sdk callback error"));
                this.val$callback.onError(errorCode, "fetched video error, sdk callback error");
            }
            ADLog.d("STARRY-AD-KS", "loadRewardVideo onRewardVideoAdLoad id = " + this.val$posId + ", error code = " + errorCode + ", error msg = fetched video error, sdk callback error");
            return;
        }
        KsRewardVideoAd ksRewardVideoAd = adList.get(0);
        if (ksRewardVideoAd == null || !ksRewardVideoAd.isAdEnable()) {
            if (this.val$callback != null) {
                this.val$callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, ADVendorType.KUAI_SHOU.getVendor()).setPosId(this.val$posId).setCode(errorCode).setMsg("fetched video error, sdk callback error"));
                this.val$callback.onError(errorCode, "fetched video error, sdk callback error");
            }
            ADLog.d("STARRY-AD-KS", "loadRewardVideo onRewardVideoAdLoad id = " + this.val$posId + ", error code = " + errorCode + ", error msg = fetched video error, sdk callback error");
            return;
        }
        // The cached-abort flag is set on the builder while abortAD runs, then cleared only if the
        // caller lets the ad show. After an abort it stays true.
        this.val$paramsBuilder.setCachedAbort(true);
        if (this.val$callback != null) {
            boolean abort = this.val$callback.abortAD(this.val$paramsBuilder);
            // If the caller aborts, the ad is dropped without any callback.
            if (abort) {
                ADLog.w("STARRY-AD-KS", "loadRewardVideo onRewardVideoAdLoad() abort = " + abort);
                return;
            }
        }
        this.val$paramsBuilder.setCachedAbort(false);
        ksRewardVideoAd.setRewardAdInteractionListener(new KSLoaderImpl$6$1(this));
        // A null config keeps the SDK default orientation. Landscape is requested only when the
        // screen is not vertical.
        ksRewardVideoAd.showRewardVideoAd(this.val$activity, this.this$0.screenVertical ? null : new KsVideoPlayConfig.Builder().showLandscape(true).build());
        ADLog.d("STARRY-AD-KS", "loadRewardVideo onRewardVideoAdLoad() id = " + this.val$posId);
    }
}
