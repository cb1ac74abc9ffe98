/*
 * Holds the library's start settings, filled through the nested Builder. build() hands the
 * finished object to InitializeManager.init, which reads the context, config path, helper
 * settings, vendors and process flag at once. Every setter must therefore run before build(). The
 * getters are read again later by the loaders, ADLoader and InitializeManager.
 */
package com.norrovex.adbase.builder;

import android.app.Application;
import android.content.Context;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.type.ADStrategy;

public class ADSDKBuilder {
    private Context context;
    private String adConfigAssetsPath;
    private HelperBuilder helperBuilder;
    private String apkChannel;
    private boolean debug;
    /**
     * Defaults to false. InitializeManager.init returns early when this is false, so
     * isMainProcess(true) must be set for anything to start.
     */
    private boolean mainProcess;
    /**
     * The empty default means that without setADVendorsOrder no loader starts and every request
     * finds no candidates.
     */
    private IVendor[] vendors = new IVendor[0];
    private boolean screenVertical = true;
    /**
     * Stays null unless set. ADLoader sorts the candidates only for STRATIFIED_PRIORITY, so null
     * keeps the vendor order.
     */
    private ADStrategy adStrategy;

    public Context getContext() {
        return context;
    }

    public String getAdConfigAssetsPath() {
        return adConfigAssetsPath;
    }

    public HelperBuilder getHelperBuilder() {
        return helperBuilder;
    }

    public String getApkChannel() {
        return apkChannel;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isMainProcess() {
        return mainProcess;
    }

    /** The networks in priority order. */
    public IVendor[] getVendors() {
        // Returns the stored array itself. Its order decides which network's ids are tried first.
        return vendors;
    }

    public boolean isScreenVertical() {
        return screenVertical;
    }

    public ADStrategy getADStrategy() {
        return adStrategy;
    }

    public static class Builder {
        /**
         * All setters write into this one instance. build() returns that same instance, so setters
         * called after build() change the object InitializeManager already holds.
         */
        private final ADSDKBuilder sdk = new ADSDKBuilder();

        public Builder with(Application context) {
            sdk.context = context;
            return this;
        }

        public Builder setAdConfigAssetsPath(String path) {
            sdk.adConfigAssetsPath = path;
            return this;
        }

        public Builder setHelperBuilder(HelperBuilder helperBuilder) {
            sdk.helperBuilder = helperBuilder;
            return this;
        }

        public Builder setApkChannel(String apkChannel) {
            sdk.apkChannel = apkChannel;
            return this;
        }

        public Builder isDebug(boolean debug) {
            sdk.debug = debug;
            return this;
        }

        public Builder isMainProcess(boolean mainProcess) {
            sdk.mainProcess = mainProcess;
            return this;
        }

        /**
         * The array is kept as given, not copied.
         */
        public Builder setADVendorsOrder(IVendor[] vendors) {
            sdk.vendors = vendors;
            return this;
        }

        public Builder isScreenVertical(boolean screenVertical) {
            sdk.screenVertical = screenVertical;
            return this;
        }

        public Builder setADStrategy(ADStrategy adStrategy) {
            sdk.adStrategy = adStrategy;
            return this;
        }

        /** Starts the library with these settings. */
        public ADSDKBuilder build() {
            // init runs synchronously here. It throws a RuntimeException when the config asset at
            // the set path cannot be read.
            InitializeManager.getInstance().init(sdk);
            return sdk;
        }
    }
}
