/*
 * Process-wide singleton that connects the ad SDK to a separately packaged log helper loaded by
 * reflection, and holds the Firebase and log listeners and the Firebase remote config map. init
 * must run first: it decides whether the helper is enabled, instantiates the helper class and
 * passes it the app's channel, name, game id and flags. While the helper is disabled or not
 * loaded, starryLog, addExtraData, appendUserInfo, submitTask and addRemoteConfigFromFirebase
 * return without effect; when a helper call throws, the error is logged and rethrown as a
 * RuntimeException. Remote configs are kept in memory and in preferences so
 * getFirebaseRemoteConfigs can restore them after a restart.
 */
package com.norrovex.adbase.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.callback.OnSendFirebaseListener;
import com.norrovex.adbase.callback.OnSendLogListener;
import com.norrovex.adbase.util.ADLog;
import com.norrovex.adbase.util.ADSPUtils;
import com.norrovex.adbase.util.Base64Utils;
import com.norrovex.adbase.util.MsgUtils;
import com.norrovex.adbase.util.RSAUtils;

import java.lang.reflect.Type;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.HashMap;

public class HelperManager {

    /**
     * Null until init loads the helper class; while null, every forwarding method returns early.
     */
    public IADLogHelper helper;

    // Firebase
    public OnSendFirebaseListener firebaseListener;

    /**
     * In-memory copy of the remote config, also persisted under ad_remote_fb_config.
     */
    public HashMap<String, String> remoteConfigs;

    public OnSendLogListener aliLogListener;

    /**
     * Set only inside checkSecretKey, which init always calls, so the preference reads in this
     * class rely on init having run.
     */
    public Context context;

    /**
     * Starts true and is overwritten by init.
     */
    public boolean helperEnabled = true;

    /**
     * Double-checked locking; instance is volatile, so other threads see a fully constructed
     * object.
     */
    public static HelperManager getInstance() {
        if (instance == null) {
            synchronized (HelperManager.class) {
                if (instance == null) {
                    instance = new HelperManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true only when a key, given directly or read from the manifest meta-data, is a
     * private key that decrypts a test string encrypted with the embedded public key. A missing
     * meta-data bundle throws and is caught, giving false. Stores context as a side effect on
     * every call.
     */
    private boolean checkSecretKey(Context context, String key) {
        this.context = context;
        if (TextUtils.isEmpty(key)) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle bundle = info.metaData;
                key = bundle.getString("com.norrovex.ad.sdk.SecretKey");
                if (TextUtils.isEmpty(key)) {
                    return Boolean.FALSE;
                }
            } catch (Exception e) {
                return Boolean.FALSE;
            }
        }
        try {
            ADLog.w("SDK closing helper ability : checking key...");
            PublicKey publicKey = RSAUtils.loadPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCutonmm97JqzCjuyUS9l3RThC7\n5Z5eBpg2nOIbzWaqc/FGjoZDHJfXWTjOzrw14CgjxlEybAoMLwGARP1AmyKwONhL\nK7izZLwSXOF4276+lqqG11cD/LQv3c9BxEXUs1cA6K/zs/HefDEYYmbSyg1lLbvt\norARn9Lh2Gxh1rmdmwIDAQAB");
            PrivateKey privateKey = RSAUtils.loadPrivateKey(key);

            String originString = "STARRY-AD-SDK";
            byte[] encodeByte = RSAUtils.encryptData(originString.getBytes(), publicKey);
            // The ciphertext round-trips through Base64 before decryption, and matching the
            // original string proves the two keys belong together.
            byte[] decodeByte = RSAUtils.decryptData(Base64Utils.decode(Base64Utils.encode(encodeByte)), privateKey);
            return TextUtils.equals(originString, new String(decodeByte));
        } catch (Exception e) {
            ADLog.w("SDK closing helper ability : invalid key!");
            return Boolean.FALSE;
        }
    }

    /**
     * Shows a toast and throws NullPointerException when value is empty or the literal string
     * "null"; during init this ends as a RuntimeException.
     */
    private void checkValueNotNull(Context context, String name, String value) {
        if (TextUtils.isEmpty(value) || TextUtils.equals("null", value)) {
            String message = "请填写 " + name + "参数";
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            Log.e("STARRY-AD", name + "app name must not be null");
            throw new NullPointerException(name + "app name must not be null");
        }
    }

    /**
     * All three required values are validated before any entry is written to the map.
     */
    private HashMap<String, String> getExtraData(ADSDKBuilder builder) {
        String channel = builder.getApkChannel();
        String appName = builder.getHelperBuilder().getAppName();
        String gameid = builder.getHelperBuilder().getGameId();
        boolean isHwApp = builder.getHelperBuilder().isHwApp();
        HashMap<String, String> extraMap = builder.getHelperBuilder().getExtraData();

        checkValueNotNull(builder.getContext(), "channel", channel);
        checkValueNotNull(builder.getContext(), "appName", appName);
        checkValueNotNull(builder.getContext(), "gameid", gameid);

        extraMap.put("channel", channel);
        extraMap.put("apk_channel", channel);
        extraMap.put("app", appName);
        extraMap.put("gameid", gameid);
        extraMap.put("isHwApp", isHwApp ? "1" : "0");
        extraMap.put("enable_ali_log", builder.getHelperBuilder().isAliLogEnable() ? "1" : "0");
        // Submit tasks are reported enabled only when the builder enables them and the app is not
        // an HW app; for example, enabled with isHwApp true gives "0".
        extraMap.put("enable_submit_task", builder.getHelperBuilder().isSubmitTaskEnable() && !isHwApp ? "1" : "0");
        return extraMap;
    }

    public static volatile HelperManager instance;

    private HelperManager() {
    }

    private boolean isLogHelperUnEnable() {
        return !helperEnabled || helper == null;
    }

    /**
     * Forwards only when the helper is enabled and loaded; any helper exception is rethrown as a
     * RuntimeException.
     */
    public void starryLog(String key, String content, HashMap<String, String> extraMap) {
        if (isLogHelperUnEnable()) {
            return;
        }
        try {
            helper.starryLog(key, content, extraMap);
        } catch (Exception e) {
            String msg = "调用 starryLog 异常，请在模块中依赖核心广告辅助 SDK 以保证广告 SDK 正常初始化 : " + MsgUtils.getError(e);
            ADLog.e(msg);
            throw new RuntimeException("please dependency starryadlog sdk module");
        }
    }

    /**
     * Disabling takes effect only with a valid secret key: helperEnable false with a matching key
     * keeps the helper off, while helperEnable false with an invalid key turns it back on. When
     * enabled, a missing helper class, a failed initSDK or a failed required-value check ends in a
     * RuntimeException.
     */
    public void init(ADSDKBuilder builder) {
        helperEnabled = builder.getHelperBuilder().isHelperEnable();
        boolean checkKey = checkSecretKey(builder.getContext(), builder.getHelperBuilder().getSecretKey());
        // 只有持有有效密钥时才能关闭辅助能力
        if (!helperEnabled) {
            helperEnabled = !checkKey;
        }

        if (!helperEnabled) {
            ADLog.w("SDK closing helper ability : closed successful");
            return;
        }
        try {
            // Loaded by name, so the helper module must be on the classpath and the class needs an
            // accessible no-argument constructor for newInstance.
            Class<?> clazz = Class.forName("com.norrovex.ad.helper.ADHelper");
            helper = (IADLogHelper) clazz.newInstance();
            helper.initSDK(builder.getContext(), getExtraData(builder));
        } catch (Exception e) {
            String msg = "调用 init 异常，请在模块中依赖核心广告辅助 SDK 以保证广告 SDK 正常初始化 : " + MsgUtils.getError(e);
            ADLog.e(msg);
            throw new RuntimeException("please dependency starryadlog sdk module");
        }
    }

    /**
     * Ignored before the helper is loaded and for null or empty maps, so an empty update never
     * overwrites a stored config. The given map object itself is kept and persisted.
     */
    public void addRemoteConfigFromFirebase(HashMap<String, String> configs) {
        if (isLogHelperUnEnable()) {
            return;
        }
        if (configs == null || configs.isEmpty()) {
            return;
        }
        this.remoteConfigs = configs;
        ADSPUtils.getInstance(context).putObject("ad_remote_fb_config", remoteConfigs);
        ADLog.logPrivacy("STARRY-AD-FB-CONFIG", remoteConfigs == null ? "" : remoteConfigs.toString());
    }

    public void addExtraData(HashMap<String, String> extraMap) {
        if (isLogHelperUnEnable()) {
            return;
        }
        if (extraMap == null || extraMap.isEmpty()) {
            return;
        }
        try {
            helper.addExtraData(extraMap);
        } catch (Exception e) {
            String msg = "调用 addExtraData 异常，请在模块中依赖核心广告辅助 SDK 以保证广告 SDK 正常初始化 : " + MsgUtils.getError(e);
            ADLog.e(msg);
            throw new RuntimeException("please dependency starryadlog sdk module");
        }
    }

    public void appendUserInfo(HashMap<String, String> extraMap) {
        if (isLogHelperUnEnable()) {
            return;
        }
        if (extraMap == null || extraMap.isEmpty()) {
            return;
        }
        try {
            helper.appendUserInfo(extraMap);
        } catch (Exception e) {
            String msg = "调用 appendUserInfo 异常，请在模块中依赖核心广告辅助 SDK 以保证广告 SDK 正常初始化 : " + MsgUtils.getError(e);
            ADLog.e(msg);
            throw new RuntimeException("please dependency starryadlog sdk module");
        }
    }

    public void registerAliLogListener(OnSendLogListener onSendLogListener) {
        aliLogListener = onSendLogListener;
    }

    public OnSendLogListener getAliLogListener() {
        return aliLogListener;
    }

    public void unRegisterAliLogListener() {
        aliLogListener = null;
    }

    /**
     * Single listener slot: registering replaces any previous listener, and unregistering sets it
     * to null, which HWPlatform checks before sending events.
     */
    public void registerFirebaseListener(OnSendFirebaseListener onSendFirebaseListener) {
        firebaseListener = onSendFirebaseListener;
    }

    public OnSendFirebaseListener getSendFirebaseListener() {
        return firebaseListener;
    }

    public void unRegisterFirebaseListener() {
        firebaseListener = null;
    }

    /**
     * Falls back to the persisted map when the in-memory one is null or empty, and caches the
     * result. Unlike the setters, it does not check whether the helper is enabled.
     */
    public HashMap<String, String> getFirebaseRemoteConfigs() {
        if (remoteConfigs == null || remoteConfigs.isEmpty()) {
            try {
                Type type = new TypeToken<HashMap<String, String>>() {
                }.getType();
                remoteConfigs = ADSPUtils.getInstance(context).getObject("ad_remote_fb_config", type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return remoteConfigs;
    }

    /**
     * Same contract as the other forwarding methods: no-op when disabled or given a null or empty
     * map, and a RuntimeException when the helper call fails.
     */
    public void submitTask(HashMap<String, String> extraMap) {
        if (isLogHelperUnEnable()) {
            return;
        }
        if (extraMap == null || extraMap.isEmpty()) {
            return;
        }
        try {
            helper.submitTask(extraMap);
        } catch (Exception e) {
            e.printStackTrace();
            String msg = "调用 submitTask 异常，请在模块中依赖核心广告辅助 SDK 以保证广告 SDK 正常初始化 : " + MsgUtils.getError(e);
            ADLog.e(msg);
            throw new RuntimeException("please dependency starryadlog sdk module");
        }
    }
}
