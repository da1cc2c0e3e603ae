// Stand-in for the GL toolkit's GLView: an Android View with the toolkit's own click listener.
package com.cmcm.gl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GLView extends View {

    public interface OnClickListener {
        void onClick(GLView v);
    }

    public GLView(Context context) {
        super(context);
    }

    public GLView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClickListener(final OnClickListener listener) {
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(GLView.this);
            }
        });
    }
}
