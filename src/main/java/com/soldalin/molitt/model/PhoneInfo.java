/*
 * Collects app version and device details into a Gson-serialized PhoneInfo with a nested
 * UserAgent. getData() is the entry point. It reads the version from PackageManager, takes the
 * device id from DeviceIdHelper, and fills the UserAgent with fixed flags, the build state, a
 * cached creation time, the IMEI and the MAC address. getCT() and getData() both use the
 * DeviceIdHelper id, and getCT() also uses it as the CacheManager key, so the creation time stays
 * the same while that cache entry exists. Several UserAgent fields are filled from Build and
 * App.CHANNEL as soon as the object is constructed.
 */
package com.soldalin.molitt.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.soldalin.molitt.app.App;
import com.soldalin.molitt.util.DeviceIdHelper;
import com.soldalin.molitt.util.CacheManager;
import com.soldalin.molitt.util.AppUtils;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 手机设备信息
 */

public class PhoneInfo {

    @SerializedName("deviceId")
    public String deviceId;

    @SerializedName("userAgent")
    public UserAgent userAgent;

    /**
     * Builds a new object on every call and rereads every value. App.getInstance() must already be
     * set up, because both the context and the debug check come from it.
     */
    public static PhoneInfo getData() {
        Context context = App.getInstance().getApplicationContext();

        // These defaults survive only if getPackageInfo throws or returns null; the exception is
        // printed and the build continues.
        String versionName = "0.0.0";
        String versionCode = "1";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                versionName = packageInfo.versionName;
                // The int version code is turned into a string, so 42 is sent as "42".
                versionCode = String.valueOf(packageInfo.versionCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        PhoneInfo data = new PhoneInfo();
        data.deviceId = DeviceIdHelper.getInstance().getDeviceId();

        data.userAgent = new UserAgent();
        // These four flags and isTest are constant for every build; apkRelease is the only flag
        // that depends on the build state.
        data.userAgent.logCocos = false;
        data.userAgent.xhrLog = false;
        data.userAgent.isOnlineServer = true;
        data.userAgent.autoSwitchColor = false;
        data.userAgent.versionName = versionName;
        data.userAgent.versionCode = versionCode;
        data.userAgent.publishTime = AppUtils.getPublishTime();
        // apkRelease is the opposite of AppUtils.isDebug, so a debug build reports false.
        data.userAgent.apkRelease = !AppUtils.isDebug(App.getInstance());
        data.userAgent.ct = getCT();
        data.userAgent.imei = getIMEI();
        data.userAgent.mac = getMac();

        data.userAgent.isTest = false;
        return data;
    }

    /**
     * Returns seconds since the epoch as a string, stored under the device id key. The first call
     * with an empty cache entry stores the current time, and later calls return that stored value.
     */
    private static String getCT() {
        String deviceId = DeviceIdHelper.getInstance().getDeviceId();
        String ct = CacheManager.getInstance().getString(deviceId);
        if (TextUtils.isEmpty(ct)) {
            // Integer division drops the milliseconds, so 1234567890123 ms becomes "1234567890".
            ct = "" + System.currentTimeMillis() / 1000;
            CacheManager.getInstance().putString(deviceId, ct);
        }
        return ct;
    }

    /**
     * Any exception turns the result into an empty string instead of propagating, for example a
     * SecurityException when the phone-state permission is not granted, or a null manager. A
     * successful read is passed through AppUtils.formatImei.
     */
    @SuppressLint("MissingPermission")
    public static String getIMEI() {
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) App.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
            imei = AppUtils.formatImei(imei);
        } catch (Exception e) {
            e.printStackTrace();
            imei = "";
        }
        return imei;
    }

    /**
     * On API 23 and above, tries the wlan0 interface first. If that yields nothing, or on older
     * devices, it asks WifiManager for the current connection. Any Throwable is swallowed.
     */
    @SuppressLint("MissingPermission")
    public static String getMac() {
        Context context = App.getInstance().getApplicationContext();
        String macStr = "";
        try {
            // Android 6.0 及以上通过网络接口获取mac地址
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                macStr = getMacMoreThanM(context);
                if (!TextUtils.isEmpty(macStr)) {
                    return macStr;
                }
            }

            WifiManager wifiMan = (WifiManager) context.getSystemService(
                    Context.WIFI_SERVICE);
            WifiInfo wifiInf = wifiMan.getConnectionInfo();
            if (wifiInf != null) {
                // Returns the WifiInfo value as it comes, without the colon-joined uppercase
                // formatting used on the interface path.
                return wifiInf.getMacAddress();
            }
        } catch (Throwable throwable) {

        }

        // Reached only when wifiInf is null or a Throwable was caught; macStr is still "" at this
        // point.
        return macStr;
    }

    /**
     * Walks every network interface and formats each hardware address, but returns only the one
     * named wlan0. Returns "" when no such interface has an address or when listing the interfaces
     * throws SocketException.
     */
    private static String getMacMoreThanM(Context context) {
        try {
            for (Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces(); networkInterfaces.hasMoreElements(); ) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                byte[] mac = networkInterface.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    continue;
                }
                StringBuilder buf = new StringBuilder();
                for (byte b : mac) {
                    // Each byte becomes two uppercase hex digits and a colon; negative bytes print
                    // unsigned, so {0x0A, -1} gives "0A:FF:".
                    buf.append(String.format("%02X:", b));
                }
                // Strips the trailing colon, turning "0A:FF:" into "0A:FF".
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                String tempMac = buf.toString();
                // The first interface named wlan0 ends the loop; any other interface is formatted
                // and then discarded.
                if (networkInterface.getName().equals("wlan0")) // Android 6.0 及以上的mac地址是 wlan0
                    return tempMac;
            }
        } catch (SocketException e) {
            // 这个异常，导致mac地址获取不到
        }
        return "";
    }

    /**
     * getData() leaves appMubanId, deviceDetailInfo and adClose unset, so they stay null or false
     * unless a caller fills them.
     */
    public static class UserAgent {

        @SerializedName("logCocos")
        public boolean logCocos;

        /**
         * The JSON key starts with a capital X, unlike the field name.
         */
        @SerializedName("XhrLog")
        public boolean xhrLog;

        @SerializedName("isOnlineServer")
        public boolean isOnlineServer;

        @SerializedName("autoSwitchColor")
        public boolean autoSwitchColor;

        @SerializedName("versionName")
        public String versionName;

        @SerializedName("versionCode")
        public String versionCode;

        @SerializedName("publishTime")
        public String publishTime;

        @SerializedName("apkRelease")
        public boolean apkRelease;

        /**
         * The Build and channel values are captured once when the UserAgent is constructed, not
         * when it is serialized.
         */
        @SerializedName("androidSDKVersion")
        public int androidSDKVersion = Build.VERSION.SDK_INT;

        @SerializedName("sysVersion")
        public String sysVersion = Build.VERSION.RELEASE;

        @SerializedName("manufacturer")
        public String manufacturer = Build.MANUFACTURER;

        @SerializedName("phoneModel")
        public String phoneModel = Build.MODEL;

        /**
         * Holds the value from getCT() but is sent under the key createTime.
         */
        @SerializedName("createTime")
        public String ct;

        @SerializedName("imei")
        public String imei;

        @SerializedName("isTest")
        public boolean isTest;

        @SerializedName("mac")
        public String mac;

        @SerializedName("channel")
        public String channel = App.CHANNEL;

        @SerializedName("appMubanId")
        public String appMubanId;

        @SerializedName("deviceDetailInfo")
        public DeviceDetailInfo deviceDetailInfo;

        @SerializedName("adClose")
        public boolean adClose;

        //接口版本
        @SerializedName("apiVer")
        public int apiVer = 8;
    }


}
