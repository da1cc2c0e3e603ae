/*
 * Builds scriptable animation objects on request from the theme script engine. invoke matches the
 * method name against eight fixed names, and the matching create method builds the object from
 * positional arguments, stores it in the engine's object table through register, and returns a
 * "ref" parameter holding the generated key, through which scripts reach the object later. All
 * created objects share one host and one running counter that keeps keys distinct, and an
 * unmatched name yields null.
 */
package com.solvodor.animation;

import com.jallero.engine.scene.ThemeHost;
import com.zendetor.config.ImageSprite;
import com.zendetor.config.ParticleSettings;
import com.jallero.engine.scene.widget.animated.ObjectAnimatorContainerWidget;
import com.theme.engine.core.element.animator.ObjectAnimatorWrapper;

import java.util.ArrayList;

import theme_engine.script.CommandParser.ParameterObject;
import theme_engine.script.ScriptFunction;

public class AnimationFactory implements ScriptFunction {
    /**
     * 用户自定义对象的列表
     */
    private static final String D_VALUE_INTERPOLATOR = "DValueInterpolator";
    /**
     * Each of these strings is both a method name that invoke accepts and, passed on as the id,
     * the suffix of every key made for that kind of object.
     */
    private static final String VALUE_INTERPOLATOR = "ValueInterpolator";
    private static final String OBJECT_ANIMATOR = "ObjectAnimator";
    private static final String OBJECT_ANIMATOR_CONTAINER = "ObjectAnimatorContainer";
    private static final String IMAGE = "Image";

    private static final String TIMER = "Timer";
    private static final String TIMING_ANIMATION = "TimingAnimation";

    private static final String PARTICLE_2D = "Particle2D";
    /**
     * Passed to the created objects that take a host; its engine also owns the object table that
     * register writes into.
     */
    private ThemeHost host;
    /**
     * Mixed into each generated key so that two objects made in the same millisecond still get
     * different keys.
     */
    private long idCounter = 0;

    public AnimationFactory(ThemeHost host) {
        this.host = host;
    }

    @Override
    public ParameterObject invoke(String method, ParameterObject... objs) {
        if (D_VALUE_INTERPOLATOR.equals(method)) {
            return createDValueInterpolator(method, objs);
        } else if (VALUE_INTERPOLATOR.equals(method)) {
            return createValueInterpolator(method, objs);
        } else if (OBJECT_ANIMATOR.equals(method)) {
            return createObjectAnimator(method, objs);
        } else if (IMAGE.equals(method)) {
            return createImage(method, objs);
        } else if (OBJECT_ANIMATOR_CONTAINER.equals(method)) {
            return createObjectAnimatorContainer(method, objs);
        } else if (TIMER.equals(method)) {
            return createTimer(method, objs);
        } else if (TIMING_ANIMATION.equals(method)) {
            return createTimingAnimation(method, objs);
        } else if (PARTICLE_2D.equals(method)) {
            return createParticle2D(method, objs);
        }
        return null;
    }

    /**
     * Expects a string in the first argument and a number in the second, truncated to int (2.9
     * becomes 2); applyChanges runs before registration, so the stored settings are already
     * applied.
     */
    private ParameterObject createParticle2D(String id, ParameterObject... objs) {
        ParticleSettings settings = new ParticleSettings(host, objs[0].mSValue, ((int) objs[1].mFValue));
        settings.applyChanges();
        String key = register(id, settings);
        return new ParameterObject("ref", key);
    }

    private ParameterObject createTimer(String id, ParameterObject... objs) {
        TimerAnimator timer = new TimerAnimator();
        timer.setHost(host);
        timer.setEngine(host.getEngine());
        String key = register(id, timer);
        return new ParameterObject("ref", key);
    }

    /**
     * A null argument array keeps the defaults (speed 1, no range); otherwise at least three
     * numbers are read as speed, minimum and maximum.
     */
    private ParameterObject createDValueInterpolator(String id, ParameterObject... objs) {
        DValueInterpolator interpolator = new DValueInterpolator();
        if (objs != null) {
            interpolator.setSpeed(objs[0].mFValue);
            interpolator.setLimitRange(objs[1].mFValue, objs[2].mFValue);
        }
        String key = register(id, interpolator);
        return new ParameterObject("ref", key);
    }


    private String register(String id, ScriptFunction script) {
        // The key is clock milliseconds, counter and id with no separators, so at 5000 ms with
        // counter 7 an Image becomes "50007Image"; the counter wraps to 0 once it passes 99999999.
        String key = System.currentTimeMillis() + "" + idCounter + id;
        idCounter++;
        if (idCounter > 99999999) {
            idCounter = 0;
        }
        host.getEngine().getObjectTable().put(key, script);
        return key;
    }

    private ParameterObject createTimingAnimation(String id, ParameterObject... objs) {
        AnimatorSet set = new AnimatorSet();
        int repeatCount = 0;
        if (objs != null) {
            int length = objs.length;
            ArrayList<String> typeList = new ArrayList<>();
            ArrayList<String> argsList = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                ParameterObject item = objs[i];
                String cmd = item.mSValue;
                // Each entry must contain a space, because substring(0, -1) throws otherwise; the
                // text before the first space is the type and the rest its arguments.
                int index = cmd.indexOf(' ');
                String typeName = cmd.substring(0, index);
                String args = cmd.substring(index + 1);
                // A Repeat entry sets the repeat count instead of adding an animation; if several
                // appear, the last one wins.
                if (typeName.equals("Repeat")) {
                    repeatCount = Integer.parseInt(args);
                } else {
                    // Spaces in the arguments become commas, so "Scale 0 1 500" is stored as type
                    // Scale with arguments "0,1,500".
                    String animArgs = args.replace(' ', ',');
                    typeList.add(typeName);
                    argsList.add(animArgs);
                }
            }
            // With a null argument array this is skipped and the set keeps its empty lists and a
            // repeat count of 0.
            set.setAnimations(typeList, argsList, repeatCount);
        }
        String key = register(id, set);
        return new ParameterObject("ref", key);
    }

    private ParameterObject createObjectAnimator(String id, ParameterObject... objs) {
        // The first argument must carry an object implementing ScriptFunction in its object slot;
        // any other value fails the cast.
        ScriptFunction object = (ScriptFunction) objs[0].mOValue;
        ObjectAnimatorWrapper animator = new ObjectAnimatorWrapper(host, object);
        String key = register(id, animator);
        return new ParameterObject("ref", key);
    }


    private ParameterObject createValueInterpolator(String id, ParameterObject... objs) {
        ValueInterpolator interpolator = new ValueInterpolator();
        if (objs != null) {
            interpolator.setFrom(objs[0].mFValue);
            interpolator.setTo(objs[1].mFValue);
        }
        String key = register(id, interpolator);
        return new ParameterObject("ref", key);
    }

    private ParameterObject createImage(String id, ParameterObject... objs) {
        ImageSprite image = new ImageSprite(host, objs[0].mFValue, objs[1].mFValue);
        String key = register(id, image);
        return new ParameterObject("ref", key);
    }

    private ParameterObject createObjectAnimatorContainer(String id, ParameterObject... objs) {
        ObjectAnimatorContainerWidget container = new ObjectAnimatorContainerWidget(host);
        String key = register(id, container);
        return new ParameterObject("ref", key);
    }
}
