/*
 * Checks the two matrix stacks against hand-built column-major matrices. MatrixStack is static: it
 * also keeps a tint per level and throws on underflow and overflow. CanvasMatrix is an instance
 * that clamps its depth instead of throwing. The expected matrices show that operations multiply
 * on the right, so scaling and later multiplies leave an earlier translation column unscaled.
 */
package com.cmcm.gl.engine.matrix;

import static org.junit.Assert.*;

import android.app.Application;

import com.cmcm.gl.engine.color.Color2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MatrixTest {
    // Column-major, as GL reads them.
    private static final float[] TRANSLATED = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 1, 2, 3, 1};
    private static final float[] TRANSLATED_SCALED = {2, 0, 0, 0, 0, 3, 0, 0, 0, 0, 4, 0, 1, 2, 3, 1};
    private static final float[] DOUBLE = {2, 0, 0, 0, 0, 2, 0, 0, 0, 0, 2, 0, 0, 0, 0, 1};
    // Translation first, then the doubling: the translation itself is not doubled.
    private static final float[] TRANSLATED_DOUBLED = {2, 0, 0, 0, 0, 2, 0, 0, 0, 0, 2, 0, 1, 2, 3, 1};
    /**
     * A 90° turn about z sends the x axis to +y, so the first column is (0, 1, 0, 0).
     */
    private static final float[] QUARTER_TURN_Z = {0, 1, 0, 0, -1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

    /**
     * Copies the 16 floats of the current top matrix.
     */
    private static float[] top(CanvasMatrix m) {
        float[] out = new float[16];
        m.store(out, 0);
        return out;
    }

    private static float[] top() {
        float[] out = new float[16];
        MatrixStack.store(out, 0);
        return out;
    }

    @Test
    public void matrixStackPushesPopsMultipliesAndTints() {
        MatrixStack.initialize();
        MatrixStack.translate(1, 2, 3);
        MatrixStack.push();
        // Scaling after the push multiplies the diagonal by 2, 3, 4 and leaves the translation
        // column at 1, 2, 3.
        MatrixStack.scale(2, 3, 4);
        assertArrayEquals(TRANSLATED_SCALED, top(), 0f);
        MatrixStack.pop();
        assertArrayEquals(TRANSLATED, top(), 0f);
        MatrixStack.multiply(DOUBLE, 0);
        assertArrayEquals(TRANSLATED_DOUBLED, top(), 0f);
        MatrixStack.reset();
        MatrixStack.rotate(90, 0, 0, 1);
        assertArrayEquals(QUARTER_TURN_Z, top(), 1e-6f);
        MatrixStack.reset();
        // Fixed-point 16.16 arguments: 90 << 16 is 90.0 and 1 << 16 is 1.0, so this gives the same
        // quarter turn as rotate.
        MatrixStack.rotateFixed(90 << 16, 0, 0, 1 << 16);
        assertArrayEquals(QUARTER_TURN_Z, top(), 1e-6f);

        MatrixStack.applyTint(127.5f, new Color2(0xFF0080FF));
        MatrixStack.push();
        MatrixStack.applyTint(127.5f, null);
        // Opacities multiply down the stack: 127.5/255 = 0.5 at each level gives 0.25.
        assertEquals(0.25f, MatrixStack.currentTint().opacity, 1e-6f);
        MatrixStack.pop();
        MatrixStack.Tint tint = MatrixStack.currentTint();
        assertEquals(0.5f, tint.opacity, 1e-6f);
        assertEquals(0f, tint.red, 0f);
        // The colour is read as ARGB, giving red 0, green 128/255, blue 1 and alpha 1.
        assertEquals(128 / 255f, tint.green, 1e-6f);
        assertEquals(1f, tint.blue, 0f);
        assertEquals(1f, tint.alpha, 0f);
    }

    @Test
    public void matrixStackRejectsOverflowAndUnderflow() {
        MatrixStack.initialize();
        try {
            MatrixStack.pop();
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("stack underflow", e.getMessage());
        }
        // A stack that holds 32 levels allows 31 pushes after initialize; the 32nd push overflows.
        for (int i = 0; i < 31; i++) {
            MatrixStack.push();
        }
        try {
            MatrixStack.push();
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("stack overflow", e.getMessage());
        }
        // A failed push leaves the indexes unchanged: 31 levels of 16 matrix floats and 5 tint
        // floats each.
        assertEquals(31 * 16, MatrixStack.matrixIndex);
        assertEquals(31 * 5, MatrixStack.colorIndex);
    }

    @Test
    public void canvasMatrixPushesPopsMultipliesAndClampsItsDepth() {
        CanvasMatrix m = new CanvasMatrix();
        m.translate(1, 2, 3);
        // push returns the new depth.
        assertEquals(1, m.push());
        m.scale(2, 3, 4);
        assertArrayEquals(TRANSLATED_SCALED, top(m), 0f);
        m.pop();
        assertArrayEquals(TRANSLATED, top(m), 0f);
        m.multiplyBy(DOUBLE);
        assertArrayEquals(TRANSLATED_DOUBLED, top(m), 0f);
        m.loadIdentity();
        m.rotateFixed(90 << 16, 0, 0, 1 << 16);
        assertArrayEquals(QUARTER_TURN_Z, top(m), 1e-6f);

        for (int i = 0; i < 40; i++) {
            m.push();
        }
        // Forty pushes stop at depth 30 without an exception.
        assertEquals(30, m.depth);
        m.setDepth(2);
        // setDepth moves the top to 2 × 16 = 32 floats in.
        assertEquals(32, m.topIndex);
        m.pop();
        m.pop();
        m.pop();
        // A third pop at depth 0 leaves the depth at 0 instead of throwing.
        assertEquals(0, m.depth);
    }
}
