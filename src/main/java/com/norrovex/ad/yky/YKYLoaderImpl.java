/*
 * Adapts the Klevin ad SDK to the shared IADTypeLoader contract. initSDK configures and starts the
 * SDK once. loadAD then routes each request by ADType to a private loader that builds a Klevin
 * request, waits on its listener, and turns each show, click, close and failure into LogEntry
 * records and calls on the caller's callback. Preload and render are two calls that share state:
 * preloadDialog fills mNativeAd, preloadRewardVideo fills mRewardAd and isRewardCache, and the
 * matching render call uses that cached ad or falls back to a fresh load. Native ads are laid out
 * by addADToContainer, which relies on mApplication being set by initSDK.
 */
package com.norrovex.ad.yky;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.norrovex.adbase.util.MsgUtils;
import com.tencent.klevin.KlevinConfig;
import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.ads.ad.AppDownloadListener;
import com.tencent.klevin.ads.ad.InterstitialAd;
import com.tencent.klevin.ads.ad.InterstitialAdRequest;
import com.tencent.klevin.ads.ad.NativeAd;
import com.tencent.klevin.ads.ad.NativeAdRequest;
import com.tencent.klevin.ads.ad.RewardAd;
import com.tencent.klevin.ads.ad.RewardAdRequest;
import com.tencent.klevin.ads.ad.SplashAd;
import com.tencent.klevin.ads.ad.SplashAdRequest;
import com.tencent.klevin.listener.InitializationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * YKY 广告拉取实现类
 */
public class YKYLoaderImpl implements IADTypeLoader {

    /**
     * Tag passed to every ADLog call in this class, so all of its log lines share one filterable
     * prefix.
     */
    private static final String TAG = "STARRY-AD-YKY";
    /**
     * Key under which initSDK puts a value into the application's meta-data bundle before the SDK
     * is started.
     */
    private static final String MATA_DATA_KEY = "Klevin.AppId";

    /**
     * banner 宽高
     */
    private int[] mBannerWH;
    /**
     * dialog 宽高
     */
    private int[] mDialogWH;

    private boolean isVertical = true;
    /** 激励视频是否预加载成功 */
    private boolean isRewardCache;

    /**
     * Set by initSDK from InitializeManager and used as the context both for KlevinManager.init
     * and for the icon load in addADToContainer, so it stays null until initSDK gets past the
     * meta-data step without an exception.
     */
    private Application mApplication;

    /**
     * Single slot for a preloaded reward ad, written by preloadRewardVideo and read by
     * renderRewardVideo; a new preload overwrites it and nothing here sets it back to null, which
     * is why renderRewardVideo also checks isRewardCache and isValid() before showing it.
     */
    private RewardAd mRewardAd;

    /**
     * Single slot for a preloaded native ad, written by preloadDialog and used by renderDialog,
     * whose listener sets it back to null on show, click or error; a second preload before any
     * render replaces the first ad.
     */
    private NativeAd mNativeAd;

    /**
     * Reads the app's meta-data, writes a vendor value into it, starts Klevin with the app id from
     * InitializeManager for this vendor and the manager's debug flag, then copies the banner and
     * dialog sizes that loadAD falls back to. KlevinManager.init reports its result
     * asynchronously, so the sizes are stored right after the call whether or not the SDK ends up
     * started.
     */
    @Override
    public void initSDK(Context context, ADSDKBuilder mConfig) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data; putString then throws, the
            // catch at the end only logs it, and mApplication, the SDK start and both size arrays
            // are all skipped.
            Bundle metaData = appInfo.metaData;
            ADVendorType adVendorType = getADVendorType();
            InitializeManager config = InitializeManager.t();
            metaData.putString(MATA_DATA_KEY, config.k(ADVendorType.ADMOB));
            mApplication = config.l();
            KlevinConfig.Builder builder = new KlevinConfig.Builder()
                    .appId(config.k(adVendorType))
                    .directDownloadNetworkType(31)
                    .debugMode(config.w().h());
            // The init result only reaches the log: onSuccess and onError each write a line,
            // onIdentifier is empty, and nothing is passed back to a caller, so loadAD does not
            // wait for or check a successful start.
            KlevinManager.init(mApplication, builder.build(), new InitializationListener() {
                @Override
                public void onIdentifier(boolean b, String s) {

                }

                @Override
                public void onSuccess() {
                    ADLog.h("init YKY sdk succeed current version is "
                            + KlevinManager.getVersion());
                }

                @Override
                public void onError(int i, String s) {
                    ADLog.c("init YKY sdk failed, code = "
                            + i + ", msg = " + s);
                }
            });
            // Each size array is read by loadAD as index 0 for width and index 1 for height; a
            // null or empty array makes the fallback 0.
            mBannerWH = config.h(adVendorType,
                    ADType.BANNER);
            mDialogWH = config.h(adVendorType,
                    ADType.DIALOG_BANNER);
            isVertical = config.A();
        } catch (Exception e) {
            ADLog.c("init YKY sdk Exception msg = " + MsgUtils.a(e));
        }
    }

    /**
     * Takes the ad type and activity from adParams and dispatches to one loader. callBack is cast
     * to the callback type each ad type expects (ADSplashCallback, ADBannerCallback,
     * ADVideoCallback or ADInsertCallback), so a mismatched callback throws ClassCastException
     * here rather than reaching the SDK.
     */
    @Override
    public <T> void loadAD(AdParamsBuilder adParams, String posId, T callBack) {
        ADType adType = adParams.c();
        // The activity comes from adParams.b().get() and may be null; every loader except
        // loadSplash checks it and reports ErrorCode.b before any request is made.
        Activity activity = (Activity) adParams.b().get();
        switch (adType) {
            case SPLASH:
                loadSplash(activity, adParams,
                        (ViewGroup) adParams.e().get(), posId, (ADSplashCallback) callBack);
                break;
            case BANNER:
                // The configured banner size is used only when the request's own value is 0 or
                // negative. Example: adParams.i() = 0 with mBannerWH = {640, 100} gives bW = 640;
                // adParams.i() = 320 gives 320 whatever is configured; a null mBannerWH gives 0.
                // loadBanner refuses the type, so these values are only passed along.
                int bW = adParams.i() <= 0
                        ? (mBannerWH == null || mBannerWH.length == 0
                        ? 0 : mBannerWH[0]) : adParams.i();
                int bH = adParams.f() <= 0
                        ? (mBannerWH == null || mBannerWH.length == 0
                        ? 0 : mBannerWH[1]) : adParams.f();
                loadBanner(activity, posId, bW, bH, (ViewGroup) adParams.e().get(), (ADBannerCallback) callBack);
                break;
            case DIALOG_BANNER:
                // Dialog sizes follow the same rule with mDialogWH: with mDialogWH = {600, 500}
                // and adParams.f() = -1, dH becomes 500, while any positive adParams.f() is kept
                // as it is.
                int dW = adParams.i() <= 0 ? (mDialogWH == null || mDialogWH.length == 0
                        ? 0 : mDialogWH[0]) : adParams.i();
                int dH = adParams.f() <= 0 ? (mDialogWH == null || mDialogWH.length == 0
                        ? 0 : mDialogWH[1]) : adParams.f();
                loadDialogBanner(activity, posId, dW, dH, (ViewGroup) adParams.e().get(), (ADBannerCallback) callBack);
                break;
            // The same fallback is repeated here; the native request takes no size, so
            // preloadDialog only logs these values and forwards them to callBack.a with the cached
            // ad.
            case PRELOAD_DIALOG:
                int pdW = adParams.i() <= 0 ? (mDialogWH == null || mDialogWH.length == 0
                        ? 0 : mDialogWH[0]) : adParams.i();
                int pdH = adParams.f() <= 0 ? (mDialogWH == null || mDialogWH.length == 0
                        ? 0 : mDialogWH[1]) : adParams.f();
                preloadDialog(activity, posId, pdW, pdH, (ADBannerCallback) callBack);
                break;
            // renderDialog also needs the container, because it lays the cached or freshly loaded
            // native ad out into it.
            case RENDER_DIALOG:
                int rdW = adParams.i() <= 0 ? (mDialogWH == null || mDialogWH.length == 0
                        ? 0 : mDialogWH[0]) : adParams.i();
                int rdH = adParams.f() <= 0 ? (mDialogWH == null || mDialogWH.length == 0
                        ? 0 : mDialogWH[1]) : adParams.f();
                renderDialog(activity, posId, (ViewGroup) adParams.e().get(), rdW, rdH, (ADBannerCallback) callBack);
                break;
            // RENDER_REWARD_VIDEO shows the ad cached by an earlier PRELOAD_REWARD_VIDEO, or loads
            // and shows a new one when none is ready; REWARD_VIDEO always loads and shows in one
            // step.
            case RENDER_REWARD_VIDEO:
                renderRewardVideo(adParams, activity, posId, (ADVideoCallback) callBack);
                break;
            case PRELOAD_REWARD_VIDEO:
                preloadRewardVideo(activity, adParams, posId, (ADVideoCallback) callBack);
                break;
            case REWARD_VIDEO:
                loadRewardVideo(activity, adParams, posId, (ADVideoCallback) callBack);
                break;
            case INSERT_SCREEN:
                loadInsertScreen(posId, activity, (ADInsertCallback) callBack);
                break;
            // Unsupported types answer with ErrorCode.d and "not support" right away, so the caller can
            // move to another vendor.
            case INSERT_POP:
                ((ADInsertCallback) callBack)
                        .onError(ErrorCode.d, "not support");
                ADLog.d(TAG, "this ad type not support , switch other vendor now.");
                break;
            case OFFERWALL_BANNER:
            case RENDER_OFFERWALL_BANNER:
            case PRELOAD_OFFERWALL_BANNER:
                ((ADBannerCallback) callBack)
                        .onError(ErrorCode.d, "not support");
                ADLog.d(TAG, "this ad type not support , switch other vendor now.");
                break;
            // Any other type falls through here silently: no error is sent, so a caller waiting on
            // its callback receives nothing.
            default:
        }
    }

    /**
     * Nothing is released here: the cached native ad is cleared only inside renderDialog's
     * listener, and mRewardAd stays until a later preload overwrites it.
     */
    @Override
    public void recycleAD(ADEntry aLoadedModel) {

    }

    /**
     * 获取广告厂商
     *
     * @return 广告厂商
     */
    final ADVendorType getADVendorType() {
        // Fixed vendor tag put on every LogEntry and ADEntry this class creates.
        return ADVendorType.YKY;
    }

    /**
     * 加载开屏
     */
    private void loadSplash(Activity activity, AdParamsBuilder adParams, ViewGroup container,
                            String posId, ADSplashCallback callBack) {
        ADLog.b(TAG, "loadSplash id = " + posId);
        if (container == null) {
            ADLog.d(TAG, "loadSplash params error ！！！ container must be not null");
            callBack.onError(ErrorCode.b, "container is null");
            return;
        }
        // The container is only checked above and is not handed to the SDK; the splash request
        // uses a wait time of 5 * 1000 and the parsed numeric id, and the ad is shown from
        // onAdLoaded as soon as it arrives, with no separate show step for the caller.
        SplashAdRequest.Builder builder = new SplashAdRequest.Builder();
        builder.setWaitTime(5 * 1000)
                .setPosId(parsePosId(posId));
        // A load ends in one of three ways: onAdLoaded attaches the display listener and shows at
        // once, onAdLoadError passes the SDK's code and message through, and onTimeOut reports a
        // fixed timeout.
        SplashAd.load(builder.build(), new SplashAd.SplashAdLoadListener() {
            @Override
            public void onAdLoaded(SplashAd ad) {
                ADLog.b(TAG, "loadSplash onAdLoaded()");
                // The listener is set before show() is called, so it is in place for every display
                // event of this ad.
                ad.setListener(new SplashAd.SplashAdListener() {
                    @Override
                    public void onAdShow() {
                        ADLog.b(TAG, "loadSplash succeed id = " + posId);
                        if (callBack != null) {
                            // Every reported event follows one pattern: a LogEntry is built with a
                            // LogKey and the vendor name, posId goes to adLog.m, and the entry is
                            // handed to callBack.b; failures also pass the code to adLog.k and the
                            // message to adLog.l and then call onError with the same pair.
                            LogEntry adLog = LogEntry.j(LogKey.SHOW_SUCCESS, getADVendorType().getVendor());
                            adLog.m(posId);
                            callBack.b(adLog);
                        }
                    }

                    @Override
                    public void onAdError(int errorCode, String errorMessage) {
                        ADLog.b(TAG, "loadSplash failed id = " + posId);
                        if (callBack != null) {
                            LogEntry adLog = LogEntry.j(LogKey.SHOW_FAIL, getADVendorType().getVendor());
                            adLog.m(posId);
                            adLog.k(errorCode);
                            adLog.l(errorMessage);
                            callBack.b(adLog);
                            callBack.onError(errorCode, errorMessage);
                        }
                    }

                    @Override
                    public void onAdClick() {
                        ADLog.b(TAG, "loadSplash onAdClick() id = " + posId);
                        if (callBack != null) {
                            LogEntry adLog = LogEntry.j(LogKey.CLICK_AD, getADVendorType().getVendor());
                            adLog.m(posId);
                            callBack.b(adLog);
                        }
                    }

                    // Skip and close both end the splash with onSuccess, so the caller continues
                    // the same way whether the user skipped or let it run out.
                    @Override
                    public void onAdSkip() {
                        ADLog.b(TAG, "loadSplash onAdSkip() id = " + posId);
                        if (callBack != null) {
                            callBack.onSuccess();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        ADLog.b(TAG, "loadSplash onAdClosed() id = " + posId);
                        if (callBack != null) {
                            callBack.onSuccess();
                        }
                    }
                });
                ad.show();
            }

            @Override
            public void onAdLoadError(int errorCode, String errorMessage) {
                ADLog.d(TAG, "loadSplash failed id = " + posId
                        + ", code = " + errorCode + ", msg = " + errorMessage);
                if (callBack != null) {
                    LogEntry adLog = LogEntry.j(LogKey.SHOW_FAIL, getADVendorType().getVendor());
                    adLog.m(posId);
                    adLog.k(errorCode);
                    adLog.l(errorMessage);
                    callBack.b(adLog);
                    callBack.onError(errorCode, errorMessage);
                }
            }

            @Override
            public void onTimeOut() {
                ADLog.d(TAG, "loadSplash onTimeOut() id = " + posId);
                if (callBack != null) {
                    LogEntry adLog = LogEntry.j(LogKey.SHOW_FAIL, getADVendorType().getVendor());
                    adLog.m(posId);
                    // A timeout is reported with code ErrorCode.a and the fixed message "ad timeout", both
                    // in the log and to onError.
                    adLog.k(ErrorCode.a);
                    adLog.l("ad timeout");
                    callBack.b(adLog);
                    callBack.onError(ErrorCode.a, "ad timeout");
                }
            }
        });
    }

    /**
     * 加载激励视频
     *
     * @param mActivity Activity
     * @param adParams  广告参数
     * @param posId     广告id
     */
    private void loadRewardVideo(final Activity mActivity, final AdParamsBuilder adParams,
                                 final String posId, final ADVideoCallback callBack) {
        ADLog.b(TAG, "loadRewardVideo id = " + posId);
        if (mActivity == null) {
            ADLog.d(TAG, "loadRewardVideo params error ！！！ activity must be not null");
            callBack.onError(ErrorCode.b, "activity is null");
            return;
        }
        // The request asks for sound on through autoMute(false), a reward trigger of 5 and the
        // numeric position id; parsePosId throws NumberFormatException for a non-numeric id before
        // anything is requested.
        RewardAdRequest.Builder builder = new RewardAdRequest.Builder();
        builder.autoMute(false)
                .setRewardTrigger(5)
                .setPosId(parsePosId(posId));
        RewardAd.load(builder.build(), new RewardAd.RewardAdLoadListener() {
            @Override
            public void onAdLoaded(RewardAd ad) {
                ADLog.b(TAG, "loadRewardVideo onAdLoaded()");
                // adParams.m(true) is set before callBack.c is asked whether to go on. If c
                // returns true the loader stops here, the ad is never shown and the flag stays
                // true; only when the callback is null or c returns false is the flag set back to
                // false and the ad shown.
                adParams.m(true);
                if (callBack != null) {
                    boolean abort = callBack.c(adParams);
                    if (abort) {
                        ADLog.k(TAG, "loadRewardVideo abort = " + abort);
                        return;
                    }
                }
                adParams.m(false);
                ad.setListener(new RewardAd.RewardAdListener() {

                    // Each loaded ad gets a new listener and so a fresh false flag; it turns true
                    // on onReward or onVideoComplete, whichever arrives first, and is read only at
                    // close.
                    private boolean rewarded = false;

                    @Override
                    public void onAdShow() {
                        ADLog.b(TAG, "loadRewardVideo succeed id = " + posId);
                        if (callBack != null) {
                            LogEntry adLog = LogEntry.j(LogKey.SHOW_SUCCESS, getADVendorType().getVendor());
                            adLog.m(posId);
                            callBack.b(adLog);
                        }
                    }

                    @Override
                    public void onAdError(int errorCode, String errorMessage) {
                        ADLog.d(TAG, "loadRewardVideo failed id = " + posId +
                                ", code = " + errorCode + ", msg = " + errorMessage);
                        if (callBack != null) {
                            LogEntry adLog = LogEntry.j(LogKey.SHOW_FAIL, getADVendorType().getVendor());
                            adLog.m(posId);
                            adLog.k(errorCode);
                            adLog.l(errorMessage);
                            callBack.b(adLog);
                            callBack.onError(errorCode, errorMessage);
                        }
                    }

                    @Override
                    public void onAdClick() {
                        ADLog.b(TAG, "loadRewardVideo onAdClick() id = " + posId);
                        if (callBack != null) {
                            LogEntry adLog = LogEntry.j(LogKey.CLICK_AD, getADVendorType().getVendor());
                            adLog.m(posId);
                            callBack.b(adLog);
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        ADLog.b(TAG, "loadRewardVideo onAdClosed() id = " + posId);
                        if (callBack != null) {
                            // Close reports whether a reward was earned. Example: the user watches
                            // to the end, onVideoComplete sets rewarded, and close calls
                            // callBack.d(true); closing before either event calls
                            // callBack.d(false).
                            callBack.d(rewarded);
                        }
                    }

                    @Override
                    public void onReward() {
                        rewarded = true;
                        ADLog.b(TAG, "loadRewardVideo onReward()");
                    }

                    @Override
                    public void onVideoComplete() {
                        rewarded = true;
                        ADLog.b(TAG, "loadRewardVideo onVideoComplete()");
                    }

                    // Skipping only logs; the outcome is decided at close from the rewarded flag.
                    @Override
                    public void onAdSkip() {
                        ADLog.b(TAG, "loadRewardVideo onAdSkip()");
                    }
                });
                ad.show();
            }

            @Override
            public void onAdLoadError(int errorCode, String errorMessage) {
                ADLog.d(TAG, "loadRewardVideo failed id = " + posId +
                        ", code = " + errorCode + ", msg = " + errorMessage);
                if (callBack != null) {
                    LogEntry adLog = LogEntry.j(LogKey.SHOW_FAIL, getADVendorType().getVendor());
                    adLog.m(posId);
                    adLog.k(errorCode);
                    adLog.l(errorMessage);
                    callBack.b(adLog);
                    callBack.onError(errorCode, errorMessage);
                }
            }

            // onVideoPrepared only logs here, because this loader already shows the ad from
            // onAdLoaded without waiting for it.
            @Override
            public void onVideoPrepared(RewardAd ad) {
                ADLog.b(TAG, "loadRewardVideo onVideoPrepared()");
            }
        });
    }

    /**
     * 加载插屏广告
     *
     * @param mActivity Activity
     * @param posId     广告id
     * @param callBack  回调
     */
    private void loadInsertScreen(final String posId, final Activity mActivity,
                                  final ADInsertCallback callBack) {
        ADLog.b(TAG, "loadInsertScreen id = " + posId);
        if (mActivity == null) {
            callBack.onError(ErrorCode.b, "activity is null");
            ADLog.d(TAG, "loadInsertScreen params error ！！！ activity must be not null");
            return;
        }
        InterstitialAdRequest.Builder builder = new InterstitialAdRequest.Builder();
        // The interstitial is shown from onAdLoaded right away; a failure while loading and a
        // failure while showing both end in onError with the SDK's own code and message.
        builder.setPosId(parsePosId(posId));
        InterstitialAd.load(builder.build(), new InterstitialAd.InterstitialAdLoadListener() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                ad.setListener(new InterstitialAd.InterstitialAdListener() {
                    @Override
                    public void onAdShow() {
                        ADLog.b(TAG, "loadInsertScreen succeed id = " + posId);
                        if (callBack != null) {
                            LogEntry adLog = LogEntry.j(LogKey.SHOW_SUCCESS, getADVendorType().getVendor());
                            adLog.m(posId);
                            callBack.b(adLog);
                        }
                    }

                    @Override
                    public void onAdError(int errorCode, String errorMessage) {
                        ADLog.d(TAG, "loadInsertScreen failed id = " + posId
                                + ", code = " + errorCode + ", msg = " + errorMessage);
                        if (callBack != null) {
                            LogEntry adLog = LogEntry.j(LogKey.SHOW_FAIL, getADVendorType().getVendor());
                            adLog.m(posId);
                            adLog.k(errorCode);
                            adLog.l(errorMessage);
                            callBack.b(adLog);
                            callBack.onError(errorCode, errorMessage);
                        }
                    }

                    @Override
                    public void onAdClick() {
                        ADLog.b(TAG, "loadInsertScreen onAdClick() id = " + posId);
                        if (callBack != null) {
                            LogEntry adLog = LogEntry.j(LogKey.CLICK_AD, getADVendorType().getVendor());
                            adLog.m(posId);
                            callBack.b(adLog);
                        }
                    }

                    // Closing only logs; ADInsertCallback receives no close event from this
                    // loader.
                    @Override
                    public void onAdClosed() {
                        ADLog.b(TAG, "loadInsertScreen onAdClosed() id = " + posId);
                    }
                });
                ad.show();
            }

            @Override
            public void onAdLoadError(int errorCode, String errorMessage) {
                ADLog.d(TAG, "loadInsertScreen failed id = " + posId
                        + ", code = " + errorCode + ", msg = " + errorMessage);
                if (callBack != null) {
                    LogEntry adLog = LogEntry.j(LogKey.SHOW_FAIL, getADVendorType().getVendor());
                    adLog.m(posId);
                    adLog.k(errorCode);
                    adLog.l(errorMessage);
                    callBack.b(adLog);
                    callBack.onError(errorCode, errorMessage);
                }
            }
        });
    }


    /**
     * Banners are not supported by this vendor. The call always reports ErrorCode.d and ignores all its
     * arguments.
     */
    private void loadBanner(Activity activity, String s, int width, int height, ViewGroup container, ADBannerCallback callBack) {
        ADLog.d(TAG, "this ad type not support , switch other vendor now.");
        callBack.onError(ErrorCode.d, "not support");
    }

    /**
     * 加载模板banner
     *
     * @param activity Activity
     * @param posId    广告id
     * @param width    期望宽度
     * @param height   期望高度
     * @param callBack 回调
     */
    private void loadDialogBanner(Activity activity, String posId, int width,
                                  int height, ViewGroup container, final ADBannerCallback callBack) {
        ADLog.b(TAG, "loadDialogBanner id = " + posId
                + " width = " + width + ", height = " + height);
        // Activity and container are both required. Each missing one is reported with ErrorCode.b before
        // any request.
        if (activity == null) {
            ADLog.d(TAG, "loadDialogBanner params error ！！！ activity must be not null");
            callBack.onError(ErrorCode.b, "activity is null");
            return;
        }
        if (container == null) {
            ADLog.d(TAG, "loadDialogBanner error ！！！ container must be not null");
            callBack.onError(ErrorCode.b, "container is null");
            return;
        }
        // One native ad is requested without any size, so width and height are only logged and
        // handed back with the ADEntry when the ad is shown.
        NativeAdRequest.Builder builder = new NativeAdRequest.Builder();
        builder.setPosId(parsePosId(posId))
                .setAdCount(1);
        NativeAd.load(builder.build(), new NativeAd.NativeAdLoadListener() {
            @Override
            public void onAdLoaded(List<NativeAd> list) {
                ADLog.b(TAG, "loadDialogBanner onAdLoaded()");
                // The first element is taken, matching the count of one asked for above.
                final NativeAd ad = list.get(0);
                // Download progress of app-install ads is not reported anywhere: every
                // AppDownloadListener method here is empty.
                ad.setDownloadListener(new AppDownloadListener() {
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadStart(long l, String s, String s1) {

                    }

                    @Override
                    public void onDownloadActive(long l, long l1, String s, String s1) {

                    }

                    @Override
                    public void onDownloadPaused(long l, long l1, String s, String s1) {

                    }

                    @Override
                    public void onDownloadFailed(long l, long l1, String s, String s1) {

                    }

                    @Override
                    public void onDownloadFinished(long l, String s, String s1) {

                    }

                    @Override
                    public void onInstalled(String s, String s1) {

                    }
                });
                // The container itself is the only view in the list registered as the ad's click
                // view.
                List<View> clickViewList = new ArrayList<>();
                clickViewList.add(container);
                // 注册ad交互事件
                ad.registerAdInteractionViews(activity, container, clickViewList, new NativeAd.AdInteractionListener() {
                    @Override
                    public void onAdShow(NativeAd nativeAd) {
                        ADLog.b(TAG, "loadDialogBanner succeed id = " + posId
                                + ", width = " + width + ", height = " + height);
                        if (callBack != null) {
                            LogEntry adLog = LogEntry.j(LogKey.SHOW_SUCCESS, getADVendorType().getVendor());
                            adLog.m(posId);
                            callBack.b(adLog);
                            // The ADEntry wraps the shown native ad with the vendor tag and is
                            // handed to callBack.a with the requested size only on show, not on
                            // load.
                            ADEntry aLoadedModel = new ADEntry(getADVendorType(), nativeAd);
                            callBack.a(aLoadedModel, width, height);
                        }
                    }

                    @Override
                    public void onAdError(NativeAd nativeAd, int errorCode, String errorMessage) {
                        ADLog.d(TAG, "loadDialogBanner failed id = " + posId
                                + ", code = " + errorCode + ", msg = " + errorMessage);
                        if (callBack != null) {
                            LogEntry adLog = LogEntry.j(LogKey.SHOW_FAIL, getADVendorType().getVendor());
                            adLog.m(posId);
                            adLog.k(errorCode);
                            adLog.l(errorMessage);
                            callBack.b(adLog);
                            callBack.onError(errorCode, errorMessage);
                        }
                    }

                    @Override
                    public void onAdClick(NativeAd nativeAd, View view) {
                        ADLog.b(TAG, "loadDialogBanner onAdClick() id = " + posId);
                        if (callBack != null) {
                            LogEntry adLog = LogEntry.j(LogKey.CLICK_AD, getADVendorType().getVendor());
                            adLog.m(posId);
                            callBack.b(adLog);
                        }
                    }
                });
                // addADToContainer builds the card around ad.getAdView() and replaces whatever the
                // container held before with it.
                addADToContainer(ad, container, ad.getAdView());
            }

            @Override
            public void onAdLoadError(int errorCode, String errorMessage) {
                ADLog.d(TAG, "loadDialogBanner failed id = " + posId
                        + ", code = " + errorCode + ", msg = " + errorMessage);
                if (callBack != null) {
                    LogEntry adLog = LogEntry.j(LogKey.SHOW_FAIL, getADVendorType().getVendor());
                    adLog.m(posId);
                    adLog.k(errorCode);
                    adLog.l(errorMessage);
                    callBack.b(adLog);
                    callBack.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * @param activity Activity
     * @param posId    广告位id
     * @param width    宽度期望值
     * @param height   高度期望值
     * @param callBack 广告回调
     */
    private void preloadDialog(Activity activity, String posId,
                               int width, int height, final ADBannerCallback callBack) {
        ADLog.b(TAG, "preloadDialog id = " + posId
                + " width = " + width + ", height = " + height);
        if (activity == null) {
            ADLog.d(TAG, "preloadDialog params error ！！！ activity must be not null");
            callBack.onError(ErrorCode.b, "activity is null");
            return;
        }
        // Unlike loadDialogBanner this only fetches and stores the ad: nothing is laid out or
        // registered until renderDialog runs, and success is logged as CACHE_AD_SUC rather than
        // SHOW_SUCCESS.
        NativeAdRequest.Builder builder = new NativeAdRequest.Builder();
        builder.setPosId(parsePosId(posId))
                .setAdCount(1);
        // Load failures are logged as CACHE_AD_FAIL, separating them from the SHOW_FAIL entries of
        // the show paths.
        NativeAd.load(builder.build(), new NativeAd.NativeAdLoadListener() {
            @Override
            public void onAdLoaded(List<NativeAd> list) {
                // An empty or null result is reported as a cache failure with code ErrorCode.c and the
                // message "ad is null", and nothing is stored.
                if (list == null || list.isEmpty()) {
                    ADLog.d(TAG, "preloadDialog failed id = " + posId
                            + ", code = " + ErrorCode.c + ", msg = ad is null");
                    if (callBack != null) {
                        LogEntry adLog = LogEntry.j(LogKey.CACHE_AD_FAIL, getADVendorType().getVendor());
                        adLog.m(posId);
                        adLog.k(ErrorCode.c);
                        adLog.l("ad is null");
                        callBack.b(adLog);
                        callBack.onError(ErrorCode.c, "ad is null");
                    }
                    return;
                }
                // The single cache slot is overwritten, so an earlier preloaded ad that was never
                // rendered is dropped here.
                mNativeAd = list.get(0);
                ADLog.b(TAG, "preloadDialog succeed id = " + posId
                        + ", width = " + width + ", height = " + height);
                if (callBack != null) {
                    LogEntry adLog = LogEntry.j(LogKey.CACHE_AD_SUC, getADVendorType().getVendor());
                    adLog.m(posId);
                    callBack.b(adLog);
                    // callBack.a receives the cached ad and the size right after loading, before
                    // anything is displayed.
                    callBack.a(new ADEntry(getADVendorType(),
                            mNativeAd), width, height);
                }
            }

            @Override
            public void onAdLoadError(int errorCode, String errorMessage) {
                ADLog.d(TAG, "preloadDialog failed id = " + posId
                        + ", code = " + errorCode + ", msg = " + errorMessage);
                if (callBack != null) {
                    LogEntry adLog = LogEntry.j(LogKey.CACHE_AD_FAIL, getADVendorType().getVendor());
                    adLog.m(posId);
                    adLog.k(errorCode);
                    adLog.l(errorMessage);
                    callBack.b(adLog);
                    callBack.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * 预加载激励视频
     *
     * @param activity    Activity
     * @param styleParams 样式参数
     * @param posId       广告id
     * @param callBack    回调
     */
    private void preloadRewardVideo(final Activity activity, final AdParamsBuilder styleParams,
                                    final String posId, final ADVideoCallback callBack) {
        ADLog.b(TAG, "preloadRewardVideo id = " + posId
                + " , style = " + styleParams.d().b());
        // The ready flag is cleared first, so a failed or still pending preload never leaves an
        // older mRewardAd marked as ready; this also happens when the activity check below fails,
        // and renderRewardVideo then loads afresh.
        isRewardCache = false;
        if (activity == null) {
            ADLog.d(TAG, "preloadRewardVideo params error ！！！ activity must be not null");
            callBack.onError(ErrorCode.b, "activity is null");
            return;
        }
        RewardAdRequest.Builder builder = new RewardAdRequest.Builder();
        builder.autoMute(false)
                .setRewardTrigger(5)
                .setPosId(parsePosId(posId));

        RewardAd.load(builder.build(), new RewardAd.RewardAdLoadListener() {
            @Override
            public void onAdLoaded(RewardAd ad) {
                // Both onAdLoaded and onVideoPrepared store the ad they receive and set the ready
                // flag, so whichever comes later simply overwrites the slot with its own ad.
                mRewardAd = ad;
                isRewardCache = true;
                ADLog.b(TAG, "preloadRewardVideo succeed id = " + posId);
                if (callBack != null) {
                    LogEntry adLog = LogEntry.j(LogKey.CACHE_AD_SUC, getADVendorType().getVendor());
                    adLog.m(posId);
                    callBack.b(adLog);
                    // Success calls callBack.d with false, the same method the show paths call on
                    // close with their rewarded flag.
                    callBack.d(false);
                }
            }

            @Override
            public void onAdLoadError(int errorCode, String errorMessage) {
                ADLog.d(TAG, "preloadRewardVideo failed id = " + posId
                        + ", code = " + errorCode + ", msg = " + errorMessage);
                if (callBack != null) {
                    LogEntry adLog = LogEntry.j(LogKey.CACHE_AD_FAIL, getADVendorType().getVendor());
                    adLog.m(posId);
                    adLog.k(errorCode);
                    adLog.l(errorMessage);
                    callBack.b(adLog);
                    callBack.onError(errorCode, errorMessage);
                }
            }

            @Override
            public void onVideoPrepared(RewardAd ad) {
                mRewardAd = ad;
                isRewardCache = true;
                ADLog.b(TAG, "preloadRewardVideo onVideoPrepared()");
            }
        });
    }

    /**
     * 渲染dialog对话框，没有预加载的广告时重新加载
     *
     * @param activity  Activity
     * @param posId     广告id
     * @param container 广告容器
     * @param aWidth    宽度期望值
     * @param aHeight   高度期望值
     * @param callBack  回调
     */
    private void renderDialog(final Activity activity, final String posId, ViewGroup container,
                              int aWidth, int aHeight, final ADBannerCallback callBack) {
        ADLog.b(TAG, "renderDialog id = " + posId
                + ", width = " + aWidth + ", height = " + aHeight);
        if (activity == null) {
            callBack.onError(ErrorCode.b, "activity is null");
            ADLog.d(TAG, "renderDialog params error ！！！ activity must be not null");
            return;
        }
        if (container == null) {
            callBack.onError(ErrorCode.b, "container is null");
            ADLog.d(TAG, "renderDialog error ！！！ container must be not null");
            return;
        }
        // Without a cached ad the call becomes a plain loadDialogBanner with the same size and
        // container, so a render without a preload still issues a request and reports through the
        // same callback.
        if (mNativeAd == null) {
            loadDialogBanner(activity, posId, aWidth, aHeight, container, callBack);
            ADLog.d(TAG, "renderDialog preload is null, reload new ad");
            return;
        }
        // 设置下载监听器
        mNativeAd.setDownloadListener(new AppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadStart(long l, String s, String s1) {

            }

            @Override
            public void onDownloadActive(long l, long l1, String s, String s1) {

            }

            @Override
            public void onDownloadPaused(long l, long l1, String s, String s1) {

            }

            @Override
            public void onDownloadFailed(long l, long l1, String s, String s1) {

            }

            @Override
            public void onDownloadFinished(long l, String s, String s1) {

            }

            @Override
            public void onInstalled(String s, String s1) {

            }
        });
        // The cached ad is prepared the same way as in loadDialogBanner: an empty download
        // listener, the container as the only click view, then layout through addADToContainer.
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(container);
        // 注册ad交互事件
        mNativeAd.registerAdInteractionViews(activity, container, clickViewList, new NativeAd.AdInteractionListener() {
            @Override
            public void onAdClick(NativeAd nativeAd, View view) {
                ADLog.b(TAG, "renderDialog onAdClick() id = " + posId
                        + ", width = " + aWidth + ", height = " + aHeight);
                if (callBack != null) {
                    LogEntry adLog = LogEntry.j(LogKey.CLICK_AD, getADVendorType().getVendor());
                    adLog.m(posId);
                    callBack.b(adLog);
                }
                // mNativeAd is cleared in click, show and error alike, so once any of these fires
                // the next render without a new preload loads a fresh ad.
                mNativeAd = null;
            }

            @Override
            public void onAdShow(NativeAd nativeAd) {
                ADLog.b(TAG, "renderDialog succeed id = " + posId
                        + ", width = " + aWidth + ", height = " + aHeight);
                if (callBack != null) {
                    LogEntry adLog = LogEntry.j(LogKey.SHOW_SUCCESS, getADVendorType().getVendor());
                    adLog.m(posId);
                    callBack.b(adLog);
                    // The ADEntry uses the nativeAd passed to the listener rather than the field,
                    // which is set to null right after this call.
                    callBack.a(new ADEntry(getADVendorType(), nativeAd), aWidth, aHeight);
                }
                mNativeAd = null;
            }

            @Override
            public void onAdError(NativeAd nativeAd, int errorCode, String errorMessage) {
                ADLog.d(TAG, "renderDialog failed id = " + posId
                        + ", code = " + errorCode + ", msg = " + errorMessage);
                if (callBack != null) {
                    LogEntry adLog = LogEntry.j(LogKey.SHOW_FAIL, getADVendorType().getVendor());
                    adLog.m(posId);
                    adLog.k(errorCode);
                    adLog.l(errorMessage);
                    callBack.b(adLog);
                    callBack.onError(errorCode, errorMessage);
                }
                mNativeAd = null;
            }
        });
        addADToContainer(mNativeAd, container, mNativeAd.getAdView());
    }

    /**
     * 以渲染方式播放激励视频
     *
     * @param activity    Activity
     * @param styleParams 支持样式配置
     * @param posId       广告id
     * @param callBack    回调
     */
    private void renderRewardVideo(final AdParamsBuilder styleParams, final Activity activity,
                                   final String posId, final ADVideoCallback callBack) {
        ADLog.b(TAG, "renderRewardVideo id = " + posId
                + " , style = " + styleParams.d().b());
        // The cache is reused only if all three hold: the preload finished (isRewardCache), the
        // slot holds an ad, and the SDK reports it valid. Example: a preload succeeded but
        // isValid() now returns false, so the else branch loads a new ad instead.
        if (isRewardCache && mRewardAd != null && mRewardAd.isValid()) {
            mRewardAd.setListener(new RewardAd.RewardAdListener() {
                // A fresh flag for each render, set by onReward or onVideoComplete and reported on
                // close, as in loadRewardVideo.
                private boolean rewarded = false;

                @Override
                public void onAdShow() {
                    ADLog.b(TAG, "renderRewardVideo succeed id = " + posId);
                    if (callBack != null) {
                        LogEntry adLog = LogEntry.j(LogKey.SHOW_SUCCESS, getADVendorType().getVendor());
                        adLog.m(posId);
                        callBack.b(adLog);
                    }
                }

                @Override
                public void onAdError(int errorCode, String errorMessage) {
                    ADLog.d(TAG, "renderRewardVideo failed id = " + posId
                            + ", code = " + errorCode + ", msg = " + errorMessage);
                    if (callBack != null) {
                        LogEntry adLog = LogEntry.j(LogKey.SHOW_FAIL, getADVendorType().getVendor());
                        adLog.m(posId);
                        adLog.k(errorCode);
                        adLog.l(errorMessage);
                        callBack.b(adLog);
                        callBack.onError(errorCode, errorMessage);
                    }
                }

                @Override
                public void onAdClick() {
                    ADLog.b(TAG, "renderRewardVideo onAdClick() id = " + posId);
                    if (callBack != null) {
                        LogEntry adLog = LogEntry.j(LogKey.CLICK_AD, getADVendorType().getVendor());
                        adLog.m(posId);
                        callBack.b(adLog);
                    }
                }

                @Override
                public void onAdClosed() {
                    ADLog.b(TAG, "renderRewardVideo onAdClosed() id = " + posId);
                    if (callBack != null) {
                        callBack.d(rewarded);
                    }
                }

                @Override
                public void onReward() {
                    rewarded = true;
                    ADLog.b(TAG, "renderRewardVideo onReward()  ");
                }

                @Override
                public void onVideoComplete() {
                    rewarded = true;
                    ADLog.b(TAG, "renderRewardVideo onVideoComplete()  ");
                }

                @Override
                public void onAdSkip() {
                    ADLog.b(TAG, "renderRewardVideo onAdSkip() ");
                }
            });
            mRewardAd.show();
            // The ready flag is cleared once show() has been called, so the same cached ad is not
            // shown by a second render; mRewardAd itself is kept until the next preload replaces
            // it.
            isRewardCache = false;
        } else {
            ADLog.b(TAG, "renderRewardVideo ad not cache, reload new ad.");
            isRewardCache = false;
            // The fallback goes through loadRewardVideo, so it also passes through callBack.c and
            // can be stopped there before showing.
            loadRewardVideo(activity, styleParams, posId, callBack);
        }
    }

    /**
     * 解析广告id
     *
     * @param posId 广告id
     * @return 长整型id
     */
    private long parsePosId(String posId) {
        // Converts the string id into the long the Klevin requests take. Example: "10023" gives
        // 10023L; null, an empty string or "ab12" throw NumberFormatException, which is not caught
        // here and leaves the calling loader and loadAD before any request is made.
        long targetPosId;
        targetPosId = Long.parseLong(posId);
        return targetPosId;
    }

    /**
     * Lays out a native ad: inflates layout_native_view, puts the SDK's ad view into its ad_view
     * frame, fills title, description and logo from the ad, passes ad.getIcon() and img_icon to
     * the com.bumptech.glide call chain with mApplication as context, then replaces the
     * container's children with the card. The container is used for its context first, so it must
     * not be null; both callers check it before calling.
     */
    final void addADToContainer(NativeAd ad, ViewGroup container, View view) {
        // attachToRoot is false, so the card gets layout params from the container without being
        // added yet; it is added only after the old children are removed below.
        View contentView = LayoutInflater.from(container.getContext())
                .inflate(R.layout.layout_native_view, container, false);
        FrameLayout contentContainer = (FrameLayout) contentView.findViewById(R.id.ad_view);
        ImageView img_icon = (ImageView) contentView.findViewById(R.id.iv_ad_icon);
        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_ad_title);
        TextView tv_des = (TextView) contentView.findViewById(R.id.tv_ad_desc);
        ImageView img_logo = (ImageView) contentView.findViewById(R.id.img_logo);
        contentContainer.addView(view);
        tv_title.setText(ad.getTitle());
        tv_des.setText(ad.getDescription());
        img_logo.setImageBitmap(ad.getAdLogo());
        com.bumptech.glide.e.s(mApplication)
                .r(ad.getIcon())
                .v0(img_icon);
        if (container != null) {
            // Removing the old children keeps one ad card per container, so a render after an
            // earlier load replaces the previous card instead of stacking beside it.
            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }
            container.addView(contentView);
        }
    }
}
