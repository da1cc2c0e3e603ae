/*
 * Text object that counts a number up on screen. startCounting sets a per-frame step so the value
 * moves from startValue toward endValue over about fps frames, onDrawStart adds the step on each
 * draw until endValue is reached and shows it with one decimal, and reset stops counting and shows
 * the ThemeSettings message.
 */
package com.solvodor.animation;

import com.cmcm.gl.engine.c3dengine.primitives.TextObject;

import java.text.DecimalFormat;

public class CounterText extends TextObject {

    private boolean running = false;
    public float startValue = 0f;
    public float endValue = 0f;
    private float step = 0f;
    private float current = 0f;

    public CounterText() {
        super();
        setTypeface(ThemeSettings.getInstance().getTypeface());
    }

    public void updateEndValue() {
        endValue = ThemeSettings.getInstance().getTextScale();
    }

    @Override
    public void onDrawStart() {
        super.onDrawStart();
        if (!running) {
            return;
        }
        if (current >= endValue) {
            return;
        }
        current += step;
        DecimalFormat df = new DecimalFormat("0.0");
        String dd = df.format(current);
        setText(dd);
    }

    public void setEndValue(float endValue) {
        this.endValue = endValue;
    }

    public void reset() {
        running = false;
        endValue = 0f;
        setText(ThemeSettings.getInstance().getMessage());
        startValue = 0f;
        step = 0f;
        current = 0f;
    }

    public void setStartValue(float startValue) {
        this.startValue = startValue;
    }

    public void startCounting(int fps) {
        if (endValue > 0) {
            running = true;
            setText("0");
            // With startValue 0, endValue 3 and fps 30 the step is 0.1, so the count reaches 3.0
            // after about 30 draws; a non-positive endValue leaves counting off.
            step = (endValue - startValue) / ((float) fps);
            current = startValue;
        } else {
            running = false;
        }
    }
}
