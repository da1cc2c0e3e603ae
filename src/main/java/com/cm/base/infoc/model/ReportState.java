/*
 * Two-value state; ReportClient.state starts as OPEN.
 */
package com.cm.base.infoc.model;

public enum ReportState {
    OPEN,
    CLOSED
}
