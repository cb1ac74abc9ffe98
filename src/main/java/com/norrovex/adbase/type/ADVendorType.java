package com.norrovex.adbase.type;

/**
 * Ad networks. Each names the loader class the library reaches by reflection, so the library
 * builds without the networks.
 */
public enum ADVendorType {
    /**
     * The compiler does not check loaderClass, so a renamed loader class must be renamed here too.
     */
    KUAI_SHOU("ks", "com.norrovex.starryadks.KSLoaderImpl"),
    CSJ("csj", "com.norrovex.ad.csj.CSJLoaderImpl"),
    GDT("gdt", "com.norrovex.ad.gdt.GDTLoaderImpl");

    private final String vendor;
    public final String loaderClass;

    ADVendorType(String vendor, String loaderClass) {
        this.vendor = vendor;
        this.loaderClass = loaderClass;
    }

    /** Short name used in logs and as the network key of the ad config asset. */
    public String getVendor() {
        return vendor;
    }
}
