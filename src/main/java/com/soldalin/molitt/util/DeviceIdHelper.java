/*
 * Hands out a random UUID string per install. It is created on the first request and stored under
 * device_id in CacheManager, so later calls and restarts return the same value.
 */
package com.soldalin.molitt.util;

import java.util.UUID;

/**
 * Device id of this install: made once and kept in the cache.
 */
public class DeviceIdHelper {

    private static volatile DeviceIdHelper instance;

    private static final String KEY_DEVICE_ID = "device_id";

    public static DeviceIdHelper getInstance() {
        if (instance == null) {
            synchronized (DeviceIdHelper.class) {
                if (instance == null) {
                    instance = new DeviceIdHelper();
                }
            }
        }
        return instance;
    }

    /**
     * synchronized so two first calls cannot both miss the key and store different UUIDs; clearing
     * the app's data loses the id, and a new one is made.
     */
    public synchronized String getDeviceId() {
        String deviceId = CacheManager.getInstance().getString(KEY_DEVICE_ID);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            CacheManager.getInstance().putString(KEY_DEVICE_ID, deviceId);
        }
        return deviceId;
    }
}
