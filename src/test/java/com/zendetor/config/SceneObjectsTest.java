/*
 * Exercises theme-engine scene objects under Robolectric: script commands called by name through
 * invoke with ParameterObject arguments, animators advanced by one dispatchDraw per frame, a text
 * widget's counting, particle settings passed on to their emitter, and TextureCache loading and
 * trimming. Every object shares one ThemeHost whose theme folder is a temporary directory, which
 * is where the PNGs the tests write are found. The expected values imply that each frame advances
 * time by a sixtieth of a second.
 */
package com.zendetor.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import com.cmcm.gl.engine.c3dengine.EngineBase;
import com.jallero.engine.scene.ThemeHost;
import com.jallero.engine.scene.widget.GroupWidget;
import com.solvodor.animation.ThemeSettings;
import com.theme.engine.core.element.timing.AnimatorItem;
import com.theme.engine.engine.actor.gl.particle.ParticleEmitter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import theme_engine.script.CommandParser.ParameterObject;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "xxhdpi")
public class SceneObjectsTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private ThemeHost host;

    @Before
    public void setUp() {
        // Relative image paths such as a.png are resolved against the temporary folder's root.
        host = new ThemeHost(RuntimeEnvironment.getApplication(), "theme", dir.getRoot().getPath());
    }

    private static ParameterObject p(float v) {
        return new ParameterObject(v);
    }

    /**
     * Wraps any object, such as an AnimatorItem, as an object-typed script argument.
     */
    private static ParameterObject o(Object v) {
        return new ParameterObject(ParameterObject.TYPE_OBJECT, v);
    }

    private static void frames(ScriptSceneObject o, int n) {
        for (int i = 0; i < n; i++)
            o.dispatchDraw();
    }

    @Test
    public void commandsAndAnimatorsOverDispatchDraw() {
        ImageSprite o = new ImageSprite(host, 10, 10);
        o.initScript("o");
        o.invoke("setX", p(3));
        assertEquals(3f, o.invoke("getX").mFValue, 0);
        // X from 0 to 30 in 50 ms: 0, 10, 20, 30 over four frames, then the animator leaves
        o.invoke("addAnimator", o(AnimatorItem.parse("X", "0,30,50")));
        o.invoke("setVisible", new ParameterObject(false));
        frames(o, 2); // nothing runs while hidden
        assertEquals(3f, o.getPosition().x, 0);
        o.invoke("setVisible", new ParameterObject(true));
        // Once visible again, the animator starts from 0 on the first frame, so frames at 0, 16.7
        // and 33.3 ms give 0, 10 and 20.
        frames(o, 3);
        assertEquals(20f, o.getPosition().x, 0);
        assertTrue(o.invoke("hasAnimator").mBValue);
        frames(o, 1);
        assertEquals(30f, o.getPosition().x, 0);
        // The finished animator is dropped in the same frame that reaches 30, so the count is
        // already 0.
        assertEquals(0f, o.invoke("getAnimatorNum").mFValue, 0);
        // a removed animator is cancelled at once and leaves after the frame's draw
        AnimatorItem alpha = AnimatorItem.parse("Alpha", "1,0,1000");
        o.addAnimator(alpha);
        o.invoke("removeAnimator", o(alpha));
        assertEquals(1, o.getAnimatorCount());
        frames(o, 1);
        // The cancelled alpha animator never applied a value, so alpha stays at 1.
        assertEquals(1f, o.getAlpha(), 0);
        assertEquals(0, o.getAnimatorCount());
        o.addAnimator(alpha); // added again, it plays from the start
        frames(o, 2);
        // Restarted from zero, the first frame draws alpha 1 and the second falls 1/60 s into a
        // 1000 ms fade, giving 1 - 1/60.
        assertEquals(1 - 1 / 60f, o.getAlpha(), 1e-5);
        o.removeAllAnimators();
        // a repeated item plays 1 + 1 times (the count is truncated)
        o.invoke("addRepeatAnimator", o(AnimatorItem.parse("Y", "0,5,0")), p(1.7f));
        frames(o, 1);
        // A zero duration makes each play last one frame: one play is left after the first frame
        // and none after the second.
        assertEquals(1, o.getAnimatorCount());
        frames(o, 1);
        assertEquals(0, o.getAnimatorCount());
        o.addAnimator(AnimatorItem.parse("Delay", "1000"));
        o.invoke("removeAllAnimators");
        assertFalse(o.invoke("hasAnimator").mBValue);
    }

    @Test
    public void textWidgetCountsOneStepADrawnFrame() {
        Map<String, String> attrs = new HashMap<>();
        attrs.put("text", "a");
        attrs.put("color", "-65536");
        TextWidget w = TextWidget.fromParameters(attrs, host);
        assertEquals("a", w.invoke("getText").mSValue);
        // ThemeSettings is a shared instance, and its text scale of 3 becomes the end value of the
        // count.
        ThemeSettings.getInstance().setTextScale(3);
        w.invoke("setResultPercent", p(0));
        w.invoke("updateResultPercent");
        w.invoke("startPercent", p(30)); // 0 to 3 over 30 frames
        assertEquals("0", w.invoke("getText").mSValue);
        frames(w, 5);
        // Going from 0 to 3 in 30 frames adds 0.1 per frame, so five frames give 0.5.
        assertEquals("0.5", w.invoke("getText").mSValue);
        frames(w, 26);
        String end = w.invoke("getText").mSValue;
        // The end value is only checked as reached; five more frames leave the text unchanged
        // because counting has stopped.
        assertTrue(end, Float.parseFloat(end) >= 3f);
        frames(w, 5);
        assertEquals(end, w.invoke("getText").mSValue);
        w.invoke("resetCleanResult");
        assertEquals(ThemeSettings.getInstance().getMessage(), w.invoke("getText").mSValue);
        ThemeSettings.getInstance().setTextScale(0);
        w.invoke("updateResultPercent");
        w.invoke("startPercent", p(30)); // no end value: stays stopped
        frames(w, 2);
        assertEquals(ThemeSettings.getInstance().getMessage(), w.invoke("getText").mSValue);
    }

    @Test
    public void particleSettingsReachTheActor() {
        Map<String, String> attrs = new HashMap<>();
        attrs.put("particlesMax", "40");
        attrs.put("particleLifespan", "90");
        attrs.put("isParticleSquareSize", "true");
        attrs.put("particleFloatingSpeedXVariance", "2");
        attrs.put("x", "7");
        // Attributes are renamed to the emitter's setting names with matching types: integers for
        // the count and the lifespan, a boolean, and a float variance.
        ParticleSettings ps = ParticleSettings.applyParameterMap(attrs, new ParticleSettings(host, "halo", 3));
        ParticleEmitter actor = (ParticleEmitter) ps.getScene();
        assertEquals(40, actor.applied.get("MaxParticles"));
        assertEquals(90, actor.applied.get("ParticleLifespan"));
        assertEquals(true, actor.applied.get("IsParticleSquareSize"));
        assertEquals(2f, actor.applied.get("ParticleFloatingSpeedXVariance"));
        assertEquals(7f, ps.getPosition().x, 0); // generic properties go through too
        // 30.9 reaches the emitter as 30, with the fraction dropped.
        ps.invoke("setMaxParticles", p(30.9f));
        // The two arguments become the maximum start X and the minimum start Y, and emission
        // begins.
        ps.invoke("startEmitter", p(120), p(40));
        ps.invoke("setX", p(5));
        assertEquals(30, actor.settings.get("MaxParticles"));
        assertEquals(120f, actor.settings.get("ParticleStartPositionXMax"));
        assertEquals(40f, actor.settings.get("ParticleStartPositionYMin"));
        assertTrue(actor.emitting);
        assertEquals(5f, ps.getPosition().x, 0);
        ps.invoke("killAllParticleItems", new ParameterObject(true));
        assertFalse(actor.emitting);
    }

    /**
     * Marks the entry as used in the current frame, loads its texture and adds its size to the
     * used total.
     */
    private TextureCache loaded(String key) {
        TextureCache t = TextureCache.obtain(host, key, true, false);
        t.touch();
        t.load();
        t.updateSize();
        return t;
    }

    private void writePng(String name, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(dir.getRoot(), name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void aFrameOfTheHostGivesTheImagesOfAGroupTheirTextures() throws Exception {
        writePng("a.png", 4, 2);
        writePng("b.png", 8, 6);
        GroupWidget group = new GroupWidget(host);
        ImageSprite a = new ImageSprite(host, 10, 10), b = new ImageSprite(host, 10, 10);
        a.setTexture("a.png");
        b.setTexture("b.png");
        group.addChild(a);
        group.addChild(b);
        // Drawing one frame of the group is enough for each child to load its texture at its
        // file's pixel size.
        host.getEngine().drawFrame(group);
        assertEquals(4, a.textureHolder.getTexture().getWidth());
        assertEquals(2, a.textureHolder.getTexture().getHeight());
        assertEquals(8, b.textureHolder.getTexture().getWidth());
        assertEquals(6, b.textureHolder.getTexture().getHeight());
    }

    @Test
    public void textureCacheTrimsTheLeastRecentlyUsedOverBudget() throws Exception {
        writePng("big.png", 2048, 1024); // 8 MB as a texture
        float before = TextureCache.getUsedMB();
        // touch takes the current frame count, so a and b are last used at frame 100000 and c one
        // frame later.
        EngineBase.setFrameCount(100000);
        TextureCache a = loaded("big.png");
        // A different key for the same file makes a separate entry, which is why three loads add
        // 24 MB, while the same key returns the same entry.
        TextureCache b = loaded("./big.png");
        assertEquals(a, TextureCache.obtain(host, "big.png", true, false));
        EngineBase.setFrameCount(100001);
        TextureCache c = loaded("../" + dir.getRoot().getName() + "/big.png");
        assertEquals(before + 24f, TextureCache.getUsedMB(), 0.01);
        TextureCache.releaseAll();
        // Counting only these entries, 24 MB is over the 10 MB target: freeing a leaves 16 and
        // freeing b leaves 8, while c, touched in the current frame, keeps its texture id.
        TextureCache.collectGarbage();
        // oldest first, down to the 10 MB target; this frame's entry stays
        assertEquals(0, a.getTexture().getId());
        assertEquals(0, b.getTexture().getId());
        assertNotEquals(0, c.getTexture().getId());
        assertEquals(before + 8f, TextureCache.getUsedMB(), 0.01);
        // A freed entry can be touched and loaded again, adding its 8 MB back.
        a.touch();
        a.load();
        a.updateSize();
        assertNotEquals(0, a.getTexture().getId());
        assertEquals(before + 16f, TextureCache.getUsedMB(), 0.01);
    }
}
