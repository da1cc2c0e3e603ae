/*
 * Holds one mutable device id; ReportClient.encode adds it as "did" only when it is non-null. The
 * constructor's context is not kept.
 */
package com.cm.base.infoc.model;

import android.content.Context;

/**
 * The listener that KinfocApi.init keeps. It holds the device id that every report carries.
 */
public class ReportCallback {
    private String deviceId;

    public ReportCallback(Context context) {
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
