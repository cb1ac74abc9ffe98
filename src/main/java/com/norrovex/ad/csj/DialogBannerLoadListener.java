/*
 * Receives the result of a dialog banner express-ad request and starts showing the first returned
 * ad. On success it applies the configured carousel interval and renders the ad. It then attaches
 * an interaction listener and a dislike listener, both of which read this object's package-private
 * fields. On an empty result or a load error it logs a show failure and forwards the code and
 * message to the callback when one is set.
 */
package com.norrovex.ad.csj;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.model.ADStratifiedModel;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;

import java.util.List;

public class DialogBannerLoadListener implements TTAdNative.NativeExpressAdListener {

    /**
     * Package-private so the interaction and dislike listeners can reach the loader, position id,
     * callback and container; activity is used only by setDislikeCallback.
     */
    final CSJLoaderImpl loader;
    final String posId;
    final ADBannerCallback callback;
    final ViewGroup container;
    final Activity activity;

    public DialogBannerLoadListener(CSJLoaderImpl loader,
                                    String posId,
                                    ADBannerCallback callback,
                                    ViewGroup container, Activity activity) {
        this.loader = loader;
        this.posId = posId;
        this.callback = callback;
        this.container = container;
        this.activity = activity;
    }

    @Override
    public void onError(int code, String msg) {
        ADLog.e("STARRY-AD-CSJ", "loadDialogBanner failed id = " + posId + ", code = " + code + ", msg = " + msg);
        if (callback != null) {
            callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, ADVendorType.CSJ.getVendor())
                    .setPosId(posId).setCode(code).setMsg(msg));
            callback.onError(code, msg);
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> adList) {
        TTNativeExpressAd ad;
        // Only the first ad is used; any further ads in the list are ignored.
        if (adList != null && !adList.isEmpty()) {
            ad = adList.get(0);
            int time = 0;
            /// 按配置设置轮播间隔（秒）
            ADStratifiedModel model = InitializeManager.getInstance().getADStratifiedModel();
            if (model != null) {
                time = model.dialogSlideTime;
            }
            // dialogSlideTime is in seconds and setSlideIntervalTime receives milliseconds, so 5
            // becomes 5000. A missing model or a value of 0 or less leaves the interval unset.
            if (time > 0) {
                ad.setSlideIntervalTime(time * 1000);
            }
            ad.render();
            ad.setExpressInteractionListener(new DialogBannerInteractionListener(this, ad));
            ad.setDislikeCallback(activity, new DialogBannerDislikeListener(this, ad));
        } else {
            ADLog.e("STARRY-AD-CSJ", "loadDialogBanner onNativeExpressAdLoad() id = " + posId + ", code = " + ErrorCode.CODE_AD_NULL + ", msg = ad is null");
            if (callback != null) {
                callback.onError(ErrorCode.CODE_AD_NULL, "fetched banner is null");
                callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, ADVendorType.CSJ.getVendor())
                        .setPosId(posId).setCode(ErrorCode.CODE_AD_NULL).setMsg("ad null"));
            }
        }
    }
}
