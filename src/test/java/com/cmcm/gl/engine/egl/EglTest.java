/*
 * Tests GlTaskQueue and EglResourceManager together: context resets, the listeners notified on a
 * reset, and texture accounting. setUp adds the recording listener only after the reset, so each
 * test's log starts empty. Texture sizes in the describeTextures output follow from ARGB_8888
 * bitmaps at 4 bytes per pixel.
 */
package com.cmcm.gl.engine.egl;

import static org.junit.Assert.*;

import android.app.Application;
import android.graphics.Bitmap;

import com.cmcm.gl.engine.resource.EglResourceBinder;
import com.cmcm.gl.engine.task.GlTaskQueue;
import com.cmcm.gl.engine.texture.ProgramHandle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EglTest {
    private final List<String> log = new ArrayList<String>();
    private final EglContextListener listener = () -> log.add("recycle");

    @Before
    public void setUp() {
        GlTaskQueue.createTaskList();
        EglResourceManager.resetEglContext();
        EglResourceManager.addListener(listener);
    }

    private static Bitmap bitmap(int size) {
        return Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void taskQueueResetsTheContextOnceAfterMarkDirtyThenRunsItsTasks() {
        GlTaskQueue.markDirty();
        // Marking the queue dirty twice still resets the context only once, at the start of the
        // next run.
        GlTaskQueue.markDirty();
        GlTaskQueue.addTask(() -> {
            log.add("a");
            // A task added while the queue runs is executed in the same pass, after the task that
            // added it.
            GlTaskQueue.addTask(() -> log.add("b"));
        });
        GlTaskQueue.runTasks();
        assertEquals(Arrays.asList("recycle", "a", "b"), log);
        // The queue is empty after the pass, so a second run adds nothing.
        GlTaskQueue.runTasks();
        assertEquals(3, log.size());
    }

    @Test
    public void resetNotifiesLiveListenersAndZeroesTexturesAndCounters() {
        ProgramHandle texture = EglResourceBinder.createTexture(bitmap(256));
        assertTrue(texture.isValid());
        // 256×256 pixels at 4 bytes is 262,144 bytes, shown as 256.0KB.
        assertTrue(EglResourceManager.describeTextures(), EglResourceManager.describeTextures().contains("count:1  memory:256.0KB"));

        EglResourceManager.resetEglContext();
        assertEquals(Arrays.asList("recycle"), log);
        // A reset notifies the listener, zeroes every texture id and clears the count and memory
        // totals.
        assertEquals(0, texture.getId());
        assertTrue(EglResourceManager.describeTextures().contains("count:0  memory:0B"));
    }

    @Test
    public void releaseTexturesReleasesOnlyRecyclableOnes() {
        ProgramHandle recyclable = EglResourceBinder.createTexture(bitmap(16));
        ProgramHandle kept = new ProgramHandle(0, false);
        EglResourceBinder.uploadTexture(kept, bitmap(16), true);

        EglResourceManager.releaseTextures();
        // The release is carried out through the GL task queue, so it happens only when the queue
        // runs.
        GlTaskQueue.runTasks();
        assertEquals(0, recyclable.getId());
        assertTrue(kept.isValid());
        // Only the kept 16×16 texture remains: 1,024 bytes, shown as 1.0KB.
        assertTrue(EglResourceManager.describeTextures().contains("count:1  memory:1.0KB"));
        EglResourceManager.resetEglContext();
        // A context reset clears even the texture that release kept.
        assertEquals(0, kept.getId());
    }
}
