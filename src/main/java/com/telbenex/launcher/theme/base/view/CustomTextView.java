/*
 * A GLView that paints itself: onDraw fills a rounded box with boxPaint and centres the current
 * label over it. setText, setBoxColor, showLoading and hideLoading change state and call
 * invalidate so that the next frame repaints. getText returns the dots while loading and the last
 * text otherwise. The content description follows the same choice, so accessibility services read
 * what is drawn.
 */
package com.telbenex.launcher.theme.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.cmcm.gl.view.GLView;

/**
 * The detail screen's button: a coloured rounded box with its label, or dots while it loads.
 */
public class CustomTextView extends GLView {
    private static final String LOADING_TEXT = "\u2022 \u2022 \u2022";
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private CharSequence text = "";
    private boolean loading;

    public CustomTextView(Context context) {
        this(context, null);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.WHITE);
        // Sizes are in dp times density, so 16 dp is 32 px at density 2.
        textPaint.setTextSize(16 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        boxPaint.setColor(Color.GRAY);
        setClickable(true);
    }

    public void setText(CharSequence text) {
        this.text = text;
        // A new label also ends any loading display.
        loading = false;
        setContentDescription(text);
        invalidate();
    }

    public CharSequence getText() {
        return loading ? LOADING_TEXT : text;
    }

    public void setBoxColor(int color) {
        boxPaint.setColor(color);
        invalidate();
    }

    public void showLoading() {
        loading = true;
        setContentDescription(LOADING_TEXT);
        invalidate();
    }

    public void hideLoading() {
        loading = false;
        setContentDescription(text);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height asks for 48 dp, limited by the parent's spec through resolveSize; the width
        // takes the size the parent's spec gives.
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The corner radius is a sixth of the height, so a 96 px tall box has 16 px corners.
        float radius = getHeight() / 6f;
        box.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(box, radius, radius, boxPaint);
        // ascent is negative and descent positive, so subtracting their mean from the middle
        // places the text's visual centre on the box's centre.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(getText().toString(), getWidth() / 2f, y, textPaint);
    }
}
