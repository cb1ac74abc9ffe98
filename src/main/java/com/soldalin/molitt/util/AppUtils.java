/*
 * Reads facts about the installed app package for the rest of the code, and copies text to the
 * clipboard. The version and install-time methods all go through getPackageInfo on the application
 * from App.getInstance. The debug and meta-data checks use the context passed in. Several methods
 * are second names that delegate to another.
 */
package com.soldalin.molitt.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.soldalin.molitt.app.App;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtils {

    /**
     * NameNotFoundException is rethrown as IllegalStateException, so callers need no checked
     * handling.
     */
    private static PackageInfo getPackageInfo() {
        try {
            return App.getInstance().getPackageManager().getPackageInfo(App.getInstance().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static int getAppVersion() {
        // versionCode is the integer build number from the manifest, not the versionName string.
        return getPackageInfo().versionCode;
    }

    public static String getVersionName() {
        return getPackageInfo().versionName;
    }

    /**
     * Time this version of the package was installed, e.g. "2024-05-01 12:30:00".
     */
    public static String getPublishTime() {
        // lastUpdateTime is milliseconds since the epoch of the last install or update; it is
        // formatted in the device's default time zone, and Locale.CHINA only fixes the digits and
        // symbols.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(getPackageInfo().lastUpdateTime));
    }

    public static String getReleaseTime() {
        return getPublishTime();
    }

    public static boolean isDebug(Context context) {
        // Masks out the single FLAG_DEBUGGABLE bit of the application flags.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebugBuild(Context context) {
        return isDebug(context);
    }

    /**
     * Manifest meta-data of the application, or defValue when the key is absent.
     */
    public static String getMetaData(Context context, String key, String defValue) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // metaData is null when the application declares no meta-data at all, which also
            // yields defValue; String.valueOf turns number or boolean values into text, so an
            // integer 3 becomes "3".
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? defValue : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return defValue;
        }
    }

    /**
     * A missing IMEI becomes an empty string; surrounding spaces are dropped.
     */
    public static String formatImei(String imei) {
        return imei == null ? "" : imei.trim();
    }

    public static void copyToClipboard(String text) {
        ClipboardManager cm = (ClipboardManager) App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        // The label may be null; the new clip replaces whatever was on the clipboard.
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
