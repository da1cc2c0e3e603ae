/*
 * A single shared instance whose fields are written by initialization code and read by
 * ReportClient.encode. productName and commonValues are put into every report body.
 */
package com.cm.base.infoc.base;

import android.content.ContentValues;

/**
 * What KinfocApi.init sets: the product name and common values that every report carries.
 */
public class ReportConfig {
    private static final ReportConfig INSTANCE = new ReportConfig();

    public String productName;
    public ContentValues commonValues;
    public int channel;
    public boolean initialized;

    public static ReportConfig getInstance() {
        return INSTANCE;
    }
}
