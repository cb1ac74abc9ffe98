/*
 * Bridges the Cocos game's JavaScript and the Android host through static entry points and
 * callbacks. Entry points that take JSON parse it with Gson. Work that touches
 * AppActivity.instance is posted to the UI thread through runAndroid. Results go back to the game
 * as "window.AppNative.<name>(...)" source strings, evaluated on the GL thread by runJS or
 * runCocos, with string arguments escaped by jsString or URL-encoded. Static fields carry state
 * across calls: the permission gate, back-key handling, share timing, payment debouncing and the
 * one-time ad config load. Order matters in two places: requestPermission waits for both gate
 * flags, and toPay registers its PayResultListener before starting a payment.
 */
package com.soldalin.molitt;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.AliPay;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;
import com.norrovex.socialcore.SocialCore;
import com.norrovex.socialcore.model.ShareContent;
import com.soldalin.gallery.DocumentPathResolver;
import com.soldalin.molitt.app.App;
import com.soldalin.molitt.app.LegalUrls;
import com.soldalin.molitt.app.PrefKeys;
import com.soldalin.molitt.model.AppCidModel;
import com.soldalin.molitt.model.AwardAuthor;
import com.soldalin.molitt.model.BannerAd;
import com.soldalin.molitt.model.BuySubject;
import com.soldalin.molitt.model.CocosAdConfig;
import com.soldalin.molitt.model.CocosRequest;
import com.soldalin.molitt.model.DeviceDetailInfo;
import com.soldalin.molitt.model.DialogAdInfo;
import com.soldalin.molitt.model.GoldType;
import com.soldalin.molitt.model.ImeiData;
import com.soldalin.molitt.model.MiniProgramModel;
import com.soldalin.molitt.model.PayInfo;
import com.soldalin.molitt.model.PhoneInfo;
import com.soldalin.molitt.model.PointData;
import com.soldalin.molitt.model.QQGroupData;
import com.soldalin.molitt.model.ShareInfo;
import com.soldalin.molitt.model.ShearPlate;
import com.soldalin.molitt.model.SubmitTaskBase;
import com.soldalin.molitt.model.UserInfo;
import com.soldalin.molitt.model.Version;
import com.soldalin.molitt.model.VipPoster;
import com.soldalin.molitt.model.WebData;
import com.soldalin.molitt.model.WebParams;
import com.soldalin.molitt.model.event.PayEvent;
import com.soldalin.molitt.model.event.ShareSuccessEvent;
import com.soldalin.molitt.ui.FeedbackActivity;
import com.soldalin.molitt.ui.VipActivity;
import com.soldalin.molitt.ui.dialog.ShareDialog;
import com.soldalin.molitt.ui.login.LoginAccountActivity;
import com.soldalin.molitt.ui.web.WebActivity;
import com.soldalin.molitt.util.FileUtil;
import com.soldalin.molitt.util.ImageLoader;
import com.soldalin.molitt.util.logging.AppLogger;
import com.soldalin.molitt.util.NetworkUtil;
import com.soldalin.molitt.util.EnvUtil;
import com.soldalin.molitt.util.ActivityNavigator;
import com.soldalin.molitt.util.GalleryPermissionHelper;
import com.soldalin.molitt.util.CacheManager;
import com.soldalin.molitt.util.AppUtils;
import com.soldalin.molitt.util.ErrorHandler;
import com.soldalin.molitt.v2.CallbackManager;
import com.soldalin.molitt.v2.ApiClient;
import com.soldalin.molitt.v2.QQGroupManager;
import com.soldalin.molitt.v2.UserManager;
import com.tencent.mm.opensdk.WXPay;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppNative {

    /**
     * Public so other host code can set it. requestPermission runs only when this and
     * imageReturned are both true, so whichever of the two is set last triggers the request.
     */
    public static boolean permissionAllowed;
    /**
     * Set by onImageComeBack and never cleared in this class, so once both gate flags are true
     * every later requestPermission call goes through.
     */
    public static boolean imageReturned;
    /**
     * Set by showRealName: true only for the exact string "1"; null or any other value gives
     * false.
     */
    public static boolean realNameEnabled;

    /**
     * Epoch milliseconds stamped when the share dialog reports a choice; shareCallback measures a
     * share result against it with a 3-second window.
     */
    public static long lastShareTime;
    /**
     * Becomes true only inside the success branch of adSuperConfig, so a failed or empty fetch
     * leaves it false and the next refreshUserInfo tries again.
     */
    private static boolean superConfigLoaded = false;
    /**
     * Set by finishGame and never reset here; once true, onBackPress returns false instead of
     * forwarding the key to the game.
     */
    private static boolean gameFinished;
    /**
     * Epoch ms of the last toPay call, including rejected ones; zero means toPay has not been
     * called yet, which lets the first click through.
     */
    private static long lastPayClickTime;

    public static final boolean adConfig(String adConfig) {
        AppLogger.log("adConfig: " + adConfig);
        return true;
    }

    /**
     * Fetches the stratified ad configuration for the user's token, uuid and cid until one fetch
     * succeeds. On success it stores the converted CocosAdConfig as JSON under myAdConfigKey, then
     * pushes the fixed simple config to the game. It also caches adClose as a boolean (any nonzero
     * value gives true) and hands the raw data to InitializeManager. getDeviceId and isADClose
     * read that cached flag. Calls made before the first success each start their own fetch,
     * because the flag is set only in the result handler.
     */
    private static void adSuperConfig(UserInfo userInfo) {
        if (superConfigLoaded) return;
        ApiClient.getSuperAdConfig(userInfo.token, userInfo.uuid, userInfo.cid).subscribe(
                result -> {
                    if (result != null && result.data != null) {
                        Log.d("adSuperConfig", "获取配置成功");
                        superConfigLoaded = true;

                        CocosAdConfig config = new CocosAdConfig(result.data);//转化老的配置
                        CacheManager.getInstance().putString(PrefKeys.myAdConfigKey, new Gson().toJson(config));
                        AppNative.getSimpleAdConfig();
                        CacheManager.getInstance().putBoolean(PrefKeys.adCloseKey, result.data.adClose != 0);

                        InitializeManager.getInstance().setStratifiedStrategy(App.getInstance(), result.data);
                    } else {
                        Log.d("adSuperConfig", "获取配置失败2");
                    }
                }, error -> {

                    // Errors are only logged; superConfigLoaded stays false.
                    if (error != null) {
                        error.printStackTrace();
                        error.getMessage();
                    }
                    Log.d("adSuperConfig", "获取配置失败1 ");
                });

    }

    /**
     * Sends a form POST described by URL-encoded JSON. The string is URL-decoded and parsed into
     * CocosRequest, and each stringMap entry becomes one form field sent to cocosRequest.url. A
     * null request or a null or empty map sends nothing. The blocking execute runs on the IO
     * scheduler. The response is read only for logging, and nothing is reported back to the game.
     */
    @SuppressLint("CheckResult")
    public static final void appRequest(String json) {
        runAndroid(() -> {
            try {
                String decode = URLDecoder.decode(json, "UTF-8");
                CocosRequest cocosRequest = new Gson().fromJson(decode, CocosRequest.class);
                if (cocosRequest != null && cocosRequest.stringMap != null && !cocosRequest.stringMap.isEmpty()) {

                    Observable.just("")
                            .map(input -> {
                                // 以表单形式提交请求参数
                                OkHttpClient client = new OkHttpClient();
                                FormBody.Builder builder = new FormBody.Builder();
                                for (Map.Entry<String, String> entry : cocosRequest.stringMap.entrySet()) {
                                    builder.add(entry.getKey(), entry.getValue());
                                }
                                Response response = client.newCall(new Request.Builder()
                                        .url(cocosRequest.url)
                                        .post(builder.build())
                                        .build())
                                        .execute();
                                ADLog.d("STARRY-AD-LOG-PRICE", "submitTask request: " + decode);
                                // string() consumes the body; the close that follows releases the
                                // response.
                                Log.d("submitTask response", "data: " + response.body().string());
                                response.body().close();
                                return input;
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(message -> {

                            }, Throwable::printStackTrace);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }

    /**
     * Parses AwardAuthor and opens the VIP screen in award-author mode, both on the UI thread;
     * parse or navigation errors are only printed. The true result is returned at once, before the
     * posted work runs.
     */
    public static final boolean awardAuthor(String json) {
        runAndroid(() -> {
            try {
                AwardAuthor awardAuthor = new Gson().fromJson(json, AwardAuthor.class);
                ActivityNavigator.openVip(AppActivity.instance, VipActivity.buildAwardAuthor(awardAuthor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        return true;
    }

    public static final void awardAuthorNativeCallback() {
        runJS("window.AppNative.awardAuthorNativeCallback();");
    }

    /**
     * Same flow as awardAuthor, but with GoldType and the gold-purchase VIP screen.
     */
    public static final boolean buyGold(String json) {
        runAndroid(() -> {
            try {
                GoldType goldType = new Gson().fromJson(json, GoldType.class);
                ActivityNavigator.openVip(AppActivity.instance, VipActivity.buildGold(goldType));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        return true;
    }

    /**
     * msg goes through jsString so quotes or newlines in it cannot end the single-quoted JS
     * literal early.
     */
    public static final void buyGoldNativeCallback(boolean success, String msg) {
        runJS("window.AppNative.buyGoldNativeCallback(" + success + ",'" + jsString(msg) + "');");

    }


    /**
     * Same flow as awardAuthor, but with BuySubject and the subject-purchase VIP screen.
     */
    public static final boolean buySubject(String json) {
        runAndroid(() -> {
            try {
                BuySubject buySubject = new Gson().fromJson(json, BuySubject.class);
                ActivityNavigator.openVip(AppActivity.instance, VipActivity.buildBuySubject(buySubject));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        return true;
    }

    public static final void buySubjectNativeCallback() {
        runJS("window.AppNative.buySubjectNativeCallback();");
    }

    /**
     * URL-encodes value so it can sit inside the single-quoted literal; for example "a b'c"
     * arrives in the game as a+b%27c and must be decoded there. jsString escaping is used only if
     * UTF-8 encoding reports itself unsupported.
     */
    public static final void changeUserNativeCallback(String value) {
        try {
            runJS("window.AppNative.changeUserNativeCallback('" + URLEncoder.encode(value, "UTF-8") + "');");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            runJS("window.AppNative.changeUserNativeCallback('" + jsString(value) + "');");
        }
    }

    /**
     * An empty string is ignored. A non-null Version is handed to AppActivity.handleVersion on the
     * UI thread. The result is always true and is returned before parsing happens.
     */
    public static final boolean checkVersion(String json) {
        runAndroid(() -> {
            if (TextUtils.isEmpty(json)) return;
            Version version = new Gson().fromJson(json, Version.class);
            if (version != null) AppActivity.instance.handleVersion(version);
        });
        return true;
    }

    /**
     * Deletes the directory returned by FileUtil.getCacheDir(null) on the IO scheduler. On the
     * main thread it then calls clearCacheFileCallback(true), or false if deletion threw; runJS
     * then moves the call to the GL thread.
     */
    public static final void clearCacheFile(String path) {
        Observable.just("")
                .observeOn(Schedulers.io())
                .map(s -> {
                    FileUtil.deleteFile(FileUtil.getCacheDir(null));
                    return s;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                            runJS("window.AppNative.clearCacheFileCallback(true);");
                        },
                        throwable -> {
                            runJS("window.AppNative.clearCacheFileCallback(false);");
                            throwable.printStackTrace();
                        });
    }


    public static final void closeNativeAdsDialog(String controlId) {
        runAndroid(() -> {
            AppActivity.instance.closeNativeAdsDialog("", true);
        });
    }

    /**
     * Puts ShearPlate.content on the system clipboard as plain text with a null label, then toasts
     * the tip. Nothing is shown when the clipboard service is null. Parse errors are only printed.
     */
    public static void copyShearPlate(String params) {
        runAndroid(() -> {
            try {
                ShearPlate shearPlate = new Gson().fromJson(params, ShearPlate.class);
                ClipboardManager cm = (ClipboardManager) App.getInstance().getSystemService(App.getInstance().CLIPBOARD_SERVICE);
                if (cm != null) {
                    // 将文本内容放到系统剪贴板里。
                    ClipData data = ClipData.newPlainText(null, shearPlate.content);
                    cm.setPrimaryClip(data);
                    ErrorHandler.show(shearPlate.tip);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }

    /**
     * 执行并清空待处理的监听
     */
    public static final void dataHandle() {
        try {
            List<CallbackManager.Listener> listeners = CallbackManager.getInstance().getListeners();
            if (listeners.isEmpty()) return;
            // If a listener throws, the loop stops, clearListeners is skipped and the exception is
            // only printed.
            for (CallbackManager.Listener listener : listeners) {
                listener.onEvent();
            }
            CallbackManager.getInstance().clearListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Calls window.AppNative.<methodName>(url, path) once the download finishes. A null file or a
     * download error passes an empty path, so the game can match results by url either way. Both
     * arguments are escaped with jsString.
     */
    public static final void downloadFileUrl(String url, String methodName) {
        final String cocosMethod = "window.AppNative." + methodName;
        DownloadFileHelper.downloadFile(url).subscribe(file ->
                    {
                        if (file != null) {
                            runJS(cocosMethod + "('" + jsString(url) + "', '" + jsString(file.getAbsolutePath()) + "');");
                        } else {
                            runJS(cocosMethod + "('" + jsString(url) + "', '');");
                        }
                    },
                    throwable -> {
                        DownloadFileHelper.logMessage(true, "CGDownloadFile download fail2 :" + url + ", e: " + throwable.getMessage());
                        throwable.printStackTrace();
                        runJS(cocosMethod + "('" + jsString(url) + "', '');");
                    });

    }


    /**
     * Opens code as the WebData source in a title-less WebActivity. Unlike most entry points it
     * does not go through runAndroid, so it runs on the calling thread and needs
     * AppActivity.instance to be set.
     */
    public static void exchangeVip(String code) {
        ActivityNavigator.openWithExtras(AppActivity.instance, WebActivity.class, WebActivity.build(
                WebData.newInstance(code).setShowTitle(false)
        ));
    }

    /**
     * Forwards the id to the game's executeActivityClick, escaped for a single-quoted literal.
     */
    public static void executeActivityClick(String id) {
        runJS("window.AppNative.executeActivityClick('" + jsString(id) + "');");
    }


    /**
     * Marks the game as finished before triggering the activity's back handling on the UI thread.
     * When that back press reaches onBackPress, it returns false and the host handles the key
     * instead of the game.
     */
    public static final boolean finishGame(String text) {
        AppLogger.log("finishGame: " + text);
        runAndroid(() -> {
            gameFinished = true;
            try {
                AppActivity.instance.onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        return true;
    }

    /**
     * 获取设备详细信息
     */
    public static DeviceDetailInfo getDeviceDetailInfo() {
        // Returns the detail info only when App.isSupportOAID() is true and
        // App.getDeviceDetailInfo() is non-null; otherwise null, which serializes as an absent
        // field.
        return App.isSupportOAID() && App.getDeviceDetailInfo() != null ?
                App.getDeviceDetailInfo() : null;
    }


    /**
     * Blanks appMubanId, copies the cached adClose flag (false if never stored) into the user
     * agent, then sends the device id and user agent through onGetDeviceId. Errors are printed and
     * true is still returned.
     */
    public static final boolean getDeviceId(String value) {
        PhoneInfo phoneInfo = PhoneInfo.getData();
        phoneInfo.userAgent.appMubanId = "";
        phoneInfo.userAgent.adClose = CacheManager.getInstance().getBoolean(PrefKeys.adCloseKey, false);
        String deviceId = phoneInfo.deviceId;
        try {
            onGetDeviceId(deviceId, phoneInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Downloads url and reports through loadSuccCallback.
     */
    public static final void getFilePathWithUrl(String url) {
        Log.d("DW", "getFilePathWithUrl " + url);
        downloadFileUrl(url, "loadSuccCallback");
    }

    /**
     * Downloads url and reports through loadSuccXhrCallback.
     */
    public static final void getFilePathWithXhrUrl(String url) {
        Log.d("DW", "getFilePathWithXhrUrl " + url);
        downloadFileUrl(url, "loadSuccXhrCallback");
    }

    /**
     * Sends four timing values as one JSON object. mimetic_server_time, app_runtime and
     * app_background_runtime are taken from PlayTimeTracker indices 0, 1 and 2. system_local_time
     * is the device clock in whole seconds, so 12345678 ms becomes 12345.
     */
    public static final void getMimeticTimes(String canPlayStr) {
        long[] times = PlayTimeTracker.getInstance().getTimes();
        Map<String, Long> map = new HashMap<>();
        map.put("mimetic_server_time", times[0]);
        map.put("system_local_time", System.currentTimeMillis() / 1000);
        map.put("app_runtime", times[1]);
        map.put("app_background_runtime", times[2]);

        runJS("window.AppNative.getMimeticTimesCallback('" + new Gson().toJson(map) + "');");

    }


    /**
     * Sends a fixed JSON object; it contains only double quotes, so it fits inside the
     * single-quoted literal without escaping.
     */
    public static void getSimpleAdConfig() {
        final String json = "{\"hide_feature\":0}";

        runJS("window.AppNative.getAdConfigCallback('" + json + "');");
    }

    /**
     * PayResultListener calls this with the payment's extraData as type, so the game can tell
     * which payment finished.
     */
    public static final void handleAfterPay(boolean isSucc, String type) {
        runJS("window.AppNative.handleAfterPay(" + isSucc + ",'" + jsString(type) + "');");
    }

    /**
     * Waits for the PayEvent of one toPay payment, matched by its extradata, and hands it to
     * handleAfterPay.
     */
    public static class PayResultListener {
        /**
         * Identifies the payment this listener waits for; events with other extradata are ignored.
         */
        private final String extraData;

        PayResultListener(String extraData) {
            this.extraData = extraData;
        }

        /**
         * Runs on the main thread. Unregistering before reporting means later events with the same
         * extradata are not handled a second time. A payment that never posts a matching PayEvent
         * leaves this listener registered.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onPayEvent(PayEvent event) {
            if (!event.isExtraData(extraData)) return;
            EventBus.getDefault().unregister(this);
            handleAfterPay(event.isSuccess, extraData);
        }
    }

    /**
     * On success, asks the media scanner to index the saved path under the listed image MIME
     * types. It then toasts the file_save string followed by the path. On failure it shows only
     * file_save_fail.
     */
    private static void handleImage(String path, boolean isSucc) {
        if (isSucc) {
            MediaScannerConnection.scanFile(App.getInstance(), new String[]{path},
                    new String[]{"image/jpeg", "image/png", "image/jpg", "image/gif"},
                    null);
            path = App.getInstance().getString(R.string.file_save) + path;
            ErrorHandler.showMessage(path);
        } else {
            ErrorHandler.showError(R.string.file_save_fail);
        }
    }


    public static final void handleShowNativeAd(String code) {
        runJS("window.AppNative.handleShowNativeAd('" + jsString(code) + "');");
    }


    /**
     * Reads the adClose flag that adSuperConfig caches; the argument plays no part.
     */
    public static final boolean isADClose(String value) {
        return CacheManager.getInstance().readBoolean(PrefKeys.adCloseKey);
    }


    /**
     * Opens this package's store page through a market: URI. It logs click5star with a success or
     * fail status through printAliLog. When no activity can handle the intent, startActivity
     * throws and the user gets a toast instead.
     */
    public static final void launchAppStore(String value) {
        runAndroid(() -> {
            try {
                Uri uri = Uri.parse("market://details?id=com.soldalin.molitt");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                AppActivity.instance.startActivity(intent);
                printAliLog("click5star", "status:success");
            } catch (Exception e) {
                e.printStackTrace();
                printAliLog("click5star", "status:fail");
                ErrorHandler.show("您的手机没有安装或不支持跳转应用商店");
            }
        });
    }

    /**
     * Starts FeedbackActivity on the UI thread.
     */
    public static final void launchFeedback(String value) {
        runAndroid(() -> AppActivity.instance.startActivity(new Intent(AppActivity.instance, FeedbackActivity.class)));
    }


    /**
     * Calls ActivityNavigator.joinQQGroup on the UI thread and splices its result, in string form,
     * directly into joinQQGroupCallback.
     */
    private static final void launchJoinQQGroup(String key) {
        runAndroid(() -> {
            runJS("window.AppNative.joinQQGroupCallback(" + ActivityNavigator.joinQQGroup(AppActivity.instance, key) + ");");
        });

    }


    /**
     * Hides the game's loading view before forwarding from to the game callback.
     */
    public static void launchLiebaoCallBack(int from) {
        showCocosLoading(false);
        runJS("window.AppNative.launchLiebaoCallBack(" + from + ");");
    }

    /**
     * Shows a no-network alert and stops when EnvUtil reports no connection; otherwise opens the
     * community for key.
     */
    private static final void launchThirdCommunity(String key) {
        runAndroid(() -> {
            if (!EnvUtil.isNetworkAvailable()) {
                ErrorHandler.showAlert(R.string.error_no_network);
                return;
            }
            ActivityNavigator.openCommunity(AppActivity.instance, key);
        });
    }

    /**
     * Parsing runs on the calling thread. A null result or an empty url does nothing; otherwise
     * the url, title flag and full-screen flag go to launchWebMethod.
     */
    public static final void launchWeb(String json) {
        WebParams params = new Gson().fromJson(json, WebParams.class);
        if (params != null && !TextUtils.isEmpty(params.url))
            launchWebMethod(params.url, params.showTitle, params.fullScreen);
    }

    public static final void launchWebCallback() {
        runJS("window.AppNative.launchWebCallback(1);");

    }

    /**
     * Replaces any url containing termsOfService.html or privacyPolicy.html with a fixed source.
     * Online, a url containing privacyPolicy.html opens LegalUrls.privacyPolicyUrl; offline it
     * opens the bundled asset copy. Other urls pass through unchanged. Terms are checked first, so
     * a url containing both names resolves to the terms page.
     */
    public static final void launchWebMethod(String url, boolean showTitle, boolean fullScreen) {
        runAndroid(() -> {
            String newUrl = url;
            if (newUrl.indexOf("termsOfService.html") != -1) {
                if (EnvUtil.isNetworkAvailable()) {
                    newUrl = LegalUrls.termsOfServiceUrl;
                } else {
                    newUrl = "file:///android_asset/web/termsOfService.html";
                }
            } else if (newUrl.indexOf("privacyPolicy.html") != -1) {
                if (EnvUtil.isNetworkAvailable()) {
                    newUrl = LegalUrls.privacyPolicyUrl;
                } else {
                    newUrl = "file:///android_asset/web/privacyPolicy.html";
                }
            }
            // The flag is set before the web screen opens, so AppActivity can tell the web page
            // was launched from here.
            AppActivity.instance.launchWebFlag = true;
            ActivityNavigator.openWithExtras(AppActivity.instance, WebActivity.class, WebActivity.build(WebData.newInstance(newUrl)
                    .setShowTitle(showTitle)
                    .setFullScreen(fullScreen)
            ));
        });
    }

    /**
     * Sets launchWxMiniFlag before opening the mini program, matching the launchWebFlag step in
     * launchWebMethod.
     */
    public static final void launchWxMini(String json) {
        runAndroid(() -> {
            MiniProgramModel model = new Gson().fromJson(json, MiniProgramModel.class);
            AppActivity.instance.launchWxMiniFlag = true;
            ActivityNavigator.openMiniProgram(AppActivity.instance, model);
        });
    }

    public static final void launchWxMiniCallback() {
        runJS("window.AppNative.launchWxMiniCallback(1);");
    }

    /**
     * Does no native work: it immediately calls the game's loginCallback and returns true.
     */
    public static final boolean login(String value) {
        runJS("window.AppNative.loginCallback();");
        return true;
    }


    /**
     * Opens LoginAccountActivity on the UI thread; the string argument plays no part.
     */
    public static final boolean loginNative(String userInfo) {
        runAndroid(() -> ActivityNavigator.open(AppActivity.instance, LoginAccountActivity.class));
        return true;
    }


    /**
     * URL-encodes data as in changeUserNativeCallback; success is spliced in as a bare JS boolean.
     */
    public static final void loginNativeCallback(boolean success, String data) {
        try {
            runJS("window.AppNative.loginNativeCallback(" + success + ",'" + URLEncoder.encode(data, "UTF-8") + "');");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            runJS("window.AppNative.loginNativeCallback(" + success + ",'" + jsString(data) + "');");
        }

    }

    public static final void loginOff() {
        runJS("window.AppNative.loginOff();");
    }

    /**
     * Returns false when the game is finished, leaving the key to the host. Otherwise it forwards
     * the key to the game and returns true.
     */
    public static final boolean onBackPress() {
        AppLogger.log("onBackPress: " + gameFinished);
        if (gameFinished) return false;//表示游戏回收了
        runJS("window.AppNative.onBackPress()");
        return true;
    }

    /**
     * The value passed depends only on the vendor type: 170 for KUAI_SHOU entries, 120 for every
     * other vendor.
     */
    public static final void onBannerAdCallback(ADEntry adEntry, int realHeight) {
        runJS("window.AppNative.bannerAdCallback(" + (ADVendorType.KUAI_SHOU == adEntry.getVendorType() ? 170 : 120) + ");");
    }

    public static final void onClickGalleryItem(String cartoonUrl) {
        runJS("window.AppNative.onClickGalleryItem('" + jsString(cartoonUrl) + "');");
    }

    /**
     * The user agent is serialized with Gson after the OAID detail info is attached. The device id
     * is escaped with jsString.
     */
    private static void onGetDeviceId(String deviceId, PhoneInfo phoneInfo) {

        phoneInfo.userAgent.deviceDetailInfo = getDeviceDetailInfo();
        Log.d("DEVICE_INFO", phoneInfo.userAgent.deviceDetailInfo != null ? phoneInfo.userAgent.deviceDetailInfo.toString() : "null");
        runJS("window.AppNative.getDeviceInfoCallback('" + jsString(deviceId) + "','" + new Gson().toJson(phoneInfo.userAgent) + "');");

    }

    /**
     * Marks the image as returned, then tries the permission request with isNext true; it goes
     * ahead only if permissionAllowed is already true.
     */
    public static final boolean onImageComeBack(String format) {
        AppLogger.log("onImageComeBack: " + "");
        imageReturned = true;
        requestPermission(true);
        return true;
    }

    /**
     * Maps the three cases to videoAdCallback arguments. Loaded and ended gives (true, true);
     * loaded but not ended gives (true, false). Not loaded gives (false, false, message), with the
     * message escaped.
     */
    public static final void onVideoCallback(boolean isLoad, boolean isVideoEnd, String erroMsg) {
        AppLogger.log("onVideoCallback isLoad: " + isLoad + ", isVideoEnd: " + isVideoEnd);
        if (isLoad) {
            if (isVideoEnd) {
                runJS("window.AppNative.videoAdCallback(true, true);");
            } else {
                runJS("window.AppNative.videoAdCallback(true, false);");
            }
        } else {
            runJS("window.AppNative.videoAdCallback(false, false,'" + jsString(erroMsg) + "');");
        }
    }

    /**
     * Copies publicAddress to the clipboard only if WeChat opened; otherwise it shows only a
     * failure toast.
     */
    public static final void payAttentionPublicAddress(String publicAddress) {

        runAndroid(() -> {
            if (ActivityNavigator.openWeChat(AppActivity.instance)) {
                AppUtils.copyToClipboard(publicAddress);
                ErrorHandler.show("已复制公众号到剪切板");
            } else {
                ErrorHandler.show("打开微信失败");
            }
        });
    }

    /**
     * Shorthand for the three-argument form with isPlugin false.
     */
    public static void printAliLog(String event, String params) {
        AppNative.printAliLog(event, params, false);

    }


    public static final void realNameClick() {
        runJS("window.AppNative.realNameClick();");
    }

    public static final void refreshGalleryPage() {
        runJS("window.AppNative.refreshGalleryPage();");
    }


    /**
     * Parses the user JSON on the UI thread and URL-decodes the nickname. A failed decode is
     * swallowed, which leaves the nickname as parsed. It then starts the one-time ad config fetch
     * and stores the user in UserManager, in that order. Any other exception is printed and the
     * raw JSON is logged under userinfo_error.
     */
    public static final boolean refreshUserInfo(String json) {
        runAndroid(() -> {
            try {

                AppLogger.log("userInfo " + json);
                UserInfo userInfo = new Gson().fromJson(json, UserInfo.class);
                try {
                    userInfo.nickname = URLDecoder.decode(userInfo.nickname, "UTF-8");
                } catch (Exception e) {
                }

                adSuperConfig(userInfo);
                UserManager.getInstance().setUserInfo(userInfo);
            } catch (Exception e) {
                e.printStackTrace();
                printAliLog("userinfo_error", json);
            }
        });
        return true;
    }

    public static final void refreshUserInfoCallBack(String message) {
        runJS("window.AppNative.refreshUserInfoCallBack('" + jsString(message) + "');");
    }

    public static void refreshVipAndGoldCallBack() {
        runJS("window.AppNative.refreshVipAndGoldCallBack();");
    }


    public static final boolean renewVip(String payInfo) {
        runAndroid(() -> {
        });
        return true;
    }

    public static final void renewVipNativeCallback(boolean success, String msg) {
        runJS("window.AppNative.renewVipNativeCallback(" + success + ",'" + jsString(msg) + "');");
    }


    /**
     * Proceeds only when both imageReturned and permissionAllowed are true. The request itself is
     * posted to the UI thread through runAndroid.
     */
    public static void requestPermission(boolean isNext) {
        if (imageReturned && permissionAllowed)
            runAndroid(() -> {
                AppActivity.instance.requestPermission(isNext);
            });
    }


    /**
     * 保证在主线程运行
     */
    @SuppressWarnings({"unchecked", "ConstantConditions"})
    private static final void runAndroid(Runnable runnable) {
        try {
            // Work is dropped without notice while AppActivity.instance is null, for example
            // before the activity exists.
            if (AppActivity.instance == null) return;
            AppActivity.instance.runOnUiThread(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds "window.AppNative.X && window.AppNative.X(args)". If the game has not defined X, the
     * guard makes the call a no-op instead of a script error. An empty methodName or a null
     * activity sends nothing. A null params gives an empty argument list.
     */
    public static void runCocos(String methodName, CocosParams params) {
        if (AppActivity.instance == null) {
            return;
        }
        if (TextUtils.isEmpty(methodName)) {
            return;
        }
        try {
            final String callbackMethodName = "window.AppNative." + methodName;
            final String js = callbackMethodName + " && " + callbackMethodName + "(" +
                    (params != null ? params.toString() : "")
                    + ")";
            AppActivity.instance.runOnGLThread(() -> {
                try {
                    Cocos2dxJavascriptJavaBridge.evalString(js);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保证在cocos线程中运行
     */
    @SuppressWarnings({"unchecked", "ConstantConditions"})
    private static final void runJS(String js) {

        try {
            // Queues js on the Cocos GL thread; it is dropped while AppActivity.instance is null.
            // Errors thrown by evaluation are printed on the GL thread and never reach the caller.
            if (AppActivity.instance == null) return;
            AppActivity.instance.runOnGLThread(() -> {
                try {
                    Cocos2dxJavascriptJavaBridge.evalString(js);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static String jsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' || c == '\'' || c == '"') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == 0x2028 || c == 0x2029 || c == '<' || c == '>') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Saves an image to the shared gallery after the gallery permission is granted. The target Uri
     * is named after the current epoch ms with a .jpg suffix and is created before the save
     * starts. The save runs on the IO scheduler. Its boolean result and the resolved path go to
     * handleImage on the main thread. A denied permission or a thrown error shows file_save_fail.
     */
    @SuppressLint("CheckResult")
    public static final boolean saveFile(String path) {
        runAndroid(() -> {
            GalleryPermissionHelper.request(AppActivity.instance, () -> {

                final Context appContext = App.getInstance();
                final Uri imageUri = FileUtil.createMediaUri(appContext, System.currentTimeMillis() + ".jpg", "image/*");

                // Any path starting with "http", including https, is downloaded with ImageLoader.
                // Anything else is read as a local file path.
                if (path.startsWith("http")) {
                    ImageLoader.download(App.getInstance(), path)
                            .map(responseBody -> FileUtil.saveToUri(appContext, responseBody, imageUri))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(saved -> {
                                        handleImage(DocumentPathResolver.getPath(appContext, imageUri), saved);
                                    }, throwable ->
                                    {
                                        ErrorHandler.showError(R.string.file_save_fail);
                                    }
                            );
                } else {
                    Observable.just(1)
                            .map(integer -> FileUtil.saveToUri(appContext, path, imageUri))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(saved -> {
                                        handleImage(DocumentPathResolver.getPath(appContext, imageUri), saved);
                                    }, throwable ->
                                    {
                                        ErrorHandler.showError(R.string.file_save_fail);
                                    }
                            );
                }

            }, () -> {
                ErrorHandler.showError(R.string.file_save_fail);
            });
        });
        return true;
    }

    /**
     * Parses config as Response<AppCidModel> and passes it to AdPriceReporter; parse or handling
     * errors are only printed.
     */
    public static void setAppCidCallback(String config) {

        try {
            AdPriceReporter.onAppCidResponse(new Gson().fromJson(config,
                    new TypeToken<com.soldalin.molitt.model.Response<AppCidModel>>() {
                    }.getType()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the cid in the process-wide App.CID on the calling thread.
     */
    public static final void setAppLogCid(String cid) {
        App.CID = cid;
    }


    /**
     * Acts only while App reports a first install. On the UI thread it clears firstInstallKey,
     * then runs the post-consent initialization with false.
     */
    public static final boolean setFirstYes(String json) {
        if (App.isFirstInstall()) {
            runAndroid(() -> {
                CacheManager.getInstance().putBoolean(PrefKeys.firstInstallKey, false);
                App.initAfterUserAgree(App.getInstance(), false);
            });
        }
        return true;
    }

    public static final boolean setGameOptions(String json) {
        runAndroid(() -> AppLogger.log("设置options " + json));
        return true;
    }

    /**
     * Sends IMEI and OAID as JSON, with a null or empty OAID replaced by "". The device detail
     * info is attached only when getDeviceDetailInfo allows it.
     */
    public static final void setIMEI() {
        String IMEI = PhoneInfo.getIMEI();
        String oaid = NetworkUtil.getOaid(App.getInstance());
        ImeiData imeiData = new ImeiData(IMEI, TextUtils.isEmpty(oaid) ? "" : oaid);

        //OAID
        imeiData.deviceDetailInfo = getDeviceDetailInfo();

        runJS("window.AppNative.setIMEI('" + new Gson().toJson(imeiData) + "');");
    }

    /**
     * Asks AppActivity on the UI thread to hide the launch image.
     */
    public static final boolean setLaunchImgGone(String json) {
        runAndroid(() -> AppActivity.instance.setLaunchImgGone());
        return true;
    }


    /**
     * Forwards path to the game, escaped with jsString.
     */
    public static final void setLocalFragments(String path) {
        runJS("window.AppNative.setLocalFragments('" + jsString(path) + "');");
    }


    /**
     * Stores the parsed QQGroupData in QQGroupManager before opening SettingActivity with its
     * realNameDesc, so the settings screen can read it from the manager.
     */
    public static final boolean setting(String json) {
        runAndroid(() -> {
            try {
                QQGroupData qqGroupData = new Gson().fromJson(json, QQGroupData.class);
                QQGroupManager.getInstance().setQqGroupData(qqGroupData);
                ActivityNavigator.openWithExtras(AppActivity.instance, SettingActivity.class, SettingActivity.build(qqGroupData.realNameDesc));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        return true;
    }


    /**
     * Builds share content and shows the share dialog on the UI thread. When localImg is set, the
     * image is copied into the image cache under a ms-based .png name and content type 2 is used.
     * Otherwise type 3 uses shareInfo.icon as given. A null ShareInfo fails in the fallback branch
     * and is only printed.
     */
    public static final boolean share(String json) {

        runAndroid(() -> {
            try {
                ShareInfo shareInfo = new Gson().fromJson(json, ShareInfo.class);
                ShareContent shareContent = null;
                if (shareInfo != null && !TextUtils.isEmpty(shareInfo.localImg)) {
                    File localImgFile = new File(shareInfo.localImg);
                    File iconFile = FileUtil.getFile(FileUtil.DirEnum.IMAGE_CACHE, System.currentTimeMillis() + ".png");
                    FileUtil.copyFile(localImgFile, iconFile);

                    // Falls back to the original local path when the copy did not produce a file.
                    shareInfo.icon = iconFile.exists() ? iconFile.getAbsolutePath() : shareInfo.localImg;

                    shareContent = ShareContent.create(2);
                    shareContent.setTitle(shareInfo.title);
                    shareContent.setDescription(shareInfo.des);
                    shareContent.setUrl(shareInfo.url);
                    shareContent.setImage(shareInfo.icon);
                }

                if (shareContent == null) {

                    shareContent = ShareContent.create(3);

                    shareContent.setTitle(shareInfo.title);
                    shareContent.setDescription(shareInfo.des);
                    shareContent.setUrl(shareInfo.url);
                    shareContent.setImage(shareInfo.icon);
                }

                final ShareContent finalShareContent = shareContent;
                ShareDialog.show(AppActivity.instance, (type, shareId) -> {

                    // Runs for every dialog result, including a chosen target: the game first gets
                    // cancelData, and lastShareTime is stamped before the type and shareId check.
                    shareCancelCallBack(shareInfo.cancelData);
                    //记录分享时间
                    AppNative.lastShareTime = System.currentTimeMillis();

                    // An empty type or shareId ends here with no share attempt.
                    if (TextUtils.isEmpty(type)
                            || TextUtils.isEmpty(shareId))
                        return;
                    SocialCore.getInstance().share(AppActivity.instance, type, shareId, finalShareContent, result ->
                            {
                                // A status of 100 counts as success; showToast is always true on
                                // this path, so the 3-second rule in shareCallback applies.
                                shareCallback(new ShareSuccessEvent(
                                        result.getStatus() == 100,
                                        true
                                ));
                            }
                    );
                }
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        return true;
    }

    /**
     * With showToast set, a result that arrives less than 3 seconds after lastShareTime is
     * reported as false with no toast. For example, a result 2000 ms after the dialog choice
     * reports false, and one 5000 ms after shows the toast and reports true. Without showToast the
     * result is reported as true directly.
     */
    public static void shareCallback(ShareSuccessEvent shareSuccessEvent) {

        if (shareSuccessEvent.showToast) {
            if (System.currentTimeMillis() - lastShareTime < 3 * 1000) {
                //3s
                shareSuccessCallBack(false);
                return;
            } else {
                ErrorHandler.show("分享成功");
            }
        }
        shareSuccessCallBack(true);

    }


    public static final void shareCancelCallBack(String message) {
        runJS("window.AppNative.shareCancelCallBack('" + jsString(message) + "');");
    }

    public static final void shareSuccessCallBack(boolean isSucc) {
        runJS("window.AppNative.shareSuccessCallBack(" + isSucc + ")");
    }

    /**
     * VIP users get the banner request with show forced to false, so a show request becomes a
     * hide. All other requests pass to AppActivity unchanged.
     */
    public static final void showBannerAD(String params) {
        AppLogger.log("showBannerAD: " + params);
        runAndroid(() -> {
            try {
                BannerAd bannerAd = new Gson().fromJson(params, BannerAd.class);
                if (bannerAd.show && UserManager.getInstance().isVip()) {
                    bannerAd.show = false;
                    AppActivity.instance.showBannerAD(bannerAd);
                } else {
                    AppActivity.instance.showBannerAD(bannerAd);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public static final void showCocosGameView() {
        runJS("window.AppNative.showCocosGameView();");
    }

    /**
     * Toggles the game's loading view; launchLiebaoCallBack uses it with false.
     */
    public static final void showCocosLoading(boolean show) {
        runJS("window.AppNative.showLoading(" + show + ")");
    }

    /**
     * An empty string does nothing. Parsing runs on the calling thread, and only the dialog call
     * is posted to the UI thread.
     */
    public static final void showNativeAds(String json) {
        if (TextUtils.isEmpty(json)) return;
        try {
            DialogAdInfo adInfo = new Gson().fromJson(json, DialogAdInfo.class);
            runAndroid(() -> {
                AppActivity.instance.showNativeAdsDialog(adInfo);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Only the exact string "1" enables real-name; anything else, including null, disables it.
     */
    public static final void showRealName(String show) {
        realNameEnabled = "1".equals(show);
    }


    /**
     * An empty scene becomes "default" and is wrapped as {"scene": "<scene>"}. The VIP check
     * happens on the UI thread just before showing, so a VIP user sees no screen ad even though
     * true is returned.
     */
    public static final boolean showScreenAD(String scene) {
        AppLogger.log("showScreenAD: " + scene);
        Map<String, String> map = new HashMap<>();

        if (TextUtils.isEmpty(scene))
            scene = "default";

        if (map.containsKey(scene)) {
            scene = map.get(scene);
        }

        String json = "{\"scene\": \"" + scene + "\"}";

        AppLogger.log("showScreenAD: " + scene + ", final json: " + json);
        runAndroid(() -> {
            if (UserManager.getInstance().isVip()) {
                return;
            }
            AppActivity.instance.showScreenAD(true, json);
        });
        return true;
    }


    /**
     * Same flow as awardAuthor, but with VipPoster and the plain VIP screen.
     */
    public static final boolean showVIP(String json) {
        runAndroid(() -> {
            try {
                VipPoster vipPoster = new Gson().fromJson(json, VipPoster.class);
                ActivityNavigator.openVip(AppActivity.instance, VipActivity.buildVip(vipPoster));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        return true;
    }

    /**
     * Passes the raw ad info string straight to AppActivity on the UI thread.
     */
    public static final boolean showVideoAD(String adInfo) {
        AppLogger.log("showVideoAD: " + adInfo);
        runAndroid(() -> AppActivity.instance.showVideoAD(adInfo));

        return true;
    }

    /**
     * Same as exchangeVip but for an invitation url: a title-less WebActivity opened on the
     * calling thread.
     */
    public static void skipInvitationPage(String url) {
        ActivityNavigator.openWithExtras(AppActivity.instance, WebActivity.class, WebActivity.build(WebData.newInstance(url).setShowTitle(false)));
    }


    public static void skipTaskCenterCallBack() {
        runJS("window.AppNative.skipTaskCenterCallBack();");
    }

    public static final boolean skipUrl(String url) {
        runAndroid(() -> {
            ActivityNavigator.openUrl(AppActivity.instance, url);
        });
        return true;
    }

    /**
     * Sends key and the JSON form of submitTaskBase to the game's submitTaskCustom through
     * runCocos. The existence guard there makes the call harmless if the game has not defined that
     * function.
     */
    public static void submitTaskCustom(String key, SubmitTaskBase submitTaskBase) {
        try {
            CocosParams params = CocosParams.of(key);
            params.appendString(new Gson().toJson(submitTaskBase));
            runCocos("submitTaskCustom", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final void supportPointerEvent(String json) {
        runAndroid(() ->
                {
                    try {
                        PointData pointData = new Gson().fromJson(json, PointData.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
        );
    }


    /**
     * Parses the seconds through BigDecimal and truncates any fraction, so "12.9" stores 12. A
     * null argument becomes the text "null", which BigDecimal rejects; that NumberFormatException
     * reaches the caller uncaught.
     */
    public static final void syncTimeSchedule(String seconds) {
        BigDecimal decimal = new BigDecimal(String.valueOf(seconds));
        PlayTimeTracker.getInstance().setRecordedSeconds(decimal.longValue());
    }

    /**
     * Asks AppActivity on the UI thread to run its system notification handling.
     */
    public static final boolean systemNotify(String value) {
        runAndroid(() -> AppActivity.instance.systemNotify());
        return true;
    }

    /**
     * Starts a payment from a Response<PayInfo> JSON string. Calls less than 3000 ms after the
     * previous call are ignored, but still restart the window. For example, clicks at 0, 2000 and
     * 4000 ms: only the first goes through, because each later click is within 3000 ms of the one
     * before it.
     */
    public static void toPay(String result) {
        try {

            long now = System.currentTimeMillis();
            if (AppNative.lastPayClickTime != 0
                    && now - AppNative.lastPayClickTime < 3000) {
                AppNative.lastPayClickTime = now;
                return;
            }

            AppNative.lastPayClickTime = now;

            Log.d("AppNative", "click pay");
            // Only the data field of the parsed response is used; a parse failure is printed and
            // no payment starts.
            PayInfo payInfo = ((com.soldalin.molitt.model.Response<PayInfo>) new Gson().fromJson(result,
                    new TypeToken<com.soldalin.molitt.model.Response<PayInfo>>() {
                    }.getType())).data;
            // The payment service answers with a PayEvent; its result reaches the game through
            // handleAfterPay.
            runAndroid(() -> {
                // The listener is registered before payment starts, so a PayEvent posted right
                // after the payment call is not missed.
                EventBus.getDefault().register(new PayResultListener(payInfo.extraData));
                // An empty alipayInfo selects WXPay; any non-empty value selects AliPay.
                if (TextUtils.isEmpty(payInfo.alipayInfo)) {
                    WXPay.pay(AppActivity.instance, payInfo);
                } else {
                    AliPay.pay(AppActivity.instance, payInfo);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * When CocosStringResolver maps the text to a string resource, that localized text is shown
     * instead; -1 means the text is shown as given. The lookup runs on the calling thread, and
     * only the toast is posted to the UI thread.
     */
    public static final void toast(String text) {
        int strId = CocosStringResolver.getStringResId(text);
        if (strId != -1) {
            text = AppActivity.instance.getString(strId);
        }
        AppLogger.log("toast: " + text);
        String finalText = text;
        runAndroid(() -> ErrorHandler.show(finalText));
    }

    public static final void updateNickname(String nickname) {
        runJS("window.AppNative.updateNickname('" + jsString(nickname) + "');");
    }

    public static final void uploadXiaoMiData(String adInfo) {
        if (TextUtils.isEmpty(adInfo)) return;

    }


    /**
     * On success the error argument is sent as an empty string; on failure errorMsg is escaped
     * with jsString.
     */
    public static final void videoAdLoadSuccessCallback(boolean isSucc, String errorMsg) {
        AppLogger.log("videoAdLoadSuccessCallback isLoad: " + isSucc + ", errorMsg: " + errorMsg);
        if (isSucc) {
            runJS("window.AppNative.videoAdLoadSuccessCallback(true, '');");
        } else {
            runJS("window.AppNative.videoAdLoadSuccessCallback(false, '" + jsString(errorMsg) + "');");
        }
    }

    /**
     * Reports a VIP purchase result; msg is escaped with jsString like the other purchase
     * callbacks.
     */
    public static final void vipNativeCallback(boolean success, String msg) {
        runJS("window.AppNative.vipNativeCallback(" + success + ",'" + jsString(msg) + "');");
    }

    /**
     * Forwards the event to the game's setAliLog with event and params escaped; isPlugin is
     * spliced in as a bare JS boolean.
     */
    public static void printAliLog(String event, String params, boolean isPlugin) {
        try {
            runJS("window.AppNative.setAliLog('" + jsString(event) + "','" + jsString(params) + "'," + isPlugin + ");");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static final void sendFirebaseLog(String value) {
    }


}
