/*
 * Checks AnimationFactory against a ThemeHost whose files live in a temporary folder. Each factory
 * method builds an object, stores it in the engine's object table, registers it as a script
 * handler under the same name and returns that name as a TYPE_REF parameter. A script parsed into
 * the host's script engine then reaches those objects by their references. drawFrame moves the
 * animators and the timer forward one frame at a time. The last test checks that
 * ScriptParseState.build registers the handlers on its first call and returns null on the next.
 */
package com.solvodor.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jallero.engine.scene.ThemeHost;
import com.jallero.engine.scene.widget.animated.ObjectAnimatorContainerWidget;
import com.theme.engine.core.element.animator.ObjectAnimatorWrapper;
import com.theme.launcher.core.script.ScriptExecutor;
import com.zendetor.config.ImageSprite;
import com.zendetor.config.ParticleSettings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import theme_engine.script.CommandParser;
import theme_engine.script.CommandParser.ParameterObject;
import theme_engine.script.ScriptParseState;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScriptObjectsTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private ThemeHost host() {
        // A new host for every test, named theme, with its files under the rule's folder, so each
        // test starts from its own engine tables.
        return new ThemeHost(RuntimeEnvironment.getApplication(), "theme", dir.getRoot().getPath());
    }

    @Test
    public void animationFactoryMakesEachTypeUnderARef() {
        ThemeHost host = host();
        AnimationFactory factory = new AnimationFactory(host);
        ParameterObject f = new ParameterObject(1f), s = new ParameterObject("halo");
        ImageSprite target = new ImageSprite(host, 1, 1);
        // Each row gives the factory method name, the class it must build, then its arguments;
        // ObjectAnimator takes its target as a TYPE_OBJECT parameter and TimingAnimation takes one
        // animation line as a string.
        Object[][] made = {{"DValueInterpolator", DValueInterpolator.class, f, f, f}, {"ValueInterpolator", ValueInterpolator.class, f, f},
                {"ObjectAnimator", ObjectAnimatorWrapper.class, new ParameterObject(ParameterObject.TYPE_OBJECT, target)},
                {"Image", ImageSprite.class, f, f}, {"ObjectAnimatorContainer", ObjectAnimatorContainerWidget.class},
                {"Timer", TimerAnimator.class}, {"TimingAnimation", AnimatorSet.class, new ParameterObject("Alpha 0 1 500")},
                {"Particle2D", ParticleSettings.class, s, f}};
        for (Object[] m : made) {
            // Copies the columns after the first two into the argument array; a row with only two
            // columns calls the method with no arguments.
            ParameterObject[] args = new ParameterObject[m.length - 2];
            System.arraycopy(m, 2, args, 0, args.length);
            ParameterObject ref = factory.invoke((String) m[0], args);
            assertEquals(ParameterObject.TYPE_REF, ref.mType);
            // The object table and the script function table must both hold the same class under
            // the returned reference name.
            assertEquals(m[1], host.getEngine().getObjectTable().get(ref.mSValue).getClass());
            assertEquals(m[1], host.getScriptEngine().getFunctions().getHandler(ref.mSValue).getClass());
        }
        // An unknown method name returns null, not a reference.
        assertNull(factory.invoke("Sphere"));
    }

    @Test
    public void scriptsCallWhatTheFactoryMakesByItsRef() {
        ThemeHost host = host();
        // The executor is built only for its effect on the host; the instance is not kept.
        new ScriptExecutor(host);
        // The script is parsed under the name a; the sprite that later calls initScript("a") is
        // the a the script addresses, and its init() runs then.
        CommandParser.parse(host.getScriptEngine(), "a", "init() {\n"
                + "    d = AnimationFactory.DValueInterpolator();\n"
                + "    v = AnimationFactory.ValueInterpolator(0, 10);\n    v.setDuration(50);\n    v.step();\n    v.step();\n"
                + "    a.setY(v.getValue());\n"
                + "    set = AnimationFactory.TimingAnimation(\"X 0 30 50\", \"Delay 50\", \"Repeat 1\");\n"
                + "    a.addAnimator(set.getAnimator());\n"
                + "    t = AnimationFactory.Timer();\n    t.setInterval(50);\n    t.setScript(\"a.tick\");\n    t.setCount(2);\n    t.start();\n"
                + "    oa = AnimationFactory.ObjectAnimator(a);\n    oa.setProperty(\"Alpha\");\n    oa.setValues(1, 0, 50);\n    oa.start();\n"
                + "}\ntick() {\n    a.setZ(a.getZ() + 1);\n}\n", new ScriptParseState());
        ImageSprite a = new ImageSprite(host, 1, 1);
        a.initScript("a");
        // Two steps of a 0-to-10 interpolator lasting 50 ms: at 1000/60 ms per step they cover
        // 33.3 ms, so the value is 10 × 33.3 / 50 = 6.67, written here as 10 × 2 × 1000 / 3000.
        assertEquals(10 * 2 * 1000 / 3000f, a.getPosition().y, 1e-4);
        // the set plays X 0..30 over frames 1-4, waits frames 5-8, then once more; the object
        // animator fades the alpha over frames 1-4; the timer ticks at 50 and 100 ms only
        int[] frames = {3, 1, 5, 7};
        // The frame counts add up, so the checks fall after frames 3, 4, 9 and 16: x is 20, then
        // 30, then back at 0 on the repeat, then 30. The animator count drops to 1 when the fade
        // ends and to 0 when the set ends.
        float[] x = {20, 30, 0, 30};
        int[] left = {2, 1, 1, 0};
        for (int i = 0; i < frames.length; i++) {
            for (int k = 0; k < frames[i]; k++)
                host.getEngine().drawFrame(a);
            assertEquals(x[i], a.getPosition().x, 1e-4);
            assertEquals(left[i], a.getAnimatorCount());
        }
        assertEquals(0f, a.getAlpha(), 0);
        // z is 2 because the timer's count of 2 runs tick twice, and each tick adds 1.
        assertEquals(2f, a.getPosition().z, 0);
    }

    @Test
    public void parseStateBuildsTheExecutorOnce() {
        ThemeHost host = host();
        ScriptParseState state = new ScriptParseState();
        state.build(null, host);
        assertTrue(host.getScriptEngine().getFunctions().getHandler("ThemeDataStore") instanceof ThemeDataStore);
        // A second build on the same state returns null instead of building again.
        assertNull(state.build(null, host));
    }
}
