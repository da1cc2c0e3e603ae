package com.telbenex.launcher.theme.base.result.volley.request;

/**
 * Status of a single request.
 */
public interface RequestStatus {

    void setToken(String token);

    boolean isReady();

    boolean isCancelled();
}
