/*
 * Stores the three attribute strings once, then parses a new animator from them on each build. It
 * is a ScriptFunction, so a script that calls getAnimator gets the result wrapped as an object
 * parameter.
 */
package com.jallero.engine.scene.animation;

import android.text.TextUtils;

import com.theme.engine.core.element.timing.AnimatorItem;

import theme_engine.model.ModelNode;
import theme_engine.script.CommandParser.ParameterObject;
import theme_engine.script.ScriptFunction;

/**
 * Makes one timed animation from a node's "animType", "animArgs" and "animRepeat" (as
 * AnimatorSet's single form reads them); scripts call getAnimator() for a new one each time.
 */
public class AnimatorBuilder implements ScriptFunction {
    /**
     * Raw attribute text; it is not checked until build hands it to AnimatorItem.parse.
     */
    private String type;
    private String args;
    private int repeatCount;

    public static AnimatorBuilder parseAttributes(AnimatorBuilder builder, ModelNode node) {
        builder.type = node.getAttrs().get("animType");
        builder.args = node.getAttrs().get("animArgs");
        String repeat = node.getAttrs().get("animRepeat");
        // A missing or empty animRepeat leaves repeatCount as it was (0 for a new builder). Text
        // that is not an integer throws NumberFormatException.
        if (!TextUtils.isEmpty(repeat))
            builder.repeatCount = Integer.parseInt(repeat);
        return builder;
    }

    public AnimatorItem build() {
        // Parsed anew on every call, so each caller gets its own AnimatorItem and no running state
        // is shared.
        AnimatorItem item = AnimatorItem.parse(type, args);
        item.setRepeatCount(repeatCount);
        return item;
    }

    @Override
    public ParameterObject invoke(String func, ParameterObject... params) {
        // The animator is wrapped as an object-typed parameter and the wrapper is cloned before it
        // is returned.
        if ("getAnimator".equals(func))
            return new ParameterObject(ParameterObject.TYPE_OBJECT, build()).clone();
        // Any other function name returns null.
        return null;
    }
}
