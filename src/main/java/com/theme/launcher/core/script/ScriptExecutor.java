/*
 * Connects a theme's model to the host's script engine. The constructor registers three script
 * objects in the engine's function table under fixed names. parseScripts walks the node tree
 * depth-first. For each node, it turns the event attributes into function source, appends the
 * node's script file, and parses the whole text into the engine under the node's name.
 */
package com.theme.launcher.core.script;

import com.jallero.engine.scene.ThemeHost;
import com.solvodor.animation.AnimationFactory;
import com.solvodor.animation.ThemeDataStore;
import com.solvodor.animation.ThemeSettings;
import com.zendetor.config.ScriptWriter;

import java.util.List;
import java.util.Map;

import theme_engine.model.ModelNode;
import theme_engine.script.CommandParser;
import theme_engine.script.FunctionTable;
import theme_engine.script.ScriptParseState;

/**
 * Takes the scripts of a parsed theme into the host's script engine, and registers the script
 * objects that scripts reach by name: AnimationFactory, ThemeDataStore and ThemeSettings. Each
 * named node is a script group: an attribute named after an event (init, onUpdate, onTouchDown...)
 * holds that function's body, and the attribute "script" names a file of the theme folder with
 * more functions of the group ("name(a, b) { ... }").
 */
public class ScriptExecutor {
    public static final String ATTR_SCRIPT = "script";
    /**
     * Only these attribute names become functions; any other attribute is not read here.
     */
    private static final String[] FUNCTIONS = {"init", "onDrawStart", "onUpdate", "onDraw", "onTouchDown",
            "onTouchMove", "onTouchUp", "onIconStartDrag", "onIconEndDrag", "onDesktopEffectStart",
            "onDesktopEffectEnd"};

    public ScriptExecutor(ThemeHost host) {
        // Registration needs the host's engine to exist already; the names given here are the ones
        // scripts use to reach the objects.
        FunctionTable functions = host.getScriptEngine().getFunctions();
        functions.register("AnimationFactory", new AnimationFactory(host));
        functions.register("ThemeDataStore", ThemeDataStore.getInstance());
        functions.register("ThemeSettings", ThemeSettings.getInstance());
    }

    /**
     * Parses the scripts of every node of the model into the host's script engine; what is wrong
     * goes to state. The launcher calls it before state.build, so that build writes the messages.
     */
    public static void parseScripts(ThemeHost host, ModelNode node, ScriptParseState state) {
        Map<String, String> attrs = node.getAttrs();
        String group = node.getName();
        StringBuilder text = new StringBuilder();
        for (String function : FUNCTIONS) {
            if (attrs.containsKey(function))
                text.append(function).append("() {\n").append(attrs.get(function)).append("\n}\n");
        }
        if (attrs.containsKey(ATTR_SCRIPT))
            text.append(host.getResources().readFile(attrs.get(ATTR_SCRIPT)));
        // A node with neither a name attribute nor a tag, or with no script text, adds nothing to
        // the engine; its children are still walked.
        if (group != null && text.length() > 0)
            CommandParser.parse(host.getScriptEngine(), group, text.toString(), state);
        List<ModelNode> children = node.getChildren();
        if (children != null) {
            // Each child is parsed into its own group, named by its own getName, not into the
            // parent's.
            for (ModelNode child : children)
                parseScripts(host, child, state);
        }
    }

    public void setModel(ModelNode model) {
        // the model's scripts were parsed by parseScripts before build
    }

    public void setWriter(ScriptWriter writer) {
        // the writer wrote the parse messages when it was made
    }
}
