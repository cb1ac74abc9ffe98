/*
 * A mutable IVendor filled by chained setters; build() just returns the same object.
 * InitializeManager reads its app id and sizes. It also calls createLoader once per init to get
 * the network's loader by reflection, and skips the network when that returns null.
 */
package com.norrovex.adbase.builder;

import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;

public class ADVendorBuilder implements IVendor {
    private String appId;
    private ADVendorType adVendorType;
    /**
     * Stays null until setBannerWH. InitializeManager.getADTypeWH then returns null for BANNER.
     */
    private int[] bannerWH;
    private int[] dialogWH;

    public static ADVendorBuilder builder() {
        return new ADVendorBuilder();
    }

    public ADVendorBuilder setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public ADVendorBuilder setAdVendorType(ADVendorType adVendorType) {
        this.adVendorType = adVendorType;
        return this;
    }

    public ADVendorBuilder setBannerWH(int width, int height) {
        // A new array on each call, in {width, height} order. For example, setBannerWH(320, 50)
        // stores {320, 50}.
        this.bannerWH = new int[]{width, height};
        return this;
    }

    public ADVendorBuilder setDialogWH(int width, int height) {
        this.dialogWH = new int[]{width, height};
        return this;
    }

    /**
     * No validation or copy takes place, so setters called after build() still change this vendor.
     */
    public ADVendorBuilder build() {
        return this;
    }

    @Override
    public ADVendorType getAdVendorType() {
        return adVendorType;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public int[] getBannerWH() {
        return bannerWH;
    }

    @Override
    public int[] getDialogWH() {
        return dialogWH;
    }

    /**
     * Reaches the loader by the class name of the network, so an app without a network's loader
     * still runs.
     */
    @Override
    public IADTypeLoader createLoader() {
        try {
            // The loader class needs a public no-argument constructor.
            return (IADTypeLoader) Class.forName(adVendorType.loaderClass).newInstance();
        } catch (Exception e) {
            // A vendor whose type was never set also ends here, because reading loaderClass from a
            // null type throws.
            ADLog.w("loader of " + adVendorType + " not found, vendor skipped: " + e);
            return null;
        }
    }
}
