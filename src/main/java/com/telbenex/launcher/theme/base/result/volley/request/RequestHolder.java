package com.telbenex.launcher.theme.base.result.volley.request;

public interface RequestHolder {

    /**
     * Get the status of this holder.
     */
    RequestStatus getStatus();

    /**
     * Get the tag of this holder.
     */
    String getTag();
}
