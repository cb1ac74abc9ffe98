package com.soldalin.molitt.network;

/**
 * Client for the ad config request, which sends its own token, platform, channel and version, so
 * it goes without the common parameters.
 */
public class SuperAdApiManager extends NoInterceptorRetrofitClient {

    private static volatile SuperAdApiManager instance;

    public static SuperAdApiManager getInstance() {
        // Double-checked locking; volatile makes other threads see a fully built instance.
        if (instance == null) {
            synchronized (SuperAdApiManager.class) {
                if (instance == null) {
                    instance = new SuperAdApiManager();
                }
            }
        }
        return instance;
    }
}
