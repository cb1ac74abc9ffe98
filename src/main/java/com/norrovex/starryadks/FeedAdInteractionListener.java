/*
 * Passes interaction events of a bound feed ad, banner or dialog, to logging. Only a click reaches
 * the caller's callback, as a CLICK_AD log entry; shows, dislikes and download-tip dialogs are
 * written only to the debug log. The action string comes from KSLoaderImpl.bindFeedAd and labels
 * which flow bound the ad.
 */
package com.norrovex.starryadks;

import com.kwad.sdk.api.KsFeedAd;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;

public class FeedAdInteractionListener implements KsFeedAd.AdInteractionListener {
    public final KSLoaderImpl loader;
    public final ADBannerCallback callback;
    public final String posId;
    public final String action;

    public FeedAdInteractionListener(KSLoaderImpl loader, ADBannerCallback callback, String posId, String action) {
        this.loader = loader;
        this.callback = callback;
        this.posId = posId;
        this.action = action;
    }

    /**
     * A show is only logged here; onSuccess for feed ads is posted by bindFeedAd once the view has
     * been added.
     */
    public void onAdShow() {
        ADLog.d("STARRY-AD-KS", this.action + " onAdShow() KS id = " + this.posId);
    }

    public void onAdClicked() {
        if (this.callback != null) {
            this.callback.printLog(LogEntry.newInstance(LogKey.CLICK_AD, ADVendorType.KUAI_SHOU.getVendor()).setPosId(this.posId));
        }
        ADLog.d("STARRY-AD-KS", this.action + " onAdClicked() KS id = " + this.posId);
    }

    public void onDownloadTipsDialogShow() {
        ADLog.d("STARRY-AD-KS", this.action + " onDislikeClicked() KS id = " + this.posId);
    }

    public void onDownloadTipsDialogDismiss() {
        ADLog.d("STARRY-AD-KS", this.action + " onDislikeClicked() KS id = " + this.posId);
    }

    public void onDislikeClicked() {
        ADLog.d("STARRY-AD-KS", this.action + " onDislikeClicked() KS id = " + this.posId);
    }
}
