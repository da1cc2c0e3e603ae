// Stand-in for the GL toolkit's GLViewGroup: an Android ViewGroup.
package com.cmcm.gl.view;

import android.content.Context;
import android.view.ViewGroup;

public abstract class GLViewGroup extends ViewGroup {

    public GLViewGroup(Context context) {
        super(context);
    }
}
