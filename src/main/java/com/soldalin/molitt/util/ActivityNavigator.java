package com.soldalin.molitt.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.soldalin.molitt.model.MiniProgramModel;
import com.soldalin.molitt.model.WebData;
import com.soldalin.molitt.ui.VipActivity;
import com.soldalin.molitt.ui.web.WebActivity;

/**
 * Opens screens and other apps. The short names are kept for their callers and all lead to
 * startActivityForResult.
 */
public class ActivityNavigator {

    /**
     * A negative request code starts the screen without waiting for a result.
     */
    public static void startActivityForResult(Activity activity, Class<?> cls, Bundle extras, int requestCode) {
        // A null extras starts the screen with no extras.
        Intent intent = new Intent(activity, cls);
        if (extras != null) intent.putExtras(extras);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityWithExtras(Activity activity, Class<?> cls, Bundle extras) {
        startActivityForResult(activity, cls, extras, -1);
    }

    public static void startActivity(Activity activity, Class<?> cls, Bundle extras) {
        startActivityWithExtras(activity, cls, extras);
    }

    public static void startActivity(Activity activity, Class<?> cls) {
        startActivityWithExtras(activity, cls, null);
    }

    public static void openWithExtras(Activity activity, Class<?> cls, Bundle extras) {
        startActivityWithExtras(activity, cls, extras);
    }

    public static void open(Activity activity, Class<?> cls) {
        startActivityWithExtras(activity, cls, null);
    }

    public static void openVip(Activity activity, Bundle extras) {
        startActivityWithExtras(activity, VipActivity.class, extras);
    }

    /**
     * The community page opens in the app's web screen.
     */
    public static void openCommunity(Activity activity, String url) {
        startActivityWithExtras(activity, WebActivity.class, WebActivity.build(WebData.newInstance(url)));
    }

    public static void openUrl(Activity activity, String url) {
        // A URL that no app can open is dropped without notice.
        startView(activity, Uri.parse(url));
    }

    /**
     * Returns false when WeChat is not installed.
     */
    public static boolean openWeChat(Activity activity) {
        // Null when WeChat is not installed or has no launch entry.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        if (intent == null) return false;
        activity.startActivity(intent);
        return true;
    }

    /**
     * Hands the mini program to WeChat through its URL scheme; miniprogramType 0 is the release,
     * 1 the development and 2 the trial version. Returns false when WeChat cannot take it.
     */
    public static boolean openMiniProgram(Activity activity, MiniProgramModel model) {
        // Any value other than 1 or 2 is treated as the release version.
        String env = model.miniprogramType == 1 ? "develop" : model.miniprogramType == 2 ? "trial" : "release";
        // appendQueryParameter encodes each value, so a path with '?' or '&' stays one parameter.
        Uri uri = Uri.parse("weixin://dl/business/").buildUpon()
                .appendQueryParameter("appid", model.programId)
                .appendQueryParameter("path", model.path)
                .appendQueryParameter("env_version", env)
                .build();
        return startView(activity, uri);
    }

    /**
     * Opens QQ's join page for the group whose key is given; false when QQ cannot take it.
     */
    public static boolean joinQQGroup(Activity activity, String key) {
        // The inner qm.qq.com URL is already percent-encoded as the url parameter; the key is
        // added at its end as given.
        return startView(activity, Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
    }

    /**
     * ActivityNotFoundException comes when no installed app handles the URI; it becomes false
     * instead of a crash.
     */
    private static boolean startView(Activity activity, Uri uri) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
