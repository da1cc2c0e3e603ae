/*
 * Checks two script-callable objects through their invoke(name, args) entry points. ThemeDataStore
 * is a shared instance that keeps named values and tells listeners the key of each change.
 * DValueInterpolator turns absolute targets into values relative to its first target, clamps them
 * to a limit range and eases toward them by a speed.
 */
package com.solvodor.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import theme_engine.script.CommandParser.ParameterObject;

public class AnimationObjectsTest {

    /**
     * Wraps a float in the parameter type that invoke takes.
     */
    private static ParameterObject p(float v) {
        return new ParameterObject(v);
    }

    @Test
    public void dataStoreRegistersSetsGetsAndNotifies() {
        ThemeDataStore store = ThemeDataStore.getInstance();
        final List<String> changed = new ArrayList<>();
        ThemeDataStore.Listener listener = changed::add;
        // The store comes from getInstance and is shared, so the listener is removed again at the
        // end of the test.
        store.addListener(listener);
        ParameterObject first = p(1);
        store.invoke("register", new ParameterObject("score"), first);
        // Registering the same key a second time keeps the first value, and register never
        // notifies, as the next two asserts show.
        store.invoke("register", new ParameterObject("score"), p(2));
        assertSame(first, store.invoke("get", new ParameterObject("score")));
        assertEquals(List.of(), changed);
        store.invoke("set", new ParameterObject("score"), p(5));
        store.setBoolean("done", true);
        assertEquals(5f, store.getValue("score").mFValue, 0);
        // set and setBoolean both notify with the key, in call order.
        assertEquals(List.of("score", "done"), changed);
        store.removeListener(listener);
        store.setFloat("score", 6);
        // After removeListener, setFloat still runs, but the list stays at its two entries.
        assertEquals(2, changed.size());
        assertNull(store.invoke("get", new ParameterObject("missing")));
    }

    @Test
    public void interpolatorKeepsTargetsRelativeClampedAndTurnsTheShortWay() {
        DValueInterpolator i = new DValueInterpolator();
        i.invoke("setLimitRange", p(-10), p(10));
        i.invoke("setTargetValue", p(100)); // first value: baseline only
        i.step();
        assertEquals(0f, i.getValue(), 0);
        i.invoke("setTargetValue", p(104));
        i.step();
        assertEquals(4f, i.getValue(), 0);
        i.invoke("setTargetValue", p(130)); // clamped to 10, baseline moves to 120
        i.step();
        assertEquals(10f, i.invoke("getValue").mFValue, 0);
        // Relative to the baseline 120, the target 115 is -5; with speed 0.5 the value moves half
        // way from 10 toward -5, so 10 + (-5 - 10) × 0.5 = 2.5.
        i.invoke("setTargetValue", p(115));
        i.invoke("setSpeed", p(0.5f));
        i.step();
        assertEquals(2.5f, i.getValue(), 0);

        DValueInterpolator r = new DValueInterpolator();
        r.invoke("setTargetValueRotation", p(350));
        r.invoke("setTargetValueRotation", p(-5)); // 355, not the long way round
        r.step();
        // The result 5 is 355 minus the baseline 350, reached in one step because the default
        // speed covers the whole distance, as the 100-to-104 step showed.
        assertEquals(5f, r.getValue(), 0);
    }
}
