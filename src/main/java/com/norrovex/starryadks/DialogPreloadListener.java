/*
 * Receives the result of a feed-ad preload for a dialog slot. It keeps the returned list on the
 * loader, so a later RENDER_DIALOG request in KSLoaderImpl can bind the first ad without fetching
 * again. Success and both kinds of failure go to the banner callback as cache events, each
 * preceded by a log entry. With a null callback the outcome reaches only the debug log.
 */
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

public class DialogPreloadListener implements KsLoadManager.FeedAdListener {
    public final KSLoaderImpl loader;
    public final ADBannerCallback callback;
    public final String posId;

    public DialogPreloadListener(KSLoaderImpl loader, String posId, ADBannerCallback callback) {
        this.loader = loader;
        this.posId = posId;
        this.callback = callback;
    }

    public void onFeedAdLoad(List<KsFeedAd> list) {
        ADLog.d("STARRY-AD-KS", "preloadDialog onFeedAdLoad KS id = " + this.posId);
        // An empty list and a null first entry both use this code and report the same message.
        int errorCode = ErrorCode.CODE_AD_NULL;
        if (list == null || list.isEmpty()) {
            if (this.callback != null) {
                this.callback.printLog(LogEntry.newInstance(LogKey.CACHE_AD_FAIL, ADVendorType.KUAI_SHOU.getVendor()).setPosId(this.posId).setCode(errorCode).setMsg("fetched banner error, sdk callback error"));
                this.callback.onError(errorCode, "fetched banner error, sdk callback error");
            }
            return;
        }
        // Only the first entry is checked and used; the loader asks the SDK for one ad with
        // adNum(1).
        KsFeedAd ksFeedAd = list.get(0);
        if (ksFeedAd == null) {
            if (this.callback != null) {
                this.callback.printLog(LogEntry.newInstance(LogKey.CACHE_AD_FAIL, ADVendorType.KUAI_SHOU.getVendor()).setPosId(this.posId).setCode(errorCode).setMsg("fetched banner error, sdk callback error"));
                this.callback.onError(errorCode, "fetched banner error, sdk callback error");
            }
            return;
        }
        // The whole list is kept, and a newer preload overwrites one that was never rendered.
        // RENDER_DIALOG binds entry 0 and then clears and nulls this field, so a second render
        // without a fresh preload loads a new ad.
        this.loader.preloadedFeedAds = list;
        ADLog.d("STARRY-AD-KS", "preloadDialog onFeedAdLoad callback id = " + this.posId);
        if (this.callback != null) {
            this.callback.printLog(LogEntry.newInstance(LogKey.CACHE_AD_SUC, ADVendorType.KUAI_SHOU.getVendor()).setPosId(this.posId));
            // Width and height are 0 because nothing is laid out yet; measured sizes come later
            // from the render path.
            this.callback.onSuccess(new ADEntry(ADVendorType.KUAI_SHOU, ksFeedAd), 0, 0);
        }
    }

    /**
     * An SDK load failure passes the SDK's own code and message through unchanged.
     */
    public void onError(int errorCode, String msg) {
        ADLog.e("STARRY-AD-KS", "preloadDialog onError KS id = " + this.posId + ", error code = " + errorCode + ", error msg = " + msg);
        if (this.callback != null) {
            this.callback.printLog(LogEntry.newInstance(LogKey.CACHE_AD_FAIL, ADVendorType.KUAI_SHOU.getVendor()).setPosId(this.posId).setCode(errorCode).setMsg(msg));
            this.callback.onError(errorCode, msg);
        }
    }
}
