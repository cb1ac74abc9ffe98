/*
 * Turns a message into a short toast on the app's context. show(String) alone builds the toast,
 * and every other method reaches it, directly or through show(int), which first looks the text up
 * from a string resource. A null or empty message shows nothing, so callers need no check of their
 * own.
 */
package com.soldalin.molitt.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.soldalin.molitt.app.App;
import com.soldalin.molitt.network.exception.ErrorThrowable;

/**
 * Shows messages and errors to the user as toasts. The other names are kept for their callers
 * and all lead to show.
 */
public class ErrorHandler {

    public static void show(String message) {
        if (TextUtils.isEmpty(message)) return;
        Toast.makeText(App.getInstance(), message, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        show(App.getInstance().getString(resId));
    }

    /**
     * A null or empty msg on the throwable ends in show's early return, so no toast appears.
     */
    public static void showError(ErrorThrowable throwable) {
        show(throwable.msg);
    }

    public static void showError(int resId) {
        show(resId);
    }

    public static void handleError(ErrorThrowable throwable) {
        showError(throwable);
    }

    public static void showMessage(String message) {
        show(message);
    }

    public static void showMessage(int resId) {
        show(resId);
    }

    public static void showToast(String message) {
        show(message);
    }

    public static void showToastRes(int resId) {
        show(resId);
    }

    public static void showAlert(int resId) {
        show(resId);
    }
}
