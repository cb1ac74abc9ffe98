package com.norrovex.starryadks;

import com.kwad.sdk.api.KsFeedAd;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;

/**
 * Interaction listener for bound feed ads. Only clicks reach the callback's log; other events are
 * only written to ADLog.
 */
public class KSLoaderImpl$4 implements KsFeedAd.AdInteractionListener {
    public final KSLoaderImpl this$0;
    public final ADBannerCallback val$callback;
    public final String val$posId;
    public final String val$str;

    /**
     * The action label is used only to prefix log lines.
     */
    public KSLoaderImpl$4(KSLoaderImpl impl, ADBannerCallback callback, String posId, String action) {
        this.this$0 = impl;
        this.val$callback = callback;
        this.val$posId = posId;
        this.val$str = action;
    }

    public void onAdShow() {
        ADLog.d("STARRY-AD-KS", this.val$str + " onAdShow() KS id = " + this.val$posId);
    }

    public void onAdClicked() {
        if (this.val$callback != null) {
            this.val$callback.printLog(LogEntry.newInstance(LogKey.CLICK_AD, ADVendorType.KUAI_SHOU.getVendor()).setPosId(this.val$posId));
        }
        ADLog.d("STARRY-AD-KS", this.val$str + " onAdClicked() KS id = " + this.val$posId);
    }

    public void onDownloadTipsDialogShow() {
        ADLog.d("STARRY-AD-KS", this.val$str + " onDislikeClicked() KS id = " + this.val$posId);
    }

    public void onDownloadTipsDialogDismiss() {
        ADLog.d("STARRY-AD-KS", this.val$str + " onDislikeClicked() KS id = " + this.val$posId);
    }

    public void onDislikeClicked() {
        ADLog.d("STARRY-AD-KS", this.val$str + " onDislikeClicked() KS id = " + this.val$posId);
    }
}
