/*
 * Supplies a theme detail presenter whose preview list is the two drawables named
 * launcher_preview1 and launcher_preview2 in the activity's own package. After the base class
 * fills the detail, it refreshes the preview and then runs the base showThemeDetail decision.
 */
package com.telbenex.launcher.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

class PreviewThemePresenter extends ThemeDetailPresenter {
    private final Context context;

    PreviewThemePresenter(ThemeDetailActivity activity) {
        super(activity);
        context = activity;
    }

    @Override
    public List<Drawable> getPreviewDrawables() {
        List<Drawable> previewDrawables = new ArrayList<Drawable>();
        // getIdentifier looks each name up at run time and returns 0 when it is missing, and
        // getDrawable(0) then throws Resources.NotFoundException, so both drawables must exist.
        int previewId1 = activity.getResources().getIdentifier("launcher_preview1",
                "drawable", activity.getPackageName());
        int previewId2 = activity.getResources().getIdentifier("launcher_preview2",
                "drawable", activity.getPackageName());
        previewDrawables.add(context.getResources().getDrawable(previewId1));
        previewDrawables.add(context.getResources().getDrawable(previewId2));
        return previewDrawables;
    }

    @Override
    public void fillDetail() {
        super.fillDetail();
        // super.fillDetail sets detail from the activity, so this is null only if the activity
        // supplied no ThemeDetail.
        if (detail != null) {
            detail.refreshPreview();
            showThemeDetail();
        }
    }
}
