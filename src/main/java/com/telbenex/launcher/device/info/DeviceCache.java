package com.telbenex.launcher.device.info;

/**
 * Fills the device values that DeviceEnvUtils caches, once the context is set.
 */
public class DeviceCache {

    /**
     * Calls two DeviceEnvUtils getters only for their side effect; the values they return are
     * discarded.
     */
    public static void init() {
        DeviceEnvUtils.getAndroidId();
        DeviceEnvUtils.getCachedVersionCode();
    }
}
