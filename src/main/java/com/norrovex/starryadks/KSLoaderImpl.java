/*
 * Adapts the vendor ad SDK to the IADTypeLoader interface. initSDK configures the SDK and reads
 * the per-type sizes and the screen orientation; loadAD then sends each ADType to the matching SDK
 * load call, paired with a listener that reports back to the caller's callback. Preload types
 * store their result on this object, in preloadedRewardVideo with rewardVideoCached, or in
 * preloadedFeedAds. The matching render types consume that result and fall back to a fresh load
 * when nothing usable is cached. Each SDK request is built only after posId has parsed as a long.
 */
package com.norrovex.starryadks;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsCustomController;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.SdkConfig;
import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.builder.IADTypeLoader;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.callback.ADInsertCallback;
import com.norrovex.adbase.callback.ADSplashCallback;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;

import java.util.List;

public class KSLoaderImpl implements IADTypeLoader {

    /**
     * Width and height for BANNER from InitializeManager, with index 0 the width and index 1 the
     * height. It is used only when the request gives no positive size; while null or empty, 0 is
     * used.
     */
    public int[] bannerSize;
    /**
     * The same pair for DIALOG_BANNER. It is also the fallback size for PRELOAD_DIALOG and
     * RENDER_DIALOG.
     */
    public int[] dialogBannerSize;
    /**
     * Reward video from the last successful preload; rewardVideoCached tells whether it is still
     * unused.
     */
    public KsRewardVideoAd preloadedRewardVideo;
    /**
     * List delivered by DialogPreloadListener. RENDER_DIALOG binds entry 0, then clears the list
     * and sets the field to null.
     */
    public List<KsFeedAd> preloadedFeedAds;
    /**
     * Set true when a preload succeeds. Reset to false when a new preload starts and when the
     * cached video is shown, so one preload serves at most one render.
     */
    public boolean rewardVideoCached;
    /**
     * Stays true until initSDK reads the manager's setting. It picks screenOrientation 1 (true) or
     * 2 (false) in scenes, and whether landscape play configs are built.
     */
    public boolean screenVertical = true;

    @Override
    public void initSDK(Context context, ADSDKBuilder builder) {
        // Any exception during setup is caught and only logged. Fields not yet assigned keep their
        // earlier values, so loads may fall back to a width of 0.
        try {
            ADVendorType vendorType = ADVendorType.KUAI_SHOU;
            InitializeManager manager = InitializeManager.getInstance();
            // For a restricted channel, the custom controller refuses to read installed packages,
            // refuses MAC address use, and returns null instead of the default package list. The
            // notification option is off, and the debug flag comes from the builder.
            KsAdSDK.init(context, new SdkConfig.Builder().appId(manager.getAppId(vendorType)).showNotification(false).customController(new KsCustomController(){
                @Override public boolean canReadInstalledPackages(){ return !isRestrictedChannel(builder); }
                @Override public boolean canUseMacAddress(){ return !isRestrictedChannel(builder); }
                @Override public List<String> getInstalledPackages(){ return isRestrictedChannel(builder) ? null : super.getInstalledPackages(); }
                }).debug(builder.isDebug()).build());
            ADLog.v("STARRY-AD-KS", "init KS sdk succeed current version is = " + KsAdSDK.getSDKVersion() + ", isYingYongBao: " + isRestrictedChannel(builder));
            bannerSize = manager.getADTypeWH(vendorType, ADType.BANNER);
            dialogBannerSize = manager.getADTypeWH(vendorType, ADType.DIALOG_BANNER);
            manager.getADTypeWH(vendorType, ADType.INSERT_POP);
            // The orientation is read once here; later changes in the manager are not seen by this
            // loader.
            screenVertical = manager.isScreenVertical();
        } catch (Exception e) {
            ADLog.v("STARRY-AD-KS", "init KS sdk failed");
        }
    }

    @Override
    public <Callback> void loadAD(AdParamsBuilder paramsBuilder, String posId, Callback callback) {
        // The activity may be null. Only the paths that show full-screen or reward ads check it.
        ADType type = paramsBuilder.getAdType();
        Activity activity = paramsBuilder.getActivityRef().get();
        int width;
        int height;
        switch (type) {
            case PRELOAD_REWARD_VIDEO: {
                ADVideoCallback preloadRewardVideo = (ADVideoCallback) callback;
                ADLog.d("STARRY-AD-KS", "preloadRewardVideo video KS id = " + posId);
                if (!isLongPosId(posId)) {
                    preloadRewardVideo.onError(ErrorCode.CODE_PARAMS_NULL, "posId mast be long");
                    ADLog.e("STARRY-AD-KS", "preloadRewardVideo posId error ！！！ posId mast be long ");
                    return;
                }
                // The flag is cleared before the new request, so RENDER_REWARD_VIDEO cannot show
                // the older video while this load is pending or after it fails.
                rewardVideoCached = false;
                KsScene scene = new KsScene.Builder(Long.parseLong(posId)).screenOrientation(screenVertical ? 1 : 2).build();
                KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new RewardVideoPreloadListener(this, preloadRewardVideo, posId));
                break;
            }
            case PRELOAD_DIALOG: {
                {
                    // An explicit positive width from the request wins, then the configured dialog
                    // width, then 0. For example, getWidth() 0 with dialogBannerSize {600, 300}
                    // gives 600.
                    int bannerWidth = paramsBuilder.getWidth() > 0 ? paramsBuilder.getWidth() : (dialogBannerSize == null || dialogBannerSize.length == 0 ? 0 : dialogBannerSize[0]);
                    int bannerHeight = paramsBuilder.getHeight() > 0 ? paramsBuilder.getHeight() : (dialogBannerSize == null || dialogBannerSize.length == 0 ? 0 : dialogBannerSize[1]);
                    // A preload has no container yet (the app passes none); its width is then 0.
                    ViewGroup container = paramsBuilder.getContainerRef().get();
                    int viewWidth = container == null ? 0 : container.getWidth();
                    ADBannerCallback preloadDialog = (ADBannerCallback) callback;
                    ADLog.d("STARRY-AD-KS", "preloadDialog id = " + posId + " width = " + bannerWidth + ", height = " + bannerHeight + ", viewWidth:" + viewWidth);
                    if (!isLongPosId(posId)) {
                        preloadDialog.onError(ErrorCode.CODE_PARAMS_NULL, "posId mast be long");
                        ADLog.e("STARRY-AD-KS", "preloadDialog posId error ！！！ posId mast be long ");
                        return;
                    }
                    // The container's measured width is used when non-zero, otherwise bannerWidth.
                    // For example, no container and bannerWidth 600 give a scene width of 600.
                    // Only one ad is requested.
                    KsScene scene = new KsScene.Builder(Long.parseLong(posId)).width(viewWidth != 0 ? viewWidth : bannerWidth).adNum(1).build();
                    KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new DialogPreloadListener(this, posId, preloadDialog));
                    break;
                }
            }
            // BANNER and DIALOG_BANNER differ only in which configured size is the fallback.
            // loadFeedBanner checks the container and posId itself.
            case BANNER: {
                width = paramsBuilder.getWidth() > 0 ? paramsBuilder.getWidth() : (bannerSize == null || bannerSize.length == 0 ? 0 : bannerSize[0]);
                height = paramsBuilder.getHeight() > 0 ? paramsBuilder.getHeight() : (bannerSize == null || bannerSize.length == 0 ? 0 : bannerSize[1]);
                loadFeedBanner(posId, type, paramsBuilder.getContainerRef().get(), width, height, (ADBannerCallback)callback);
                break;
            }
            case DIALOG_BANNER: {
                width = paramsBuilder.getWidth() > 0 ? paramsBuilder.getWidth() : (dialogBannerSize == null || dialogBannerSize.length == 0 ? 0 : dialogBannerSize[0]);
                height = paramsBuilder.getHeight() > 0 ? paramsBuilder.getHeight() : (dialogBannerSize == null || dialogBannerSize.length == 0 ? 0 : dialogBannerSize[1]);
                loadFeedBanner(posId, type, paramsBuilder.getContainerRef().get(), width, height, (ADBannerCallback)callback);
                break;
            }
            case SPLASH: {
                ViewGroup container = paramsBuilder.getContainerRef().get();
                ADSplashCallback splash = (ADSplashCallback) callback;
                ADLog.d("STARRY-AD-KS", "loadSplash id = " + posId);
                if (!isLongPosId(posId)) {
                    splash.onError(ErrorCode.CODE_PARAMS_NULL, "posId mast be long");
                    ADLog.e("STARRY-AD-KS", "loadSplash posId error ！！！ posId mast be long ");
                    return;
                }
                if (container == null) {
                    splash.onError(ErrorCode.CODE_PARAMS_NULL, "container is null");
                    ADLog.e("STARRY-AD-KS", "loadSplash params error ！！！ container must be not null");
                    return;
                }
                // The splash scene sets needShowMiniWindow(true); the result is drawn into the
                // container checked above.
                KsScene scene = new KsScene.Builder(Long.parseLong(posId)).needShowMiniWindow(true).build();
                KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new SplashLoadListener(this, splash, posId, container));
                break;
            }
            // Offerwall types are rejected at once with CODE_NOT_SUPPORT, and no SDK request is
            // made.
            case RENDER_OFFERWALL_BANNER: case OFFERWALL_BANNER: case PRELOAD_OFFERWALL_BANNER: {
                ((ADBannerCallback)callback).onError(ErrorCode.CODE_NOT_SUPPORT, "not support");
                ADLog.e("STARRY-AD-KS", "this ad type not support , switch other vendor now.");
                break;
            }
            case REWARD_VIDEO: {
                loadRewardVideo(activity, paramsBuilder, posId, (ADVideoCallback)callback);
                break;
            }
            case RENDER_REWARD_VIDEO: {
                ADVideoCallback videoCallback = (ADVideoCallback) callback;
                // The cached video is used only if a preload succeeded, it has not been consumed,
                // the SDK still reports it enabled and the activity is still there. Otherwise a
                // fresh load shows the ad directly, or reports the missing activity and leaves the
                // cached video for a later render.
                if (rewardVideoCached && preloadedRewardVideo != null && preloadedRewardVideo.isAdEnable() && activity != null) {
                    ADLog.d("STARRY-AD-KS", "renderRewardVideo KS id = " + posId);
                    // The flag is cleared before showing, so a second render request loads a fresh
                    // ad instead of reusing this video.
                    rewardVideoCached = false;
                    preloadedRewardVideo.setRewardAdInteractionListener(new PreloadedRewardVideoInteractionListener(this, videoCallback, posId));
                    // Only landscape screens pass a play config; portrait passes null.
                    preloadedRewardVideo.showRewardVideoAd(activity, !screenVertical ? new KsVideoPlayConfig.Builder().showLandscape(true).build() : null);
                } else {
                    ADLog.d("STARRY-AD-KS", "renderRewardVideo KS ad not cache, reload new ad.");
                    // A fresh load checks posId and the activity, then shows the video as soon as
                    // it arrives.
                    loadRewardVideo(activity, paramsBuilder, posId, videoCallback);
                }
                break;
            }
            case RENDER_DIALOG: {
                {
                    int bannerWidth = paramsBuilder.getWidth() > 0 ? paramsBuilder.getWidth() : (dialogBannerSize == null || dialogBannerSize.length == 0 ? 0 : dialogBannerSize[0]);
                    int bannerHeight = paramsBuilder.getHeight() > 0 ? paramsBuilder.getHeight() : (dialogBannerSize == null || dialogBannerSize.length == 0 ? 0 : dialogBannerSize[1]);
                    ViewGroup container = paramsBuilder.getContainerRef().get();
                    ADBannerCallback renderDialog = (ADBannerCallback) callback;
                    ADLog.d("STARRY-AD-KS", "renderDialog KS id = " + posId);
                    // The container check comes first because both the cached ad and the fallback
                    // load need it.
                    if (container == null) {
                        renderDialog.onError(ErrorCode.CODE_PARAMS_NULL, "container is null");
                        ADLog.e("STARRY-AD-KS", "renderDialog error ！！！ container must be not null");
                        return;
                    }
                    if (preloadedFeedAds == null || preloadedFeedAds.isEmpty() || preloadedFeedAds.get(0) == null) {
                        // With no usable preload, this falls back to a normal DIALOG_BANNER load
                        // into the same container and size.
                        loadFeedBanner(posId, ADType.DIALOG_BANNER, container, bannerWidth, bannerHeight, renderDialog);
                        ADLog.e("STARRY-AD-KS", "renderDialog preload is null, reload new ad");
                        return;
                    }
                    bindFeedAd(preloadedFeedAds.get(0), renderDialog, posId, "renderDialog", container);
                    // The list is cleared and nulled after binding, so the same ad is never bound
                    // twice.
                    preloadedFeedAds.clear();
                    preloadedFeedAds = null;
                    break;
                }
            }
            case INSERT_SCREEN: {
                // true selects a full-screen video ad; INSERT_POP below passes false for an
                // interstitial.
                loadInsertScreen(posId, true, activity, (ADInsertCallback)callback);
                break;
            }
            case INSERT_POP: {
                loadInsertScreen(posId, false, activity, (ADInsertCallback)callback);
                break;
            }
        }
    }

    @Override public void recycleAD(ADEntry adEntry) { /* no ops */ }

    // ADBanner
    public final void loadFeedBanner(final String posId, final ADType adType, final ViewGroup container , int width , int height , final ADBannerCallback callback) {
        // The action string labels logs and the FeedAdInteractionListener. Any type other than
        // BANNER, including DIALOG_BANNER from RENDER_DIALOG, is labelled loadDialog.
        boolean isBanner = adType == ADType.BANNER;
        String action = isBanner ? "loadBanner" : "loadDialog";
        // The container is checked before posId, so a null container is reported even when the id
        // is also invalid.
        if (container == null) {
            callback.onError(ErrorCode.CODE_PARAMS_NULL, "container is null");
            ADLog.e("STARRY-AD-KS", action + " params error ！！！ container must be not null");
            return;
        }
        ADLog.d("STARRY-AD-KS", action + " id = " + posId + " width = " + width + ", height = " + height + ", container.getWidth(): " + container.getWidth());
        if (!isLongPosId(posId)) {
            callback.onError(ErrorCode.CODE_PARAMS_NULL, "posId mast be long");
            ADLog.e("STARRY-AD-KS", action + " posId error ！！！ posId mast be long ");
            return;
        }
        // The width rule is the same as for the preload: container width if measured, otherwise
        // the passed width.
        KsScene scene = new KsScene.Builder(Long.parseLong(posId)).width(container.getWidth() != 0 ? container.getWidth() : width).adNum(1).build();
        // On every failure path this listener also empties the container, so an earlier ad does
        // not stay visible. That happens only when a callback is present.
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener(){
            @Override public void onFeedAdLoad(List<KsFeedAd> adList){
                ADLog.d("STARRY-AD-KS", action + " onFeedAdLoad() KS id = " + posId);
                int errorCode = ErrorCode.CODE_AD_NULL;
                if (adList == null || adList.isEmpty()) {
                    if (callback != null) {
                        callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, ADVendorType.KUAI_SHOU.getVendor()).setPosId(posId).setCode(errorCode).setMsg("fetched banner error, sdk callback error"));
                        callback.onError(errorCode, "fetched banner error, sdk callback error");
                        clearContainer(KSLoaderImpl.this, container);
                    }
                    ADLog.d("STARRY-AD-KS", action + " adList KS id = " + posId + ", error code = " + errorCode + ", error msg = fetched banner error, sdk callback error");
                    return;
                }
                KsFeedAd ksFeedAd = adList.get(0);
                if (ksFeedAd == null) {
                    if (callback != null) {
                        callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, ADVendorType.KUAI_SHOU.getVendor()).setPosId(posId).setCode(errorCode).setMsg("fetched banner error, sdk callback error"));
                        callback.onError(errorCode, "fetched banner error, sdk callback error");
                        clearContainer(KSLoaderImpl.this, container);
                    }
                    ADLog.d("STARRY-AD-KS", action + " ksFeedAd KS id = " + posId + ", error code = " + errorCode + ", error msg = fetched banner error, sdk callback error");
                    return;
                }
                // Success is not reported here; bindFeedAd posts onSuccess after adding the view.
                bindFeedAd(ksFeedAd, callback, posId, action, container);
            }
            @Override public void onError(int errorCode, String msg){
                if (callback != null) {
                    callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, ADVendorType.KUAI_SHOU.getVendor()).setPosId(posId).setCode(errorCode).setMsg(msg));
                    callback.onError(errorCode, msg);
                    clearContainer(KSLoaderImpl.this, container);
                }
                ADLog.e("STARRY-AD-KS", action + " onError KS id = " + posId + ", error code = " + errorCode + ", error msg = " + msg);
            }
        });
    }

    // loadRewardVideo
    public final void loadRewardVideo(final Activity activity, final AdParamsBuilder paramsBuilder, final String posId, final ADVideoCallback callback) {
        // Loads the video and shows it in one step; RewardVideoLoadListener shows the video once
        // it arrives, unless the callback's abortAD asks to stop.
        ADLog.d("STARRY-AD-KS", "loadRewardVideo id = " + posId);
        if (!isLongPosId(posId)) {
            callback.onError(ErrorCode.CODE_PARAMS_NULL, "posId mast be long");
            ADLog.e("STARRY-AD-KS", "loadRewardVideo posId error ！！！ posId mast be long ");
            return;
        }
        // The activity is needed to show the video, so a null one fails before any request is
        // made.
        if (activity == null) {
            callback.onError(ErrorCode.CODE_PARAMS_NULL, "activity is null");
            ADLog.e("STARRY-AD-KS", "loadRewardVideo params error ！！！ activity must be not null");
            return;
        }
        KsScene scene = new KsScene.Builder(Long.parseLong(posId)).screenOrientation(screenVertical ? 1 : 2).build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new RewardVideoLoadListener(this, callback, posId, paramsBuilder, activity));
    }

    // loadInsertScreen
    public final void loadInsertScreen(final String posId, boolean isFullScreen, final Activity activity, final ADInsertCallback callback) {
        // posId is checked before the activity, so an invalid id is reported first.
        if (!isLongPosId(posId)) {
            callback.onError(ErrorCode.CODE_PARAMS_NULL, "posId mast be long");
            ADLog.e("STARRY-AD-KS", "loadInsertScreen posId error ！！！ posId mast be long ");
            return;
        }
        if (activity == null) {
            callback.onError(ErrorCode.CODE_PARAMS_NULL, "activity is null");
            ADLog.e("STARRY-AD-KS", "loadInsertScreen params error ！！！ activity must be not null");
            return;
        }
        if (isFullScreen) {
            ADLog.d("STARRY-AD-KS", "loadInsertFullScreen call id = " + posId);
            KsScene scene = new KsScene.Builder(Long.parseLong(posId)).screenOrientation(screenVertical ? 1 : 2).build();
            KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new FullScreenVideoLoadListener(this, posId, callback, activity));
        } else {
            // The interstitial scene sets no orientation, unlike the full-screen scene above.
            final KsScene scene = new KsScene.Builder(Long.parseLong(posId)).build();
            KsAdSDK.getLoadManager().loadInterstitialAd(scene, new InterstitialLoadListener(this, posId, callback, activity));
        }
    }

    /**
     * Static setter that returns the value it stores. RewardVideoPreloadListener calls it with
     * true after storing the video.
     */
    public static boolean setRewardVideoCached(KSLoaderImpl impl, boolean cached) {
        impl.rewardVideoCached = cached;
        return cached;
    }

    /**
     * Binds a feed ad into the container: sound off, auto-start on data enabled, and a
     * FeedAdInteractionListener attached. The container's contents are then replaced with the ad
     * view at full width.
     */
    public final void bindFeedAd(KsFeedAd ksFeedAd, final ADBannerCallback callback, String posId, final String action, final ViewGroup container) {
        ADLog.d("STARRY-AD-KS", "setFeedAdView " + action + " onAdClicked() KS id = " + posId);
        ksFeedAd.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder().videoSoundEnable(false).dataFlowAutoStart(true).build());
        ksFeedAd.setAdInteractionListener(new FeedAdInteractionListener(this, callback, posId, action));
        // The view is built with the container's context.
        View adView = ksFeedAd.getFeedView(container.getContext());
        // Earlier children are removed so the ad view becomes the only child.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        // A view can have only one parent in Android, so it is detached from any earlier parent
        // before addView.
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup)adView.getParent()).removeView(adView);
        }
        // Full width, height fitted to the ad.
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (callback != null) {
            // onSuccess is posted to the container's message queue, so the size is read after
            // addView has returned rather than during the same call. Nothing is posted when there
            // is no callback.
            container.post(() -> notifyFeedSuccess(action, posId, container, callback, ksFeedAd));
        }
    }

    /**
     * Reports the container's width and height as read when the posted task runs.
     */
    private void notifyFeedSuccess(String action, String posId, ViewGroup container, ADBannerCallback callback, KsFeedAd ksFeedAd) {
        ADLog.d("STARRY-AD-KS", action + " success KS id = " + posId + " width = " + container.getWidth() + ", height = " + container.getHeight());
        callback.printLog(LogEntry.newInstance(LogKey.SHOW_SUCCESS, ADVendorType.KUAI_SHOU.getVendor()).setPosId(posId));
        callback.onSuccess(new ADEntry(ADVendorType.KUAI_SHOU, ksFeedAd), container.getWidth(), container.getHeight());
    }

    /**
     * Returns true for any string Long.parseLong accepts, such as "123" or "-5". It returns false
     * for null or "12a", since parseLong throws on both.
     */
    public final boolean isLongPosId(String posId) {
        try {
            Long.parseLong(posId);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Compares the APK channel with three fixed names. A null channel gives false because equals
     * is called on the literals.
     */
    public final boolean isRestrictedChannel(ADSDKBuilder builder) { return "yingyongbao".equals(builder.getApkChannel()) || "toutiao".equals(builder.getApkChannel()) || "xiaomi".equals(builder.getApkChannel()); }

    /**
     * Empties the container when it has children; a null container is ignored.
     */
    public static void clearContainer(KSLoaderImpl self, ViewGroup container) { if (container != null && container.getChildCount() > 0) { container.removeAllViews(); } }
}
