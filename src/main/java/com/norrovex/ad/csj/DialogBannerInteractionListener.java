/*
 * Receives render and interaction events for one dialog banner ad. A successful render adds the ad
 * view to the load listener's container, then reports success with the container's width and
 * height from a message posted to that container. A failed render reports the error and recycles
 * the ad, and clicks are recorded as click logs. Loader, container, position id and callback are
 * all read from the shared DialogBannerLoadListener, while the ad itself is held per instance.
 */
package com.norrovex.ad.csj;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;

/**
 * 穿山甲弹窗 Banner 的渲染与交互回调
 */
public class DialogBannerInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {

    private final DialogBannerLoadListener listener;

    private final TTNativeExpressAd ad;

    public DialogBannerInteractionListener(DialogBannerLoadListener listener, TTNativeExpressAd ad) {
        this.listener = listener;
        this.ad = ad;
    }

    @Override
    public void onAdClicked(View view, int type) {
        ADLog.d("STARRY-AD-CSJ", "loadDialogBanner onAdClicked() id = " + listener.posId);
        if (listener.callback != null) {
            listener.callback.printLog(LogEntry.newInstance(LogKey.CLICK_AD, ADVendorType.CSJ.getVendor()).setPosId(listener.posId));
        }
    }

    @Override
    public void onAdShow(View view, int type) {
        ADLog.d("STARRY-AD-CSJ", "loadDialogBanner onAdShow()");
    }

    /**
     * Width and height come from the container's current size, not from the values passed to
     * onRenderSuccess. The success log is written before onSuccess is called, and nothing is
     * reported when callback is null.
     */
    private void notifyBannerShown(String posId, ViewGroup bannerParent, ADBannerCallback callback, TTNativeExpressAd ad) {
        ADLog.d("STARRY-AD-CSJ", "loadDialogBanner succeed id = " + posId
                + ", width = " + bannerParent.getWidth() + ", height = " + bannerParent.getHeight());
        if (callback != null) {
            callback.printLog(LogEntry.newInstance(LogKey.SHOW_SUCCESS, ADVendorType.CSJ.getVendor()).setPosId(posId));
            callback.onSuccess(new ADEntry(ADVendorType.CSJ, ad), bannerParent.getWidth(), bannerParent.getHeight());
        }
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        // A null view is reported as CODE_AD_NULL, and the ad is neither added to the container
        // nor recycled.
        if (view == null) {
            ADLog.e("STARRY-AD-CSJ", "loadDialogBanner ad view is null id");
            if (listener.callback != null) {
                listener.callback.onError(ErrorCode.CODE_AD_NULL, "ad view is null");
            }
            return;
        }
        CSJLoaderImpl.addAdView(listener.loader, listener.container, view);
        // 等容器完成布局后再回调宽高
        listener.container.post(() -> {
            notifyBannerShown(listener.posId, listener.container, listener.callback, ad);
        });
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        if (listener.callback != null) {
            listener.callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, ADVendorType.CSJ.getVendor()).setPosId(listener.posId)
                    .setCode(code).setMsg(msg));
            listener.callback.onError(code, msg);
        }
        /// 显示失败，回收广告
        CSJLoaderImpl.recycleViewAd(listener.loader, listener.container, ad);
        ADLog.e("STARRY-AD-CSJ", "loadDialogBanner failed id = " + listener.posId + ", code = " + code + ", msg = " + msg);
    }
}
