/*
 * Hosts the ad slots of a Cocos2d-x activity: banner, interstitial, splash and reward video each
 * start an asynchronous ADLoader request with its own callback, and native dialog ads are handed
 * to DialogAdUtils. bindViews must run first, because it fills the container fields that the show
 * methods draw into. Each ad callback keeps its last LogEntry and an errored flag, which filter
 * log lines and replay the last one when a load fails. All of them feed printAliLog, which builds
 * a space-separated event line, reports prices and submits tasks. The cached ad-close preference
 * short-circuits the show methods.
 */
package com.soldalin.molitt.ui;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.callback.ADInsertCallback;
import com.norrovex.adbase.callback.ADSplashCallback;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.loader.ADLoader;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.util.ADLog;
import com.soldalin.molitt.AdPriceReporter;
import com.soldalin.molitt.AppActivity;
import com.soldalin.molitt.AppNative;
import com.soldalin.molitt.DialogAdUtils;
import com.soldalin.molitt.R;
import com.soldalin.molitt.app.App;
import com.soldalin.molitt.app.PrefKeys;
import com.soldalin.molitt.model.BannerAd;
import com.soldalin.molitt.model.DialogAdInfo;
import com.soldalin.molitt.model.SubmitTaskParams;
import com.soldalin.molitt.util.CacheManager;
import com.soldalin.molitt.v2.CallbackManager;
import com.soldalin.molitt.v2.UserManager;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ADActivity extends Cocos2dxActivity {
    /**
     * Set when the first preload starts, so preloadRewardVideoIfNeeded triggers at most one
     * preload per activity instance.
     */
    private boolean rvPreloaded = false;
    private RelativeLayout bannerContainer; // banner
    private ViewGroup dialogAdContainer; // 原生广告弹窗
    private FrameLayout splashContainer; // 开屏广告
    /**
     * Fetched from InitializeManager on each showVideoAD call, passed to the loader as the total
     * timeout and logged as totaltime.
     */
    private int rvTimeout;     //激励视频广告超时时长
    /**
     * Last banner loaded successfully, kept so that hiding the banner can pass it to
     * ADLoader.recycleAD.
     */
    private ADEntry bannerEntry;
    /**
     * Holds the enable flag from the latest showScreenAD call; a false value stops the
     * interstitial request.
     */
    protected boolean screenAdEnabled = true;

    /**
     * Passed to DialogAdUtils.showDialogAd as a method reference; it forwards both arguments
     * unchanged to closeNativeAdsDialog.
     */
    private void onNativeAdsDialogResult(String origin, boolean showDialog) {
        closeNativeAdsDialog(origin, showDialog);
    }

    /**
     * 同意隐私协议后，预加载激励视频广告
     */
    private void preloadRewardVideoIfNeeded() {
        // Preloads only when the stratified ad model exists and its videoInitCache is 1. The flag
        // is set before the call, so a repeated requestPermission does nothing.
        if (!rvPreloaded && InitializeManager.getInstance().getADStratifiedModel() != null && InitializeManager.getInstance().getADStratifiedModel().videoInitCache == 1) {
            rvPreloaded = true;
            preloadRewardVideo();
        }
    }

    /**
     * Short overload that uses time "0" and total time 0. For rv events "0" is non-empty, so the
     * line still ends with time-0 totaltime-0.
     */
    public static void printAliLog(ADType adType, String e, String pid, String adtype, String adid, String slotid, String error) {
        printAliLog(adType, e, pid, adtype, adid, slotid, error, "0", 0);
    }

    /**
     * 关闭原生广告弹窗
     */
    public void closeNativeAdsDialog(String origin, boolean showDialog) {
        // The container is hidden and cleared only when a dialog was shown, but AppNative is told
        // the origin in either case.
        if (showDialog) {
            dialogAdContainer.setVisibility(View.GONE);
            dialogAdContainer.removeAllViews();
        }
        AppNative.handleShowNativeAd(origin);
    }

    /**
     * Caches the splash, banner and dialog containers that the show methods use later, so it must
     * run before any of them.
     */
    protected void bindViews(RelativeLayout rootView) {
        splashContainer = rootView.findViewById(R.id.flSplash);
        bannerContainer = rootView.findViewById(R.id.rlBanner); // banner 容器
        RelativeLayout rlScreenAd = rootView.findViewById(R.id.rlScreenAd);
        ImageView ivAdImage = rootView.findViewById(R.id.ivAdImage);
        dialogAdContainer = rootView.findViewById(R.id.rlDialogAd);
        rootView.findViewById(R.id.testBtnNative).setOnClickListener(view -> {
        });

        // First installs skip the dialog-ad preload, just as showSplashAD skips the splash for
        // them.
        if (!App.isFirstInstall()) {
            DialogAdUtils.preloadDialogAd();
        }
    }

    public boolean isAdClose() {
        // A missing key counts as ads on here, while showSplashAD reads the same key with closed
        // as its default.
        return CacheManager.getInstance().getBoolean(PrefKeys.adCloseKey, false);
    }

    @Override
    public void onBackPressed() {
        // Any exception thrown by the framework's back handling is caught and printed, so it does
        // not propagate out of the back press.
        try {
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void preloadRewardVideo() {
        ADLoader.getInstance().loadADAsync(AdParamsBuilder.createAdType(AppActivity.instance, ADType.PRELOAD_REWARD_VIDEO), new ADVideoCallback() {
            boolean errored = false;
            LogEntry lastEntry = null;

            @Override
            public void onError(int errorCode, String errorMsg) {
                errored = true;
                reportLog(lastEntry);
                ADLog.i("激励视频缓存失败，code = " + errorCode + " , msg = " + errorMsg);
            }

            @Override
            public void onSuccess(boolean isComplete) {
                ADLog.i("激励视频缓存成功");
            }

            @Override
            public void printLog(LogEntry entry) {
                lastEntry = entry;
                reportLog(entry);
            }

            @Override
            public boolean abortAD(AdParamsBuilder adParamsBuilder) {
                return false;
            }

            private void reportLog(LogEntry entry) {
                if (entry == null) {
                    return;
                }
                // Before any error, only cache-success and show-success entries are logged. After
                // onError, every entry goes through, including the last entry that onError
                // replays.
                if (!errored && !(entry.getLogKey() == LogKey.CACHE_AD_SUC || entry.getLogKey() == LogKey.SHOW_SUCCESS)) {
                    return;
                }
                // Error text such as "3,timeout" is built only for show-fail entries; other
                // entries pass null and add no error field.
                String error = entry.logKey == LogKey.SHOW_FAIL ? entry.code + "," + entry.msg : null;
                String key = entry.logKey.getValue();
                // Show results from a preload are renamed to cache results, so showadsuc becomes
                // cacheadsuc and showadfail becomes cacheadfail.
                if (key.equals("showadsuc")) {
                    key = "cacheadsuc";
                } else if (key.equals("showadfail")) {
                    key = "cacheadfail";
                }
                ADActivity.printAliLog(ADType.PRELOAD_REWARD_VIDEO, key, entry.vendorType, "rv", entry.posId, "default", error);
            }
        });
    }

    public void requestPermission(boolean permissionNeedCallback) {
        // Calls AppNative.setIMEI and then starts the one-time reward-video preload if its
        // conditions hold.
        AppNative.setIMEI();
        preloadRewardVideoIfNeeded();
    }

    public void showBannerAD(BannerAd bannerAd) {
        // With ads closed, this returns before either the show branch or the hide branch runs, so
        // an existing banner stays as it is.
        if (isAdClose()) {
            return;
        }
        if (bannerAd.show) {
            bannerContainer.setVisibility(View.VISIBLE);//显示banner
            // Clears the previous banner's views before loading a new banner into the same
            // container.
            bannerContainer.removeAllViews();
            ADLoader.getInstance().loadADAsync(AdParamsBuilder.createAdType(AppActivity.instance, ADType.BANNER).setContainer(bannerContainer), new ADBannerCallback() {
                boolean errored = false;
                LogEntry lastEntry = null;

                @Override
                public void onSuccess(ADEntry adEntry, int showW, int showH) {
                    // Stored so that a later hide can recycle it; showH goes to AppNative together
                    // with the entry.
                    bannerEntry = adEntry;
                    AppNative.onBannerAdCallback(adEntry, showH);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    errored = true;
                    reportLog(lastEntry);
                }

                @Override
                public void printLog(LogEntry entry) {
                    lastEntry = entry;
                    reportLog(entry);
                }

                private void reportLog(LogEntry entry) {
                    if (entry == null) {
                        return;
                    }
                    // Show-fail entries are held back until onError, which then replays the last
                    // entry; all other keys are logged as they arrive.
                    if (!errored && entry.getLogKey() == LogKey.SHOW_FAIL) {
                        return;
                    }
                    String error = entry.logKey == LogKey.SHOW_FAIL ? entry.code + "," + entry.msg : null;
                    ADActivity.printAliLog(ADType.BANNER, entry.logKey.getValue(), entry.vendorType, "native", entry.posId, "default", error);
                }
            });
        } else {
            // bannerEntry is the last successful banner and is still null if none has loaded yet.
            if (bannerContainer != null) {
                bannerContainer.removeAllViews();
                bannerContainer.setVisibility(View.GONE);
            }
            //回收 banner 的 AD 对象
            ADLoader.getInstance().recycleAD(bannerEntry);
        }
    }

    public void showNativeAdsDialog(DialogAdInfo dialogAd) {
        // Passes this activity, the dialog container and onNativeAdsDialogResult to DialogAdUtils.
        DialogAdUtils.showDialogAd(this, dialogAdContainer, dialogAd, this::onNativeAdsDialogResult);
    }

    public void showScreenAD(boolean enable, String tag) {
        // The flag is saved before the ad-close check, so the latest setting is kept even when no
        // request is made.
        screenAdEnabled = enable;
        if (isAdClose()) {
            return;
        }
        if (!screenAdEnabled) {
            return;
        }

        // Interstitials always use the slot id default. onSuccess is empty, so only the log
        // callbacks report the outcome.
        ADLoader.getInstance().loadADAsync(AdParamsBuilder.createAdType(AppActivity.instance, ADType.INSERT_SCREEN).setSlotId("default"), new ADInsertCallback() {
            boolean errored = false;
            LogEntry lastEntry = null;

            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                errored = true;
                reportLog(lastEntry);
            }

            @Override
            public void printLog(LogEntry entry) {
                lastEntry = entry;
                reportLog(entry);
            }

            private void reportLog(LogEntry entry) {
                if (entry == null) {
                    return;
                }
                if (!errored && entry.getLogKey() == LogKey.SHOW_FAIL) {
                    return;
                }
                String error = entry.logKey == LogKey.SHOW_FAIL ? entry.code + "," + entry.msg : null;
                ADActivity.printAliLog(ADType.INSERT_SCREEN, entry.logKey.getValue(), entry.vendorType, "interaction", entry.posId, "default", error);
            }
        });
    }

    /**
     * 显示开屏广告
     */
    public void showSplashAD() {
        try {
            // Unlike isAdClose, a missing preference counts as closed here, so the splash is
            // skipped until the key has been saved as false.
            boolean adClose = CacheManager.getInstance().getBoolean(PrefKeys.adCloseKey, true);
            boolean isVip = UserManager.getInstance().isVip();
            // Example: a returning non-VIP user whose key is saved as false gets the splash; any
            // one of first install, VIP or closed skips it.
            if (App.isFirstInstall() || isVip || adClose) {
                //首次安装 / vip 用户 / 关闭广告 不显示开屏广告，直接请求权限
                Log.d("STARRY-AD", "adClose: " + adClose);
                // The skip path here and closeSplash both set permissionAllowed and request
                // permission, so the permission flow starts whether the splash showed, failed or
                // was skipped.
                AppNative.permissionAllowed = true;
                AppNative.requestPermission(false);
                return;
            }
            // Uses this activity rather than AppActivity.instance, and loads into the splash
            // container cached by bindViews.
            ADLoader.getInstance().loadADAsync(AdParamsBuilder.createAdType(ADActivity.this, ADType.SPLASH).setContainer(splashContainer), new ADSplashCallback() {
                boolean errored = false;
                LogEntry lastEntry = null;

                @Override
                public void onSuccess() {
                    closeSplash();
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    // The splash is closed before the error is logged, so a failed splash still
                    // moves on to the permission request.
                    closeSplash();
                    errored = true;
                    reportLog(lastEntry);
                }

                @Override
                public void printLog(LogEntry entry) {
                    lastEntry = entry;
                    reportLog(entry);
                }

                private void closeSplash() {
                    splashContainer.setVisibility(View.GONE);
                    splashContainer.removeAllViews();
                    AppNative.permissionAllowed = true;
                    AppNative.requestPermission(false);
                }

                private void reportLog(LogEntry entry) {
                    if (entry == null) {
                        return;
                    }
                    if (!errored && entry.getLogKey() == LogKey.SHOW_FAIL) {
                        return;
                    }
                    String error = entry.logKey == LogKey.SHOW_FAIL ? entry.code + "," + entry.msg : null;
                    // Splash logs use the slot appLaunch instead of default.
                    ADActivity.printAliLog(ADType.SPLASH, entry.logKey.getValue(), entry.vendorType, "splash", entry.posId, "appLaunch", error);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showVideoAD(String key) {
        if (isAdClose()) {
            // With ads closed, no request is made and the caller is told that the video succeeded
            // and played to completion.
            AppNative.onVideoCallback(true, true, "");
            return;
        }
        // With caching on, a RENDER_REWARD_VIDEO is requested and a new preload starts after each
        // successful show; otherwise a plain REWARD_VIDEO is loaded.
        final boolean renderRV = InitializeManager.getInstance().enableRVCache(); //获取是否开启缓存机制
        rvTimeout = InitializeManager.getInstance().getRvTimeout();
        ADLog.i("调用激励视频，是否开启缓存机制 ：" + renderRV);
        ADType adType;
        if (renderRV) {
            adType = ADType.RENDER_REWARD_VIDEO;
        } else {
            adType = ADType.REWARD_VIDEO;
        }
        // Final copy so that the anonymous callback logs under the chosen type.
        final ADType videoType = adType;
        ADLoader.getInstance().loadADAsync(AdParamsBuilder.createAdType(AppActivity.instance, adType).setTotalTimeout(rvTimeout), new ADVideoCallback() {
            boolean errored = false;
            LogEntry lastEntry = null;

            @Override
            public void onError(int errorCode, String errorMsg) {
                // The failure reaches AppNative at once with the error message; this differs from
                // success, which is deferred.
                errored = true;
                reportLog(lastEntry);
                //激励广告 - 展示失败回调
                AppNative.onVideoCallback(false, false, errorMsg);
                ADLog.i("激励视频显示失败，code = " + errorCode + " , msg = " + errorMsg);
            }

            // The success result is registered as a CallbackManager listener instead of being sent
            // to AppNative directly, so CallbackManager decides when it fires.
            @Override
            public void onSuccess(boolean isVideoPlayComplete) {
                //激励广告 - 展示成功回调
                CallbackManager.getInstance().addListener(() -> {
                    AppNative.onVideoCallback(true, isVideoPlayComplete, "");
                });
                ADLog.i("激励视频显示成功，isComplete = " + isVideoPlayComplete);
            }

            @Override
            public void printLog(LogEntry entry) {
                lastEntry = entry;
                reportLog(entry);
                // A show success starts the next cached preload when caching is on, and tells
                // AppNative that the video loaded.
                if (entry.getLogKey() == LogKey.SHOW_SUCCESS) { // 展示成功
                    if (renderRV) { //如果开启了缓存渲染机制
                        preloadRewardVideo();
                    }
                    AppNative.videoAdLoadSuccessCallback(true, "");
                }
            }

            private void reportLog(LogEntry entry) {
                if (entry == null) {
                    return;
                }
                if (!errored && entry.getLogKey() == LogKey.SHOW_FAIL) {
                    return;
                }
                String error = entry.logKey == LogKey.SHOW_FAIL ? entry.code + "," + entry.msg : null;
                HashMap<String, String> hashMap = entry.getExtraMap();
                // Uses the timeout value from the extra map, or "0" when there is no map. If the
                // map lacks that key, time is null and printAliLog leaves out both time fields.
                String time = hashMap != null ? hashMap.get("timeout") : "0";
                ADActivity.printAliLog(videoType, entry.logKey.getValue(), entry.vendorType, "rv", entry.posId, "default", error, time, rvTimeout);
                ADLog.i("-------> 请求广告用时 = " + time + ", 总时间 = " + rvTimeout);
            }

            @Override
            public boolean abortAD(AdParamsBuilder adParamsBuilder) {
                return false;
            }
        });
    }

    /**
     * Builds one event line and sends it with the event name to AppNative.printAliLog. Example:
     * BANNER, showadsuc, pid p, adtype native, adid a, slot default and no error give "adg-<tag>
     * pid-p adtype-native adid-a adv-<v> val-<price> tval-<total> dval-<daily> slotid-default ",
     * with a trailing space. An rv event with time 1200 and total 5000 would end "slotid-default
     * time-1200 totaltime-5000".
     */
    public static void printAliLog(ADType adType, String e, String pid, String adtype, String adid, String slotid, String error, String time, int totalTime) {
        // The price reporter receives the event name before any preload rename.
        AdPriceReporter.reportAdPrice(adType, e, adtype, adid);
        //预加载类型的展示结果记为缓存结果，余下同普通广告日志
        if (adType == ADType.PRELOAD_DIALOG || adType == ADType.PRELOAD_REWARD_VIDEO || adType == ADType.PRELOAD_OFFERWALL_BANNER) {
            // Only the three preload types are renamed. A renamed preload show, now cacheadsuc, no
            // longer matches showadsuc below, so it gets no price fields and submits no showvideo
            // task.
            if (LogKey.SHOW_SUCCESS.getValue().equals(e)) {
                e = "cacheadsuc";
            } else if (LogKey.SHOW_FAIL.getValue().equals(e)) {
                e = "cacheadfail";
            }
        }
        String adg = InitializeManager.getInstance().getADTag();

        StringBuilder sb = new StringBuilder();
        sb.append("adg-" + adg);
        sb.append(" ");
        sb.append("pid-");
        sb.append(pid);
        sb.append(" ");
        sb.append("adtype-");
        sb.append(adtype);
        sb.append(" ");
        sb.append("adid-");
        sb.append(adid);
        sb.append(" ");
        if ("showadsuc".equalsIgnoreCase(e)) {
            sb.append("adv-");
            // adv is the v of this ad id's model, or 0 when InitializeManager has no model for the
            // id.
            float v = InitializeManager.getInstance().getADIdModel(adid) != null ? InitializeManager.getInstance().getADIdModel(adid).v : 0;
            sb.append(v);
            sb.append(" ");
            sb.append("val-");
            sb.append(AdPriceReporter.getPrice());
            sb.append(" ");
            sb.append("tval-");
            sb.append(AdPriceReporter.getTotalPrice());
            sb.append(" ");
            sb.append("dval-");
            sb.append(AdPriceReporter.getDailyPrice());
            sb.append(" ");
        }
        sb.append("slotid-");
        sb.append(slotid);
        sb.append(" ");
        // Only rv events with a non-empty time get these fields. totaltime has no trailing space;
        // the error field adds its own leading space.
        if (adtype.equals("rv") && !TextUtils.isEmpty(time)) { //激励视频才包含这两个字段
            sb.append("time-");
            sb.append(time);
            sb.append(" ");
            sb.append("totaltime-");
            sb.append(totalTime);
        }

        if (!TextUtils.isEmpty(error)) {
            sb.append(" ");
            sb.append("error-");
            sb.append(error);
        }
        AppNative.printAliLog(e, sb.toString());
        // clickad submits a clickad task for any ad type, while showadsuc submits showvideo only
        // for rv; both comparisons ignore case.
        if ("clickad".equalsIgnoreCase(e)) {
            AppNative.submitTaskCustom("clickad", new SubmitTaskParams(pid, adtype, adid, slotid));
        } else if ("rv".equalsIgnoreCase(adtype) && "showadsuc".equalsIgnoreCase(e)) {
            AppNative.submitTaskCustom("showvideo", new SubmitTaskParams(pid, adtype, adid, slotid));
        }
        Log.d("STARRY-AD-LOG-ALI", "e:" + e + " ev:" + sb.toString());

    }

}
