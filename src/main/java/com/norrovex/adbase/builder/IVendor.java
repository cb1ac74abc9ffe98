package com.norrovex.adbase.builder;

import com.norrovex.adbase.type.ADVendorType;

/**
 * A configured network: its app id, its banner and dialog sizes ({width, height}) and its loader.
 */
public interface IVendor {
    /**
     * ADLoader looks up the loader by this type, and a vendor with no loader gets no ad ids.
     */
    ADVendorType getAdVendorType();

    String getAppId();

    int[] getBannerWH();

    int[] getDialogWH();

    /** Null when the network's loader is not in the app. */
    IADTypeLoader createLoader();
}
