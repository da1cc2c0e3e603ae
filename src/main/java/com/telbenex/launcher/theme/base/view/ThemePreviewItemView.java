/*
 * A GLView that draws one bitmap, set through setBitmap, scaled to fit the view with its aspect
 * kept and centred.
 */
package com.telbenex.launcher.theme.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.cmcm.gl.view.GLView;

/**
 * One page of the full-screen preview pager: its bitmap scaled to fit, centred.
 */
public class ThemePreviewItemView extends GLView {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect target = new Rect();
    private Bitmap bitmap;

    public ThemePreviewItemView(Context context) {
        super(context);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn without a bitmap, and a side of zero would make the scale infinite, so
        // that case is skipped too.
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return;
        }
        // The smaller ratio makes both sides fit: a 1000x500 bitmap in a 500x500 view scales by
        // 0.5 to 500x250 and sits 125 px from the top.
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(),
                getHeight() / (float) bitmap.getHeight());
        int w = (int) (bitmap.getWidth() * scale);
        int h = (int) (bitmap.getHeight() * scale);
        int left = (getWidth() - w) / 2;
        int top = (getHeight() - h) / 2;
        target.set(left, top, left + w, top + h);
        canvas.drawBitmap(bitmap, null, target, paint);
    }
}
