/*
 * Holds theme display settings: a typeface, a text scale, a message string and a first-in,
 * first-out queue of text items. They are shared through a lazily created instance, though the
 * public constructor also allows separate instances. invoke ignores every script call and returns
 * null.
 */
package com.solvodor.animation;

import android.graphics.Typeface;

import java.util.ArrayList;

import theme_engine.script.CommandParser.ParameterObject;
import theme_engine.script.ScriptFunction;

public class ThemeSettings implements ScriptFunction{

    private static ThemeSettings instance;

    private Typeface typeface;
    /**
     * addItem appends to the end and pollItem takes from the front.
     */
    private ArrayList<String> queue = new ArrayList<String>();
    /**
     * Stays 0 until setTextScale is called.
     */
    private float textScale = 0;

    private String message = "";

    /**
     * Starts with the sans-serif typeface and a fixed default message.
     */
    public ThemeSettings() {
        typeface = Typeface.SANS_SERIF;
        message = "Your phone is optimized now";
    }

    public static ThemeSettings getInstance() {
        if (instance == null) {
            instance = new ThemeSettings();
        }
        return instance;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setMessage(String sValue) {
        this.message = sValue;
    }

    @Override
    public ParameterObject invoke(String name, ParameterObject... params) {
        return null;
    }

    public void setTextScale(float textScale) {
        this.textScale = textScale;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void addItem(String text) {
        queue.add(text);
    }

    public float getTextScale() {
        return textScale;
    }

    /**
     * Returns the oldest item, or null when the queue is empty. remove(Object) drops the first
     * equal string, which is the head itself, so later duplicates stay queued.
     */
    public String pollItem() {
        if (queue.isEmpty()) {
            return null;
        } else {
            String item = queue.get(0);
            queue.remove(item);
            return item;
        }
    }

    public String getMessage() {
        return message;
    }

}
