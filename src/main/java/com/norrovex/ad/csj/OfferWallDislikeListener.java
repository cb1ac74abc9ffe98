package com.norrovex.ad.csj;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.norrovex.adbase.util.ADLog;

/**
 * Dislike handling for one offer-wall ad.
 */
public class OfferWallDislikeListener implements TTAdDislike.DislikeInteractionCallback{
    public final OfferWallLoadListener outer;
    public final TTNativeExpressAd ad;
    public OfferWallDislikeListener(OfferWallLoadListener outer, TTNativeExpressAd ad) {
        this.outer = outer;
        this.ad = ad;
    }

    @Override
    public void onSelected(int reason, String reasonStr, boolean b) {
        ADLog.d("STARRY-AD-CSJ","loadOfferWall onSelected() reason = " + reasonStr + ", b = " + reason + ", s = " + reasonStr);
        // Choosing a dislike reason removes and recycles the ad; showing or cancelling the dialog
        // leaves it in place.
        CSJLoaderImpl.recycleViewAd(outer.loader, outer.container, ad);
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
