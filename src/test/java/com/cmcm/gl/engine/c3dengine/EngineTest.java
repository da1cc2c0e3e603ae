/*
 * Tests the engine's frame scheduler, its widget countdowns, SurfaceEngine, GameView and the
 * callback hub, using a shared log to record the order in which things run. setUp builds a
 * GameView whose GameBridge.Config hook stores the renderer and the touch listener it is given, so
 * tests can drive frames and touches directly. Most checks step frames with runFrame or move
 * Robolectric's main looper forward to separate frame work from main-thread work.
 */
package com.cmcm.gl.engine.c3dengine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.cmcm.gl.engine.base.EngineWidget;
import com.cmcm.gl.engine.c3dengine.render.GLRenderer;
import com.cmcm.gl.engine.c3dengine.render.GameBridge;
import com.cmcm.gl.engine.c3dengine.scene.SceneNode;
import com.cmcm.gl.engine.flag.StateFlag;
import com.cmcm.gl.engine.widget.Widget3dContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EngineTest {
    private final List<String> log = new ArrayList<String>();
    /**
     * Filled in by the Config callbacks while the GameView is being constructed.
     */
    private final GLRenderer[] renderer = new GLRenderer[1];
    private final GameBridge.TouchListener[] attached = new GameBridge.TouchListener[1];
    private GameView engine;

    @Before
    public void setUp() {
        engine = new GameView(RuntimeEnvironment.getApplication(), new GameBridge.Config() {
            @Override
            public void attach(GameBridge.TouchListener listener) {
                attached[0] = listener;
            }

            @Override
            public void setRenderer(GLRenderer r) {
                renderer[0] = r;
            }
        });
    }

    private Runnable logs(final String name) {
        return () -> log.add(name);
    }

    /**
     * Adds a widget that logs its name and then runs also. As the widget test shows, frames is the
     * frame on which it runs, and runMode 0 sends it to the main looper instead of running it
     * inside the frame.
     */
    private EngineWidget widget(final String name, int frames, int runMode, final Runnable also) {
        EngineWidget w = new EngineWidget() {
            @Override
            public void run() {
                log.add(name);
                if (also != null) {
                    also.run();
                }
            }
        };
        w.framesLeft = frames;
        w.runMode = runMode;
        EngineBase.getScheduler().addWidget(w);
        return w;
    }

    /**
     * Counts onDrawStart calls so a test can tell how many frames drew the node.
     */
    static class CountingNode extends SceneNode {
        int draws;

        @Override
        public void onDrawStart() {
            draws++;
        }
    }

    @Test
    public void schedulerRunsTasksAndCancelableDelayedTasks() {
        WidgetScheduler s = EngineBase.getScheduler();
        Runnable cancelled = logs("cancelled");
        Runnable dropped = logs("dropped");
        s.addTask(logs("task"));
        s.addTask(dropped);
        // A task cancelled before the frame never runs.
        s.cancelTask(dropped);
        s.postCancelable(cancelled, 100);
        s.postCancelable(logs("delayed"), 100);
        // Cancelling a delayed task before it is due removes it; the other delayed task stays
        // queued.
        s.cancelTask(cancelled);
        Runnable unposted = logs("unposted");
        s.postMainDelayed(unposted, 50);
        s.removeMainCallback(unposted);
        // Only the immediate task runs: nothing delayed is due yet, and the removed main callback
        // is gone.
        s.runFrame();
        assertEquals(Arrays.asList("task"), log);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Once 100 ms have passed, the delayed task has still not run on the main looper itself.
        assertEquals(Arrays.asList("task"), log);
        // It runs on the next frame, so a due delayed task is handed to the frame queue.
        s.runFrame();
        assertEquals(Arrays.asList("task", "delayed"), log);
    }

    @Test
    public void widgetsRunAfterTheirFramesAndChangesDuringAFrameApplyAfterIt() {
        WidgetScheduler s = EngineBase.getScheduler();
        widget("third", 3, 1, null);
        final EngineWidget late = widget("late", 1, 1, null);
        s.removeWidget(late);
        final EngineWidget[] kept = new EngineWidget[1];
        widget("adder", 1, 1, new Runnable() {
            @Override
            public void run() {
                EngineBase.getScheduler().addWidget(late);
                EngineBase.getScheduler().removeWidget(kept[0]);
            }
        });
        kept[0] = widget("kept", 5, 1, null);
        widget("main", 1, 0, null);

        s.runFrame();
        // adder, with frames 1, is the only widget due in the first frame. Its removal of kept
        // takes effect only after the frame, so kept is still counted down from 5 to 4.
        assertEquals(Arrays.asList("adder"), log);
        assertEquals(4, kept[0].framesLeft);
        shadowOf(Looper.getMainLooper()).idle();
        // The runMode 0 widget was due in the same frame but runs only when the main looper is
        // idled.
        assertEquals(Arrays.asList("adder", "main"), log);
        s.runFrame();
        s.runFrame();
        // late, added during frame 1, runs in frame 2; third runs in frame 3. kept stays at 4
        // because its removal applied after frame 1.
        assertEquals(Arrays.asList("adder", "main", "late", "third"), log);
        assertEquals(4, kept[0].framesLeft);
    }

    @Test
    public void widget3dContainerDrawsInALaterFrame() {
        class Drawing extends Widget3dContainer {
            int drawn;
            protected void drawContent() { drawn++; }
            void draw() { drawOnGlThread(); }
        }
        Drawing d = new Drawing();
        d.draw();
        // drawOnGlThread does not draw right away; drawContent runs on the next scheduler frame.
        assertEquals(0, d.drawn);
        EngineBase.getScheduler().runFrame();
        assertEquals(1, d.drawn);
    }

    @Test
    public void surfaceEngineRunsRequestedFramesOnItsSceneWithoutAGlThread() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SurfaceEngine surface = new SurfaceEngine(activity);
        CountingNode node = new CountingNode();
        surface.setScene(new SceneNode());
        surface.setScene(node);
        // The second setScene replaces the first, so the scene root holds only node.
        assertEquals(1, surface.getScene().children().size());
        assertSame(node, surface.getScene().getChildAt(0));

        new FrameLayout(activity).addView(surface.getSurfaceView());
        surface.detachView();
        // detachView removes the surface view from the parent it was added to above.
        assertNull(surface.getSurfaceView().getParent());

        int frames = EngineBase.getFrameCount();
        surface.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // resume posts exactly one frame to the main looper, and that frame draws the scene
        // without a GL thread.
        assertEquals(frames + 1, EngineBase.getFrameCount());
        assertEquals(1, node.draws);
    }

    @Test
    public void gameViewGivesItsHostTheRendererAndPassesTouches() {
        assertSame(engine.getRenderer(), renderer[0]);
        // The GameView itself is the touch listener it registers with the host.
        assertSame(engine, attached[0]);
        CountingNode node = new CountingNode();
        engine.setScene(node);

        renderer[0].onSurfaceCreated(null, null);
        renderer[0].onSurfaceChanged(null, 800, 600);
        // The viewport centre is half of the 800×600 surface.
        assertEquals(400f, EngineBase.Viewport.centerX, 0f);
        assertEquals(300f, EngineBase.Viewport.centerY, 0f);
        renderer[0].onDrawFrame(null);
        assertEquals(1, node.draws);

        engine.setTouchListener(event -> log.add("touch " + (int) event.getX()));
        // A touch coming from the host reaches the listener set on the GameView with its x of 420
        // intact.
        attached[0].onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 420, 300, 0));
        assertEquals(Arrays.asList("touch 420"), log);
    }

    @Test
    public void callbackHubDispatchesEachCallToItsOwnMethodAndStateFlagKeepsItsState() {
        CallbackHub hub = EngineBase.getCallbackHub();
        // With no listener set yet, this pause is not recorded, so the log starts with "start".
        hub.dispatchPause();
        hub.setListener(new CallbackHub.Callback() {
            public void onStart() { log.add("start"); }
            public void onStop() { log.add("stop"); }
            public void onEvent(String xml, int id, int param, int x) { log.add(xml + id + param + x); }
            public void onPause() { log.add("pause"); }
            public void onResume() { log.add("resume"); }
        });
        engine.start();
        hub.dispatchPause();
        hub.dispatchResume();
        hub.dispatchEvent("e", 1, 2, 3);
        hub.dispatchStop();
        assertEquals(Arrays.asList("start", "pause", "resume", "e123", "stop"), log);

        StateFlag flag = new StateFlag();
        // A new StateFlag starts in the on state.
        assertTrue(flag.isOn());
        flag.setState(StateFlag.STATE_OFF);
        assertFalse(flag.isOn());
        flag.setState(StateFlag.STATE_ON);
        assertTrue(flag.isOn());
    }
}
