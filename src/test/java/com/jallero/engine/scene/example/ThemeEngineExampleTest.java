/*
 * Runs ThemeEngineExample against the Robolectric application and a temporary folder, then checks
 * the scene it returns. The scene must hold four nodes: first an ImageSprite named sun at x=-70,
 * y=40, and second a label whose text ends with the sun's x.
 */
package com.jallero.engine.scene.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jallero.engine.scene.container.NodeContainer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Runs the example (the README's command) and checks what it printed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThemeEngineExampleTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void runsTheThemeFrameByFrame() throws Exception {
        // The run uses a count of 3 and prints to System.out, so its output shows in the test log;
        // the returned container holds the scene as it stands after the run.
        NodeContainer scene = ThemeEngineExample.run(RuntimeEnvironment.getApplication(), dir.getRoot(), 3, System.out);
        assertEquals(4, scene.getNodes().size());
        String sun = ThemeEngineExample.describe(scene.getNodes().get(0));
        assertTrue(sun, sun.startsWith("sun (ImageSprite): x=-70.0 y=40.0"));
        String label = ThemeEngineExample.describe(scene.getNodes().get(1));
        // Only the end of the label's text is checked, so what describe prints before text= can
        // change without failing this test.
        assertTrue(label, label.endsWith("text=\"sun at -70\""));
    }
}
