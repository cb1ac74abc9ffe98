/*
 * Keeps the native express ads from a dialog preload request on the shared loader's dialogAds
 * field, so a later render step can use them. A failure or an empty result is logged and passed to
 * the banner callback as an error. A success adds a cache log entry and reports the first ad with
 * a zero size. The callback is optional, and each path checks it for null before use.
 */
package com.norrovex.ad.csj;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;

import java.util.List;

    public class DialogPreloadListener implements TTAdNative.NativeExpressAdListener {

        public final CSJLoaderImpl loader;
        public final String posId;
        public final ADBannerCallback callback;

        public DialogPreloadListener(final CSJLoaderImpl loader, String id, ADBannerCallback adCallback) {
            this.loader = loader;
            this.posId = id;
            this.callback = adCallback;
        }

        /**
         * The log entry is a cache failure, not a show failure, because this listener only
         * preloads; the SDK's code and message pass through unchanged.
         */
        @Override
        public void onError(int code, String msg) {
            ADLog.e("STARRY-AD-CSJ", "preloadDialog failed id = " + this.posId + ", code = " + code + ", msg = " + msg);
            if (this.callback != null) {
                this.callback.printLog(LogEntry.newInstance(LogKey.CACHE_AD_FAIL, ADVendorType.CSJ.getVendor()).setPosId(this.posId).setCode(code).setMsg(msg));
                this.callback.onError(code, msg);
            }
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
            // A null list and an empty list are handled the same way, and both return before
            // dialogAds is written, so any list cached earlier stays in place.
            if (list == null || list.isEmpty()) {
                ADLog.e("STARRY-AD-CSJ", "preloadDialog onNativeExpressAdLoad() id = " + this.posId + ", code = " + ErrorCode.CODE_AD_NULL + ", msg = ad is null");
                if (this.callback != null) {
                    this.callback.onError(ErrorCode.CODE_AD_NULL, "fetched banner is null");
                    return;
                }
                return;
            }
            // The whole list is stored, replacing any earlier one, even though only the first ad
            // is reported.
            this.loader.dialogAds = list;
            ADLog.d("STARRY-AD-CSJ", "preloadDialog succeed id = " + this.posId);
            if (this.callback != null) {
                this.callback.printLog(LogEntry.newInstance(LogKey.CACHE_AD_SUC, ADVendorType.CSJ.getVendor()).setPosId(this.posId));
                // Width and height are zero because nothing has been rendered yet.
                this.callback.onSuccess(new ADEntry(ADVendorType.CSJ, list.get(0)), 0, 0);
            }
        }
    }
