package com.norrovex.adbase.builder;

import android.content.Context;

import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.AdParamsBuilder;

/**
 * A network's loader. It reports each result through the callback of the ad type
 * (ADBannerCallback, ADInsertCallback, ADSplashCallback or ADVideoCallback).
 */
public interface IADTypeLoader {
    /**
     * The builder carries the vendors, including this network's app id.
     */
    void initSDK(Context context, ADSDKBuilder builder);

    <Callback> void loadAD(AdParamsBuilder paramsBuilder, String posId, Callback callback);

    /**
     * ADLoader.recycleAD calls this on the loader of the entry's own network.
     */
    void recycleAD(ADEntry adEntry);
}
