/*
 * Application entry that separates the main process from secondary ones, reads the channel, and
 * starts the SDKs, social login and play timer. onCreate checks the process name: other processes
 * only get a WebView data-directory suffix, while the main process sets the instance, resolves
 * CHANNEL and starts PlayTimeTracker. The SDK setup in initAfterUserAgree runs from onCreate when
 * the per-version first-install flag is false; the method is also public for later calls. Static
 * fields hold the device info and OAID support that MiitHelper reports through the callback.
 */
package com.soldalin.molitt.app;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.aliyun.sls.android.sdk.SLSDatabaseManager;
import com.bun.miitmdid.core.JLibrary;
import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.socialcore.SocialManager;
import com.norrovex.socialcore.config.PlatformConfig;
import com.norrovex.socialcore.util.ShareSdkConfig;
import com.soldalin.molitt.AdSdkInitializer;
import com.soldalin.molitt.MiitHelper;
import com.soldalin.molitt.PlayTimeTracker;
import com.soldalin.molitt.model.DeviceDetailInfo;
import com.soldalin.molitt.util.AppUtils;
import com.soldalin.molitt.util.CacheManager;
import com.soldalin.molitt.util.logging.AppLogger;
import com.soldalin.molitt.util.logging.ReleaseLogTree;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.cocos2dx.lib.Cocos2dxHelper;

import sdk.channel.reader.core.ChannelReader;
import sdk.social.qq.QqPlatform;
import sdk.social.wechat.WechatPlatform;
import sdk.social.weibo.WeiboPlatform;

public class App extends Application {
    @SuppressLint("StaticFieldLeak")
    private static App instance;


    public static String CID = "";
    public static String CHANNEL = "xldebug";
    private static final String TAG = "AppTag";

    private static final String PROCESS_NAME = "com.soldalin.molitt";

    private static boolean isSupportOAID = true;

    /**
     * Both results go into static fields, so once MiitHelper has reported, getDeviceDetailInfo
     * returns the reported object.
     */
    private static MiitHelper.OaidCallback appIdsUpdater = new MiitHelper.OaidCallback() {
        /**
         * 获取系统的信息（oaidId/androidId）
         */
        @Override
        public void onDeviceInfo(DeviceDetailInfo deviceDetailInfo) {
            App.deviceDetailInfo = deviceDetailInfo;
        }

        /**
         * 获取系统广告标识
         */
        @Override
        public void onOaidSupport(boolean isSupported) {
            App.isSupportOAID = isSupported;
        }
    };

    private static DeviceDetailInfo deviceDetailInfo;

    public static DeviceDetailInfo getDeviceDetailInfo() {
        // Creates an empty object when nothing has been reported, then refreshes androidId on
        // every call; where the instance was never set, the lookup throws, the exception is
        // swallowed and androidId keeps its old value.
        if (deviceDetailInfo == null) {
            deviceDetailInfo = new DeviceDetailInfo();
        }
        try {
            deviceDetailInfo.androidId = Settings.Secure.getString(App.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }

        return deviceDetailInfo;
    }

    public static App getInstance() {
        return instance;
    }

    private int count;

    /**
     * 初始化SDK，
     * 需要在用户同意隐私政策之后再初始化
     */
    public static void initAfterUserAgree(Application application, boolean isFirstInstall) {
        // hasInitSDK is set before any SDK starts, so later calls return early even when a step
        // below fails.
        if (hasInitSDK) {
            return;
        }
        hasInitSDK = true;
        Log.d("App", "initAfterUserAgree============");
        new AdSdkInitializer().init(application, new ADSDKBuilder.Builder());
        ((App) application).initWebView(application);
        // Both branches check accelerometer availability, but only a launch that is not a first
        // install also initializes it.
        if (!isFirstInstall) {
            Cocos2dxHelper.canInitCocos2dxAccelerometer();
            Cocos2dxHelper.initCocos2dxAccelerometer();
        } else {
            Cocos2dxHelper.canInitCocos2dxAccelerometer();
        }
        initThirdParty();

        //分享/登录 初始化
        initShareLogin();

    }

    private void initChannel() {
        String channelParams = ChannelReader.getChannel(getApplicationContext());
        // A UMENG_CHANNEL meta-data value other than "default" overrides the channel read from the
        // package; an empty result makes CHANNEL "toutiao", replacing the initial "xldebug".
        String value = AppUtils.getMetaData(this, "UMENG_CHANNEL", "default");
        Log.d("CHANNEL", "metaChannel: " + value + ", channelParams: " + channelParams);
        if (!"default".equals(value)) {
            channelParams = value;
        }
        CHANNEL = TextUtils.isEmpty(channelParams) ? "toutiao" : channelParams;
    }

    /**
     * 分享/登陆初始化
     */
    private static void initShareLogin() {
        ShareSdkConfig.Builder builder = ShareSdkConfig.builder();

        //QQ
        PlatformConfig qqPlatformConfig = PlatformConfig.of(QqPlatform.class);
        qqPlatformConfig.setAppId("YOUR_QQ_APP_ID");
        builder.addPlatform("qq", qqPlatformConfig);

        //微信
        PlatformConfig wxPlatformConfig = PlatformConfig.of(WechatPlatform.class);
        wxPlatformConfig.setAppId("YOUR_WECHAT_APP_ID");
        builder.addPlatform("wei_xin", wxPlatformConfig);

        //微博
        PlatformConfig wbPlatformConfig = PlatformConfig.of(WeiboPlatform.class);
        wbPlatformConfig.setAppId("YOUR_WEIBO_APP_KEY");
        wbPlatformConfig.setRedirectUrl("https://www.app.example");
        builder.addPlatform("wei_bo", wbPlatformConfig);

        //华为公共配置
        PlatformConfig hwPlatformConfig = PlatformConfig.of(WeiboPlatform.class);
        builder.addPlatform("hw_system", hwPlatformConfig);

        SocialManager.init(true, builder.build());

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            // Runs in attachBaseContext, before onCreate and before MiitHelper asks for device
            // ids; an exception is printed and startup continues.
            JLibrary.InitEntry(base);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化第三方
     */
    private static void initThirdParty() {
        // initThirdParty uses getInstance(), so it needs onCreate to have set the instance first.
        AppLogger.plant(new ReleaseLogTree());

        //oaid 获取
        try {
            // Each step has its own try, so a failing OAID query does not skip the log database
            // setup.
            MiitHelper miitHelper = new MiitHelper(appIdsUpdater);
            miitHelper.getDeviceIds(App.getInstance().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            SLSDatabaseManager.getInstance().setupDB(App.getInstance().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initWebView(Application application) {
        Log.d(TAG, "initWebView: " + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) + ", name:" + getProcessName(application.getApplicationContext()));
        // From Android 9 processes may not share one WebView data directory, so each non-main
        // process gets its own suffix, which must be set before that process uses a WebView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(application.getApplicationContext());
            Log.d(TAG, "processName:" + processName);
            if (!PROCESS_NAME.equals(processName)) {//判断不等于默认进程名称
                WebView.setDataDirectorySuffix(processName+"_mltt2");
            }
        }
    }

    private static boolean hasInitSDK = false;

    @Override
    public void onCreate() {
        super.onCreate();

        // Secondary processes only get their WebView data directory and stop here; they never set
        // the instance, so getInstance() returns null there.
        if (!PROCESS_NAME.equals(getProcessName())) {
            initWebView(this);
            return;
        }
        instance = this;

        //channel
        initChannel();

        // When the first-install flag is not set, the SDKs and the accelerometer start at launch.
        if (!isFirstInstall()) {
            initAfterUserAgree(this, false);
        }

        //开始游戏计时
        PlayTimeTracker.getInstance().startTimer();

    }

    public String getProcessName(Context context) {
        if (context == null) return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    public static boolean isFirstInstall() {
        // The flag defaults to true when never stored, and its key contains the version name, so a
        // new version name reads as a first install until the key is written.
        return CacheManager.getInstance().getBoolean(PrefKeys.firstInstallKey, true);
    }

    public static String getProcessName() { //用于获取当前进程的名称
        try {
            // cmdline ends in NUL bytes, which trim strips because it removes every char up to
            // U+0020; an empty file makes readLine return null, the exception is caught and null
            // is returned, which onCreate treats as a secondary process.
            File file = new File("/proc/" + android.os.Process.myPid() + "/" + "cmdline");
            BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
            String processName = bufferedReader.readLine().trim();  //当前进程的名称
            bufferedReader.close(); //关闭流
            return processName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isSupportOAID() {
        return true;
    }
}
