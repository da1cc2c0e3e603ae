/*
 * A mutable message with public fields: ReportClient.submit switches on type, and send reads
 * tableName and values.
 */
package com.cm.base.infoc.model;

import android.content.ContentValues;

/**
 * One request to the ReportClient: a type (see KinfocApi and EventReporter), and for reports the
 * table and its values.
 */
public class ReportRequest {
    public int type;
    public String tableName;
    public ContentValues values;
}
