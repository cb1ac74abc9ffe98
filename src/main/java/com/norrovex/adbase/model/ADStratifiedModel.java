package com.norrovex.adbase.model;

/**
 * The server's stratified ad settings, set by InitializeManager.setStratifiedStrategy and cached
 * under "stratified_ad_config".
 */
public class ADStratifiedModel {
    public int adClose;
    /** 1 preloads a reward video once the user agreed. */
    public int videoInitCache;
    /** Length of the daily price window, in seconds. */
    public long submitDailyTime = 86400;
    public float[] submitPriceArray;
    public float[] submitDailyPriceArray;
    /** Carousel interval of the CSJ dialog ad, in seconds. */
    public int dialogSlideTime;
    public int showGdtDialogCloseBtn;
    public int openSplashDialog;

    /**
     * Only 1 turns it on; any other value is off.
     */
    public boolean isOpenSplashDialog() {
        return openSplashDialog == 1;
    }
}
