package com.norrovex.adbase.util;

import android.text.TextUtils;

import com.norrovex.adbase.model.AdPriceGear;

import java.util.List;

public class ADPriceUtils {
    /** The remote gear list is compared with the stored one once per process. */
    public static boolean isADPriceSVInit;

    /**
     * True when a remote list exists and differs from the stored one in size or in a gear's
     * threshold, event or fbEvent (the submit flags are not compared).
     */
    public static boolean diffGearValues(List<AdPriceGear> remote, List<AdPriceGear> local) {
        // With no remote list, the stored one is kept.
        if (remote == null || remote.isEmpty()) {
            return false;
        }
        // A missing stored list or a different length counts as a change.
        if (local == null || local.size() != remote.size()) {
            return true;
        }
        for (int i = 0; i < remote.size(); i++) {
            AdPriceGear r = remote.get(i);
            AdPriceGear l = local.get(i);
            if (r == null || l == null) {
                // Two nulls at the same index match; one null alone does not.
                if (r != l) return true;
                continue;
            }
            // Thresholds are compared exactly, so 0.30000000000000004 against 0.3 counts as a
            // change.
            if (r.threshold != l.threshold || !TextUtils.equals(r.event, l.event) || !TextUtils.equals(r.fbEvent, l.fbEvent)) {
                return true;
            }
        }
        return false;
    }
}
