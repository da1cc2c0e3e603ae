/*
 * Holds a list of animation steps as parallel type and argument strings plus a repeat count,
 * filled from a model node's attributes, from setAnimations or by addAnimation. createAnimator
 * turns the current lists into a fresh AnimatorGroup on each call, so later additions show up only
 * in animators built afterwards. invoke exposes building, adding and setting the repeat count to
 * scripts.
 */
package com.solvodor.animation;

import android.text.TextUtils;

import com.theme.engine.core.element.timing.AnimatorGroup;
import com.theme.engine.core.element.timing.AnimatorItem;

import java.util.ArrayList;

import theme_engine.model.ModelNode;
import theme_engine.script.CommandParser.ParameterObject;
import theme_engine.script.ScriptFunction;

public class AnimatorSet implements ScriptFunction {
    /**
     * typeList and argsList are parallel: entry i of one pairs with entry i of the other.
     */
    private ArrayList<String> typeList;
    private ArrayList<String> argsList;
    private int repeatCount;

    /**
     * animNum表示开发设置的数量
     */
    private static final String ANIM_NUM = "animNum";

    private static final String ANIM_ARGS = "animArgs";
    private static final String ANIM_TYPE = "animType";
    private static final String ANIM_REPEAT = "animRepeat";
    private static final String ANIM_OBJ = "animObj";

    private static final String GET_ANIMATOR = "getAnimator";
    private static final String ADD_ANIMATORS = "addAnimators";
    private static final String ADD_ANIMATION = "addAnimation";
    private static final String SET_REPEAT = "setRepeat";

    public AnimatorSet() {
        typeList = new ArrayList<>();
        argsList = new ArrayList<>();
        repeatCount = 0;
    }

    public static AnimatorSet parseAttributes(AnimatorSet animatorSet, ModelNode modelNode) {
        ArrayList<String> typeList = new ArrayList<>();
        ArrayList<String> argsList = new ArrayList<>();

        // Without animNum a single animType/animArgs pair is read and kept only if both are
        // non-empty; with animNum = 2 the pairs animType0/animArgs0 and animType1/animArgs1 are
        // read, and a missing attribute is added as null.
        String number = modelNode.getAttrs().get(ANIM_NUM);
        if (TextUtils.isEmpty(number)) {
            String animType = modelNode.getAttrs().get(ANIM_TYPE);
            String animArgs = modelNode.getAttrs().get(ANIM_ARGS);
            if (!TextUtils.isEmpty(animType) && !TextUtils.isEmpty(animArgs)) {
                typeList.add(animType);
                argsList.add(animArgs);
            }
        } else {
            int length = Integer.parseInt(number);
            for (int i = 0; i < length; i++) {
                String key = ANIM_TYPE + i;
                String valueKey = ANIM_ARGS + i;
                key = modelNode.getAttrs().get(key);
                valueKey = modelNode.getAttrs().get(valueKey);
                typeList.add(key);
                argsList.add(valueKey);
            }
        }

        int repeatCount = 0;
        String sRepeat = modelNode.getAttrs().get(ANIM_REPEAT);
        // An absent or empty animRepeat leaves the count at 0; a non-numeric value throws
        // NumberFormatException.
        if (!TextUtils.isEmpty(sRepeat)) {
            repeatCount = Integer.parseInt(sRepeat);
        }

        animatorSet.setAnimations(typeList, argsList, repeatCount);
        return animatorSet;
    }

    @Override
    public ParameterObject invoke(String method, ParameterObject... objs) {
        if (GET_ANIMATOR.equals(method)) {
            return new ParameterObject(ParameterObject.TYPE_OBJECT, createAnimator()).clone();
        } else if (ADD_ANIMATORS.equals(method)) {
            addAnimation(objs);
        } else if (ADD_ANIMATION.equals(method)) {
            addAnimation(objs);
        } else if (SET_REPEAT.equals(method)) {
            // The float argument is truncated, so 2.7 gives a repeat count of 2.
            setRepeatCount((int) objs[0].mFValue);
        }
        return null;
    }

    public AnimatorItem createAnimator() {
        ArrayList<AnimatorItem> animatorSet = new ArrayList<>();
        for (int i = 0; i < typeList.size(); i++) {
            animatorSet.add(AnimatorItem.parse(typeList.get(i), argsList.get(i)));
        }
        return new AnimatorGroup(animatorSet, repeatCount);
    }

    public void setAnimations(ArrayList<String> types,
                              ArrayList<String> args, int repeatCount) {
        // The given lists are stored as references, so later addAnimation calls append to the
        // caller's lists.
        typeList = types;
        argsList = args;
        this.repeatCount = repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void addAnimation(ParameterObject... objs) {
        if (objs != null) {
            // The first argument is the type name; the rest are numbers joined with commas in
            // float form, so ("Alpha", 0, 1, 300) stores "0.0,1.0,300.0", and a type with no
            // numbers gets an empty string.
            String type = objs[0].mSValue;
            String animArgs = "";
            for (int i = 1; i < objs.length; i++) {
                animArgs += objs[i].mFValue;
                if (i != objs.length - 1) {
                    animArgs += ",";
                }
            }
            this.typeList.add(type);
            this.argsList.add(animArgs);
        }
    }
}
