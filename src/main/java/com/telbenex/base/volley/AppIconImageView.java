/*
 * Image view that asks the shared ResultCache for a URL's bitmap and shows it when the callback
 * arrives. The latest requested URL is kept in a field so that late callbacks for older URLs are
 * ignored. defaultResId and fadeIn are accepted but not used.
 */
package com.telbenex.base.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.ImageView;

import com.telbenex.launcher.theme.base.result.cache.BaseDataManager;
import com.telbenex.launcher.theme.base.result.cache.ResultCache;

import org.json.JSONObject;

/**
 * An image view that loads its picture from a URL. A response for a URL it no longer shows is
 * dropped.
 */
public class AppIconImageView extends ImageView {

    private String url;

    public AppIconImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the image of url once it is loaded; the callers want no default image and no fade (0,
     * false).
     */
    public void loadImage(final String url, int defaultResId, boolean fadeIn) {
        // Set before the load starts, so even a callback that arrives at once sees the new URL.
        this.url = url;
        ResultCache.getInstance().load(url, new BaseDataManager.Callback<Pair<String, Bitmap>>() {
            // This callback does nothing; only onResult changes the image.
            @Override
            public void onResultWithCode(JSONObject request, int responseCode, Pair<String, Bitmap> result) {
            }

            @Override
            public void onResult(JSONObject request, Pair<String, Bitmap> result) {
                // Compares against the field, not the captured url. After loadImage("a") and then
                // loadImage("b"), the result for "a" arrives while the field holds "b", so it is
                // dropped.
                if (result == null || result.second == null || !url.equals(AppIconImageView.this.url)) {
                    return;
                }
                setImageBitmap(result.second);
            }
        });
    }
}
