/*
 * Factory for a one-entry start Bundle; build hands out the builder's own Bundle rather than a
 * copy.
 */
package com.soldalin.molitt.util;

import android.os.Bundle;

import java.io.Serializable;

/**
 * Builds the extras a screen is started with.
 */
public class BundleBuilder {

    private final Bundle bundle = new Bundle();

    /**
     * The value is stored as is and read back with getSerializable under the same key.
     */
    public static BundleBuilder of(String key, Serializable value) {
        BundleBuilder builder = new BundleBuilder();
        builder.bundle.putSerializable(key, value);
        return builder;
    }

    public static BundleBuilder withBoolean(String key, boolean value) {
        BundleBuilder builder = new BundleBuilder();
        builder.bundle.putBoolean(key, value);
        return builder;
    }

    public Bundle build() {
        return bundle;
    }
}
