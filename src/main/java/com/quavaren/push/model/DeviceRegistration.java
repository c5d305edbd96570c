package com.quavaren.push.model;

/**
 * What the hub keeps of a device: its id, its messaging token and what it runs.
 */
public class DeviceRegistration {

    /**
     * Set once in the constructor. token may be null when the worker's input lacked it.
     */
    public final String deviceId;
    public final String token;
    public final String packageName;
    public final String versionName;
    public final String deviceType;

    public DeviceRegistration(String deviceId, String token, String packageName, String versionName, String deviceType) {
        this.deviceId = deviceId;
        this.token = token;
        this.packageName = packageName;
        this.versionName = versionName;
        this.deviceType = deviceType;
    }
}
