// Stand-in for the engine's bitmap loader: decodes a resource with Android's BitmapFactory.
package com.cmcm.gl.engine.c3dengine.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapLoader {

    public static Bitmap loadResource(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
