package com.norrovex.adbase.model;

import com.norrovex.adbase.type.ADVendorType;

/**
 * A loaded ad: the network that served it and the network's ad object, which its loader
 * recycles.
 */
public class ADEntry {
    private final ADVendorType vendorType;
    /**
     * Typed as Object, so this library depends on no network's classes.
     */
    private final Object adView;

    public ADEntry(ADVendorType vendorType, Object adView) {
        this.vendorType = vendorType;
        this.adView = adView;
    }

    public ADVendorType getVendorType() {
        return vendorType;
    }

    public Object getAdView() {
        return adView;
    }
}
