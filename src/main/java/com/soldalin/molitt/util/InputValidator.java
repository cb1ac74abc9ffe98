/*
 * Checks form input for account, password, confirmation and nickname: each check hands its
 * condition and a tip resource to reject, which shows the tip as a toast only when the condition
 * holds and passes the condition back, so a caller can stop on true.
 */
package com.soldalin.molitt.util;

import android.text.TextUtils;

import com.soldalin.molitt.R;

/**
 * Each check returns true when the input is rejected, after telling the user why.
 */
public class InputValidator {

    private static boolean reject(boolean invalid, int tipRes) {
        if (invalid) ErrorHandler.show(tipRes);
        return invalid;
    }

    public static boolean isAccountInvalid(String account) {
        return reject(TextUtils.isEmpty(account), R.string.tip_account_empty);
    }

    public static boolean isPasswordInvalid(String password) {
        return reject(TextUtils.isEmpty(password), R.string.tip_password_empty);
    }

    public static boolean isConfirmPasswordInvalid(String password, String confirmPassword) {
        // TextUtils.equals counts two nulls as equal, so they pass, while null against empty text
        // is rejected.
        return reject(!TextUtils.equals(password, confirmPassword), R.string.tip_password_mismatch);
    }

    public static boolean isPasswordMismatch(String password, String confirmPassword) {
        // The same check and tip under another name.
        return isConfirmPasswordInvalid(password, confirmPassword);
    }

    public static boolean isNicknameInvalid(String nickname) {
        return reject(TextUtils.isEmpty(nickname), R.string.tip_nickname_empty);
    }
}
