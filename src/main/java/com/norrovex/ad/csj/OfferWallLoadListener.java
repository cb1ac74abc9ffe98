/*
 * Starts handling of an offer-wall express ad. On load it takes the first ad, attaches an
 * OfferWallInteractionListener and an OfferWallDislikeListener that both read this object's public
 * fields, and then calls render(). Load errors are logged as SHOW_FAIL and forwarded to the
 * ADBannerCallback.
 */
package com.norrovex.ad.csj;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;

import java.util.List;

public class OfferWallLoadListener implements TTAdNative.NativeExpressAdListener {
    /**
     * These fields are shared with the interaction and dislike listeners, which read them when
     * their events arrive.
     */
    public final CSJLoaderImpl loader;
    public final Activity activity;
    public final ViewGroup container;
    public final String posId;
    public final ADBannerCallback callback;

    public OfferWallLoadListener(CSJLoaderImpl loader, String posId, ADBannerCallback callback, ViewGroup container, Activity activity) {
        this.loader = loader;
        this.activity = activity;
        this.container = container;
        this.posId = posId;
        this.callback = callback;
    }


    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        ADLog.d("STARRY-AD-CSJ","loadOfferWall onNativeExpressAdLoad()");
        // A null list, an empty list or a null first element is reported as CODE_AD_NULL; the
        // error log is written only when a callback is set.
        if (ads == null || ads.isEmpty() || ads.get(0) == null) {
            if (callback != null) {
                ADLog.e("STARRY-AD-CSJ","loadOfferWall ad view is null");
                callback.onError(ErrorCode.CODE_AD_NULL, "ad view is null");
            }
            return;
        }
        TTNativeExpressAd ad = ads.get(0);

        ad.setExpressInteractionListener(new OfferWallInteractionListener(this, ad));

        ad.setDislikeCallback(activity, new OfferWallDislikeListener(this, ad));
        // render() comes after both listeners are attached, so render results reach
        // OfferWallInteractionListener.
        ad.render();
    }

    @Override
    public void onError(int code, String msg) {
        ADLog.e("STARRY-AD-CSJ","loadOfferWall failed id = " + posId + ", code = " + code + ", msg = " + msg);
        if (callback != null) {
            callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, ADVendorType.CSJ.getVendor()).setPosId(posId).setCode(code).setMsg(msg));
            callback.onError(code,msg);
        }
    }
}
