/*
 * Group node of the scene tree. addChild links a child both ways: into this object's list and
 * under its engine SceneObject, so child transforms nest inside the group's. Each frame the host
 * calls prepareRender, which recurses into the visible children, and then the draw pass walks the
 * children in insertion order. SensorListener is the callback type used by ThemeHost.SensorHub.
 */
package com.jallero.engine.scene;

import com.cmcm.gl.engine.c3dengine.scene.RenderParams;
import com.cmcm.gl.engine.c3dengine.scene.SceneObject;
import com.zendetor.config.ScriptSceneObject;

import java.util.ArrayList;

/**
 * A scene object with children: its engine object holds theirs (their positions are relative to
 * it), and each frame it has them prepare their textures and draw themselves, with their scripts
 * and animators.
 */
public class ParentNode extends ScriptSceneObject {
    /**
     * Insertion order here is the order children are prepared and drawn in; nothing sorts it.
     */
    protected final ArrayList<ScriptSceneObject> children = new ArrayList<>();

    public ParentNode(ThemeHost host) {
        super(host, new SceneObject());
    }

    /** A null child (a node that made no object) is skipped. */
    public void addChild(ScriptSceneObject child) {
        if (child == null)
            return;
        child.setParent(this);
        // The same child can be added twice; it would then be prepared and drawn twice per frame.
        children.add(child);
        engineObject.addChild(child.getScene());
    }

    public ArrayList<ScriptSceneObject> getChildren() {
        return children;
    }

    /** Its own node is prepared, then each visible child. */
    @Override
    public void prepareRender(RenderParams renderInfo) {
        // The group's own preparation runs before its children's, so a child never sees its parent
        // in an unprepared state within a frame.
        super.prepareRender(renderInfo);
        // Invisible children skip preparation entirely.
        for (int i = 0; i < children.size(); i++)
            if (children.get(i).isVisible())
                children.get(i).prepareRender(renderInfo);
    }

    /** The group's engine object draws nothing of its own, so its children's draws stand for it. */
    @Override
    public void drawIfVisible() {
        // A fully transparent group skips every descendant whatever their own alpha; any other
        // alpha leaves the decision to each child.
        if (engineObject.alpha() == 0.0f)
            return;
        // There is no isVisible check here, unlike in prepareRender.
        for (int i = 0; i < children.size(); i++)
            children.get(i).dispatchDraw();
    }

    /** Receives the readings of a sensor registered through ThemeHost.getSensorHub(). */
    public interface SensorListener {
        void onSensorValues(float[] values);
    }
}
