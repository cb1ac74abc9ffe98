/*
 * Connects one ad library, the GDT SDK (GDTAdSdk), to the shared IADTypeLoader contract. initSDK
 * stores the application context and the configured banner sizes, and loadAD then switches on the
 * requested ADType to start a splash, banner, dialog banner, reward video or interstitial flow.
 * Each flow builds an SDK ad object whose anonymous listener turns SDK events into the caller's
 * onSuccess or onError and into printLog entries made by GDTLogEntry. Dialog and reward video each
 * have a preload call and a later render call that share fields: renderAds with
 * renderDialogCallback, and rewardVideoAD with rewardVideoCached and videoCallback. initSDK must
 * run before loadAD, because the ad constructors read the stored context, and addBannerView,
 * recycleView and recycleAD place and tear down the ad views.
 */
package com.norrovex.ad.gdt;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.util.AdError;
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
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;
import com.norrovex.adbase.util.ADSPUtils;
import com.norrovex.adbase.util.MsgUtils;
import com.norrovex.adbase.util.StarryUtils;

import java.util.List;
import java.util.Map;

/**
 * One instance serves every ad type, so the public fields below are shared by all loads and each
 * new load of a type overwrites the field for that type. Listeners read these fields when their
 * event arrives, not when the load starts.
 */
public class GDTLoaderImpl implements IADTypeLoader {

    /**
     * Set by initSDK and passed to the SplashAD, NativeExpressAD and RewardVideoAD constructors
     * and to the screen width lookup, so it stays null until initSDK has run.
     */
    public Context context;
    /**
     * Width at index 0 and height at index 1 from InitializeManager for BANNER. loadAD uses it
     * only when the request gives no positive size. It stays unassigned if initSDK throws before
     * reaching that step.
     */
    public int[] bannerSize;
    /**
     * Same layout as bannerSize, but for DIALOG_BANNER. The PRELOAD_DIALOG and RENDER_DIALOG paths
     * also take their fallback size from it.
     */
    public int[] dialogBannerSize;

    /**
     * Kept in a field so the splash listener's onADLoaded can attach the download confirm listener
     * to the ad it belongs to.
     */
    public SplashAD splashAD;
    /**
     * The most recent reward video, built either by PRELOAD_REWARD_VIDEO or by loadRewardVideo,
     * whichever ran last. RENDER_REWARD_VIDEO shows it only while rewardVideoCached is true.
     */
    public RewardVideoAD rewardVideoAD;

    /**
     * Views from the last successful PRELOAD_DIALOG. RENDER_DIALOG renders the first one, then
     * clears the list and sets the field to null, so each preload feeds at most one render.
     */
    public List<NativeExpressADView> renderAds;
    /**
     * Set by RENDER_DIALOG just before it renders. The PRELOAD_DIALOG listener forwards render,
     * click and close events to whatever this holds when the event arrives, and drops them while
     * it is null.
     */
    public RenderDialogADCallback renderDialogCallback;

    /**
     * Callback of the latest RENDER_REWARD_VIDEO that showed a cached ad. The preload listener
     * reports show, click and close through it, not through the preload caller.
     */
    public ADVideoCallback videoCallback;
    /**
     * Kept in a field because the interstitial listener reads it in onADReceive to show the ad
     * that has just arrived.
     */
    public UnifiedInterstitialAD interstitialAD;
    /**
     * Becomes true only in onVideoCached of the preload that still owns rewardVideoAD. Every
     * preload start and every render attempt resets it to false.
     */
    public boolean rewardVideoCached;

    /**
     * The context is stored before the try, so it is set even if a later step throws. Every other
     * step shares one try, so a failure is logged and the method returns normally. In that case
     * any size array not yet assigned stays null, and loadAD then falls back to 0.
     */
    @Override
    public void initSDK(Context context, ADSDKBuilder builder) {
        this.context = context;
        try {
            ADVendorType vendorType = ADVendorType.GDT;
            InitializeManager manager = InitializeManager.getInstance();
            ADSPUtils.getInstance(context).getObject("stratified_ad_config", ADStratifiedModel.class);
            String appId = manager.getAppId(vendorType);
            // Global settings are applied before GDTAdSdk.init runs.
            GlobalSetting.setEnableCollectAppInstallStatus(false);
            GDTAdSdk.init(context, appId);
            MultiProcessFlag.setMultiProcess(true);
            // getADTypeWH returns the configured width and height for this vendor and type, in the
            // index order that loadAD reads.
            bannerSize = manager.getADTypeWH(vendorType, ADType.BANNER);
            dialogBannerSize = manager.getADTypeWH(vendorType, ADType.DIALOG_BANNER);
            // Reports the integrated SDK version and appId only after every step above has
            // finished without throwing.
            ADLog.v("init GDT sdk succeed current version is = " + SDKStatus.getIntegrationSDKVersion() + ", appId: " + appId);
        } catch (Exception e) {
            e.printStackTrace();
            ADLog.e("init GDT sdk Exception msg = " + MsgUtils.getError(e));
        }
    }

    /**
     * Starts an asynchronous load and returns. Results reach the caller later through SDK listener
     * events. baseAdCallback is cast to the callback type each case expects (ADSplashCallback,
     * ADBannerCallback, ADVideoCallback or ADInsertCallback), so passing the wrong callback type
     * for an ad type throws ClassCastException at the cast.
     */
    @Override
    public <Callback> void loadAD(AdParamsBuilder paramsBuilder, String thirdId, Callback baseAdCallback) {
        ADType adType = paramsBuilder.getAdType();
        // Resolved once here and used by the unified banner, by the cached reward video show, and
        // by loadInsertScreen. Of these, only loadInsertScreen rejects a null activity.
        Activity activity = paramsBuilder.getActivityRef().get();
        switch (adType) {
            case SPLASH:
                ADSplashCallback callback = (ADSplashCallback) baseAdCallback;
                ViewGroup splashContainer = paramsBuilder.getContainerRef().get();
                // Read now so the listener can later decide, in onADLoaded, whether to attach the
                // download confirmation dialog.
                ADStratifiedModel splashSlotConfig = InitializeManager.getInstance().getADStratifiedModel();
                ADLog.d("STARRY-AD-GDT", "loadSplash id = " + thirdId);
                // A missing container fails at once with CODE_PARAMS_NULL, before any SDK object
                // is made.
                if (splashContainer == null) {
                    ADLog.e("STARRY-AD-GDT", "loadSplash params error ！！！ container must be not null");
                    callback.onError(ErrorCode.CODE_PARAMS_NULL, "container is null");
                    return;
                }
                // Built with the application context. Success is reported only when the splash is
                // dismissed, and onNoAD becomes onError with the SDK's own code and message.
                splashAD = new SplashAD(context, thirdId, new SplashADListener() {

                    @Override
                    public void onADDismissed() {
                        ADLog.d("STARRY-AD-GDT", "loadSplash succeed id = " + thirdId);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onNoAD(AdError error) {
                        ADLog.e("STARRY-AD-GDT", "loadSplash failed id = " + thirdId + ", code = " + error.getErrorCode() + ", msg = " + error.getErrorMsg());
                        if (callback != null) {
                            callback.printLog(GDTLogEntry.showFailLogEntry(thirdId, error.getErrorCode(), error.getErrorMsg()));
                            callback.onError(error.getErrorCode(), error.getErrorMsg());
                        }
                    }

                    @Override
                    public void onADPresent() {
                        ADLog.d("STARRY-AD-GDT", "loadSplash onADPresent()");
                    }

                    @Override
                    public void onADClicked() {
                        ADLog.d("STARRY-AD-GDT", "loadSplash onADClicked() id = " + thirdId);
                        if (callback != null) {
                            callback.printLog(GDTLogEntry.clickLogEntry(thirdId));
                        }
                    }

                    @Override
                    public void onADTick(long countTime) {
                        ADLog.v("STARRY-AD-GDT", "loadSplash onADTick() countTime = " + countTime + "ms");

                    }

                    @Override
                    public void onADExposure() {
                        ADLog.d("STARRY-AD-GDT", "loadSplash succeed id = " + thirdId);
                        if (callback != null) {
                            callback.printLog(GDTLogEntry.showSuccessLogEntry(thirdId));
                        }
                    }

                    @Override
                    public void onADLoaded(long expireTimestamp) {
                        ADLog.d("STARRY-AD-GDT", "loadSplash onADLoaded()");
                        if (splashSlotConfig != null && splashSlotConfig.isOpenSplashDialog()) {
                            splashAD.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                        }
                    }
                }, 0);
                // Emptying the container first leaves the splash as its only content when
                // fetchAndShowIn fills it.
                if (splashContainer.getChildCount() > 0) {
                    splashContainer.removeAllViews();
                }
                splashAD.fetchAndShowIn(splashContainer);
                break;
            case BANNER:
                // A positive requested width wins. Otherwise the configured width is used, or 0
                // when no config array exists. For example, a request width of 0 with bannerSize
                // {600, 100} gives 600. The width is used only for logging.
                int bannerWidth = paramsBuilder.getWidth() <= 0
                        ? (bannerSize != null && bannerSize.length != 0 ? bannerSize[0] : 0) : paramsBuilder.getWidth();
                // Same rule for the height, which also feeds the bannerHeight == 0 layout check in
                // the template path below.
                int bannerHeight = paramsBuilder.getHeight() <= 0
                        ? (bannerSize != null && bannerSize.length != 0 ? bannerSize[1] : 0) : paramsBuilder.getHeight();

                ViewGroup bannerContainer = paramsBuilder.getContainerRef().get();
                ADBannerCallback bannerCallback = (ADBannerCallback) baseAdCallback;
                //老渲染方式，用这种渲染的长宽没什么效果
                if ("1".equals(paramsBuilder.getAdVendorEntry().getStyle())) {
                    ADLog.d("STARRY-AD-GDT", "loadBannerReal id = " + thirdId + " width = " + bannerWidth + ", height = " + bannerHeight);
                    if (bannerContainer == null) {
                        ADLog.e("STARRY-AD-GDT", "loadBannerReal params error ！！！ container must be not null");
                        bannerCallback.onError(ErrorCode.CODE_PARAMS_NULL, "container is null");
                        return;
                    }
                    // Clears any earlier content before the new banner is built. There is no old
                    // view to destroy here, so null is passed.
                    recycleView(bannerContainer, null);
                    // Lets the listener reach the banner view it belongs to.
                    final UnifiedBannerView[] banner = new UnifiedBannerView[1];
                    // The unified banner is built with the activity, unlike the template ads,
                    // which use the stored context.
                    UnifiedBannerView bannerView = banner[0] = new UnifiedBannerView(activity, thirdId, new UnifiedBannerADListener() {
                        @Override
                        public void onNoAD(AdError error) {
                            ADLog.e("STARRY-AD-GDT", "loadBannerReal failed id = " + thirdId + ", code = " + error.getErrorCode() + ", msg = " + error.getErrorMsg());
                            if (bannerCallback != null) {
                                // The SDK error is logged above, but the caller receives
                                // CODE_AD_NULL and "ad is null" in place of the SDK's code.
                                bannerCallback.printLog(GDTLogEntry.showFailLogEntry(thirdId, ErrorCode.CODE_AD_NULL, "ad is null"));
                                bannerCallback.onError(ErrorCode.CODE_AD_NULL, "ad is null");
                            }
                        }

                        @Override
                        public void onADReceive() {
                            ADLog.d("STARRY-AD-GDT", "loadBannerReal onADReceive()");
                        }

                        // Reports the container's size, not the requested size, as measured at the
                        // moment the posted task runs.
                        private void notifySucceed(ADBannerCallback bannerCallback, String thirdId, ViewGroup bannerContainer) {
                            if (bannerCallback != null) {
                                ADLog.d("STARRY-AD-GDT", "loadBannerReal succeed id = " + thirdId + ", width = " + bannerContainer.getWidth() + ", height = " + bannerContainer.getHeight());
                                bannerCallback.printLog(GDTLogEntry.showSuccessLogEntry(thirdId));
                                bannerCallback.onSuccess(new ADEntry(ADVendorType.GDT, banner[0]), bannerContainer.getWidth(), bannerContainer.getHeight());
                            }
                        }

                        @Override
                        public void onADExposure() {
                            ADLog.d("STARRY-AD-GDT", "loadBannerReal onADExposure()");
                            // Posting moves the report to the container's message queue, so the
                            // size is read after the work already queued there. Each exposure
                            // event posts its own report.
                            bannerContainer.post(() -> notifySucceed(bannerCallback, thirdId, bannerContainer));
                        }

                        @Override
                        public void onADClosed() {
                            ADLog.d("STARRY-AD-GDT", "loadBannerReal onADClosed()");
                            // Closing removes the banner from the container and destroys it.
                            recycleView(bannerContainer, banner[0]);
                        }

                        @Override
                        public void onADClicked() {
                            ADLog.d("STARRY-AD-GDT", "loadBannerReal onADClicked()");
                            if (bannerCallback != null) {
                                bannerCallback.printLog(GDTLogEntry.clickLogEntry(thirdId));
                            }
                        }

                        @Override
                        public void onADLeftApplication() {
                            ADLog.d("STARRY-AD-GDT", "loadBannerReal onADLeftApplication()");
                        }
                    });
                    // The view goes in before loadAD, with null params so the container's default
                    // layout params apply, and with dialog set to false so no close button wrapper
                    // is added.
                    addBannerView(bannerContainer, bannerView, null, false, null);
                    bannerView.loadAD();
                    return;
                }
                //以下为使用模版渲染
                ADLog.d("STARRY-AD-GDT", "loadBanner id = " + thirdId + " width = " + bannerWidth + ", height = " + bannerHeight);
                if (bannerContainer == null) {
                    ADLog.e("STARRY-AD-GDT", "loadBanner params error ！！！ container must be not null");
                    bannerCallback.onError(ErrorCode.CODE_PARAMS_NULL, "container is null");
                    return;
                }
                // Template flow: onADLoaded renders the first returned view, and onRenderSuccess
                // adds it to the container and reports success. Every failure path clears the
                // container.
                NativeExpressAD mADManager = new NativeExpressAD(context, new ADSize(-1, -2),
                        thirdId, new NativeExpressAD.NativeExpressADListener() {
                    private void notifySucceed(ADBannerCallback bannerCallback, String thirdId, ViewGroup bannerContainer, NativeExpressADView ad) {
                        if (bannerCallback != null) {
                            ADLog.d("STARRY-AD-GDT", "loadBanner succeed id = " + thirdId + ", width = " + bannerContainer.getWidth() + ", height = " + bannerContainer.getHeight());
                            bannerCallback.printLog(GDTLogEntry.showSuccessLogEntry(thirdId));
                            bannerCallback.onSuccess(new ADEntry(ADVendorType.GDT, ad), bannerContainer.getWidth(), bannerContainer.getHeight());
                        }
                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                        // A null view in a success event is turned into the same CODE_AD_NULL
                        // failure as a missing ad.
                        if (nativeExpressADView == null) {
                            ADLog.e("STARRY-AD-GDT", "loadBanner ad is null");
                            if (bannerCallback != null) {
                                bannerCallback.printLog(GDTLogEntry.showFailLogEntry(thirdId, ErrorCode.CODE_AD_NULL, "ad is null"));
                                bannerCallback.onError(ErrorCode.CODE_AD_NULL, "ad is null");
                            }
                            return;
                        }
                        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Only a zero height, from both the request and the config, switches from
                        // full-width wrap-content to a fixed screen-width strip. For example, a
                        // 1080 px screen gives Math.round(168.75) = 169 px high. A non-zero height
                        // keeps MATCH_PARENT by WRAP_CONTENT.
                        if (bannerHeight == 0) {
                            int width = StarryUtils.getScreenWidth(context);
                            params = new ViewGroup.LayoutParams(width, Math.round(width / 6.4f));
                        }
                        // dialog is false, so the banner never gets the close button wrapper.
                        addBannerView(bannerContainer, nativeExpressADView, params, false, bannerCallback);
                        bannerContainer.post(() -> notifySucceed(bannerCallback, thirdId, bannerContainer, nativeExpressADView));
                    }

                    @Override
                    public void onNoAD(AdError error) {
                        ADLog.e("STARRY-AD-GDT", "loadBanner failed id = " + thirdId + ", code = " + error.getErrorCode() + ", msg = " + error.getErrorMsg());
                        if (bannerCallback != null) {
                            bannerCallback.printLog(GDTLogEntry.showFailLogEntry(thirdId, error.getErrorCode(), error.getErrorMsg()));
                            bannerCallback.onError(error.getErrorCode(), error.getErrorMsg());
                        }
                        // After a load failure the container is emptied, so no earlier banner
                        // stays on screen.
                        recycleView(bannerContainer, null);
                    }

                    @Override
                    public void onADLoaded(List<NativeExpressADView> ads) {
                        // Only the first view is rendered, and the rest of the list is ignored.
                        // The result arrives later in onRenderSuccess or onRenderFail.
                        if (ads != null && !ads.isEmpty()) {
                            NativeExpressADView ad = ads.get(0);
                            if (ad != null) {
                                ad.render();
                            }
                            ADLog.d("STARRY-AD-GDT", "loadBanner onADLoaded()");
                            return;
                        }

                        // A null or empty list is reported as CODE_AD_NULL, like the other
                        // missing-ad paths.
                        ADLog.e("STARRY-AD-GDT", "loadBanner failed id = " + thirdId + ", code = " + ErrorCode.CODE_AD_NULL + ", msg = ad is null");
                        if (bannerCallback != null) {
                            bannerCallback.printLog(GDTLogEntry.showFailLogEntry(thirdId, ErrorCode.CODE_AD_NULL, "ad is null"));
                            bannerCallback.onError(ErrorCode.CODE_AD_NULL, "ad is null");
                        }
                        recycleView(bannerContainer, null);
                    }

                    @Override
                    public void onRenderFail(NativeExpressADView nativeExpressADView) {
                        ADLog.e("STARRY-AD-GDT", "loadBanner failed id = " + thirdId + ", code = " + ErrorCode.CODE_AD_NULL + ", msg = ad is null");
                        if (bannerCallback != null) {
                            bannerCallback.printLog(GDTLogEntry.showFailLogEntry(thirdId, ErrorCode.CODE_AD_NULL, "ad is null"));
                            bannerCallback.onError(ErrorCode.CODE_AD_NULL, "ad is null");
                        }
                        // A view that failed to render is destroyed as well as removed.
                        recycleView(bannerContainer, nativeExpressADView);
                    }

                    @Override
                    public void onADExposure(NativeExpressADView nativeExpressADView) {
                        ADLog.d("STARRY-AD-GDT", "loadBanner onADExposure()");
                    }

                    @Override
                    public void onADClicked(NativeExpressADView nativeExpressADView) {
                        ADLog.d("STARRY-AD-GDT", "loadBanner onADClicked() id = " + thirdId);
                        if (bannerCallback != null) {
                            bannerCallback.printLog(GDTLogEntry.clickLogEntry(thirdId));
                        }
                    }

                    @Override
                    public void onADClosed(NativeExpressADView nativeExpressADView) {
                        ADLog.d("STARRY-AD-GDT", "loadBanner onADClosed() id = " + thirdId);
                        // The view is destroyed when closed, so the ADEntry given to the caller
                        // then holds a destroyed view.
                        recycleView(bannerContainer, nativeExpressADView);
                    }

                    @Override
                    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                        ADLog.d("STARRY-AD-GDT", "loadBanner onADLeftApplication()");
                    }
                });
                // Template video ads start muted.
                mADManager.setVideoOption(new VideoOption.Builder()
                        .setAutoPlayPolicy(0)
                        .setAutoPlayMuted(true)
                        .build());
                // The default download confirmation policy is set before the load starts.
                mADManager.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
                mADManager.loadAD(1);
                break;
            case DIALOG_BANNER:
                // Uses the same size rule as BANNER, with dialogBannerSize as the fallback.
                int dialogWidth = paramsBuilder.getWidth() <= 0
                        ? (dialogBannerSize != null && dialogBannerSize.length != 0 ? dialogBannerSize[0] : 0) : paramsBuilder.getWidth();
                int dialogHeight = paramsBuilder.getHeight() <= 0
                        ? (dialogBannerSize != null && dialogBannerSize.length != 0 ? dialogBannerSize[1] : 0) : paramsBuilder.getHeight();
                // A null container is passed on, and loadDialogBanner reports it as
                // CODE_PARAMS_NULL.
                loadDialogBanner(thirdId, paramsBuilder.getContainerRef().get(), dialogWidth, dialogHeight, (ADBannerCallback) baseAdCallback);
                break;
            case PRELOAD_DIALOG:
                int preloadDialogWidth = paramsBuilder.getWidth() <= 0
                        ? (dialogBannerSize != null && dialogBannerSize.length != 0 ? dialogBannerSize[0] : 0) : paramsBuilder.getWidth();
                int preloadDialogHeight = paramsBuilder.getHeight() <= 0
                        ? (dialogBannerSize != null && dialogBannerSize.length != 0 ? dialogBannerSize[1] : 0) : paramsBuilder.getHeight();
                ADBannerCallback dialogCallback = (ADBannerCallback) baseAdCallback;
                ADLog.d("STARRY-AD-GDT", "preloadDialog id = " + thirdId + " width = " + preloadDialogWidth + ", height = " + preloadDialogHeight);
                // Preloading only loads. Nothing is rendered or added to a view here. Render,
                // click and close events come later, after RENDER_DIALOG calls render, and are
                // forwarded to renderDialogCallback.
                NativeExpressAD preloadDialog = new NativeExpressAD(context, new ADSize(-1, -2),
                        thirdId, new NativeExpressAD.NativeExpressADListener() {
                    @Override
                    public void onADLoaded(List<NativeExpressADView> nativeExpressADViewList) {
                        if (nativeExpressADViewList == null || nativeExpressADViewList.isEmpty()) {
                            ADLog.e("STARRY-AD-GDT", "preloadDialog failed id = " + thirdId + ", code = " + ErrorCode.CODE_AD_NULL + ", ad is null");
                            if (dialogCallback != null) {
                                dialogCallback.printLog(GDTLogEntry.cacheFailLogEntry(thirdId, ErrorCode.CODE_AD_NULL, "ad is null"));
                                dialogCallback.onError(ErrorCode.CODE_AD_NULL, "ad is null");
                            }
                            return;
                        }
                        // Replaces any earlier preload. The whole list is kept, but RENDER_DIALOG
                        // uses only its first element.
                        renderAds = nativeExpressADViewList;
                        ADLog.d("STARRY-AD-GDT", "preloadDialog succeed id = " + thirdId);
                        if (dialogCallback != null) {
                            dialogCallback.printLog(LogEntry.newInstance(LogKey.CACHE_AD_SUC, ADVendorType.GDT.getVendor()).setPosId(thirdId).setCode(1).setMsg(null));
                            // The size is 0 by 0 because nothing has been laid out yet. The entry
                            // carries the list itself, not a single view.
                            dialogCallback.onSuccess(new ADEntry(ADVendorType.GDT, renderAds), 0, 0);
                        }
                    }

                    @Override
                    public void onRenderFail(NativeExpressADView nativeExpressADView) {
                        ADLog.d("STARRY-AD-GDT", "preloadDialog onRenderFail() id = " + thirdId);
                        if (renderDialogCallback != null) {
                            renderDialogCallback.onRenderFail(nativeExpressADView);
                        }
                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                        ADLog.d("STARRY-AD-GDT", "preloadDialog onRenderSuccess() id = " + thirdId);
                        if (renderDialogCallback != null) {
                            renderDialogCallback.onRenderSuccess(nativeExpressADView);
                        }
                    }

                    @Override
                    public void onADExposure(NativeExpressADView nativeExpressADView) {
                        ADLog.d("STARRY-AD-GDT", "preloadDialog onADExposure()");
                    }

                    @Override
                    public void onADClicked(NativeExpressADView nativeExpressADView) {
                        ADLog.d("STARRY-AD-GDT", "preloadDialog onADClicked() id = " + thirdId);
                        if (renderDialogCallback != null) {
                            renderDialogCallback.onADClicked(nativeExpressADView);
                        }
                    }

                    @Override
                    public void onADClosed(NativeExpressADView nativeExpressADView) {
                        ADLog.d("STARRY-AD-GDT", "preloadDialog onADClosed()");
                        if (renderDialogCallback != null) {
                            renderDialogCallback.onADClosed(nativeExpressADView);
                        }
                    }

                    @Override
                    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                        ADLog.d("STARRY-AD-GDT", "preloadDialog onADLeftApplication()");
                    }

                    @Override
                    public void onNoAD(AdError error) {
                        ADLog.e("STARRY-AD-GDT", "preloadDialog failed id = " + thirdId + ", code = " + error.getErrorCode() + ", msg = " + error.getErrorMsg());
                        if (dialogCallback != null) {
                            // Failures here are logged as cache failures, not show failures, since
                            // nothing was to be shown yet.
                            dialogCallback.printLog(GDTLogEntry.cacheFailLogEntry(thirdId, error.getErrorCode(), error.getErrorMsg()));
                            dialogCallback.onError(error.getErrorCode(), error.getErrorMsg());
                        }
                    }
                });
                preloadDialog.setVideoOption(new VideoOption.Builder()
                        .setAutoPlayPolicy(0)
                        .setAutoPlayMuted(true)
                        .build());
                preloadDialog.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
                preloadDialog.loadAD(1);
                break;
            case RENDER_DIALOG:
                // These sizes are used only for logging and for the fallback full load below.
                int renderWidth = paramsBuilder.getWidth() <= 0
                        ? (dialogBannerSize != null && dialogBannerSize.length != 0 ? dialogBannerSize[0] : 0) : paramsBuilder.getWidth();
                int renderHeight = paramsBuilder.getHeight() <= 0
                        ? (dialogBannerSize != null && dialogBannerSize.length != 0 ? dialogBannerSize[1] : 0) : paramsBuilder.getHeight();
                ViewGroup dialogContainer = paramsBuilder.getContainerRef().get();
                ADBannerCallback renderCallback = (ADBannerCallback) baseAdCallback;
                ADLog.d("STARRY-AD-GDT", "renderDialog id = " + thirdId + " width = " + renderWidth + ", height = " + renderHeight);
                if (dialogContainer == null) {
                    ADLog.e("STARRY-AD-GDT", "renderDialog params error ！！！ container must be not null");
                    renderCallback.onError(ErrorCode.CODE_PARAMS_NULL, "container is null");
                    return;
                }
                // Without a preload, the request becomes a full load and render through
                // loadDialogBanner, and the result goes to the same caller.
                if (renderAds == null || renderAds.isEmpty()) {
                    ADLog.e("STARRY-AD-GDT", "renderDialog preload is null, reload new ad");
                    loadDialogBanner(thirdId, dialogContainer, renderWidth, renderHeight, renderCallback);
                    return;
                }
                // Installed before render() is called, because render events reach the preload
                // listener, which looks up this field at that time.
                renderDialogCallback = new RenderDialogADCallback() {

                    @Override
                    public void onRenderFail(NativeExpressADView nativeExpressADView) {
                        ADLog.e("STARRY-AD-GDT", "renderDialog failed id = " + thirdId + ", code = " + ErrorCode.CODE_AD_NULL + ", msg = ad is null");
                        if (renderCallback != null) {
                            renderCallback.printLog(GDTLogEntry.showFailLogEntry(thirdId, ErrorCode.CODE_AD_NULL, "ad is null"));
                            renderCallback.onError(ErrorCode.CODE_AD_NULL, "ad is null");
                        }
                        // A failed render is reported with CODE_AD_NULL, and the view is removed
                        // and destroyed.
                        recycleView(dialogContainer, nativeExpressADView);
                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // dialog is true, so the close button wrapper is added when the stratified
                        // config enables it.
                        addBannerView(dialogContainer, nativeExpressADView, layoutParams, true, renderCallback);
                        // Posted so the container's size is read after the layout work already
                        // queued.
                        dialogContainer.post(() -> notifyRenderSucceed(thirdId, dialogContainer, renderCallback, nativeExpressADView));
                    }

                    private void notifyRenderSucceed(String thirdId, ViewGroup dialogContainer, ADBannerCallback renderCallback, NativeExpressADView nativeExpressADView) {
                        ADLog.d("STARRY-AD-GDT", "renderDialog succeed id = " + thirdId + ", width = " + dialogContainer.getWidth() + ", height = " + dialogContainer.getHeight());
                        if (renderCallback != null) {
                            renderCallback.printLog(GDTLogEntry.showSuccessLogEntry(thirdId));
                            renderCallback.onSuccess(new ADEntry(ADVendorType.GDT, nativeExpressADView), dialogContainer.getWidth(), dialogContainer.getHeight());
                        }
                    }

                    @Override
                    public void onADClosed(NativeExpressADView nativeExpressADView) {
                        ADLog.d("STARRY-AD-GDT", "renderDialog onADClosed()");
                        recycleView(dialogContainer, nativeExpressADView);
                    }

                    @Override
                    public void onADClicked(NativeExpressADView nativeExpressADView) {
                        ADLog.d("STARRY-AD-GDT", "renderDialog onADClicked() id = " + thirdId);
                        if (renderCallback != null) {
                            renderCallback.printLog(GDTLogEntry.clickLogEntry(thirdId));
                        }
                    }
                };
                // Renders the first preloaded view and then drops the list, so a second
                // RENDER_DIALOG without a new preload falls back to loadDialogBanner.
                renderAds.get(0).render();
                if (renderAds != null) {
                    renderAds.clear();
                    renderAds = null;
                }
                break;
            case REWARD_VIDEO:
                // A plain reward video request loads and then shows the ad itself once the video
                // is cached.
                loadRewardVideo(paramsBuilder, thirdId, (ADVideoCallback) baseAdCallback);
                break;
            case PRELOAD_REWARD_VIDEO:
                ADVideoCallback preloadVideoCallback = (ADVideoCallback) baseAdCallback;
                ADLog.d("STARRY-AD-GDT", "preloadRewardVideo id = " + thirdId + " , style = " + paramsBuilder.getAdVendorEntry().getStyle());
                // Reset before the new load starts, so a render call that comes before this
                // preload caches falls back to a reload.
                rewardVideoCached = false;
                // Lets the listener tell whether its ad is still the one in rewardVideoAD.
                final RewardVideoAD[] preloaded = new RewardVideoAD[1];
                rewardVideoAD = preloaded[0] = new RewardVideoAD(context, thirdId, new RewardVideoADListener() {
                    // Belongs to this listener only. It is set by onReward or by onVideoComplete
                    // and reported when the ad closes.
                    private boolean rewardGranted = false;

                    @Override
                    public void onADLoad() {
                        ADLog.d("STARRY-AD-GDT", "preloadRewardVideo onADLoad()");
                    }

                    @Override
                    public void onVideoCached() {
                        ADLog.d("STARRY-AD-GDT", "preloadRewardVideo onVideoCached()");
                        // A newer load that replaced this ad keeps its own state.
                        if (rewardVideoAD == preloaded[0]) {
                            rewardVideoCached = true;
                        }
                        // The preload caller hears success once the video is cached. It gets false
                        // because nothing has been watched yet. Reward results go to videoCallback
                        // instead.
                        if (preloadVideoCallback != null) {
                            preloadVideoCallback.onSuccess(false);
                            preloadVideoCallback.printLog(LogEntry.newInstance(LogKey.CACHE_AD_SUC, ADVendorType.GDT.getVendor()).setPosId(thirdId).setCode(1).setMsg(null));
                        }
                    }

                    @Override
                    public void onADShow() {
                        ADLog.d("STARRY-AD-GDT", "preloadRewardVideo succeed id = " + thirdId);
                        // Copied to a local so the null check and the call use the same value. It
                        // reaches the caller of the latest render, not the preload caller.
                        ADVideoCallback renderVideoCallback = videoCallback;
                        if (renderVideoCallback != null) {
                            renderVideoCallback.printLog(GDTLogEntry.showSuccessLogEntry(thirdId));
                        }
                    }

                    @Override
                    public void onADExpose() {
                        ADLog.d("STARRY-AD-GDT", "preloadRewardVideo onADExpose()");
                    }

                    @Override
                    public void onReward(Map<String, Object> map) {
                        rewardGranted = true;
                        ADLog.d("STARRY-AD-GDT", "preloadRewardVideo onReward()");
                    }

                    @Override
                    public void onADClick() {
                        ADLog.d("STARRY-AD-GDT", "preloadRewardVideo onADClick() id = " + thirdId);
                        ADVideoCallback renderVideoCallback = videoCallback;
                        if (renderVideoCallback != null) {
                            renderVideoCallback.printLog(GDTLogEntry.clickLogEntry(thirdId));
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        rewardGranted = true;
                        ADLog.d("STARRY-AD-GDT", "preloadRewardVideo onVideoComplete()");
                    }

                    @Override
                    public void onADClose() {
                        // The reward decision is passed on only at close. It is true if either a
                        // reward or a video completion event came earlier.
                        ADLog.d("STARRY-AD-GDT", "preloadRewardVideo onADClose() reward = " + rewardGranted + ", id = " + thirdId);
                        ADVideoCallback renderVideoCallback = videoCallback;
                        if (renderVideoCallback != null) {
                            renderVideoCallback.onSuccess(rewardGranted);
                        }
                    }

                    @Override
                    public void onError(AdError error) {
                        ADLog.e("STARRY-AD-GDT", "preloadRewardVideo failed id = " + thirdId + ", code = " + error.getErrorCode() + ", msg = " + error.getErrorMsg());
                        // Load errors go to the preload caller as cache failures, even after a
                        // render has installed videoCallback.
                        if (preloadVideoCallback != null) {
                            preloadVideoCallback.printLog(GDTLogEntry.cacheFailLogEntry(thirdId, error.getErrorCode(), error.getErrorMsg()));
                            preloadVideoCallback.onError(error.getErrorCode(), error.getErrorMsg());
                        }
                    }
                });
                rewardVideoAD.loadAD();
                break;
            case RENDER_REWARD_VIDEO:
                ADVideoCallback renderVideoCallback = (ADVideoCallback) baseAdCallback;
                ADLog.d("STARRY-AD-GDT", "renderRewardVideo id = " + thirdId + " , style = " + paramsBuilder.getAdVendorEntry().getStyle());
                // Shows only when the preloaded video has cached and an instance exists. The flag
                // is cleared after showAD, so a second render cannot show the same ad again.
                if (rewardVideoCached && rewardVideoAD != null) {
                    videoCallback = renderVideoCallback;
                    rewardVideoAD.showAD(activity);
                    rewardVideoCached = false;
                } else {
                    ADLog.w("STARRY-AD-GDT", "renderRewardVideo ad not cache, reload new ad.");
                    rewardVideoCached = false;
                    // Clearing videoCallback stops the preload listener from reporting to an
                    // earlier caller. The reload reports through renderVideoCallback directly.
                    videoCallback = null;
                    // The reload goes through loadRewardVideo, which replaces rewardVideoAD and
                    // shows the new ad itself once cached, unless abortAD says otherwise.
                    loadRewardVideo(paramsBuilder, thirdId, renderVideoCallback);
                }
                break;
            case INSERT_SCREEN:
                // true asks loadInsertScreen for the full-screen interstitial.
                loadInsertScreen(thirdId, true, activity, (ADInsertCallback) baseAdCallback);
                break;
            case INSERT_POP:
                // false asks for the pop-up window form of the same interstitial.
                loadInsertScreen(thirdId, false, activity, (ADInsertCallback) baseAdCallback);
                break;
            case OFFERWALL_BANNER:
            case RENDER_OFFERWALL_BANNER:
            case PRELOAD_OFFERWALL_BANNER:
                ((ADBannerCallback) baseAdCallback).onError(ErrorCode.CODE_NOT_SUPPORT, "not support");
                ADLog.e("this ad type not support , switch other vendor now.");
                break;
        }
    }

    /**
     * Does nothing for a null container. Otherwise it empties the container and adds bannerView.
     * When dialog is true and the stratified config has showGdtDialogCloseBtn == 1, the view goes
     * inside an inflated dialog_banner_parent wrapper with a close button. The same params are
     * then used for both the wrapper and the inner view.
     */
    public final void addBannerView(ViewGroup container, View bannerView, ViewGroup.LayoutParams params, boolean dialog, ADBannerCallback callback) {
        if (container == null) {
            return;
        }
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        // The config is read on every call, so a change to showGdtDialogCloseBtn applies to the
        // next banner added.
        ADStratifiedModel stratifiedModel = InitializeManager.getInstance().getADStratifiedModel();
        if (dialog && stratifiedModel != null && stratifiedModel.showGdtDialogCloseBtn == 1) {
            RelativeLayout parent = (RelativeLayout) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.dialog_banner_parent, container, false);
            if (params == null) {
                container.addView(parent);
            } else {
                container.addView(parent, params);
            }
            // The outer container is saved because container is reassigned to the wrapper's
            // rlContent view on the next line.
            ViewGroup finalContainer = container;
            container = parent.findViewById(R.id.rlContent);
            View closeBtn = parent.findViewById(R.id.closeBtn);
            // closing removes the whole wrapper from the outer container
            closeBtn.setOnClickListener(v -> {
                ADLog.w("user close ad");
                finalContainer.removeAllViews();
            });
        }
        // Null params let addView use the target's default layout params. Otherwise the given
        // params apply, whether the target is the container or rlContent.
        if (params == null) {
            container.addView(bannerView);
        } else {
            container.addView(bannerView, params);
        }
    }

    /**
     * Always empties a non-empty container first. It then destroys the ad only if it is a
     * NativeExpressADView or a UnifiedBannerView. A null ad or any other type is only removed from
     * view.
     */
    public final void recycleView(ViewGroup container, Object ad) {
        if (container != null && container.getChildCount() > 0) {
            container.removeAllViews();
        }
        if (ad == null) {
            return;
        }
        if (ad instanceof NativeExpressADView) {
            ((NativeExpressADView) ad).destroy();
        } else if (ad instanceof UnifiedBannerView) {
            ((UnifiedBannerView) ad).destroy();
        }
    }

    /**
     * Loads a reward video and shows it once cached, unless callback.abortAD returns true. It
     * replaces rewardVideoAD but leaves rewardVideoCached alone, so RENDER_REWARD_VIDEO does not
     * treat this ad as a cached preload.
     */
    public final void loadRewardVideo(AdParamsBuilder paramsBuilder, String thirdId, ADVideoCallback callback) {
        ADLog.d("STARRY-AD-GDT", "loadRewardVideo id = " + thirdId + " , style = " + paramsBuilder.getAdVendorEntry().getStyle());
        // This replaces rewardVideoAD, so a previously preloaded instance is no longer reachable
        // from this loader. A preload may replace it in turn, so the listener shows its own ad.
        final RewardVideoAD[] loaded = new RewardVideoAD[1];
        rewardVideoAD = loaded[0] = new RewardVideoAD(context, thirdId, new RewardVideoADListener() {
            private boolean rewardGranted = false;

            @Override
            public void onADLoad() {
                ADLog.d("STARRY-AD-GDT", "loadRewardVideo onADLoad()");
            }

            @Override
            public void onVideoCached() {
                ADLog.d("STARRY-AD-GDT", "loadRewardVideo onVideoCached()");
                // The flag is set before the callback is asked. It is cleared only when the ad is
                // going to be shown, so after an abort the builder stays marked true.
                paramsBuilder.setCachedAbort(true);
                //回调返回true时丢弃后续渲染
                //返回false时，立即渲染该广告
                boolean abort = callback.abortAD(paramsBuilder);
                if (abort) {
                    ADLog.w("STARRY-AD-GDT", "loadRewardVideo abort = " + abort);
                    return;
                }
                paramsBuilder.setCachedAbort(false);
                // Called with no activity argument, unlike the cached show in RENDER_REWARD_VIDEO.
                loaded[0].showAD();
            }

            @Override
            public void onADShow() {
                ADLog.d("STARRY-AD-GDT", "loadRewardVideo succeed id = " + thirdId);
                if (callback != null) {
                    // The show event is logged as a success, but the success callback waits for
                    // onADClose, which carries the reward result.
                    callback.printLog(GDTLogEntry.showSuccessLogEntry(thirdId));
                }
            }

            @Override
            public void onADExpose() {
                ADLog.d("STARRY-AD-GDT", "loadRewardVideo onADExpose()");
            }

            @Override
            public void onReward(Map<String, Object> map) {
                rewardGranted = true;
                ADLog.d("STARRY-AD-GDT", "loadRewardVideo onReward()");
            }

            @Override
            public void onADClick() {
                ADLog.d("STARRY-AD-GDT", "loadRewardVideo onADClick() id = " + thirdId);
                if (callback != null) {
                    callback.printLog(GDTLogEntry.clickLogEntry(thirdId));
                }
            }

            @Override
            public void onVideoComplete() {
                rewardGranted = true;
                ADLog.d("STARRY-AD-GDT", "loadRewardVideo onVideoComplete()");
            }

            @Override
            public void onADClose() {
                ADLog.d("STARRY-AD-GDT", "loadRewardVideo onADClose() reward = " + rewardGranted + ", id = " + thirdId);
                if (callback != null) {
                    // The caller's onSuccess gets whether a reward or a completion event came
                    // before the close.
                    callback.onSuccess(rewardGranted);
                }
            }

            @Override
            public void onError(AdError error) {
                ADLog.e("STARRY-AD-GDT", "loadRewardVideo failed id = " + thirdId + ", code = " + error.getErrorCode() + ", msg = " + error.getErrorMsg());
                if (callback != null) {
                    // Load failures in this direct flow are logged as show failures, while the
                    // preload listener logs cache failures.
                    callback.printLog(GDTLogEntry.showFailLogEntry(thirdId, error.getErrorCode(), error.getErrorMsg()));
                    callback.onError(error.getErrorCode(), error.getErrorMsg());
                }
            }
        });
        rewardVideoAD.loadAD();
    }

    /**
     * Works like the template banner but with dialog set to true, so the close button wrapper can
     * appear. It is used by DIALOG_BANNER and by the RENDER_DIALOG fallback. A null container
     * fails at once with CODE_PARAMS_NULL.
     */
    public final void loadDialogBanner(String thirdId, ViewGroup container, int width, int height, ADBannerCallback callback) {
        ADLog.d("STARRY-AD-GDT", "loadDialogBanner id = " + thirdId + " width = " + width + ", height = " + height);
        if (container == null) {
            ADLog.e("STARRY-AD-GDT", "loadDialogBanner params error ！！！ container must be not null");
            callback.onError(ErrorCode.CODE_PARAMS_NULL, "container is null");
            return;
        }
        // Built with the stored context and the same ADSize arguments as the template banner and
        // the dialog preload.
        NativeExpressAD mADManager = new NativeExpressAD(context, new ADSize(-1, -2),
                thirdId, new NativeExpressAD.NativeExpressADListener() {

            private void notifySucceed(String thirdId, ViewGroup container, ADBannerCallback callback, NativeExpressADView ad) {
                ADLog.d("STARRY-AD-GDT", "loadDialogBanner succeed id = " + thirdId + ", width = " + container.getWidth() + ", height = " + container.getHeight());
                if (callback != null) {
                    callback.printLog(GDTLogEntry.showSuccessLogEntry(thirdId));
                    callback.onSuccess(new ADEntry(ADVendorType.GDT, ad), container.getWidth(), container.getHeight());
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView ad) {
                // A null view in a success event is reported the same way as a missing ad.
                if (ad == null) {
                    ADLog.e("STARRY-AD-GDT", "loadDialogBanner ad is null id");
                    if (callback != null) {
                        callback.printLog(GDTLogEntry.showFailLogEntry(thirdId, ErrorCode.CODE_AD_NULL, "ad is null"));
                        callback.onError(ErrorCode.CODE_AD_NULL, "ad is null");
                    }
                    return;
                }
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Same sizing rule as the template banner. For example, a 720 px screen gives
                // Math.round(112.5) = 113 px high when height is 0.
                if (height == 0) {
                    int width = StarryUtils.getScreenWidth(context);
                    params = new ViewGroup.LayoutParams(width, Math.round(width / 6.4f));
                }
                // dialog is true, so the wrapper with a close button is added when the stratified
                // config enables it.
                addBannerView(container, ad, params, true, callback);
                // Posted so the container's size is read after the layout work already queued, the
                // same as the other success reports.
                container.post(() -> notifySucceed(thirdId, container, callback, ad));
            }

            @Override
            public void onNoAD(AdError error) {
                ADLog.e("STARRY-AD-GDT", "loadDialogBanner failed id = " + thirdId + ", code = " + error.getErrorCode() + ", msg = " + error.getErrorMsg());
                if (callback != null) {
                    callback.printLog(GDTLogEntry.showFailLogEntry(thirdId, error.getErrorCode(), error.getErrorMsg()));
                    callback.onError(error.getErrorCode(), error.getErrorMsg());
                }
                // After a load failure the container is emptied, so no earlier dialog banner stays
                // on screen.
                recycleView(container, null);
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> ads) {
                // Only the first returned view is rendered. The rest of the list is ignored.
                if (ads != null && !ads.isEmpty()) {
                    NativeExpressADView ad = ads.get(0);
                    if (ad != null) {
                        ad.render();
                    }
                    ADLog.d("STARRY-AD-GDT", "loadDialogBanner onADLoaded()");
                    return;
                }

                // A null or empty list is reported as CODE_AD_NULL and the container is emptied.
                ADLog.e("STARRY-AD-GDT", "loadDialogBanner failed id = " + thirdId + ", code = " + ErrorCode.CODE_AD_NULL + ", msg = ad is null");
                if (callback != null) {
                    callback.printLog(GDTLogEntry.showFailLogEntry(thirdId, ErrorCode.CODE_AD_NULL, "ad is null"));
                    callback.onError(ErrorCode.CODE_AD_NULL, "ad is null");
                }
                recycleView(container, null);
            }

            @Override
            public void onRenderFail(NativeExpressADView ad) {
                ADLog.e("STARRY-AD-GDT", "loadDialogBanner failed id = " + thirdId + ", code = " + ErrorCode.CODE_AD_NULL + ", msg = ad is null");
                if (callback != null) {
                    callback.printLog(GDTLogEntry.showFailLogEntry(thirdId, ErrorCode.CODE_AD_NULL, "ad is null"));
                    callback.onError(ErrorCode.CODE_AD_NULL, "ad is null");
                }
                // A view that failed to render is removed and destroyed.
                recycleView(container, ad);
            }

            @Override
            public void onADExposure(NativeExpressADView ad) {
                ADLog.d("STARRY-AD-GDT", "loadDialogBanner onADExposure()");
            }

            @Override
            public void onADClosed(NativeExpressADView ad) {
                // Closing removes and destroys the view. The close button in addBannerView only
                // empties the outer container.
                recycleView(container, ad);
                ADLog.d("STARRY-AD-GDT", "loadDialogBanner onADClosed() id = " + thirdId);
            }

            @Override
            public void onADClicked(NativeExpressADView ad) {
                ADLog.d("STARRY-AD-GDT", "loadDialogBanner onADClicked() id = " + thirdId);
                if (callback != null) {
                    callback.printLog(GDTLogEntry.clickLogEntry(thirdId));
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView ad) {
                ADLog.d("STARRY-AD-GDT", "loadDialogBanner onADLeftApplication()");
            }
        });
        // Dialog banner videos start muted, the same as the other template ads.
        mADManager.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build());
        mADManager.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
        mADManager.loadAD(1);
    }

    /**
     * Needs a non-null activity, because both creating and showing the interstitial use it. It
     * loads in full-screen or pop-up form and shows the ad as soon as it arrives. Success is
     * reported only when the ad closes.
     */
    public final void loadInsertScreen(String thirdId, boolean isFullScreen, Activity activity, ADInsertCallback callback) {
        ADLog.d("STARRY-AD-GDT", "loadInsertScreen is fullscreen = " + isFullScreen + ", GDT id = " + thirdId);
        if (activity == null) {
            callback.onError(ErrorCode.CODE_PARAMS_NULL, "activity is null");
            ADLog.e("STARRY-AD-GDT", "loadInsertScreen params error ！！！ activity must be not null");
            return;
        }
        // The field is assigned before loading starts, so onADReceive can read interstitialAD to
        // show the ad.
        interstitialAD = new UnifiedInterstitialAD(activity, thirdId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                // The show form matches the load form chosen at the end of this method, full
                // screen when isFullScreen is true.
                if (isFullScreen) {
                    interstitialAD.showFullScreenAD(activity);
                } else {
                    interstitialAD.showAsPopupWindow(activity);
                }
                ADLog.d("STARRY-AD-GDT", "loadInsertScreen onADReceive()");
            }

            @Override
            public void onNoAD(AdError error) {
                ADLog.e("STARRY-AD-GDT", "loadInsertScreen failed id = " + thirdId + ", code = " + error.getErrorCode() + ", msg = " + error.getErrorMsg());
                if (callback != null) {
                    callback.printLog(GDTLogEntry.showFailLogEntry(thirdId, error.getErrorCode(), error.getErrorMsg()));
                    callback.onError(error.getErrorCode(), error.getErrorMsg());
                }
            }

            @Override
            public void onADOpened() {
                ADLog.d("STARRY-AD-GDT", "loadInsertScreen onADOpened()");
            }

            @Override
            public void onADExposure() {
                // Exposure only records a show-success log entry. The success callback waits for
                // onADClosed.
                ADLog.d("STARRY-AD-GDT", "loadInsertScreen onADExposure() succeed id = " + thirdId);
                if (callback != null) {
                    callback.printLog(GDTLogEntry.showSuccessLogEntry(thirdId));
                }
            }

            @Override
            public void onADClicked() {
                ADLog.d("STARRY-AD-GDT", "loadInsertScreen onADClicked() id = " + thirdId);
                if (callback != null) {
                    callback.printLog(GDTLogEntry.clickLogEntry(thirdId));
                }
            }

            @Override
            public void onADLeftApplication() {
                ADLog.d("STARRY-AD-GDT", "loadInsertScreen onADLeftApplication()");
            }

            @Override
            public void onADClosed() {
                ADLog.d("STARRY-AD-GDT", "loadInsertScreen onADClosed() id = " + thirdId);
                if (callback != null) {
                    // Closing is the only event that calls onSuccess. Failures come from onNoAD.
                    callback.onSuccess();
                }
            }

            @Override
            public void onRenderSuccess() {
                ADLog.d("STARRY-AD-GDT", "loadInsertScreen onRenderSuccess()");
            }

            @Override
            public void onRenderFail() {
                ADLog.d("STARRY-AD-GDT", "loadInsertScreen onRenderFail()");
            }

            @Override
            public void onVideoCached() {
                ADLog.d("STARRY-AD-GDT", "loadInsertScreen onVideoCached()");
            }
        });
        // Unlike the template ads, interstitial videos start with sound.
        interstitialAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayMuted(false)
                .setAutoPlayPolicy(1)
                .build());
        // The same isFullScreen flag picks the load call here and the show call in onADReceive.
        if (isFullScreen) {
            interstitialAD.loadFullScreenAD();
        } else {
            interstitialAD.loadAD();
        }
    }

    /**
     * Destroys the ad only when the entry holds a single NativeExpressADView. A null entry, a
     * UnifiedBannerView or the list entry from PRELOAD_DIALOG is left as it is, and no view is
     * removed from any container.
     */
    @Override
    public void recycleAD(ADEntry adEntry) {
        if (adEntry == null) {
            return;
        }
        Object ad = adEntry.getAdView();
        if (ad instanceof NativeExpressADView) {
            ((NativeExpressADView) ad).destroy();
            ADLog.d("STARRY-AD-GDT", "recycle gdt banner ad");
        }
    }
}
