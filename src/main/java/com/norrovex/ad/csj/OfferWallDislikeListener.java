/*
 * Handles the dislike dialog for an offer-wall ad. Picking a reason passes the ad, together with
 * the owning load listener's loader and container, to CSJLoaderImpl.recycleViewAd, while showing
 * or cancelling the dialog only logs.
 */
package com.norrovex.ad.csj;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.norrovex.adbase.util.ADLog;

public class OfferWallDislikeListener implements TTAdDislike.DislikeInteractionCallback{
    /**
     * Supplies the loader and container used when recycling.
     */
    public final OfferWallLoadListener loadListener;
    public final TTNativeExpressAd ad;
    public OfferWallDislikeListener(OfferWallLoadListener loadListener, TTNativeExpressAd ad) {
        this.loadListener = loadListener;
        this.ad = ad;
    }

    @Override
    public void onSelected(int position, String value, boolean enforce) {
        ADLog.d("STARRY-AD-CSJ","loadOfferWall onSelected() reason = " + value + ", b = " + position + ", s = " + value);
        CSJLoaderImpl.recycleViewAd(loadListener.loader, loadListener.container, ad);
    }

    @Override
    public void onShow() {
        ADLog.d("STARRY-AD-CSJ","loadOfferWall onShow() ");
    }

    @Override
    public void onCancel() {
        ADLog.d("STARRY-AD-CSJ","loadOfferWall onCancel() ");
    }
}
