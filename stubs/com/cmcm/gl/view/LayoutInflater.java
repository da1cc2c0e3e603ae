// Stand-in for the GL toolkit's LayoutInflater: hands on to Android's.
package com.cmcm.gl.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class LayoutInflater {
    private final android.view.LayoutInflater inflater;

    private LayoutInflater(android.view.LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public static LayoutInflater from(Context context) {
        return new LayoutInflater(android.view.LayoutInflater.from(context));
    }

    public View inflate(int resource, ViewGroup root) {
        return inflater.inflate(resource, root);
    }
}
