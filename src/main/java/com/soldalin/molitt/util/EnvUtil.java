package com.soldalin.molitt.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.soldalin.molitt.app.App;

import io.reactivex.Flowable;

public class EnvUtil {

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No ConnectivityManager or no active network counts as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Hosted pages are shown when the device is online, bundled copies otherwise.
     */
    public static boolean isOnline() {
        return isNetworkAvailable();
    }

    public static boolean useRemotePages() {
        return isNetworkAvailable();
    }

    /**
     * Emits whether the network is available when subscribed.
     */
    public static Flowable<Boolean> checkEnv() {
        // The check runs at each subscription, not when the Flowable is made.
        return Flowable.fromCallable(EnvUtil::isNetworkAvailable);
    }
}
