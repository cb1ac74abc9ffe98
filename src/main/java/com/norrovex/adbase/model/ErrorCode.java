package com.norrovex.adbase.model;

/**
 * The library's codes are negative; a network's own codes reach onError unchanged through
 * ADLoader.
 */
public class ErrorCode {
    public static final int CODE_PARAMS_NULL = -1001;
    public static final int CODE_AD_NULL = -1002;
    public static final int CODE_AD_LIST_NULL = -1003;
    public static final int CODE_SDK_INIT_ERROR = -1004;
    public static final int CODE_NOT_SUPPORT = -1005;
    /**
     * Used both for ADLoader's total timeout and for the default of ADSplashCallback.onTimeOut.
     */
    public static final int CODE_TIMEOUT = -1006;
    public static final int CODE_AD_VIDEO_ERROR = -1007;
    public static final int CODE_AD_VIDEO_CACHE_ERROR = -1008;
    /** No configured network with a loader has a position id for the ad type. */
    public static final int CODE_NO_VENDOR = -1009;
    /** A network's loader threw while loading. */
    public static final int CODE_LOAD_ERROR = -1010;
}
