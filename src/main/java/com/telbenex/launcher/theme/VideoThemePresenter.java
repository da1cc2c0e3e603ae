/*
 * Swaps the image preview of the theme detail for a video. It supplies no preview drawables, and
 * after the shared fill it points the detail at the package's raw resource named video and shows
 * it.
 */
package com.telbenex.launcher.theme;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * For a theme that ships res/raw/video: the detail plays that video as its preview.
 */
class VideoThemePresenter extends ThemeDetailPresenter {

    VideoThemePresenter(ThemeDetailActivity activity) {
        super(activity);
    }

    @Override
    public List<Drawable> getPreviewDrawables() {
        return new ArrayList<Drawable>();
    }

    @Override
    public void fillDetail() {
        super.fillDetail();
        // Nothing is set or shown when the superclass left detail null.
        if (detail != null) {
            // getIdentifier returns 0 when no such resource exists, which gives a URI ending in
            // /0.
            int videoId = activity.getResources().getIdentifier("video", "raw",
                    activity.getPackageName());
            detail.setVideo(Uri.parse("android.resource://" + activity.getPackageName() + "/"
                    + videoId));
            showThemeDetail();
        }
    }
}
