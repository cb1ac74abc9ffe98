/*
 * Holds the log helper's settings. create() fixes the app identity, and the chained enable methods
 * set the three switches. ADLoader reads isHwApp to choose HWPlatform over HelperPlatformProxy for
 * each request.
 */
package com.norrovex.adbase.builder;

import java.util.HashMap;

/**
 * Settings of the log helper. Switching the helper off needs a valid secret key
 * (see HelperManager).
 */
public class HelperBuilder {
    /**
     * Set once by create() and never changed.
     */
    private final boolean hwApp;
    private final String appName;
    private final String gameId;
    /**
     * The getter returns this map itself, so entries put into it are added to the builder's extra
     * data.
     */
    private final HashMap<String, String> extraData = new HashMap<>();
    /**
     * The helper is on by default; the ali log and submit task switches are off by default.
     */
    private boolean helperEnable = true;
    private boolean aliLogEnable;
    private boolean submitTaskEnable;

    private HelperBuilder(boolean hwApp, String appName, String gameId) {
        this.hwApp = hwApp;
        this.appName = appName;
        this.gameId = gameId;
    }

    public static HelperBuilder create(boolean isHwApp, String appName, String gameId) {
        return new HelperBuilder(isHwApp, appName, gameId);
    }

    public HelperBuilder enableHelper(boolean enable) {
        this.helperEnable = enable;
        return this;
    }

    public HelperBuilder enableAliLog(boolean enable) {
        this.aliLogEnable = enable;
        return this;
    }

    public HelperBuilder enableSubmitTask(boolean enable) {
        this.submitTaskEnable = enable;
        return this;
    }

    public boolean isHwApp() {
        return hwApp;
    }

    public String getAppName() {
        return appName;
    }

    public String getGameId() {
        return gameId;
    }

    public HashMap<String, String> getExtraData() {
        return extraData;
    }

    /** No key is given here; HelperManager then reads the manifest meta-data. */
    public String getSecretKey() {
        // The method returns null on every call.
        return null;
    }

    public boolean isHelperEnable() {
        return helperEnable;
    }

    public boolean isAliLogEnable() {
        return aliLogEnable;
    }

    public boolean isSubmitTaskEnable() {
        return submitTaskEnable;
    }
}
