package com.norrovex.adbase.model;

import com.norrovex.adbase.type.ADVendorType;

/**
 * One ad position id of the ad config asset: its network, the value v of one show and the
 * network's render style ("1" is GDT's old banner rendering).
 */
public class ADVendorEntry {
    public String id;
    public float v;
    public String style;
    /**
     * Gson skips transient fields, so this is never read from the config and has to be set after
     * parsing.
     */
    public transient ADVendorType vendorType;

    public String getStyle() {
        return style;
    }
}
