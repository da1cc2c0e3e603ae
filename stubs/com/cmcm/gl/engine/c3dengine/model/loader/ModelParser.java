// Stand-in for the engine's model loader: keeps the model file's text and the rotation its sensor gives; draws nothing.
package com.cmcm.gl.engine.c3dengine.model.loader;

import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.cmcm.gl.engine.c3dengine.scene.SceneObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ModelParser extends SceneObject {
    private final float[] matrix = new float[9];
    private final float[] orientation = new float[3];
    private String source;

    /** Textures named by the model; the caller supplies them. */
    public Bitmap loadTexture(String path) {
        return null;
    }

    public void parse(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        source = out.toString("UTF-8");
    }

    /** Turns the model by a rotation vector reading, or tilts it by a gravity reading. */
    public void updateRotation(float[] values, int sensorType) {
        if (sensorType == Sensor.TYPE_ROTATION_VECTOR) {
            SensorManager.getRotationMatrixFromVector(matrix, values);
            SensorManager.getOrientation(matrix, orientation);
            rotation().setAll((float) Math.toDegrees(orientation[1]), (float) Math.toDegrees(orientation[2]),
                    (float) Math.toDegrees(orientation[0]));
        } else {
            rotation().setAll((float) Math.toDegrees(Math.atan2(values[1], values[2])),
                    (float) Math.toDegrees(Math.atan2(values[0], values[2])), 0f);
        }
    }
}
