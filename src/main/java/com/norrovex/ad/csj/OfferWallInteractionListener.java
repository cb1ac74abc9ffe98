/*
 * Receives render and interaction events for one offer-wall ad and reports them through the owning
 * OfferWallLoadListener's callback. A successful render adds the view to that listener's container
 * and then posts the success report. A failed render reports the error and hands the ad to
 * CSJLoaderImpl.recycleViewAd. Clicks are recorded as CLICK_AD when a callback exists.
 */
package com.norrovex.ad.csj;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;

public class OfferWallInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener{
    /**
     * Source of the loader, container, position id and callback, read from it on each event.
     */
    public final OfferWallLoadListener loadListener;
    public final TTNativeExpressAd ad;

    public OfferWallInteractionListener(OfferWallLoadListener loadListener, TTNativeExpressAd ad) {
        this.loadListener = loadListener;
        this.ad = ad;
    }

    @Override
    public void onAdClicked(View view, int type) {
        ADLog.d("STARRY-AD-CSJ","loadOfferWall onAdClicked() id = " + loadListener.posId);
        if (loadListener.callback != null) {
            loadListener.callback.printLog(LogEntry.newInstance(LogKey.CLICK_AD, ADVendorType.CSJ.getVendor()).setPosId(loadListener.posId));
        }
    }

    @Override
    public void onAdShow(View view, int type) {
        ADLog.d("STARRY-AD-CSJ","loadOfferWall onAdShow()");
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        ADLog.e("STARRY-AD-CSJ","loadOfferWall failed id = " + loadListener.posId + ", code = " + code + ", msg = " + msg);
        if (loadListener.callback != null) {
            loadListener.callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, ADVendorType.CSJ.getVendor()).setPosId(loadListener.posId).setCode(code).setMsg(msg));
            loadListener.callback.onError(code,msg);
        }
        CSJLoaderImpl.recycleViewAd(loadListener.loader, loadListener.container, ad);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        // The view is passed to addAdView as received; the report is then posted to the
        // container's queue, so its width and height are read after the view has been added.
        CSJLoaderImpl.addAdView(loadListener.loader, loadListener.container, view);
        ViewGroup container = loadListener.container;
        String posId = loadListener.posId;
        ADBannerCallback callback = loadListener.callback;
        container.post(() ->  reportRenderSuccess(posId, container, callback, ad));
    }

    /**
     * Reports SHOW_SUCCESS and onSuccess with an ADEntry for the ad and the container's current
     * pixel size; a null callback skips both.
     */
    private void reportRenderSuccess(String posId, ViewGroup container, ADBannerCallback callback, TTNativeExpressAd ad) {
        ADLog.d("STARRY-AD-CSJ","loadOfferWall succeed id = " + posId + ", width = " + container.getWidth() + ", height = " + container.getHeight());
        if (callback != null) {
            callback.printLog(LogEntry.newInstance(LogKey.SHOW_SUCCESS, ADVendorType.CSJ.getVendor()).setPosId(posId));
            callback.onSuccess(new ADEntry(ADVendorType.CSJ, ad),container.getWidth(),container.getHeight());
        }
    }
}
