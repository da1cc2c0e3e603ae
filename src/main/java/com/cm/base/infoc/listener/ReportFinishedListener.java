/*
 * Callback that ReportClient.uploadCache runs on its worker thread once a cache pass ends.
 */
package com.cm.base.infoc.listener;

public interface ReportFinishedListener {
    void onFinished();
}
