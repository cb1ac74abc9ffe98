package com.norrovex.adbase.builder;

import android.app.Application;

/**
 * The app's ad setup: fills the builder, whose build() starts the library.
 */
public interface IADSDKInitial {
    /**
     * Everything must be set on the builder before its build() runs, because build() starts the
     * library.
     */
    void init(Application context, ADSDKBuilder.Builder builder);
}
