package com.norrovex.starryadks;

import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;

import java.util.List;

/**
 * Dialog preload listener. On success it stores the whole list in preloadedFeedAds for a later
 * RENDER_DIALOG; nothing is bound to a view here.
 */
public class KSLoaderImpl$5 implements KsLoadManager.FeedAdListener {
    public final KSLoaderImpl this$0;
    public final ADBannerCallback val$callback;
    public final String val$posId;

    public KSLoaderImpl$5(KSLoaderImpl impl, String posId, ADBannerCallback callback) {
        this.this$0 = impl;
        this.val$posId = posId;
        this.val$callback = callback;
    }

    public void onFeedAdLoad(List<KsFeedAd> list) {
        ADLog.d("STARRY-AD-KS", "preloadDialog onFeedAdLoad KS id = " + this.val$posId);
        int errorCode3 = ErrorCode.CODE_AD_NULL;
        // Failures are logged under CACHE_AD_FAIL rather than SHOW_FAIL, because nothing was shown
        // yet.
        if (list == null || list.isEmpty()) {
            if (this.val$callback != null) {
                this.val$callback.printLog(LogEntry.newInstance(LogKey.CACHE_AD_FAIL, ADVendorType.KUAI_SHOU.getVendor()).setPosId(this.val$posId).setCode(errorCode3).setMsg("fetched banner error, sdk callback error"));
                this.val$callback.onError(errorCode3, "fetched banner error, sdk callback error");
            }
            return;
        }
        KsFeedAd ksFeedAd = list.get(0);
        if (ksFeedAd == null) {
            if (this.val$callback != null) {
                this.val$callback.printLog(LogEntry.newInstance(LogKey.CACHE_AD_FAIL, ADVendorType.KUAI_SHOU.getVendor()).setPosId(this.val$posId).setCode(errorCode3).setMsg("fetched banner error, sdk callback error"));
                this.val$callback.onError(errorCode3, "fetched banner error, sdk callback error");
            }
            return;
        }
        // Any earlier unconsumed preload is replaced.
        this.this$0.preloadedFeedAds = list;
        ADLog.d("STARRY-AD-KS", "preloadDialog onFeedAdLoad callback id = " + this.val$posId);
        if (this.val$callback != null) {
            this.val$callback.printLog(LogEntry.newInstance(LogKey.CACHE_AD_SUC, ADVendorType.KUAI_SHOU.getVendor()).setPosId(this.val$posId));
            ADBannerCallback bannerCallback = this.val$callback;
            // The size is 0x0 because the ad is not yet attached to any view.
            bannerCallback.onSuccess(new ADEntry(ADVendorType.KUAI_SHOU, ksFeedAd), 0, 0);
        }
    }

    public void onError(int i, String str) {
        ADLog.e("STARRY-AD-KS", "preloadDialog onError KS id = " + this.val$posId + ", error code = " + i + ", error msg = " + str);
        if (this.val$callback != null) {
            this.val$callback.printLog(LogEntry.newInstance(LogKey.CACHE_AD_FAIL, ADVendorType.KUAI_SHOU.getVendor()).setPosId(this.val$posId).setCode(i).setMsg(str));
            this.val$callback.onError(i, str);
        }
    }
}
