/*
 * Runs a whole theme from a text document to printed frames: it writes theme3d.xml, builds a
 * ThemeHost on the same folder, opens the model with Theme3dSpec, parses and builds its scripts,
 * and creates scene objects with NodeFactory. It then calls Engine.drawFrame once per frame and
 * prints every object's position, alpha, visibility and, for text, its string. The container it
 * returns lets a caller inspect the final state.
 */
package com.jallero.engine.scene.example;

import android.content.Context;

import com.jallero.engine.scene.NodeFactory;
import com.jallero.engine.scene.ThemeHost;
import com.jallero.engine.scene.container.NodeContainer;
import com.theme.launcher.core.script.ScriptExecutor;
import com.zendetor.config.ScriptSceneObject;
import com.zendetor.config.TextWidget;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;

import theme_engine.model.ModelNode;
import theme_engine.model.theme3d.Theme3dSpec;
import theme_engine.script.ScriptParseState;

/**
 * The launcher's part, and no more: writes a small 3D theme, makes a ThemeHost for it, parses it,
 * builds its scene with NodeFactory, draws a few frames and prints each object's state.
 */
public class ThemeEngineExample {
    /**
     * The root group holds an image, a text and a particle emitter. &quot; lets the onUpdate
     * script hold a quoted string inside the XML attribute. Each update moves sun 10 to the right
     * and writes its x into label.
     */
    static final String THEME = "<Theme>\n"
            + "  <RootGroup name=\"root\">\n"
            + "    <Image name=\"sun\" width=\"64\" height=\"64\" texture=\"sun.png\"\n"
            + "        init=\"sun.setX(-100); sun.setY(40);\"\n"
            + "        onUpdate=\"x = sun.getX() + 10; sun.setX(x); label.setText(&quot;sun at &quot; + x);\"/>\n"
            + "    <Text name=\"label\" text=\"hello\" size=\"24\"/>\n"
            + "    <ParticleEmitter name=\"sparks\" maximum=\"50\" survivalDuration=\"60\" size=\"4\"/>\n"
            + "  </RootGroup>\n"
            + "</Theme>\n";

    /** Returns the scene's objects, in the order NodeFactory made them. */
    public static NodeContainer run(Context context, File folder, int frames, PrintStream out) throws Exception {
        // The file goes under folder/theme; mkdirs in write creates that folder first.
        write(new File(folder, "theme/theme3d.xml"), THEME);
        // The theme folder is the folder passed in; ThemeHost appends the trailing slash.
        ThemeHost host = new ThemeHost(context, context.getPackageName(), folder.getPath());
        ModelNode model = ModelNode.open(folder.getPath(), new Theme3dSpec());
        ScriptParseState state = new ScriptParseState();
        // Script parsing fills state, and build then runs with the same model and host, so the two
        // calls must stay in this order.
        ScriptExecutor.parseScripts(host, model, state);
        state.build(model, host);
        NodeContainer container = new NodeContainer();
        ScriptSceneObject root = null;
        // root ends as the object made for the last top-level node; with THEME that is the single
        // RootGroup.
        for (ModelNode node : model.getChildren())
            root = NodeFactory.createNode(host, node, container);
        for (int frame = 1; frame <= frames; frame++) {
            // Each print comes after a full drawFrame, so it shows state after that frame's timers
            // and drawing.
            host.getEngine().drawFrame(root);
            out.println("frame " + frame);
            // Printed in container order, which NodeContainer describes as descendants ahead of
            // their ancestors.
            for (ScriptSceneObject o : container.getNodes())
                out.println("  " + describe(o));
        }
        return container;
    }

    static String describe(ScriptSceneObject o) {
        String s = o.getScriptName() + " (" + o.getClass().getSimpleName() + "): x=" + o.getPosition().x
                + " y=" + o.getPosition().y + " alpha=" + o.getAlpha() + " visible=" + o.isVisible();
        // Only text widgets add a text field, read through the CMD_GET_TEXT command.
        if (o instanceof TextWidget)
            s += " text=\"" + o.invoke(TextWidget.CMD_GET_TEXT).mSValue + "\"";
        return s;
    }

    private static void write(File file, String text) throws IOException {
        // mkdirs' result is ignored; if the folder cannot be made, FileWriter throws IOException.
        // FileWriter uses the platform's default charset.
        file.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(file)) {
            w.write(text);
        }
    }
}
