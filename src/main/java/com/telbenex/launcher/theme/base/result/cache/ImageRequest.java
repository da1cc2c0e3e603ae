/*
 * Lets a caller raise or lower an image request's priority, which Volley's request queue reads
 * through getPriority when ordering requests; it stays LOW unless setPriority is called.
 */
package com.telbenex.launcher.theme.base.result.cache;

import android.graphics.Bitmap;

import com.android.volley.Response;

/**
 * Volley's image request with a priority that its caller sets.
 */
public class ImageRequest extends com.android.volley.toolbox.ImageRequest {

    private Priority priority = Priority.LOW;

    public ImageRequest(String url, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight,
            Bitmap.Config decodeConfig, Response.ErrorListener errorListener) {
        super(url, listener, maxWidth, maxHeight, decodeConfig, errorListener);
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }
}
