/*
 * Handles a reward video loaded for immediate display, for REWARD_VIDEO or for RENDER_REWARD_VIDEO
 * without a usable cache. It shows the first ad in the stored activity. Before showing, it asks
 * the callback through abortAD whether the request is still wanted, and marks paramsBuilder with
 * setCachedAbort around that call. Empty results, disabled ads and SDK errors report onError with
 * a SHOW_FAIL log. The outcome of the showing itself is reported by
 * RewardVideoInteractionListener.
 */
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

public class RewardVideoLoadListener implements KsLoadManager.RewardVideoAdListener {
    public final KSLoaderImpl loader;
    public final Activity activity;
    public final ADVideoCallback callback;
    public final String posId;
    /**
     * Request parameters handed to the callback's abortAD and flagged through setCachedAbort.
     */
    public final AdParamsBuilder paramsBuilder;

    public RewardVideoLoadListener(KSLoaderImpl loader, ADVideoCallback callback, String posId, AdParamsBuilder paramsBuilder, Activity activity) {
        this.loader = loader;
        this.callback = callback;
        this.posId = posId;
        this.paramsBuilder = paramsBuilder;
        this.activity = activity;
    }

    /**
     * An SDK load failure passes the SDK's code and message through, and is logged after the
     * callback.
     */
    public void onError(int errorCode, String msg) {
        if (this.callback != null) {
            this.callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, ADVendorType.KUAI_SHOU.getVendor()).setPosId(this.posId).setCode(errorCode).setMsg(msg));
            this.callback.onError(errorCode, msg);
        }
        ADLog.e("STARRY-AD-KS", "loadRewardVideo onError() KS id = " + this.posId + ", error code = " + errorCode + ", error msg = " + msg);
    }

    /**
     * Only logged; the ad is handled in onRewardVideoAdLoad.
     */
    public void onRewardVideoResult(List<KsRewardVideoAd> list) {
        ADLog.d("STARRY-AD-KS", "loadRewardVideo onRewardVideoResult() KS id = " + this.posId);
    }

    public void onRewardVideoAdLoad(List<KsRewardVideoAd> adList) {
        // One code serves both the empty list and the unusable first ad.
        int errorCode = ErrorCode.CODE_AD_NULL;
        if (adList == null || adList.isEmpty()) {
            if (this.callback != null) {
                this.callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, ADVendorType.KUAI_SHOU.getVendor()).setPosId(this.posId).setCode(errorCode).setMsg("fetched video error, sdk callback error"));
                this.callback.onError(errorCode, "fetched video error, sdk callback error");
            }
            ADLog.d("STARRY-AD-KS", "loadRewardVideo onRewardVideoAdLoad id = " + this.posId + ", error code = " + errorCode + ", error msg = fetched video error, sdk callback error");
            return;
        }
        KsRewardVideoAd ksRewardVideoAd = adList.get(0);
        // A video that loaded but is not enabled fails the request instead of being shown.
        if (ksRewardVideoAd == null || !ksRewardVideoAd.isAdEnable()) {
            if (this.callback != null) {
                this.callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, ADVendorType.KUAI_SHOU.getVendor()).setPosId(this.posId).setCode(errorCode).setMsg("fetched video error, sdk callback error"));
                this.callback.onError(errorCode, "fetched video error, sdk callback error");
            }
            ADLog.d("STARRY-AD-KS", "loadRewardVideo onRewardVideoAdLoad id = " + this.posId + ", error code = " + errorCode + ", error msg = fetched video error, sdk callback error");
            return;
        }
        // The flag is true while abortAD runs and is set back to false only when the request goes
        // on. An aborted request leaves it true.
        this.paramsBuilder.setCachedAbort(true);
        if (this.callback != null) {
            boolean abort = this.callback.abortAD(this.paramsBuilder);
            // On abort the method returns without showing anything and without calling onSuccess
            // or onError.
            if (abort) {
                ADLog.w("STARRY-AD-KS", "loadRewardVideo onRewardVideoAdLoad() abort = " + abort);
                return;
            }
        }
        this.paramsBuilder.setCachedAbort(false);
        // The interaction listener is attached before showRewardVideoAd because the final result
        // comes only from its events.
        ksRewardVideoAd.setRewardAdInteractionListener(new RewardVideoInteractionListener(this));
        // Portrait passes no play config; landscape asks the SDK to play the video in landscape.
        ksRewardVideoAd.showRewardVideoAd(this.activity, this.loader.screenVertical ? null : new KsVideoPlayConfig.Builder().showLandscape(true).build());
        ADLog.d("STARRY-AD-KS", "loadRewardVideo onRewardVideoAdLoad() id = " + this.posId);
    }
}
