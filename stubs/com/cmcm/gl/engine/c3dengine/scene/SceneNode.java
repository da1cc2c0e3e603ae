// Stand-in for the engine's scene node: keeps position, rotation, scale, alpha, children, texture and bounds; draws nothing.
package com.cmcm.gl.engine.c3dengine.scene;

import android.graphics.RectF;

import com.cmcm.gl.engine.c3dengine.EngineBase;
import com.cmcm.gl.engine.shader.ShaderTypes;
import com.cmcm.gl.engine.shader.program.Program;
import com.cmcm.gl.engine.texture.ProgramHandle;
import com.cmcm.gl.engine.vector.Vector3;

import java.util.ArrayList;
import java.util.List;

public class SceneNode {
    private final Vector3 position = new Vector3(0, 0, 0);
    private final Vector3 rotation = new Vector3(0, 0, 0);
    private final Vector3 scale = new Vector3(1, 1, 1);
    private final Vector3 lightPosition = new Vector3(0, 0, 0);
    private final ArrayList<SceneNode> children = new ArrayList<SceneNode>();
    /** Bounds in scene units, centred on the viewport with y up. */
    private final RectF bounds = new RectF();
    private SceneNode parent;
    private float boxWidth;
    private float boxHeight;
    private float alpha = 1f;
    private float scaleUnit = 1f;
    private boolean visible = true;
    private boolean depthTest;
    private boolean doubleSided;
    private int renderFaceType;
    private ProgramHandle texture;
    private Object customShader;

    public Vector3 position() {
        return position;
    }

    public Vector3 rotation() {
        return rotation;
    }

    public Vector3 scale() {
        return scale;
    }

    public void size(float width, float height) {
        boxWidth = width;
        boxHeight = height;
    }

    public float alpha() {
        return alpha;
    }

    public void alpha(float alpha) {
        this.alpha = alpha;
    }

    public boolean visible() {
        return visible;
    }

    public void texture(ProgramHandle texture) {
        this.texture = texture;
    }

    public void setCustomShader(Program program) {
        customShader = program;
    }

    public void setCustomShader(ShaderTypes.ShaderPair pair) {
        customShader = pair;
    }

    public void setLightPosition(float x, float y, float z) {
        lightPosition.setAll(x, y, z);
    }

    public void setScaleUnit(float unit) {
        scaleUnit = unit;
    }

    public void setRenderFaceType(int type) {
        renderFaceType = type;
    }

    public void depthTestEnabled(boolean enabled) {
        depthTest = enabled;
    }

    public boolean depthTestEnabled() {
        return depthTest;
    }

    public void doubleSidedEnabled(boolean enabled) {
        doubleSided = enabled;
    }

    public List<SceneNode> children() {
        return children;
    }

    public int numChildren() {
        return children.size();
    }

    public SceneNode getChildAt(int index) {
        return children.get(index);
    }

    public void addChild(SceneNode node) {
        if (node.parent != null) {
            node.parent.children.remove(node);
        }
        node.parent = this;
        children.add(node);
    }

    public SceneNode removeChildAt(int index) {
        SceneNode node = children.remove(index);
        node.parent = null;
        return node;
    }

    public void prepare(RenderParams params) {
    }

    public void onDrawStart() {
    }

    /** Draws nothing: runs onDrawStart of this node and then of its children, while visible. */
    public void dispatchDraw() {
        if (!visible) {
            return;
        }
        onDrawStart();
        for (int i = 0; i < children.size(); i++) {
            children.get(i).dispatchDraw();
        }
    }

    /**
     * Bounds of the node's own box (size times scale) joined with those of its children, placed by
     * its parents' positions and scales.
     */
    public void calAABB() {
        float x = 0;
        float y = 0;
        float scaleX = 1;
        float scaleY = 1;
        for (SceneNode p = parent; p != null; p = p.parent) {
            x = p.position.x + p.scale.x * x;
            y = p.position.y + p.scale.y * y;
            scaleX *= p.scale.x;
            scaleY *= p.scale.y;
        }
        calAABB(x, y, scaleX, scaleY);
    }

    private void calAABB(float originX, float originY, float parentScaleX, float parentScaleY) {
        float cx = originX + parentScaleX * position.x;
        float cy = originY + parentScaleY * position.y;
        float scaleX = parentScaleX * scale.x;
        float scaleY = parentScaleY * scale.y;
        float halfW = boxWidth * scaleX * scaleUnit / 2f;
        float halfH = boxHeight * scaleY * scaleUnit / 2f;
        bounds.set(cx - halfW, cy - halfH, cx + halfW, cy + halfH);
        for (int i = 0; i < children.size(); i++) {
            SceneNode child = children.get(i);
            child.calAABB(cx, cy, scaleX, scaleY);
            bounds.union(child.bounds);
        }
    }

    /**
     * Screen point (x, y) against the node's bounds where it is placed now; deep returns the
     * topmost child hit instead of this node.
     */
    public SceneNode getHittingObjectTarget(float x, float y, boolean deep) {
        calAABB();
        return hit(x - EngineBase.Viewport.centerX, EngineBase.Viewport.centerY - y, deep);
    }

    private SceneNode hit(float x, float y, boolean deep) {
        if (!visible || !bounds.contains(x, y)) {
            return null;
        }
        if (deep) {
            for (int i = children.size() - 1; i >= 0; i--) {
                SceneNode target = children.get(i).hit(x, y, true);
                if (target != null) {
                    return target;
                }
            }
        }
        return this;
    }

    public void destroy() {
        if (parent != null) {
            parent.children.remove(this);
            parent = null;
        }
        while (!children.isEmpty()) {
            children.get(children.size() - 1).destroy();
        }
        texture = null;
    }
}
