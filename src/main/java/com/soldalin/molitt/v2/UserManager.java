/*
 * Singleton that holds the current UserInfo, loading it lazily from CacheManager under "key-user"
 * and writing it back there on every set. Login state means a user whose token is non-empty; VIP
 * state comes from UserInfo.isVip. getAdConfig returns a new default AdConfig whenever the field
 * is null.
 */
package com.soldalin.molitt.v2;

import android.text.TextUtils;

import com.soldalin.molitt.model.AdConfig;
import com.soldalin.molitt.model.UserInfo;
import com.soldalin.molitt.util.CacheManager;

public class UserManager {
    private static volatile UserManager instance;

    private UserInfo userInfo;
    private AdConfig adConfig;

    private UserManager() {
        loadUserInfo();
    }

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    private void loadUserInfo() {
        // Runs on every getUserInfo while no user is held, so a user cached after construction is
        // still picked up.
        if (userInfo == null) {
            userInfo = CacheManager.getInstance().getObject("key-user", UserInfo.class);
        }
    }

    public AdConfig getAdConfig() {
        return adConfig == null ? new AdConfig() : adConfig;
    }

    public UserInfo getUserInfo() {
        loadUserInfo();
        return userInfo;
    }

    public boolean isLoggedIn() {
        return getUserInfo() != null && !TextUtils.isEmpty(getUserInfo().token);
    }

    public boolean isVip() {
        if (getUserInfo() == null) return false;
        return getUserInfo().isVip();
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        if (userInfo == null) {
            // Passing null clears the in-memory user and overwrites the cached entry with a null
            // string.
            CacheManager.getInstance().putString("key-user", null);
        } else {
            CacheManager.getInstance().putObject("key-user", userInfo);
        }
    }

}
