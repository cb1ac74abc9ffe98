/*
 * Turns the ad SDK's express-ad load result into a banner inside a caller's container and reports
 * each outcome to an ADBannerCallback. The SDK calls either onError or onNativeExpressAdLoad. On
 * load, the first ad gets its slide interval from the stratified model, is rendered, and gets an
 * interaction listener and a dislike callback. A successful render adds the view through
 * CSJLoaderImpl and then posts the success report, while a render failure or a dislike choice
 * passes the ad to CSJLoaderImpl.recycleViewAd. A null callback only skips reporting.
 */
package com.norrovex.ad.csj;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.ADStratifiedModel;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;

import java.util.List;

public class BannerLoadListener implements TTAdNative.NativeExpressAdListener {
    /**
     * Loader handed back to CSJLoaderImpl's static helpers when the banner view is added or
     * recycled.
     */
    public final CSJLoaderImpl loader;
    /**
     * Activity the dislike dialog is bound to.
     */
    public final Activity activity;
    /**
     * Container that receives the rendered banner view; its measured size is what the success
     * report carries, so it must be non-null for that path.
     */
    public final ViewGroup container;
    public final String posId;
    public final ADBannerCallback callback;

    public BannerLoadListener(CSJLoaderImpl loader, String posId, ADBannerCallback callback, ViewGroup container, Activity activity) {
        this.loader = loader;
        this.activity = activity;
        this.container = container;
        this.posId = posId;
        this.callback = callback;
    }

    /**
     * Load failure from the SDK: recorded as SHOW_FAIL with the SDK's own code and message, then
     * forwarded unchanged to the caller.
     */
    @Override
    public void onError(int code, String msg) {
        ADLog.e("STARRY-AD-CSJ","loadBanner failed id = " + posId + ", code = " + code + ", msg = " + msg);
        if (callback != null) {
            callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, ADVendorType.CSJ.getVendor()).setPosId(posId).setCode(code).setMsg(msg));
            callback.onError(code,msg);
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // A null or empty list ends here with CODE_AD_NULL, so no render or listener setup
        // happens.
        if (ads == null || ads.isEmpty()) {
            ADLog.e("STARRY-AD-CSJ","loadBanner failed id = " + posId + ", code = " + ErrorCode.CODE_AD_NULL + ", msg = ad is null");
            if (callback != null) {
                callback.onError(ErrorCode.CODE_AD_NULL, "fetched banner is null");
                callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, ADVendorType.CSJ.getVendor()).setPosId(posId).setCode(ErrorCode.CODE_AD_NULL).setMsg("ad null"));
            }
            return;
        }
        // Only the first ad is used; any further ads in the list are ignored.
        TTNativeExpressAd ad = ads.get(0);

        // 设置轮播的时间间隔，小于等于0不轮播
        ADStratifiedModel model = InitializeManager.getInstance().getADStratifiedModel();
        // With no model the interval falls back to 0 and nothing is set; a model value of 5
        // becomes setSlideIntervalTime(5000), since the multiplication converts seconds to
        // milliseconds.
        int sec = model == null ? 0 : model.dialogSlideTime;
        if (sec > 0) {
            ad.setSlideIntervalTime(1000 * sec);
        }

        ad.render();

        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                ADLog.d("STARRY-AD-CSJ","loadBanner onAdClicked() id = " + posId);
                if (callback != null) {
                    callback.printLog(LogEntry.newInstance(LogKey.CLICK_AD, ADVendorType.CSJ.getVendor()).setPosId(posId));
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                ADLog.d("STARRY-AD-CSJ","loadBanner onAdShow()");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                ADLog.e("STARRY-AD-CSJ","loadBanner failed id = " + posId + ", code = " + code + ", msg = " + msg);
                if (callback != null) {
                    callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, ADVendorType.CSJ.getVendor()).setPosId(posId).setCode(code).setMsg(msg));
                    callback.onError(code,msg);
                }
                // After the failure is reported, the ad and container are passed to
                // CSJLoaderImpl.recycleViewAd.
                CSJLoaderImpl.recycleViewAd(loader, container, ad);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // A null view is reported as CODE_AD_NULL without a SHOW_FAIL log entry, and
                // nothing is added to the container.
                if (view == null) {
                    ADLog.e("STARRY-AD-CSJ","loadBanner onRenderSuccess() ad view is null id");
                    if (callback != null) {
                        callback.onError(ErrorCode.CODE_AD_NULL,"ad view is null");
                    }
                    return;
                }

                CSJLoaderImpl.addAdView(loader, container, view);
                // Reporting is posted so the container size is read after the view added above.
                container.post(() ->  reportRenderSuccess(posId, container, callback, ad));
            }

            // Sends SHOW_SUCCESS and then onSuccess with an ADEntry wrapping the ad, plus the
            // container's width and height in pixels as they are when the posted task runs.
            private void reportRenderSuccess(String posId, ViewGroup container, ADBannerCallback callback, TTNativeExpressAd ad) {
                ADLog.d("STARRY-AD-CSJ","loadBanner succeed id = " + posId + ", width = " + container.getWidth() + ", height = " + container.getHeight());
                if (callback != null) {
                    callback.printLog(LogEntry.newInstance(LogKey.SHOW_SUCCESS, ADVendorType.CSJ.getVendor()).setPosId(posId));
                    callback.onSuccess(new ADEntry(ADVendorType.CSJ, ad),container.getWidth(),container.getHeight());
                }
            }
        });

        // Choosing a reason in the dislike dialog recycles the ad the same way a render failure
        // does, while showing or cancelling the dialog only logs.
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                ADLog.d("STARRY-AD-CSJ","loadBanner onSelected() reason = " + value + ", b = " + position + ", s = " + value);
                CSJLoaderImpl.recycleViewAd(loader, container, ad);
            }

            @Override
            public void onShow() {
                ADLog.d("STARRY-AD-CSJ","loadBanner onShow()");
            }

            @Override
            public void onCancel() {
                ADLog.d("STARRY-AD-CSJ","loadBanner onCancel()");
            }
        });
    }
}
