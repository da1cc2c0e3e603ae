/*
 * Checks RendererDebug's static frame counters and the text overlay it adds to the context's root
 * layout. All of RendererDebug's state is static, so setUp disables it and sets the mode back to
 * none before each test. Key codes select display modes, and render writes the current counters
 * into the overlay.
 */
package com.cmcm.gl.engine;

import static org.junit.Assert.*;

import android.app.Application;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RendererDebugTest {
    private FrameLayout root;

    @Before
    public void setUp() {
        root = ContextHolder.create(RuntimeEnvironment.getApplication(), false).getRootLayout();
        RendererDebug.disable();
        RendererDebug.displayMode = RendererDebug.MODE_NONE;
    }

    @Test
    public void countersCountWhileEnabledAndBeginFrameZeroesThem() {
        // Object counting is ignored while disabled; the shader-matrix call made here is cleared
        // by the beginFrame below.
        RendererDebug.countObject();
        RendererDebug.countShaderMatrix();
        RendererDebug.enable();
        RendererDebug.beginFrame();
        RendererDebug.countObject();
        RendererDebug.countClip();
        RendererDebug.countType("image");
        RendererDebug.countCommandWithSize("image", 4, 5);
        // Together, the type, command and draw-call calls leave drawCount at 3.
        RendererDebug.countDrawCall("text", 7, 1, 2);
        RendererDebug.disable();
        RendererDebug.countObject();
        // Shader-matrix counting continues while disabled, unlike object counting, so this call
        // gives shaderMatrixCount 1 and objectCount stays at 1.
        RendererDebug.countShaderMatrix();
        assertEquals(1, RendererDebug.objectCount);
        assertEquals(1, RendererDebug.clipCount);
        assertEquals(3, RendererDebug.drawCount);
        assertEquals(1, RendererDebug.shaderMatrixCount);

        RendererDebug.enable();
        RendererDebug.beginFrame();
        assertEquals(0, RendererDebug.objectCount + RendererDebug.drawCount + RendererDebug.shaderMatrixCount);
    }

    @Test
    public void volumeDownCyclesTheModesAndTheOverlayShowsTheirReports() {
        RendererDebug.enable();
        // 24 is Android's volume-up key code, which does not change the mode; 25 (volume-down)
        // cycles through the modes.
        RendererDebug.cycleDisplayMode(24);
        assertEquals(0, root.getChildCount());

        // The first volume-down press adds the overlay TextView.
        RendererDebug.cycleDisplayMode(25);
        assertEquals(1, root.getChildCount());
        RendererDebug.beginFrame();
        RendererDebug.countObject();
        // The overlay's report reflects the counters since beginFrame, so "3dobj: 1" comes from
        // the single countObject.
        RendererDebug.render();
        String all = ((TextView) root.getChildAt(0)).getText().toString();
        assertTrue(all.contains("3dobj: 1"));
        assertTrue(all.contains("--gc--"));
        assertTrue(all.contains("--texture element--"));

        RendererDebug.cycleDisplayMode(25);
        // Two more presses reach the summary mode, whose report keeps the gc section and omits the
        // texture element section.
        RendererDebug.cycleDisplayMode(25);
        assertEquals(RendererDebug.MODE_SUMMARY, RendererDebug.displayMode);
        RendererDebug.render();
        String summary = ((TextView) root.getChildAt(0)).getText().toString();
        assertTrue(summary.contains("--gc--"));
        assertFalse(summary.contains("--texture element--"));

        // The next press removes the overlay; two more bring the types mode and the overlay back.
        RendererDebug.cycleDisplayMode(25);
        assertEquals(0, root.getChildCount());
        RendererDebug.cycleDisplayMode(25);
        RendererDebug.cycleDisplayMode(25);
        assertEquals(RendererDebug.MODE_TYPES, RendererDebug.displayMode);
        assertEquals(1, root.getChildCount());
    }
}
