// Stand-in for the engine's text object: keeps text, size, colour, weight, alignment and typeface; draws nothing.
package com.cmcm.gl.engine.c3dengine.primitives;

import android.graphics.Typeface;

import com.cmcm.gl.engine.c3dengine.scene.SceneObject;

public class TextObject extends SceneObject {
    private String text = "";
    private float textSize;
    private int color;
    private boolean bold;
    private int horizonAlign;
    private Typeface typeface;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setSize(float size) {
        this.textSize = size;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setHorizonAlign(int align) {
        this.horizonAlign = align;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
}
