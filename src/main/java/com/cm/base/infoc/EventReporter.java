/*
 * Builds one event record from an experiment id, numeric data id, event name and message, and
 * hands it to the shared ReportClient as a type 8 request for table "87".
 */
package com.cm.base.infoc;

import android.content.ContentValues;

import com.cm.base.infoc.base.ReportClient;
import com.cm.base.infoc.model.ReportRequest;

public class EventReporter {

    public void onEventLog(String expid, String type, String errcode, String event, String message, String value) {

    }

    public void onEventReport(String expid, String tableid, String tablevalue, String type, String content, String event) {

    }

    public void reportEvent(String expid, int dataid, String event, String message) {
        ContentValues values = new ContentValues();
        // The message goes under the key msg; the other keys match their parameter names.
        values.put("dataid", dataid);
        values.put("expid", expid);
        values.put("event", event);
        values.put("msg", message);
        ReportRequest request = new ReportRequest();
        request.type = 8;
        request.tableName = "87";
        request.values = values;
        ReportClient.getInstance().submit(request);
    }
}
