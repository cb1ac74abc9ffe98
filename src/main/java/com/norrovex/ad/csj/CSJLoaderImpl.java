/*
 * Adapts the TTAdSdk ad library to the IADTypeLoader interface used by the adbase layer. initSDK
 * configures the SDK and fills the shared TTAdNative handle, default sizes and orientation. loadAD
 * then sends a request, by its ADType, to a private loader that builds an AdSlot, requests an ad,
 * and forwards load, render, click, dislike and close events to the matching adbase callback
 * together with LogEntry records. Two-step flows keep state on this instance: preloadDialog and
 * preloadOfferWall fill dialogAds and offerWallAds, and preloadRewardVideo fills rewardVideoAd and
 * rewardVideoCached. The render methods take that cached ad once, or fall back to a fresh load
 * when nothing is cached.
 */
package com.norrovex.ad.csj;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.builder.IADTypeLoader;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.callback.ADInsertCallback;
import com.norrovex.adbase.callback.ADSplashCallback;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.ADStratifiedModel;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;
import com.norrovex.adbase.util.MsgUtils;
import com.norrovex.adbase.util.StarryUtils;

import java.util.List;

import static com.norrovex.adbase.model.LogKey.*;

/**
 * A preload and its later render meet only through this instance's fields, so both calls must go
 * to the same loader object for a cached ad to be found.
 */
public class CSJLoaderImpl implements IADTypeLoader {
    /**
     * Log tag passed as the first argument to the ADLog calls made by the ad loaders below.
     */
    private static final String TAG = "STARRY-AD-CSJ";

    /**
     * Set by initSDK only after its Android version check passes; loadAD hands it to loadSplash,
     * and the offer-wall and full-screen loaders read it for screen dimensions.
     */
    public Context context;
    /**
     * Configured banner width and height; loadAD uses entry 0 or 1 only when the request's own
     * width or height is not positive, and falls back to 0 when the array is null or empty.
     */
    public int[] bannerSize;
    /**
     * Fallback size shared by the dialog-banner cases and the three offer-wall cases in loadAD;
     * initSDK overwrites the configured entries with 240 and 160.
     */
    public int[] dialogBannerSize;
    /**
     * Configured width and height used by loadAD for INSERT_POP when the request gives no positive
     * size.
     */
    public int[] insertPopSize;
    /**
     * Selects the orientation value sent with the reward-video and insert slots: true sends 1 and
     * false sends 2. Stays true until initSDK reads InitializeManager.
     */
    public boolean screenVertical = true;
    /**
     * Created once by initSDK and returned by getTTAdNative to every loader, so initSDK must have
     * completed before any loadAD call.
     */
    public TTAdNative ttAdNative;
    /**
     * Cleared at the start of each preloadRewardVideo, set once that preload's assets are cached,
     * and cleared again when renderRewardVideo shows the ad, so a cached ad is shown through this
     * path at most once.
     */
    public boolean rewardVideoCached;// 激励视频是否已经缓存
    /**
     * Holds the last ad whose assets finished caching in preloadRewardVideo. It is not nulled
     * after being shown, so renderRewardVideo also requires rewardVideoCached before using it.
     */
    public TTRewardVideoAd rewardVideoAd;
    /**
     * Replaced wholesale by each successful preloadDialog and set to null once renderDialog takes
     * its ad to render. Only element 0 is ever shown.
     */
    public List<TTNativeExpressAd> dialogAds;// 预加载的弹窗广告集合
    /**
     * Replaced wholesale by each successful preloadOfferWall, and cleared then nulled once
     * renderOfferWall takes its ad to render. Only element 0 is ever shown.
     */
    public List<TTNativeExpressAd> offerWallAds;//积分墙的广告集合


    /**
     * Initialises the SDK with the CSJ app id and builds the shared handle. createAdNative is
     * called right after TTAdSdk.init returns rather than inside success(), so ttAdNative and the
     * size fields are set whether or not the init callback later reports a failure.
     */
    @Override
    public void initSDK(final Context context, final ADSDKBuilder builder) {
        // Below Android 5.0 nothing is set up and context, ttAdNative and the size fields stay
        // null; loadAD rejects every request on such devices with the same check, so those nulls
        // are never reached.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ADLog.e("init CSJ sdk failed: Android 系统版本至少需要5.0");
            return;
        }
        // Stored before the try block, so the context is kept even when a later step throws.
        this.context = context;
        // Any exception while building the config or reading sizes is logged and swallowed, so
        // initSDK never throws; fields assigned after the failing step keep their previous values.
        try {
            ADVendorType vendorType = ADVendorType.CSJ;
            final InitializeManager initializeManager = InitializeManager.getInstance();
            // The app id is looked up per vendor from the shared InitializeManager and is also
            // echoed in both init callbacks' log lines.
            final String appId = initializeManager.getAppId(vendorType);
            // Debug mode follows the builder's isDebug flag; the custom controller supplies the
            // SDK's privacy answers from canUseDeviceInfo, evaluated whenever the SDK asks.
            TTAdSdk.init(context, new TTAdConfig
                    .Builder()
                    .appId(appId)
                    .useTextureView(true)
                    .titleBarTheme(1)
                    .allowShowNotify(true)
                    .debug(builder.isDebug())
                    .directDownloadNetworkType(4, 3)
                    .supportMultiProcess(true)
                    .customController(new TTCustomController() {
                        @Override
                        public boolean isCanUseAndroidId() {
                            // Android ID access depends on the APK channel, using the same rule as
                            // the phone-state answer below.
                            return canUseDeviceInfo(builder);
                        }

                        @Override
                        public boolean alist() {
                            // Answers true for every channel, unlike the two device-information
                            // questions.
                            return true;
                        }

                        @Override
                        public boolean isCanUsePhoneState() {
                            // Phone-state access uses the same channel rule as the Android ID, so
                            // both permissions switch on and off together.
                            return canUseDeviceInfo(builder);
                        }
                    })
                    .build(), new TTAdSdk.InitCallback() {
                // Only logs the SDK version and settings; no load waits for this callback, so
                // loadAD can be called before initialisation has finished.
                @Override
                public void success() {
                    String sdkVersion = TTAdSdk.getAdManager().getSDKVersion();
                    ADLog.v("init CSJ sdk succeed current version is = " + sdkVersion + ", appId: " + appId + ", isCanUsePhoneState: " + canUseDeviceInfo(builder));
                }

                // Failure is only logged; the handle and sizes below are still assigned.
                @Override
                public void fail(int code, String msg) {
                    ADLog.e("init CSJ sdk failed appId: " + appId + ", code = " + code + ", msg = " + msg);
                }
            });
            // Every loader obtains this handle through getTTAdNative, so its creation here is the
            // single source for all requests.
            ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
            // Read per vendor and ad type; loadAD reads entries 0 and 1 only after checking the
            // array for null and emptiness.
            bannerSize = initializeManager.getADTypeWH(vendorType, ADType.BANNER);
            // The configured dialog size is fetched and then overwritten to 240 by 160, so the
            // dialog and offer-wall fallbacks are 240 by 160 whatever was configured. This needs
            // an array of at least two entries; otherwise the exception handler catches the
            // failure and insertPopSize and screenVertical are left unset.
            dialogBannerSize = initializeManager.getADTypeWH(vendorType, ADType.DIALOG_BANNER);
            dialogBannerSize[0] = 240;
            dialogBannerSize[1] = 160;
            insertPopSize = initializeManager.getADTypeWH(vendorType, ADType.INSERT_POP);
            // Read once here; a later orientation change does not update the value sent with
            // reward-video and insert requests.
            screenVertical = initializeManager.isScreenVertical();
        } catch (Exception e) {
            e.printStackTrace();
            // Turns the exception into message text for the single error log line that follows.
            String errorMsg = MsgUtils.getError(e);
            ADLog.e("init CSJ sdk Exception msg = " + errorMsg);
        }
    }


    /**
     * Returns false when the APK channel equals one of three listed channel names, and true for
     * anything else. equals is called on the literals, so a null channel also yields true, as
     * would any unlisted value such as "test".
     */
    public boolean canUseDeviceInfo(ADSDKBuilder builder) {
        String channel = builder.getApkChannel();
        return !("yingyongbao".equals(channel)
                || "toutiao".equals(channel)
                || "xiaomi".equals(channel));
    }

    /**
     * Single entry point for all ad requests. Each case casts the generic callback to the
     * interface its ad type needs without checking, so a mismatched callback throws
     * ClassCastException; callers must pair ad type and callback interface correctly.
     */
    @Override
    public <Callback> void loadAD(final AdParamsBuilder builder, String posId, Callback callback) {
        // 所有的广告,都需要Android 5.0以上才能加载
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Every request is refused below Android 5.0 with CODE_SDK_INIT_ERROR; this check
            // mirrors the one in initSDK.
            ADLog.e("加载穿山甲广告失败： 当前AndroidSDK版本小于5.0");
            final int errorCode = ErrorCode.CODE_SDK_INIT_ERROR;
            // Only the four known callback interfaces are notified, checked in this order, so a
            // callback implementing several of them hears only through the first that matches, and
            // any other type hears nothing.
            if (callback instanceof ADSplashCallback) {
                ((ADSplashCallback) callback).onError(errorCode, "android system sdk only support 5.0 and more");
            } else if (callback instanceof ADBannerCallback) {
                ((ADBannerCallback) callback).onError(errorCode, "android system sdk only support 5.0 and more");
            } else if (callback instanceof ADVideoCallback) {
                ((ADVideoCallback) callback).onError(errorCode, "android system sdk only support 5.0 and more");
            } else if (callback instanceof ADInsertCallback) {
                ((ADInsertCallback) callback).onError(errorCode, "android system sdk only support 5.0 and more");
            }
            // Returning here keeps the switch from reading ttAdNative, which initSDK leaves null
            // on these devices.
            return;
        }
        // 获取广告业务类型 : ADType enum
        final ADType adType = builder.getAdType();
        // Reference.get() returns null once the activity has been collected. Most loaders check
        // for a null activity, but splash uses the stored context instead and never needs one.
        Activity activity = builder.getActivityRef().get();
        // Every sized case resolves width and height the same way: a positive value from the
        // builder wins, otherwise the stored size entry, otherwise 0. Example: builder width 0
        // with bannerSize {320, 50} gives a width of 320, while builder width 300 gives 300.
        switch (adType) {
            // Splash passes this.context instead of the activity, so it still runs when the
            // activity reference has already been cleared.
            case SPLASH:
                loadSplash(context, builder, posId, (ADSplashCallback) callback);
                break;
            case BANNER:
                //如果代码位业务尺寸大于0,就用级联广告传入的配置,否则使用代码位默认配置
                int bannerW = builder.getWidth() > 0 ? builder.getWidth() : bannerSize != null && bannerSize.length != 0 ? bannerSize[0] : 0;
                // Height is resolved on its own, so a builder width of 300 with height 0 and
                // bannerSize {320, 50} yields 300 by 50.
                int bannerH = builder.getHeight() > 0 ? builder.getHeight() : bannerSize != null && bannerSize.length != 0 ? bannerSize[1] : 0;
                // The container reference may already be cleared here; loadBanner reports a null
                // container through the callback.
                loadBanner(activity, posId, bannerW, bannerH, builder.getContainerRef().get(), (ADBannerCallback) callback);
                break;
            case DIALOG_BANNER:
                // After initSDK has run these fallbacks come from dialogBannerSize, so a request
                // without its own size loads at 240 by 160.
                int w = builder.getWidth() > 0 ? builder.getWidth() : dialogBannerSize != null && dialogBannerSize.length != 0 ? dialogBannerSize[0] : 0;
                int h = builder.getHeight() > 0 ? builder.getHeight() : dialogBannerSize != null && dialogBannerSize.length != 0 ? dialogBannerSize[1] : 0;
                loadDialogBanner(activity, builder, posId, w, h, builder.getContainerRef().get(), (ADBannerCallback) callback);
                break;
            // Preloading only caches the ad, so no container is passed.
            case PRELOAD_DIALOG:
                int prew = builder.getWidth() > 0 ? builder.getWidth() : dialogBannerSize != null && dialogBannerSize.length != 0 ? dialogBannerSize[0] : 0;
                int preh = builder.getHeight() > 0 ? builder.getHeight() : dialogBannerSize != null && dialogBannerSize.length != 0 ? dialogBannerSize[1] : 0;
                preloadDialog(activity, builder, posId, prew, preh, (ADBannerCallback) callback);
                break;
            // Rendering consumes the ad cached by PRELOAD_DIALOG, or loads a new one when that
            // cache is empty.
            case RENDER_DIALOG:
                int renderw = builder.getWidth() > 0 ? builder.getWidth() : dialogBannerSize != null && dialogBannerSize.length != 0 ? dialogBannerSize[0] : 0;
                int renderh = builder.getHeight() > 0 ? builder.getHeight() : dialogBannerSize != null && dialogBannerSize.length != 0 ? dialogBannerSize[1] : 0;
                renderDialog(activity, builder, posId, renderw, renderh, builder.getContainerRef().get(), (ADBannerCallback) callback);
                break;
            // Loads a reward video and shows it as soon as its assets are cached.
            case REWARD_VIDEO:
                loadRewardVideo(builder, activity, posId, (ADVideoCallback) callback);
                break;
            // Neither activity nor builder is needed, because this step only caches the ad for
            // RENDER_REWARD_VIDEO.
            case PRELOAD_REWARD_VIDEO:
                preloadRewardVideo(posId, (ADVideoCallback) callback);
                break;
            // Shows the ad cached by PRELOAD_REWARD_VIDEO, or falls back to a direct load when
            // none is flagged as cached.
            case RENDER_REWARD_VIDEO:
                renderRewardVideo(builder, activity, posId, (ADVideoCallback) callback);
                break;
            // Full-screen video insert; its slot is sized from the screen, so no width or height
            // is resolved here.
            case INSERT_SCREEN:
                loadInsertScreen(activity, posId, (ADInsertCallback) callback);
                break;
            case INSERT_POP:
                // Insert pop sizes fall back to insertPopSize, which initSDK leaves as configured.
                int pw = builder.getWidth() > 0 ? builder.getWidth() : insertPopSize != null && insertPopSize.length != 0 ? insertPopSize[0] : 0;
                int ph = builder.getHeight() > 0 ? builder.getHeight() : insertPopSize != null && insertPopSize.length != 0 ? insertPopSize[1] : 0;
                loadInsertPop(activity, posId, pw, ph, (ADInsertCallback) callback);
                break;
            //=================积分墙广告=====================
            case OFFERWALL_BANNER:
                //积分墙和dialog共用代码位广告
                int bannerWidth = builder.getWidth() > 0 ? builder.getWidth() : dialogBannerSize == null ? 0 : dialogBannerSize[0];
                // The offer-wall cases also fall back to dialogBannerSize; loadOfferWall and
                // preloadOfferWall then size their slots from the screen width, so these values
                // are passed on and logged.
                int bannerHeight = builder.getHeight() > 0 ? builder.getHeight() : dialogBannerSize == null ? 0 : dialogBannerSize[1];
                // The container reference may be null here; loadOfferWall checks it before
                // requesting.
                loadOfferWall(activity, builder.getContainerRef().get(), posId, bannerWidth, bannerHeight, (ADBannerCallback) callback);
                break;
            case PRELOAD_OFFERWALL_BANNER:
                //dialog和积分墙共用代码位广告
                int widthOffer = builder.getWidth() > 0 ? builder.getWidth() : dialogBannerSize == null ? 0 : dialogBannerSize[0];
                int heightOffer = builder.getHeight() > 0 ? builder.getHeight() : dialogBannerSize == null ? 0 : dialogBannerSize[1];
                // Offer-wall preloading only caches into offerWallAds, so neither activity nor
                // container is passed.
                preloadOfferWall(posId, widthOffer, heightOffer, (ADBannerCallback) callback);
                break;
            case RENDER_OFFERWALL_BANNER:
                int renderwidthOffer = builder.getWidth() > 0 ? builder.getWidth() : dialogBannerSize == null ? 0 : dialogBannerSize[0];
                int renderheightOffer = builder.getHeight() > 0 ? builder.getHeight() : dialogBannerSize == null ? 0 : dialogBannerSize[1];
                // Consumes the ad cached by PRELOAD_OFFERWALL_BANNER, or falls back to
                // loadOfferWall.
                renderOfferWall(activity,builder.getContainerRef().get(), posId,renderwidthOffer, renderheightOffer, (ADBannerCallback) callback);
                break;
            // Any other ad type does nothing: no request is made and the callback is never
            // invoked.
            default:
                break;
        }
    }


    /**
     * 加载开屏广告
     *
     * @param context    上下文
     * @param posId      开屏ID
     * @param adCallback 回调接口
     */
    private void loadSplash(final Context context, final AdParamsBuilder builder, final String posId, final ADSplashCallback adCallback) {
        ADLog.d(TAG, "loadSplash id = " + posId);
        final ViewGroup container = builder.getContainerRef().get();
        // The container is checked before the request because the loaded splash view is added to
        // it directly in onSplashAdLoad.
        if (container == null) {
            ADLog.e(TAG, "loadSplash params error ！！！ container must be not null");
            adCallback.onError(ErrorCode.CODE_PARAMS_NULL, "container is null");
            return;
        }
        // The accepted image size is the screen width and height from StarryUtils, so the splash
        // is requested at full-screen size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(StarryUtils.getScreenWidth(context), StarryUtils.getScreenHeight(context))
                .build();
        // The callback hears one of four outcomes: onError for an SDK error, onTimeOut for a
        // timeout, onError with CODE_AD_NULL for a null ad, or onSuccess once the view is
        // attached.
        getTTAdNative().loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                ADLog.e(TAG, "loadSplash failed id = " + posId + ", code = " + code + ", msg = " + message);
                // The LOAD_FAIL entry carries the SDK's code and message and is recorded before
                // onError, so the log precedes whatever the caller does next.
                adCallback.printLog(LogEntry.newInstance(LOAD_FAIL, ADVendorType.CSJ.getVendor()).setPosId(posId).setCode(code).setMsg(message));
                adCallback.onError(code, message);
            }

            @Override
            public void onTimeout() {
                // A timeout is only logged locally; no LogEntry is recorded for it.
                ADLog.e(TAG, "loadSplash onTimeout id = " + posId);
                adCallback.onTimeOut();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                // A null ad is reported as CODE_AD_NULL without a LogEntry, unlike the SDK error
                // path.
                if (ttSplashAd == null) {
                    ADLog.e(TAG, "loadSplash ad is null ,id = " + posId);
                    adCallback.onError(ErrorCode.CODE_AD_NULL, "ad is null");
                    return;
                }
                ADLog.d(TAG, "loadSplash onSplashAdLoad id = " + posId);
                adCallback.printLog(LogEntry.newInstance(LOAD_SUC, ADVendorType.CSJ.getVendor()).setPosId(posId));
                // Earlier children are removed first, so repeated splash loads never stack views
                // in the container.
                container.removeAllViews();
                View splashView = ttSplashAd.getSplashView();
                container.addView(splashView);
                // The ADEntry wraps the TTSplashAd; recycleAD destroys only express ads, so it
                // leaves this entry alone.
                adCallback.onSuccess(new ADEntry(ADVendorType.CSJ, ttSplashAd));
            }
        });
    }

    /**
     * 加载banner
     *
     * @param activity       当前页面
     * @param posId          代码位id
     * @param w              广告宽度
     * @param h              广告高度
     * @param container      广告容器
     * @param bannerCallback 回调对象
     */
    public final void loadBanner(final Activity activity, final String posId, int w, int h, final ViewGroup container, final ADBannerCallback bannerCallback) {
        // The banner flow checks activity and container, requests one express banner at w by h,
        // then attaches listeners to each returned ad and renders it. Success reaches the callback
        // only after the rendered view is in the container, together with the container's size.
        ADLog.d(TAG, "loadBanner id = " + posId + " width = " + w + ", height = " + h);
        // The activity is needed later by setDislikeCallback, so a missing activity fails before
        // any request is made.
        if (activity == null) {
            bannerCallback.onError(ErrorCode.CODE_PARAMS_NULL, "activity is null");
            ADLog.e(TAG, "loadBanner params error ！！！ activity must be not null");
            return;
        }
        if (container == null) {
            bannerCallback.onError(ErrorCode.CODE_PARAMS_NULL, "container is null");
            ADLog.e(TAG, "loadBanner error ！！！ container must be not null");
            return;
        }
        // Requests one express banner at w by h; when loadAD resolved no size, 0 by 0 is sent. The
        // image size of 600 by 150 is fixed for every banner.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(w, h)
                .setImageAcceptedSize(600, 150)
                .build();
        getTTAdNative().loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                ADLog.e(TAG, "loadBanner failed id = " + posId + ", code = " + code + ", msg = " + message);
                bannerCallback.printLog(LogEntry.newInstance(LOAD_FAIL, ADVendorType.CSJ.getVendor())
                        .setPosId(posId)
                        .setCode(code)
                        .setMsg(message));
                bannerCallback.onError(code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty list fails with CODE_AD_LIST_NULL. Otherwise every ad in the
                // list is set up and rendered, although the slot asked for one.
                if (list != null && list.size() != 0) {
                    ADLog.d(TAG, "loadBanner succeed id = " + posId);
                    bannerCallback.printLog(LogEntry.newInstance(LOAD_SUC, ADVendorType.CSJ.getVendor())
                            .setPosId(posId));
                    // Each listener captures its own ad, so a render failure or dislike destroys
                    // the ad it belongs to.
                    for (final TTNativeExpressAd ad : list) {
                        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                            @Override
                            public void onAdShow(View view, int type) {
                                // Only logged; show success is reported from onRenderSuccess
                                // instead.
                                ADLog.d(TAG, "loadBanner onAdShow()");
                            }

                            @Override
                            public void onAdClicked(View view, int type) {
                                ADLog.d(TAG, "loadBanner onAdClicked() id = " + posId);
                                bannerCallback.printLog(LogEntry.newInstance(CLICK_AD, ADVendorType.CSJ.getVendor())
                                        .setPosId(posId));
                            }

                            @Override
                            public void onRenderFail(View view, String msg, int code) {
                                // A render failure records SHOW_FAIL, tells the callback, then
                                // empties the container and destroys the ad through recycleViewAd.
                                ADLog.e(TAG, "loadBanner failed id = " + posId + ", code = " + code + ", msg = " + msg);
                                bannerCallback.printLog(LogEntry.newInstance(SHOW_FAIL, ADVendorType.CSJ.getVendor())
                                        .setPosId(posId)
                                        .setCode(code)
                                        .setMsg(msg));
                                bannerCallback.onError(code, msg);
                                recycleViewAd(container, ad);
                            }

                            @Override
                            public void onRenderSuccess(final View view, float width, float height) {
                                // addAdView clears the container first, so if the list held two
                                // ads the second to render would replace the first.
                                addAdView(container, view);
                                // The dislike callback is attached only after a successful render;
                                // choosing a reason removes and destroys the banner without
                                // telling the bannerCallback.
                                ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                                    @Override
                                    public void onSelected(int position, String value, boolean enforce) {
                                        ADLog.d(TAG, "loadBanner onSelected() id = " + posId);
                                        recycleViewAd(container, ad);
                                    }

                                    @Override
                                    public void onCancel() {
                                        ADLog.d(TAG, "loadBanner onCancel() id = " + posId);
                                    }

                                    @Override
                                    public void onShow() {
                                        ADLog.d(TAG, "loadBanner onShow() ");
                                    }
                                });
                                // onSuccess is posted to the container's message queue, so the
                                // width and height it reports are read after the current pass
                                // rather than right after addView.
                                container.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ADLog.d(TAG, "loadBanner onRenderSuccess() id = " + posId);
                                        bannerCallback.printLog(LogEntry.newInstance(SHOW_SUCCESS, ADVendorType.CSJ.getVendor())
                                                .setPosId(posId));
                                        bannerCallback.onSuccess(new ADEntry(ADVendorType.CSJ, ad), container.getWidth(), container.getHeight());
                                    }
                                });
                            }
                        });
                        // Rendering starts only after the listeners are in place, so none of the
                        // render callbacks is missed.
                        ad.render();
                    }
                } else {
                    ADLog.e(TAG, "loadBanner adList is null id = " + posId);
                    // An empty result is reported without a LogEntry.
                    bannerCallback.onError(ErrorCode.CODE_AD_LIST_NULL, "adList is null");
                }
            }
        });
    }

    /**
     * 积分墙的加载
     *
     * @param container    广告容器
     * @param posId        代码位id
     * @param w            宽度
     * @param h            高度
     * @param bannerCallback 回调对象
     */
    public final void loadOfferWall(Activity activity,final ViewGroup container, final String posId ,int w, int h,final ADBannerCallback bannerCallback) {
        // The slot width is 70% of the screen width in dp, truncated to an int; for example, if
        // px2dp yields 360 the width is 252. The w and h arguments only appear in the log line.
        float dpWidth = StarryUtils.px2dp(context, StarryUtils.getScreenWidth(context));
        int nativeExpressImageWidth = (int) (dpWidth * 0.7f);//积分墙按照这个规则设置
        ADLog.d(TAG, "loadOfferWall id = " + posId + ", w = " + w + ", h = " + h + ", targetWidth=" + nativeExpressImageWidth);
        // The container is the one place the rendered view goes, so its absence fails before any
        // request is made.
        if (container == null) {
            ADLog.e(TAG, "loadOfferWall params error !!! container must be not null");
            bannerCallback.onError(ErrorCode.CODE_PARAMS_NULL, "container is null");
            return;
        }
        // Only the width is fixed and the height is sent as 0. Load type UNKNOWN is used here,
        // where preloadOfferWall uses PRELOAD.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(nativeExpressImageWidth, 0.0f)
                .setAdCount(1)
                .setAdLoadType(TTAdLoadType.UNKNOWN)
                .build();
        // Uses loadNativeExpressAd, whereas the banner and dialog loaders use loadBannerExpressAd.
        getTTAdNative().loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                ADLog.e(TAG, "loadOfferWall failed id = " + posId + ", code = " + code + ", msg = " + message);
                bannerCallback.printLog(LogEntry.newInstance(LOAD_FAIL, ADVendorType.CSJ.getVendor())
                        .setPosId(posId)
                        .setCode(code)
                        .setMsg(message));
                bannerCallback.onError(code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty list fails with CODE_AD_LIST_NULL; otherwise every returned ad
                // is set up and rendered.
                if (list != null && list.size() != 0) {
                    ADLog.d(TAG, "loadOfferWall succeed id = " + posId);
                    bannerCallback.printLog(LogEntry.newInstance(LOAD_SUC, ADVendorType.CSJ.getVendor())
                            .setPosId(posId));
                    for (final TTNativeExpressAd ad : list) {
                        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                            @Override
                            public void onAdShow(View view, int type) {
                                ADLog.d(TAG, "loadOfferWall onAdShow()");
                            }

                            @Override
                            public void onAdClicked(View view, int type) {
                                ADLog.d(TAG, "loadOfferWall onAdClicked() id = " + posId);
                                bannerCallback.printLog(LogEntry.newInstance(CLICK_AD, ADVendorType.CSJ.getVendor())
                                        .setPosId(posId));
                            }

                            @Override
                            public void onRenderFail(View view, String msg, int code) {
                                ADLog.e(TAG, "loadOfferWall failed id = " + posId + ", code = " + code + ", msg = " + msg);
                                bannerCallback.printLog(LogEntry.newInstance(SHOW_FAIL, ADVendorType.CSJ.getVendor())
                                        .setPosId(posId)
                                        .setCode(code)
                                        .setMsg(msg));
                                bannerCallback.onError(code, msg);
                                // A render failure empties the container and destroys the ad after
                                // the callback hears the error.
                                recycleViewAd(container, ad);
                            }

                            @Override
                            public void onRenderSuccess(final View view, float width, float height) {
                                // Clears any earlier view first, so the container holds only this
                                // offer-wall ad.
                                addAdView(container, view);
                                // Posted so the container's width and height are read after the
                                // current pass; both values go to onSuccess.
                                container.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ADLog.d(TAG, "loadOfferWall onRenderSuccess() id = " + posId + " width = " + container.getWidth() + " height = " + container.getHeight());
                                        bannerCallback.printLog(LogEntry.newInstance(SHOW_SUCCESS, ADVendorType.CSJ.getVendor())
                                                .setPosId(posId));
                                        bannerCallback.onSuccess(new ADEntry(ADVendorType.CSJ, ad), container.getWidth(), container.getHeight());
                                    }
                                });
                            }
                        });
                        // Here the dislike callback is attached before rendering, whereas
                        // loadBanner attaches it on render success.
                        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                            @Override
                            public void onSelected(int position, String reason, boolean enforce) {
                                ADLog.d(TAG, "loadOfferWall onSelected() reason = " + reason + ", b = " + position + ", s = " + reason);
                                // Dislike removes and destroys the ad with no LogEntry and no
                                // callback notification.
                                recycleViewAd(container, ad);
                            }

                            @Override
                            public void onCancel() {
                                ADLog.d(TAG, "loadOfferWall onCancel() ");
                            }

                            @Override
                            public void onShow() {
                                ADLog.d(TAG, "loadOfferWall onShow() ");
                            }
                        });
                        // Starts rendering once both listeners are attached to this ad.
                        ad.render();
                    }
                } else {
                    bannerCallback.onError(ErrorCode.CODE_AD_LIST_NULL, "adList is null");
                    ADLog.e(TAG, "loadOfferWall adList is null");
                }
            }
        });
    }


    /**
     * Shows a dialog banner immediately. A vendor style of "1" hands the whole request to
     * loadOfferWall before any other check; otherwise it follows the loadBanner flow with one
     * express banner at w by h, and additionally records DISLIKE_AD when the user dislikes it.
     */
    public final void loadDialogBanner(final Activity activity,
                                  final AdParamsBuilder builder,
                                  final String posId,
                                  int w,
                                  int h,
                                  ViewGroup container,
                                  final ADBannerCallback bannerCallback) {
        // The style check comes first, so on the offer-wall path activity and container reach
        // loadOfferWall unchecked and are validated there instead.
        if("1".equals(builder.getAdVendorEntry().getStyle())){
            ADLog.w(TAG,"loadDialogBanner because of the style = 1 , show [OfferWall] type right now");
            loadOfferWall(activity, container, posId, w, h, bannerCallback);
            return;
        }
        ADLog.d(TAG, "loadDialogBanner id = " + posId + " width = " + w + ", height = " + h);
        // The activity is required for the dislike callback set after rendering.
        if (activity == null) {
            ADLog.e(TAG, "loadDialogBanner params error ！！！ activity must be not null");
            bannerCallback.onError(ErrorCode.CODE_PARAMS_NULL, "activity is null");
            return;
        }
        if (container == null) {
            ADLog.e(TAG, "loadDialogBanner error ！！！ container must be not null");
            bannerCallback.onError(ErrorCode.CODE_PARAMS_NULL, "container is null");
            return;
        }
        // Same slot as loadBanner: one ad, size w by h, fixed 600 by 150 image size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(w, h)
                .setImageAcceptedSize(600, 150)
                .build();
        getTTAdNative().loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                ADLog.e(TAG, "loadDialogBanner failed id = " + posId + ", code = " + code + ", msg = " + message);
                bannerCallback.printLog(LogEntry.newInstance(LOAD_FAIL, ADVendorType.CSJ.getVendor()).setPosId(posId).setCode(code).setMsg(message));
                bannerCallback.onError(code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty list fails with CODE_AD_LIST_NULL; each returned ad otherwise
                // renders into the container.
                if (list != null && list.size() != 0) {
                    ADLog.d(TAG, "loadDialogBanner succeed id = " + posId);
                    bannerCallback.printLog(LogEntry.newInstance(LOAD_SUC, ADVendorType.CSJ.getVendor()).setPosId(posId));
                    for (final TTNativeExpressAd ad : list) {
                        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                            @Override
                            public void onAdShow(View view, int type) {
                                ADLog.d(TAG, "loadDialogBanner onAdShow()");
                            }

                            @Override
                            public void onAdClicked(View view, int type) {
                                ADLog.d(TAG, "loadDialogBanner onAdClicked() id = " + posId);
                                bannerCallback.printLog(LogEntry.newInstance(CLICK_AD, ADVendorType.CSJ.getVendor()).setPosId(posId));
                            }

                            @Override
                            public void onRenderFail(View view, String msg, int code) {
                                ADLog.e(TAG, "loadDialogBanner failed id = " + posId + ", code = " + code + ", msg = " + msg);
                                bannerCallback.printLog(LogEntry.newInstance(SHOW_FAIL, ADVendorType.CSJ.getVendor()).setPosId(posId).setCode(code).setMsg(msg));
                                bannerCallback.onError(code, msg);
                                // On render failure the container is emptied and the ad destroyed
                                // after the error is reported.
                                recycleViewAd(container, ad);
                            }

                            @Override
                            public void onRenderSuccess(final View view, float width, float height) {
                                // The container keeps only the newly rendered view.
                                addAdView(container, view);
                                ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                                    @Override
                                    public void onSelected(int position, String value, boolean enforce) {
                                        ADLog.d(TAG, "loadDialogBanner onSelected() i = " + position + ", s = " + value + ", b = " + enforce);
                                        // The dislike is recorded with the position id before the
                                        // view is removed and the ad destroyed.
                                        bannerCallback.printLog(LogEntry.newInstance(DISLIKE_AD, ADVendorType.CSJ.getVendor()).setPosId(posId));
                                        recycleViewAd(container, ad);
                                    }

                                    @Override
                                    public void onCancel() {
                                        ADLog.d(TAG, "loadDialogBanner onCancel() ");
                                    }

                                    @Override
                                    public void onShow() {
                                        ADLog.d(TAG, "loadDialogBanner onShow() ");
                                    }
                                });
                                // Posted so the reported width and height are read after the
                                // current pass.
                                container.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ADLog.d(TAG, "loadDialogBanner onRenderSuccess() id = " + posId + " width = " + container.getWidth() + " height = " + container.getHeight());
                                        bannerCallback.printLog(LogEntry.newInstance(SHOW_SUCCESS, ADVendorType.CSJ.getVendor()).setPosId(posId));
                                        bannerCallback.onSuccess(new ADEntry(ADVendorType.CSJ, ad), container.getWidth(), container.getHeight());
                                    }
                                });
                            }
                        });
                        ad.render();
                    }
                } else {
                    bannerCallback.onError(ErrorCode.CODE_AD_LIST_NULL, "adList is null");
                    ADLog.e(TAG, "loadDialogBanner adList is null");
                }
            }
        });
    }

    /**
     * Fetches one express banner into dialogAds without showing it, and reports success with
     * list.get(0) at size 0 by 0 since nothing is laid out. A vendor style of "1" preloads into
     * offerWallAds instead; renderDialog then needs the same style so it reads from offerWallAds.
     */
    private void preloadDialog(Activity activity, AdParamsBuilder builder, String posId, int w, int h, final ADBannerCallback bannerCallback) {
        if("1".equals(builder.getAdVendorEntry().getStyle())){
            ADLog.w(TAG,"preloadDialog because of the style = 1 , show [OfferWall] type right now");
            preloadOfferWall(posId, w, h, bannerCallback);
            return;
        }

        ADLog.d(TAG, "preloadDialog id = " + posId + " width = " + w + ", height = " + h);
        // Same slot as loadDialogBanner, so a cached ad matches what a direct load would request.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(w, h)
                .setImageAcceptedSize(600, 150)
                .build();
        TTAdNative.NativeExpressAdListener listener = new TTAdNative.NativeExpressAdListener() {
            // Points the field at the SDK's own list object, replacing any earlier list, so only
            // the most recent successful preload can be rendered.
            private void cacheAds(List<TTNativeExpressAd> ads) {
                dialogAds = null;
                dialogAds = ads;
            }

            @Override
            public void onError(int code, String msg) {
                ADLog.e(TAG, "preloadDialog failed id = " + posId + ", code = " + code + ", msg = " + msg);
                // Failures are recorded as CACHE_AD_FAIL rather than LOAD_FAIL, marking them as
                // preload events.
                bannerCallback.printLog(LogEntry.newInstance(CACHE_AD_FAIL, ADVendorType.CSJ.getVendor()).setPosId(posId).setCode(code).setMsg(msg));
                bannerCallback.onError(code, msg);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (list != null && list.size() != 0) {
                    ADLog.d(TAG, "preloadDialog succeed id = " + posId);
                    bannerCallback.printLog(LogEntry.newInstance(CACHE_AD_SUC, ADVendorType.CSJ.getVendor()).setPosId(posId));
                    // The list is cached before onSuccess, so a render started from inside the
                    // callback already finds the ad.
                    cacheAds(list);
                    // Success is reported with size 0 by 0 because the ad has not been rendered or
                    // laid out yet.
                    bannerCallback.onSuccess(new ADEntry(ADVendorType.CSJ, list.get(0)), 0, 0);
                } else {
                    bannerCallback.onError(ErrorCode.CODE_AD_LIST_NULL, "adList is null");
                    ADLog.e(TAG, "preloadDialog adList is null");
                }
            }
        };
        // Uses the banner express request, the same one loadDialogBanner uses.
        getTTAdNative().loadBannerExpressAd(adSlot, listener);
    }

    /**
     * Shows the ad preloadDialog cached, or loads a fresh one through loadDialogBanner when the
     * cache is null, empty or starts with null. A vendor style of "1" switches to renderOfferWall
     * before any of this.
     */
    private void renderDialog(final Activity activity, AdParamsBuilder builder, final String posId, final int w, final int h, final ViewGroup container, final ADBannerCallback bannerCallback) {
        if("1".equals(builder.getAdVendorEntry().getStyle())){
            ADLog.w(TAG,"renderDialog because of the style = 1 , show [OfferWall] type right now");
            renderOfferWall(activity, container, posId, w, h,  bannerCallback);
            return;
        }

        // Logged after the style check, so offer-wall requests log only under renderOfferWall.
        ADLog.d(TAG, "renderDialog id = " + posId + ", width = " + w + ", height = " + h);
        // Activity and container are checked before the cache is touched, so a failed call leaves
        // dialogAds untouched for the next attempt.
        if (activity == null) {
            ADLog.e(TAG, "renderDialog params error ！！！ activity must be not null");
            bannerCallback.onError(ErrorCode.CODE_PARAMS_NULL, "activity is null");
            return;
        }
        if (container == null) {
            ADLog.e(TAG, "renderDialog error ！！！ container must be not null");
            bannerCallback.onError(ErrorCode.CODE_PARAMS_NULL, "container is null");
            return;
        }
        // The fallback passes the same builder, so loadDialogBanner's own style check also sees a
        // style other than "1" and shows a dialog banner.
        if (dialogAds == null || dialogAds.isEmpty() || (dialogAds.get(0) == null)) {
            ADLog.e(TAG, "renderDialog preload is null, reload new ad");
            loadDialogBanner(activity, builder, posId, w, h, container, bannerCallback);
        } else {
            // Only the first cached ad is used; any further ads in the list are dropped when the
            // field is cleared.
            final TTNativeExpressAd ad = dialogAds.get(0);
            // Taken out of the cache before it renders, so an ad that fails to render or is
            // disliked, and so destroyed, is never rendered again.
            dialogAds = null;
            // The slide interval comes from the stratified model and is multiplied by 1000, so a
            // dialogSlideTime of 5 sends 5000. A missing model or a value of 0 or less sends
            // nothing.
            ADStratifiedModel adStratifiedModel = InitializeManager.getInstance().getADStratifiedModel();
            int time = adStratifiedModel == null ? 0 : adStratifiedModel.dialogSlideTime;
            if (time > 0) {
                ad.setSlideIntervalTime(time * 1000);
            }
            ad.render();
            ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdShow(View view, int type) {
                    ADLog.d(TAG, "renderDialog onAdShow type = " + type);
                }

                @Override
                public void onAdClicked(View view, int type) {
                    ADLog.d(TAG, "renderDialog onAdClicked()");
                    bannerCallback.printLog(LogEntry.newInstance(CLICK_AD, ADVendorType.CSJ.getVendor()).setPosId(posId));
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    ADLog.e(TAG, "renderDialog failed id = " + posId + ", code = " + code + ", msg = " + msg);
                    bannerCallback.printLog(LogEntry.newInstance(SHOW_FAIL, ADVendorType.CSJ.getVendor()).setPosId(posId).setCode(code).setMsg(msg));
                    bannerCallback.onError(code, msg);
                    // A render failure empties the container and destroys this ad.
                    recycleViewAd(container, ad);
                }

                @Override
                public void onRenderSuccess(final View view, float width, float height) {
                    // Replaces any earlier view in the container with the rendered ad.
                    addAdView(container, view);
                    // Posted so the container's width and height are read after the current pass.
                    container.post(new Runnable() {
                        @Override
                        public void run() {
                            ADLog.d(TAG, "renderDialog onRenderSuccess() id = " + posId + " width = " + container.getWidth() + " height = " + container.getHeight());
                            bannerCallback.printLog(LogEntry.newInstance(SHOW_SUCCESS, ADVendorType.CSJ.getVendor()).setPosId(posId));
                            bannerCallback.onSuccess(new ADEntry(ADVendorType.CSJ, ad), container.getWidth(), container.getHeight());
                        }
                    });
                }
            });
            //使用默认模板中默认dislike弹出样式
            ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    ADLog.d(TAG, "renderDialog onSelected() i = " + position + ", s = " + value + ", b = " + enforce);
                    bannerCallback.printLog(LogEntry.newInstance(DISLIKE_AD, ADVendorType.CSJ.getVendor()));
                    // A dislike is recorded, then the view is removed and the ad destroyed,
                    // without notifying the callback.
                    recycleViewAd(container, ad);
                }

                @Override
                public void onCancel() {
                    ADLog.d(TAG, "renderDialog onCancel() ");
                }

                @Override
                public void onShow() {
                    ADLog.d(TAG, "renderDialog onShow() ");
                }
            });
        }
    }

    /**
     * Shows the ad preloadOfferWall cached, or falls back to loadOfferWall when none is cached.
     * Unlike renderDialog, every callback use here tolerates a null bannerCallback.
     */
    public final void renderOfferWall(final Activity activity, final ViewGroup container, final String posId,final int w,final int h,final ADBannerCallback bannerCallback) {
        ADLog.d(TAG, "renderOfferWall id = " + posId + ", width = " + w + ", height = " + h);
        // Activity and container are checked before the cache, so a failed call leaves
        // offerWallAds intact for a retry.
        if (activity == null) {
            ADLog.e(TAG, "renderOfferWall params error !!! activity must be not null");
            bannerCallback.onError(ErrorCode.CODE_PARAMS_NULL, "activity is null");
            return;
        }
        //进行参数校验
        if (container == null) {
            ADLog.e(TAG, "renderOfferWall error !!! container must be not null");
            bannerCallback.onError(ErrorCode.CODE_PARAMS_NULL, "container is null");
            return;
        }

        // The fallback returns at once, so the cached-ad path below runs only with a usable first
        // element.
        if (offerWallAds == null || offerWallAds.isEmpty() || (offerWallAds.get(0) == null)) {
            ADLog.e(TAG, "renderOfferWall preload is null, reload new ad");
            loadOfferWall(activity, container, posId, w, h, bannerCallback);
            return;
        }
        //设置监听和参数
        final TTNativeExpressAd ad = offerWallAds.get(0);
        // Taken out of the cache before it renders, so an ad that fails to render or is disliked,
        // and so destroyed, is never rendered again. clear() empties the list object the SDK
        // handed to preloadOfferWall before the field drops it, so any other holder of that list
        // also sees it empty.
        offerWallAds.clear();
        offerWallAds = null;
        // Listeners are attached before render is called at the end of this method.
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdShow(View view, int type) {
                ADLog.d(TAG, "renderOfferWall onAdShow()");
            }

            @Override
            public void onAdClicked(View view, int type) {
                ADLog.d(TAG, "renderOfferWall onAdClicked() id = " + posId);
                // With a null bannerCallback, events are still written to ADLog but no LogEntry is
                // recorded.
                if (bannerCallback != null) {
                    bannerCallback.printLog(LogEntry.newInstance(CLICK_AD, ADVendorType.CSJ.getVendor())
                            .setPosId(posId));
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                ADLog.e(TAG, "renderOfferWall failed id = " + posId + ", code = " + code + ", msg = " + msg);
                if (bannerCallback != null) {
                    bannerCallback.printLog(LogEntry.newInstance(SHOW_FAIL, ADVendorType.CSJ.getVendor())
                            .setPosId(posId)
                            .setCode(code)
                            .setMsg(msg));
                    bannerCallback.onError(code, msg);
                }
                // Removal and destruction run even when bannerCallback is null.
                recycleViewAd(container, ad);
            }

            @Override
            public void onRenderSuccess(final View view, float width, float height) {
                // Replaces any earlier view in the container with the rendered ad.
                addAdView(container, view);
                container.post(new Runnable() {
                    @Override
                    public void run() {
                        ADLog.d(TAG, "renderOfferWall succeed id = " + posId + ", width = " + container.getWidth() + " height = " + container.getHeight());

                        // Success is recorded and reported only when a callback was supplied; the
                        // view stays attached either way.
                        if (bannerCallback != null) {
                            bannerCallback.printLog(LogEntry.newInstance(SHOW_SUCCESS, ADVendorType.CSJ.getVendor())
                                    .setPosId(posId));
                            bannerCallback.onSuccess(new ADEntry(ADVendorType.CSJ, ad), container.getWidth(), container.getHeight());
                        }
                    }
                });
            }
        });

        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String reason, boolean enforce) {
                ADLog.d(TAG, "renderOfferWall onSelected() reason = " + reason + ", b = " + position + ", s = " + reason);

                // Dislike removes and destroys the ad without any LogEntry or callback.
                recycleViewAd(container, ad);
            }

            @Override
            public void onCancel() {
                ADLog.d(TAG, "renderOfferWall onCancel() ");
            }

            @Override
            public void onShow() {
                ADLog.d(TAG, "renderOfferWall onShow() ");
            }
        });
        // Rendering starts after both listeners are in place.
        ad.render();
    }

    /**
     * Fetches one offer-wall express ad into offerWallAds for renderOfferWall. The width follows
     * loadOfferWall's rule and the request is tagged PRELOAD. preloadDialog also ends up here when
     * the vendor style is "1".
     */
    public final void preloadOfferWall(String posId, int w, int h, final ADBannerCallback bannerCallback) {
        // Same width rule as loadOfferWall: 70% of the screen width in dp, truncated; w and h are
        // only logged.
        float dpWidth = StarryUtils.px2dp(context, StarryUtils.getScreenWidth(context));
        int nativeExpressImageWidth = (int) (dpWidth * 0.7f);//积分墙按照这个规则设置
        ADLog.d(TAG, "preloadOfferWall id = " + posId + ", width = " + w + ", height = " + h + ", targetWidth=" + nativeExpressImageWidth);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(nativeExpressImageWidth, 0.0f)
                .setAdCount(1)
                .setAdLoadType(TTAdLoadType.PRELOAD)//推荐使用，用于标注此次的广告请求用途为预加载（当做缓存）还是实时加载，方便后续为开发者优化相关策略
                .build();
        TTAdNative.NativeExpressAdListener listener = new TTAdNative.NativeExpressAdListener() {
            // Points the field at the SDK's list object, replacing any earlier cache;
            // renderOfferWall later empties this same list.
            private void cacheAds(List<TTNativeExpressAd> ads) {
                offerWallAds = null;
                offerWallAds = ads;
            }

            @Override
            public void onError(int code, String msg) {
                ADLog.e(TAG, "preloadOfferWall failed id = " + posId + ", code = " + code + ", msg = " + msg);
                // A null callback is allowed; failures are then only written to ADLog.
                if (bannerCallback != null) {
                    bannerCallback.printLog(LogEntry.newInstance(CACHE_AD_FAIL, ADVendorType.CSJ.getVendor())
                            .setPosId(posId)
                            .setCode(code)
                            .setMsg(msg));
                    bannerCallback.onError(code, msg);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (list != null && list.size() != 0) {
                    ADLog.d(TAG, "preloadOfferWall succeed id = " + posId);
                    // The ad is cached before reporting, and even when there is no callback, so a
                    // later render finds it.
                    cacheAds(list);
                    if (bannerCallback != null) {
                        bannerCallback.printLog(LogEntry.newInstance(CACHE_AD_SUC, ADVendorType.CSJ.getVendor())
                                .setPosId(posId));
                        bannerCallback.onSuccess(new ADEntry(ADVendorType.CSJ, list.get(0)), 0, 0);
                    }
                } else {
                    // An empty result is reported as CODE_AD_NULL here rather than
                    // CODE_AD_LIST_NULL, and only when a callback exists.
                    if (bannerCallback != null) {
                        ADLog.e(TAG, "preloadOfferWall ad view is null");
                        bannerCallback.onError(ErrorCode.CODE_AD_NULL, "ad view is null");
                    }
                }
            }
        };
        // Same request type as loadOfferWall, so a cached ad matches a direct load.
        getTTAdNative().loadNativeExpressAd(adSlot, listener);
    }

    /**
     * Loads one reward video and shows it as soon as its assets are cached. onSuccess fires when
     * the ad object loads, before caching, so callers hear success before the video appears.
     */
    public final void loadRewardVideo(final AdParamsBuilder builder, final Activity activity, final String posId, final ADVideoCallback callback) {
        ADLog.d(TAG, "loadRewardVideo id = " + posId);
        // showRewardVideoAd needs the activity, so a missing one fails before any request is made.
        if (activity == null) {
            ADLog.d(TAG, "loadRewardVideo params error ！！！ activity must be not null");
            callback.onError(ErrorCode.CODE_PARAMS_NULL, "activity is null");
            return;
        }
        // One ad with empty user id and media extra and a 1 by 1 image size; orientation follows
        // screenVertical.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(1, 1)
                .setUserID("")// 用户id,必传参数
                .setOrientation(screenVertical ? 1 : 2)// 必填参数，期望视频的播放方向：1为垂直，2为水平
                .setMediaExtra("")// 附加参数，可选
                .build();
        getTTAdNative().loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                ADLog.e(TAG, "loadRewardVideo failed id = " + posId + ", code = " + code + ", msg = " + msg);
                callback.printLog(LogEntry.newInstance(LOAD_FAIL, ADVendorType.CSJ.getVendor())
                        .setPosId(posId)
                        .setCode(code)
                        .setMsg(msg));
                callback.onError(code, msg);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // A null ad is reported as CODE_AD_NULL without a LogEntry.
                if (ad == null) {
                    ADLog.e(TAG, "loadRewardVideo ad is null , id = " + posId);
                    callback.onError(ErrorCode.CODE_AD_NULL, "ad is null");
                    return;
                }
                ADLog.d(TAG, "loadRewardVideo onRewardVideoAdLoad id = " + posId);
                callback.printLog(LogEntry.newInstance(LOAD_SUC, ADVendorType.CSJ.getVendor())
                        .setPosId(posId));
                // The ADEntry holds the ad object before it is shown.
                callback.onSuccess(new ADEntry(ADVendorType.CSJ, ad));
            }

            @Override
            public void onRewardVideoCached() {
                ADLog.d(TAG, "loadRewardVideo onRewardVideoCached()");
                callback.printLog(LogEntry.newInstance(VIDEO_CACHE_SUCCESS, ADVendorType.CSJ.getVendor())
                        .setPosId(posId));
            }

            // 全部视频素材加载完毕
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                // Without an ad there is nothing to show, so the cache step reports
                // CODE_AD_VIDEO_CACHE_ERROR.
                if (ttRewardVideoAd == null) {
                    ADLog.e(TAG, "loadRewardVideo onRewardVideoCached ad is null , id = " + posId);
                    callback.onError(ErrorCode.CODE_AD_VIDEO_CACHE_ERROR, "loadRewardVideo ad is null , onRewardVideoCached");
                    return;
                }
                ADLog.d(TAG, "loadRewardVideo onRewardVideoCached , ad id = " + posId);
                // A new listener is created each time, so its skipped flag starts false for every
                // show.
                ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    private boolean skipped = false;

                    @Override
                    public void onAdShow() {
                        ADLog.d(TAG, "loadRewardVideo onAdShow");
                        // SHOW_SUCCESS is recorded only when the video is actually on screen.
                        callback.printLog(LogEntry.newInstance(SHOW_SUCCESS, ADVendorType.CSJ.getVendor()).setPosId(posId));
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        ADLog.d(TAG, "loadRewardVideo onAdVideoBarClick");
                        callback.printLog(LogEntry.newInstance(CLICK_AD, ADVendorType.CSJ.getVendor())
                                .setPosId(posId));
                    }

                    @Override
                    public void onAdClose() {
                        ADLog.d(TAG, "loadRewardVideo onAdClose");
                        callback.printLog(LogEntry.newInstance(CLOSE_AD, ADVendorType.CSJ.getVendor())
                                .setPosId(posId));
                        // Closing reports (true, true), and skipping reports (false, false) with
                        // nothing more on the close that follows.
                        if (!skipped) {
                            callback.onRewardCallback(builder, posId, true, true);
                        }
                    }

                    // 视频播放完成回调接口
                    @Override
                    public void onVideoComplete() {
                        ADLog.d(TAG, "loadRewardVideo onVideoComplete");
                        callback.printLog(LogEntry.newInstance(AD_VIDEO_COMPLETE, ADVendorType.CSJ.getVendor())
                                .setPosId(posId));
                        // Completion is reported apart from the reward; onRewardCallback comes
                        // only from close or skip.
                        callback.onCompleted(posId);
                    }

                    @Override
                    public void onVideoError() {
                        ADLog.e(TAG, "loadRewardVideo onVideoError");
                        callback.printLog(LogEntry.newInstance(AD_VIDEO_ERROR, ADVendorType.CSJ.getVendor())
                                .setPosId(posId));
                        // A playback error arrives through onError even though onSuccess was
                        // already sent at load.
                        callback.onError(ErrorCode.CODE_AD_VIDEO_ERROR, "loadRewardVideo onVideoError");
                    }


                    // 视频激励发放回调说明：如果给用户的奖励发放在onVideoComplete调用，那么改回调可以忽略
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String msg) {
                        ADLog.d(TAG, "loadRewardVideo onRewardVerify"
                                + ", rewardVerify = " + rewardVerify
                                + ", rewardAmount = " + rewardAmount
                                + ", rewardName = " + rewardName
                                + ", errorCode = " + errorCode
                                + ", msg = " + msg);
                        callback.printLog(LogEntry.newInstance(AD_VIDEO_REWARD_VERIFY, ADVendorType.CSJ.getVendor()).setPosId(posId));
                        // posId goes through String.valueOf, so a null id is passed on as the text
                        // "null".
                        callback.onRewardVerify(String.valueOf(posId), rewardVerify, rewardAmount, rewardName, errorCode, msg);
                    }

                    @Override
                    public void onSkippedVideo() {
                        ADLog.d(TAG, "loadRewardVideo onSkippedVideo");
                        // Set before the callbacks below, so the onAdClose that follows sees it
                        // and sends no second reward callback.
                        skipped = true;
                        callback.printLog(LogEntry.newInstance(AD_VIDEO_SKIP, ADVendorType.CSJ.getVendor()).setPosId(posId));
                        callback.onSkipVideo(posId);
                        callback.onRewardCallback(builder, posId, false, false);
                    }
                });
                // Shown on the activity captured when the request was made, as soon as caching
                // completes.
                ttRewardVideoAd.showRewardVideoAd(activity);
            }
        });
    }


    /**
     * Requests reward videos and, once assets are cached, keeps the ad in rewardVideoAd with
     * rewardVideoCached set for renderRewardVideo. Nothing is shown and no interaction listener is
     * set here; renderRewardVideo adds one.
     */
    private void preloadRewardVideo(final String posId, final ADVideoCallback callback) {
        ADLog.d(TAG, "preloadRewardVideo id = " + posId);
        // Reset first, so a render arriving before this preload finishes caching takes the load
        // path instead of showing the previous ad.
        rewardVideoCached = false;
        // Asks for two ads; only the ad passed to the caching callback is stored, and a later
        // caching callback overwrites it.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setAdCount(2)
                .setImageAcceptedSize(1, 1)
                .setUserID("")// 用户id,必传参数
                .setOrientation(screenVertical ? 1 : 2)// 必填参数，期望视频的播放方向：1为垂直，2为水平
                .setMediaExtra("")// 附加参数，可选
                .build();
        getTTAdNative().loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                ADLog.e(TAG, "preloadRewardVideo failed id = " + posId + ", code = " + code + ", msg = " + msg);
                // A null callback is allowed; errors are then only written to ADLog.
                if (callback != null) {
                    callback.printLog(LogEntry.newInstance(LOAD_FAIL, ADVendorType.CSJ.getVendor())
                            .setPosId(posId)
                            .setCode(code)
                            .setMsg(msg));
                    callback.onError(code, msg);
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Without a callback a loaded ad is neither reported nor stored; storing happens
                // only when caching completes.
                if (callback != null) {
                    if (ad == null) {
                        ADLog.e(TAG, "preloadRewardVideo ad is null , id = " + posId);
                        callback.onError(ErrorCode.CODE_AD_NULL, "ad is null");
                        return;
                    }
                    ADLog.d(TAG, "preloadRewardVideo onRewardVideoAdLoad id = " + posId);
                    callback.printLog(LogEntry.newInstance(LOAD_SUC, ADVendorType.CSJ.getVendor())
                            .setPosId(posId));
                    callback.onSuccess(new ADEntry(ADVendorType.CSJ, ad));
                }
            }

            @Override
            public void onRewardVideoCached() {
                ADLog.d(TAG, "preloadRewardVideo onRewardVideoCached()");
                if (callback != null) {
                    callback.printLog(LogEntry.newInstance(VIDEO_CACHE_SUCCESS, ADVendorType.CSJ.getVendor())
                            .setPosId(posId));
                }
            }

            // 全部视频素材加载完毕
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                // A null ad on caching is reported as CODE_AD_VIDEO_CACHE_ERROR and leaves the
                // cache flag false.
                if (ttRewardVideoAd == null) {
                    ADLog.e(TAG, "preloadRewardVideo onRewardVideoCached ad is null , id = " + posId);
                    callback.onError(ErrorCode.CODE_AD_VIDEO_CACHE_ERROR, "preloadRewardVideo ad is null , onRewardVideoCached");
                    return;
                }
                ADLog.d(TAG, "preloadRewardVideo onRewardVideoCached , ad id = " + posId);
                // The ad is stored before the flag is set, so renderRewardVideo never sees the
                // flag without its ad.
                rewardVideoAd = ttRewardVideoAd;
                rewardVideoCached = true;
                if (callback != null) {
                    // VIDEO_CACHE_SUCCESS can be recorded twice per preload, once from each
                    // caching callback.
                    callback.printLog(LogEntry.newInstance(VIDEO_CACHE_SUCCESS, ADVendorType.CSJ.getVendor())
                            .setPosId(posId));
                }
            }
        });
    }

    /**
     * Shows the cached reward video once, or loads and shows a new one through loadRewardVideo
     * when nothing is flagged as cached.
     */
    private void renderRewardVideo(AdParamsBuilder builder, Activity activity, final String posId, final ADVideoCallback callback) {
        ADLog.d(TAG, "renderRewardVideo id = " + posId);
        if (rewardVideoCached && rewardVideoAd != null) {
            // Cleared before showing, so a second render call takes the load path instead of
            // replaying the same ad.
            rewardVideoCached = false;
            // Attached now rather than at preload time, so events reach the callback of the call
            // that actually shows the ad.
            rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                private boolean skipped = false;

                @Override
                public void onAdShow() {
                    ADLog.d(TAG, "renderRewardVideo onAdShow");
                    callback.printLog(LogEntry.newInstance(SHOW_SUCCESS, ADVendorType.CSJ.getVendor()).setPosId(posId));
                }

                @Override
                public void onAdVideoBarClick() {
                    ADLog.d(TAG, "renderRewardVideo onAdVideoBarClick");
                    callback.printLog(LogEntry.newInstance(CLICK_AD, ADVendorType.CSJ.getVendor())
                            .setPosId(posId));
                }

                @Override
                public void onAdClose() {
                    ADLog.d(TAG, "renderRewardVideo onAdClose");
                    callback.printLog(LogEntry.newInstance(CLOSE_AD, ADVendorType.CSJ.getVendor())
                            .setPosId(posId));
                    // The close reports !skipped for both flags, so a fully watched video sends
                    // (true, true).
                    callback.onRewardCallback(builder, posId, !skipped, !skipped);
                }

                // 视频播放完成回调接口
                @Override
                public void onVideoComplete() {
                    ADLog.d(TAG, "renderRewardVideo onVideoComplete");
                    callback.printLog(LogEntry.newInstance(AD_VIDEO_COMPLETE, ADVendorType.CSJ.getVendor())
                            .setPosId(posId));
                    // Completion is reported separately from the close that delivers the reward
                    // callback.
                    callback.onCompleted(posId);
                }

                @Override
                public void onVideoError() {
                    ADLog.e(TAG, "renderRewardVideo onVideoError");
                    callback.printLog(LogEntry.newInstance(AD_VIDEO_ERROR, ADVendorType.CSJ.getVendor())
                            .setPosId(posId));
                    // Playback errors reach the caller through onError, with their own LogEntry.
                    callback.onError(ErrorCode.CODE_AD_VIDEO_ERROR, "renderRewardVideo onVideoError");
                }


                // 视频激励发放回调说明：如果给用户的奖励发放在onVideoComplete调用，那么改回调可以忽略
                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String msg) {
                    ADLog.d(TAG, "renderRewardVideo onRewardVerify"
                            + ", rewardVerify = " + rewardVerify
                            + ", rewardAmount = " + rewardAmount
                            + ", rewardName = " + rewardName
                            + ", errorCode = " + errorCode
                            + ", msg = " + msg);
                    callback.printLog(LogEntry.newInstance(AD_VIDEO_REWARD_VERIFY, ADVendorType.CSJ.getVendor()).setPosId(posId));
                    // posId goes through String.valueOf, so a null id is passed on as "null".
                    callback.onRewardVerify(String.valueOf(posId), rewardVerify, rewardAmount, rewardName, errorCode, msg);
                }

                @Override
                public void onSkippedVideo() {
                    ADLog.d(TAG, "renderRewardVideo onSkippedVideo");
                    callback.printLog(LogEntry.newInstance(AD_VIDEO_SKIP, ADVendorType.CSJ.getVendor()).setPosId(posId));
                    // Skipping reports onSkipVideo only. Unlike loadRewardVideo, onRewardCallback
                    // waits for the close, which then reports (false, false).
                    skipped = true;
                    callback.onSkipVideo(posId);
                }
            });
            // Shows on the activity passed to this call, which is not checked for null on this
            // path.
            rewardVideoAd.showRewardVideoAd(activity);
        } else {
            ADLog.d(TAG, "renderRewardVideo ad not cache, reload new ad.");
            // With no cached ad the request becomes a normal load-and-show, including
            // loadRewardVideo's activity check.
            loadRewardVideo(builder, activity, posId, callback);
        }
    }

    /**
     * Shows an interaction express ad at w by h: load, render, then showInteractionExpressAd once
     * rendering succeeds. onSuccess is reported from onAdShow, after the ad is on screen, not at
     * load time.
     */
    private void loadInsertPop(final Activity activity, final String posId, int w, int h, final ADInsertCallback insertCallback) {
        ADLog.d(TAG, "loadInsertPop  id = " + posId);
        // The activity is needed to show the ad and for its dislike callback, so it is checked
        // first.
        if (activity == null) {
            ADLog.e(TAG, "loadInsertPop params error ！！！ activity must be not null");
            insertCallback.onError(ErrorCode.CODE_PARAMS_NULL, "activity is null");
            return;
        }
        // The slot requests one ad with a 640 by 320 image size, orientation from screenVertical,
        // and the express size resolved in loadAD, 0 by 0 when nothing was configured.
        AdSlot.Builder builder = new AdSlot.Builder();
        builder.setCodeId(posId);
        builder.setSupportDeepLink(true);
        builder.setImageAcceptedSize(640, 320);
        builder.setAdCount(1);
        builder.setOrientation(screenVertical ? 1 : 2);
        builder.setExpressViewAcceptedSize(w, h);
        AdSlot adSlot = builder.build();
        getTTAdNative().loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        ADLog.e(TAG, "loadInsertPop failed id = " + posId + ", code = " + code + ", msg = " + message);
                        insertCallback.printLog(LogEntry.newInstance(LOAD_FAIL, ADVendorType.CSJ.getVendor()).setPosId(posId).setCode(code).setMsg(message));
                        insertCallback.onError(code, message);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        //网络请求成功并不代表展示成功
                        if (ads != null && ads.size() != 0) {
                            ADLog.d(TAG, "loadInsertPop succeed id = " + posId);
                            insertCallback.printLog(LogEntry.newInstance(LOAD_SUC, ADVendorType.CSJ.getVendor()).setPosId(posId));
                            for (final TTNativeExpressAd ad : ads) {
                                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                                    @Override
                                    public void onAdShow(View view, int type) {
                                        ADLog.d(TAG, "loadInsertPop onAdShow id = " + posId);
                                        insertCallback.printLog(LogEntry.newInstance(SHOW_SUCCESS, ADVendorType.CSJ.getVendor()).setPosId(posId));
                                        // Success is reported at show time, so a render that never
                                        // reaches the screen produces no onSuccess.
                                        insertCallback.onSuccess(new ADEntry(ADVendorType.CSJ, ad));
                                    }

                                    @Override
                                    public void onAdClicked(View view, int type) {
                                        ADLog.d(TAG, "loadInsertPop onAdClicked id = " + posId);
                                        insertCallback.printLog(LogEntry.newInstance(CLICK_AD, ADVendorType.CSJ.getVendor()).setPosId(posId));
                                    }

                                    @Override
                                    public void onRenderFail(View view, String msg, int code) {
                                        ADLog.e(TAG, "loadInsertPop failed id = " + posId + ", code = " + code + ", msg = " + msg);
                                        insertCallback.printLog(LogEntry.newInstance(SHOW_FAIL, ADVendorType.CSJ.getVendor()).setPosId(posId).setCode(code).setMsg(msg));
                                        insertCallback.onError(code, msg);
                                        // The ad is destroyed directly, since no container holds
                                        // its view.
                                        ad.destroy();
                                    }

                                    @Override
                                    public void onRenderSuccess(View view, float width, float height) {
                                        ADLog.d(TAG, "loadInsertPop onRenderSuccess id = " + posId);
                                        // Showing waits for a successful render and uses the
                                        // activity captured at request time.
                                        ad.showInteractionExpressAd(activity);
                                    }
                                });
                                //使用默认模板中默认dislike弹出样式
                                ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                                    @Override
                                    public void onSelected(int position, String reason, boolean enforce) {
                                        ADLog.d(TAG, "loadInsertPop onSelected() reason = " + reason + ", b = " + position + ", id = " + posId);
                                        insertCallback.printLog(LogEntry.newInstance(DISLIKE_AD, ADVendorType.CSJ.getVendor()).setPosId(posId));
                                        // The dislike is recorded, then the ad is destroyed
                                        // without telling the callback.
                                        ad.destroy();
                                    }

                                    @Override
                                    public void onCancel() {
                                        ADLog.d(TAG, "loadInsertPop onCancel() , id = " + posId);
                                    }

                                    @Override
                                    public void onShow() {
                                        ADLog.d(TAG, "loadInsertPop onShow() , id = " + posId);
                                    }
                                });
                                //开始渲染Banner插屏创意
                                ad.render();
                            }
                        } else {
                            // Empty results are reported without a LogEntry.
                            ADLog.e(TAG, "loadInsertPop ad is null , id = " + posId);
                            insertCallback.onError(ErrorCode.CODE_AD_NULL, "ad is null");
                        }
                    }
                }
        );
    }

    /**
     * Loads a full-screen video and shows it as soon as the ad object arrives, without waiting for
     * caching. onSuccess is never called here, so the caller hears only errors and log entries.
     */
    private void loadInsertScreen(Activity activity, final String posId, final ADInsertCallback insertCallback) {
        ADLog.d(TAG, "loadInsertScreen  id = " + posId);
        // The activity is needed to show the ad, so it is checked before any request.
        if (activity == null) {
            ADLog.e(TAG, "loadInsertScreen params error ！！！ activity must be not null");
            insertCallback.onError(ErrorCode.CODE_PARAMS_NULL, "activity is null");
            return;
        }
        AdSlot.Builder builder = new AdSlot.Builder();
        builder.setCodeId(posId);
        builder.setSupportDeepLink(true);
        builder.setImageAcceptedSize(640, 320);
        builder.setAdCount(1);
        builder.setOrientation(screenVertical ? 1 : 2);
        // The express size is the screen width and height from StarryUtils, so the video is
        // requested at full-screen size.
        builder.setExpressViewAcceptedSize(StarryUtils.getScreenWidth(context), StarryUtils.getScreenHeight(context));
        AdSlot adSlot = builder.build();
        getTTAdNative().loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        ADLog.e(TAG, "loadInsertScreen failed id = " + posId + ", code = " + code + ", msg = " + message);
                        insertCallback.printLog(LogEntry.newInstance(LOAD_FAIL, ADVendorType.CSJ.getVendor()).setPosId(posId).setCode(code).setMsg(message));
                        insertCallback.onError(code, message);
                    }

                    @Override
                    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                        //广告加载成功,回调到该方法.注意,这个回调并不代表广告能否展示
                        //因此此处不能调用insertCallback.onSuccess()
                        ADLog.d(TAG, "loadInsertScreen onFullScreenVideoAdLoad id = " + posId);
                        // A null ad is reported as CODE_AD_NULL and nothing is shown.
                        if (ttFullScreenVideoAd == null) {
                            ADLog.e(TAG, "loadInsertScreen被调用, 但TTFullScreenVideoAd为空 id = " + posId);
                            insertCallback.onError(ErrorCode.CODE_AD_NULL, "TTFullScreenVideoAd is null");
                            return;
                        }
                        //取出广告后去展示,后台会进行相应处理
                        ttFullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                        // Logged right after the show call; success is never sent to the callback
                        // from this method.
                        ADLog.d(TAG, "loadInsertScreen展示穿山甲信息流广告 id = " + posId);
                    }

                    @Override
                    public void onFullScreenVideoCached() {
                        //视频缓存到本地的回调，本地有缓存之后，播放的时候不需要下载，直接开始播放
                        ADLog.d(TAG, "loadInsertScreen onFullScreenVideoCached id = " + posId);
                        // Caching is only recorded; the ad was already shown from
                        // onFullScreenVideoAdLoad.
                        insertCallback.printLog(LogEntry.newInstance(VIDEO_CACHE_SUCCESS, ADVendorType.CSJ.getVendor()).setPosId(posId));
                    }

                    @Override
                    public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                        //视频缓存到本地的回调，本地有缓存之后，播放的时候不需要下载，直接开始播放
                        ADLog.d(TAG, "loadInsertScreen onFullScreenVideoCached2 id = " + posId);
                        // A null ad at caching is reported as an error even though an ad may
                        // already be showing.
                        if (ad == null) {
                            ADLog.e(TAG, "loadInsertScreen被调用,但TTFullScreenVideoAd为空 id = " + posId);
                            insertCallback.onError(ErrorCode.CODE_AD_NULL, "TTFullScreenVideoAd is null");
                            return;
                        }
                        insertCallback.printLog(LogEntry.newInstance(VIDEO_CACHE_SUCCESS, ADVendorType.CSJ.getVendor()).setPosId(posId));
                    }
                }
        );
    }

    /**
     * Public teardown for entries this loader produced. Only entries wrapping a TTNativeExpressAd
     * are destroyed; other entry types, such as splash or reward video, are left alone, and a null
     * entry is ignored.
     */
    @Override
    public void recycleAD(ADEntry entry) {
        if (entry == null) {
            return;
        }
        // The entry's view object is the ad passed to its ADEntry constructor, so banner and
        // dialog entries match the check below.
        Object adView = entry.getAdView();
        if (adView instanceof TTNativeExpressAd) {
            ((TTNativeExpressAd) adView).destroy();
            ADLog.d(TAG, "recycle csj banner ad");
        }
    }

    /**
     * Used after a render failure or dislike: removes every child of the container, then destroys
     * the ad if it is an express or feed ad. Either argument may be null.
     */
    public void recycleViewAd(ViewGroup container, Object ad) {
        // Emptying the container first detaches the ad's view before its ad is destroyed.
        if (container != null && container.getChildCount() > 0) {
            container.removeAllViews();
        }
        if (ad == null) {
            return;
        }
        // Objects of any other type are left untouched.
        if (ad instanceof TTNativeExpressAd) {
            ((TTNativeExpressAd) ad).destroy();
        } else if (ad instanceof TTFeedAd) {
            ((TTFeedAd) ad).destroy();
        }
    }

    /**
     * Leaves the given view as the container's only child by clearing it first; a null container
     * does nothing, which the loaders' own checks normally rule out.
     */
    public void addAdView(ViewGroup container, View view) {
        if (container != null) {
            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }
            container.addView(view);
        }
    }

    /**
     * Returns the handle from initSDK; it is null until initSDK creates it, and stays null if
     * initSDK returned early.
     */
    public TTAdNative getTTAdNative() {
        return ttAdNative;
    }
}
