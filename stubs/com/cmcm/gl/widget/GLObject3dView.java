// Stand-in for the GL toolkit's view of a 3D object, with the lifecycle interface its objects implement.
package com.cmcm.gl.widget;

import android.content.Context;

import com.cmcm.gl.view.GLView;

public class GLObject3dView extends GLView {

    public interface IObject3dView {
        void onPause();
        void onResume();
        void onStart();
        void onStop();
        void onDetachedFromWindow();
        void onAttachedToWindow();
        void onPageChange();
        void onRemove();
        void onPageBeginMoving();
        void onPageEndMoving();
        void onDestroy();
    }

    public GLObject3dView(Context context) {
        super(context);
    }
}
