// Stand-in for the GL library's ContextHolder: keeps the context and a root FrameLayout that holds the attached view.
package com.cmcm.gl.engine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ContextHolder {
    private static ContextHolder instance;
    private final Context context;
    private final FrameLayout rootLayout;

    private ContextHolder(Context context) {
        this.context = context;
        this.rootLayout = new FrameLayout(context);
    }

    public static ContextHolder create(Context context, boolean debug) {
        instance = new ContextHolder(context);
        if (debug) {
            RendererDebug.enable();
        }
        return instance;
    }

    public static ContextHolder getInstance() {
        return instance;
    }

    public void attach(View view) {
        rootLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getView() {
        return rootLayout;
    }

    public Context getContext() {
        return context;
    }

    public FrameLayout getRootLayout() {
        return rootLayout;
    }
}
