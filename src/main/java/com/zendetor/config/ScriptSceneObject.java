/*
 * Wraps one engine scene node so that theme scripts can position, scale, fade, animate and draw
 * it, and can react to touch and host events. A script is attached through initScript, which
 * registers this object with the shared ScriptEngine, runs the script's init section and installs
 * callbacks for whichever event sections the script defines. Each frame, dispatchDraw updates the
 * registered animators, then draws through the script's onDraw section or the node itself, then
 * drops animators that were marked for removal. Scripts call back through invoke, which maps
 * command names onto the node's transform, alpha, visibility, shaders and animator list.
 */
package com.zendetor.config;

import android.text.TextUtils;

import com.cmcm.gl.engine.c3dengine.EngineBase;
import com.cmcm.gl.engine.c3dengine.scene.RenderParams;
import com.cmcm.gl.engine.c3dengine.scene.SceneNode;
import com.cmcm.gl.engine.shader.program.Program;
import com.cmcm.gl.engine.shader.util.ResourceReader;
import com.cmcm.gl.engine.vector.Vector3;
import com.zendetor.theme.engine.EventListeners;
import com.jallero.engine.scene.ParentNode;
import com.jallero.engine.scene.ThemeHost;
import com.jallero.engine.scene.motion.path.PathData;
import com.zendetor.theme.engine.config.animator.Animator;
import com.solvodor.launcher.theme.common.ThemeFlags;
import com.solvodor.animation.DimenUtils;
import com.theme.engine.core.element.timing.AnimatorGroup;
import com.theme.engine.core.element.timing.AnimatorItem;

import java.util.ArrayList;
import java.util.Map;

import theme_engine.script.CommandParser.ParameterObject;
import theme_engine.script.ScriptEngine;
import theme_engine.script.ScriptFunction;

public class ScriptSceneObject implements ScriptFunction {
    /**
     * Keys of the property map read by applyProperties; each value is a string that is parsed
     * there.
     */
    public static final String X = "x";
    public static final String Y = "y";

    public static final String Z = "z";

    public static final String ROTATIONX = "rotationx";

    public static final String ROTATION_Y_KEY = "rotationy";

    public static final String SCALE = "scale";
    public static final String ALPHA = "alpha";
    public static final String DEPTH_TEST_ENABLED = "depthTestEnabled";
    public static final String FACETYPE = "facetype";
    public static final String SHADER_V = "shader_v";
    public static final String SHADER_F = "shader_f";
    public static final String CULLFACE = "cullface";
    public static final String NAME = "name";
    private static final String SCENE_OBJECT_NAME = "SceneObject";

    /**
     * Command names recognised by invoke; scripts pass one of these strings plus positional
     * parameters.
     */
    public static final String SET_X = "setX";
    public static final String SET_Y = "setY";
    public static final String SET_Z = "setZ";
    public static final String SET_XDP = "setXdp";
    public static final String SET_YDP = "setYdp";
    public static final String SET_ZDP = "setZdp";
    public static final String GET_X = "getX";
    public static final String GET_Y = "getY";
    public static final String GET_Z = "getZ";
    public static final String SET_ROTATION_X = "setRotationX";
    public static final String SET_ROTATION_Y = "setRotationY";
    public static final String SET_ROTATION_Z = "setRotationZ";
    public static final String GET_ROTATION_X = "getRotationX";
    public static final String GET_ROTATION_Y = "getRotationY";
    public static final String GET_ROTATION_Z = "getRotationZ";
    public static final String SET_SCALE = "setScale";
    public static final String SET_SCALE_X = "setScaleX";
    public static final String SET_SCALE_Y = "setScaleY";
    public static final String SET_SCALE_Z = "setScaleZ";
    public static final String SET_SCALE_ALL = "setScaleAll";
    public static final String GET_SCALE_X = "getScaleX";
    public static final String GET_SCALE_Y = "getScaleY";
    public static final String GET_SCALE_Z = "getScaleZ";
    public static final String SET_ALPHA = "setAlpha";
    public static final String GET_ALPHA = "getAlpha";
    public static final String SET_VISIBLE = "setVisible";
    public static final String GET_VISIBLE = "getVisible";
    public static final String DISPATCH_DRAW = "dispatchDraw";
    public static final String DRAW = "draw";
    public static final String ADD_ANIMATOR = "addAnimator";
    public static final String ADD_REPEAT_ANIMATOR = "addRepeatAnimator";
    public static final String HAS_ANIMATOR = "hasAnimator";
    public static final String GET_ANIMATOR_NUM = "getAnimatorNum";
    public static final String REMOVE_ALL_ANIMATORS = "removeAllAnimators";
    public static final String REMOVE_ANIMATOR = "removeAnimator";

    public static final String SET_TOUCH_LISTENER = "setTouchListener";

    /**
     * Script names from the most recent setTouchListener command; they are kept here and also
     * captured by the listener built in setTouchScripts.
     */
    private String touchDownEvent;
    private String touchMoveEvent;
    private String touchUpEvent;

    protected String scriptName;
    public static final String SET_SCALE_UNIT = "setScaleUnit";
    public static final String SET_RENDER_FACE_TYPE = "setRenderFaceType";
    public static final String SET_DEPTH_TEST_ENABLED = "setDepthTestEnabled";
    public static final String SET_LIGHT_POSITION = "setLightPosition";
    /**
     * The wrapped node; it is null until setScene runs and again after destroy, and most methods
     * dereference it without a check.
     */
    protected SceneNode engineObject;
    /**
     * Effective scale handed to the node, always baseScale times the last unit passed to
     * setScaleUnit.
     */
    protected float unitScale = 1.0f;
    private float baseScale = 1;
    /**
     * Gates the whole dispatchDraw pass, independently of alpha.
     */
    protected boolean visible = true;
    protected StartCallback startCallback;
    protected DrawCallback drawCallback;
    /**
     * Animators that dispatchDraw updates in insertion order; removedAnimators holds ones waiting
     * to be purged after the current draw.
     */
    private ArrayList<Animator> animators = new ArrayList();
    private ArrayList<Animator> removedAnimators = new ArrayList();
    protected EventListeners.TouchListener touchListener;
    /**
     * Execution id from scriptEngine.createExec; it stays 0 until initScript runs, and every
     * runScript and setExecVariable call passes it.
     */
    protected int scriptId = 0;
    protected ThemeHost context;
    protected ScriptEngine scriptEngine;
    protected ParentNode parent;

    public ScriptSceneObject(ThemeHost context) {
        this.context = context;
    }

    /**
     * Leaves scriptEngine unset; initScript must run before any script callback or touch script
     * can fire.
     */
    public ScriptSceneObject(ThemeHost context, SceneNode engineObject) {
        this.context = context;
        setScene(engineObject);
    }

    public void setStartCallback(StartCallback startCallback) {
        this.startCallback = startCallback;
    }

    public void setDrawCallback(DrawCallback drawCallback) {
        this.drawCallback = drawCallback;
    }

    /**
     * Duplicates are ignored, so the same animator is never updated twice per frame; setTarget
     * points it at this object before it joins the list.
     */
    public void addAnimator(Animator animator) {
        if (!this.animators.contains(animator)) {
            animator.setTarget(this);
            this.animators.add(animator);
        }
    }

    /** A path that the node's model names as its child; scripts reach it by name in the host's PathHolder. */
    public void addPath(PathData path) {
    }

    public void setParent(ParentNode node) {
        this.parent = node;
    }

    public void setTouchListener(EventListeners.TouchListener listener) {
        this.touchListener = listener;
    }

    /**
     * Takes a boxed Boolean so invoke can pass Boolean.valueOf; unboxing a null argument would
     * throw.
     */
    public void setVisible(Boolean scriptValue) {
        if (scriptValue != this.visible) {
            this.visible = scriptValue;
        }
    }

    /**
     * Order matters: animators update before drawing so the frame shows their new values, and
     * marked animators are purged only after drawing, so one removed during the draw still takes
     * part in that frame. When a draw callback exists it replaces the default draw entirely, and
     * the script must issue the draw command itself to render the node.
     */
    public void dispatchDraw() {
        if (isVisible()) {
            onPreDraw();
            updateAnimators();
            if (this.drawCallback != null) {
                this.drawCallback.onDraw();
            } else {
                drawIfVisible();
            }
            removeMarkedAnimators();
            onPostDraw();
        }
    }

    /**
     * Skips drawing only when alpha is exactly 0.0f; a tiny positive alpha such as 0.001f still
     * draws.
     */
    public void drawIfVisible() {
        if (this.engineObject.alpha() != 0.0f) {
            this.engineObject.dispatchDraw();
        }
    }

    public void onPreDraw() {

    }

    /**
     * The start callback runs only on frames with no animators. With two animators registered the
     * script's onDrawStart or onUpdate section is not run; once both are purged it runs again on
     * every following frame.
     */
    public void updateAnimators() {
        if (!this.animators.isEmpty()) {
            for (int i = 0; i < this.animators.size(); i++) {
                this.animators.get(i).update();
            }
        } else if (this.startCallback != null) {
            this.startCallback.onStart();
        }
    }

    /**
     * Applies removals deferred by removeAnimator. If a marked animator is added again before this
     * runs, addAnimator's duplicate check ignores it and it is still removed here.
     */
    public void removeMarkedAnimators() {
        if (!this.removedAnimators.isEmpty()) {
            for (int i = 0; i < this.removedAnimators.size(); i++) {
                this.animators.remove(this.removedAnimators.get(i));
            }
            this.removedAnimators.clear();
        }
    }

    public void onPostDraw() {
    }

    public boolean isVisible() {
        return this.visible;
    }

    public ScriptSceneObject getParent() {
        return this.parent;
    }

    /**
     * Registration comes first so that script commands issued by the init section already reach
     * invoke under scriptName. The exec id must exist before init runs, because every later
     * section runs in that same exec.
     */
    public void initScript(String scriptName) {
        this.scriptEngine = this.context.getScriptEngine();
        this.scriptName = scriptName;
        this.scriptEngine.getFunctions().register(scriptName, this);
        this.scriptId = this.scriptEngine.createExec();
        this.scriptEngine.runScript(this.scriptId, this.scriptName, "init");
        // onDrawStart takes precedence; a script defining both it and onUpdate only gets
        // onDrawStart as its start callback.
        if (this.scriptEngine.hasCommands(scriptName, "onDrawStart")) {
            setStartCallback(new StartCallback() {
                @Override
                public void onStart() {
                    ScriptSceneObject.this.scriptEngine.runScript(ScriptSceneObject.this.scriptId, ScriptSceneObject.this.scriptName, "onDrawStart");
                }
            });
        } else if (this.scriptEngine.hasCommands(scriptName, "onUpdate")) {
            setStartCallback(new StartCallback() {
                @Override
                public void onStart() {
                    ScriptSceneObject.this.scriptEngine.runScript(ScriptSceneObject.this.scriptId, ScriptSceneObject.this.scriptName, "onUpdate");
                }
            });
        }
        // The drag listener is installed only when onIconStartDrag exists; its end handler then
        // runs the onIconEndDrag section.
        if (this.scriptEngine.hasCommands(scriptName, "onIconStartDrag")) {
            this.context.getEventDispatcher().addIconDragListener(new EventListeners.IconDragListener() {
                @Override
                public void onDragEnd() {
                    ScriptSceneObject.this.scriptEngine.runScript(ScriptSceneObject.this.scriptId, ScriptSceneObject.this.scriptName, "onIconEndDrag");
                }

                @Override
                public void onDragStart() {
                    ScriptSceneObject.this.scriptEngine.runScript(ScriptSceneObject.this.scriptId, ScriptSceneObject.this.scriptName, "onIconStartDrag");
                }
            });
        }
        // The same pattern as icon drag: presence of the start section decides whether the end
        // section is ever wired.
        if (this.scriptEngine.hasCommands(scriptName, "onDesktopEffectStart")) {
            this.context.getEventDispatcher().addDesktopEffectListener(new EventListeners.DesktopEffectListener() {
                @Override
                public void onEffectEnd() {
                    ScriptSceneObject.this.scriptEngine.runScript(ScriptSceneObject.this.scriptId, ScriptSceneObject.this.scriptName, "onDesktopEffectEnd");
                }

                @Override
                public void onEffectStart() {
                    ScriptSceneObject.this.scriptEngine.runScript(ScriptSceneObject.this.scriptId, ScriptSceneObject.this.scriptName, "onDesktopEffectStart");
                }
            });
        }
        if (this.scriptEngine.hasCommands(scriptName, "onDraw")) {
            setDrawCallback(new DrawCallback() {
                @Override
                public void onDraw() {
                    ScriptSceneObject.this.scriptEngine.runScript(ScriptSceneObject.this.scriptId, ScriptSceneObject.this.scriptName, "onDraw");
                }
            });
        }
        // Any one of the three touch sections installs a listener that handles all three events.
        // Coordinates are stored as exec variables before the section runs, so the script reads
        // them by name, for example onTouchDown_x.
        if (this.scriptEngine.hasCommands(scriptName, "onTouchMove") || this.scriptEngine.hasCommands(scriptName, "onTouchDown") || this.scriptEngine.hasCommands(scriptName, "onTouchUp")) {
            if (this.scriptEngine.hasCommands(scriptName, "onTouchMove")) {
                ThemeFlags.Export.enabled = true;
            }
            setTouchListener(new EventListeners.TouchListener() {
                @Override
                public void touchMove(float x, float y) {
                    ScriptSceneObject.this.scriptEngine.setExecVariable(ScriptSceneObject.this.scriptId, "onTouchMove_x", new ParameterObject(x));
                    ScriptSceneObject.this.scriptEngine.setExecVariable(ScriptSceneObject.this.scriptId, "onTouchMove_y", new ParameterObject(y));
                    ScriptSceneObject.this.scriptEngine.runScript(ScriptSceneObject.this.scriptId, ScriptSceneObject.this.scriptName, "onTouchMove");
                }

                @Override
                public void touchDown(float x, float y) {
                    ScriptSceneObject.this.scriptEngine.setExecVariable(ScriptSceneObject.this.scriptId, "onTouchDown_x", new ParameterObject(x));
                    ScriptSceneObject.this.scriptEngine.setExecVariable(ScriptSceneObject.this.scriptId, "onTouchDown_y", new ParameterObject(y));
                    ScriptSceneObject.this.scriptEngine.runScript(ScriptSceneObject.this.scriptId, ScriptSceneObject.this.scriptName, "onTouchDown");
                }

                @Override
                public void touchUp(float x, float y) {
                    ScriptSceneObject.this.scriptEngine.setExecVariable(ScriptSceneObject.this.scriptId, "onTouchUp_x", new ParameterObject(x));
                    ScriptSceneObject.this.scriptEngine.setExecVariable(ScriptSceneObject.this.scriptId, "onTouchUp_y", new ParameterObject(y));
                    ScriptSceneObject.this.scriptEngine.runScript(ScriptSceneObject.this.scriptId, ScriptSceneObject.this.scriptName, "onTouchUp");
                }
            });
            // The node's bounds are computed only when a touch listener is set up, here and in
            // setTouchScripts.
            calculateAABB();
        }
    }

    public void onAttach() {

    }

    public void onReset() {

    }

    public void setShaderSources(String vertexShader, String fragShader) {
        this.engineObject.setCustomShader(new Program(vertexShader, fragShader));
    }

    /**
     * Resolves the shader program through TextureCacheEntry using the theme context and the two
     * shader names, instead of compiling source text directly as setShaderSources does.
     */
    public void setShaderFromContext(String vertexShaderName, String fragShaderName) {
        this.engineObject.setCustomShader(TextureCacheEntry.obtain(this.context, vertexShaderName, fragShaderName).getShaderPair());
    }

    /**
     * Reads shader source from Android resources through EngineBase's global context, not through
     * this object's ThemeHost.
     */
    public void setShaderByIds(int vertexShaderId, int fragShaderId) {
        this.engineObject.setCustomShader(new Program(ResourceReader.readText(EngineBase.getContext(), vertexShaderId), ResourceReader.readText(EngineBase.getContext(), fragShaderId)));
    }

    public String getScriptName() {
        return this.scriptName;
    }

    public SceneNode getScene() {
        return this.engineObject;
    }

    public void setScene(SceneNode engineObject) {
        this.engineObject = engineObject;
    }

    public void prepareRender(RenderParams renderInfo) {
        this.engineObject.prepare(renderInfo);
    }

    /**
     * Forwards an event code to every registered animator; each one must be an AnimatorGroup or
     * the cast throws ClassCastException.
     */
    public void notifyAnimators(int event) {
        for (int i = 0; i < this.animators.size(); i++) {
            ((AnimatorGroup) this.animators.get(i)).onEvent(event);
        }
    }

    /**
     * Returns this only when a touch listener is installed and the node reports a hit at the
     * point; otherwise null, so objects without touch handling never claim a touch.
     */
    public ScriptSceneObject hitTest(float x, float y) {
        if (getTouchListener() == null || this.engineObject.getHittingObjectTarget(x, y, false) == null) {
            return null;
        }
        return this;
    }

    public EventListeners.TouchListener getTouchListener() {
        return this.touchListener;
    }

    public void calculateAABB() {
        this.engineObject.calAABB();
    }

    public Vector3 getPosition() {
        return this.engineObject.position();
    }

    public Vector3 getRotation() {
        return this.engineObject.rotation();
    }

    public Vector3 getScale() {
        return this.engineObject.scale();
    }

    public void setLightPosition(float x, float y, float z) {
        this.engineObject.setLightPosition(x, y, z);
    }

    public void setAlpha(float alpha) {
        this.engineObject.alpha(alpha);
    }

    public float getAlpha() {
        return this.engineObject.alpha();
    }

    public void setScale(float scale) {
        setScaleAndUnit(scale, 1.0f);
    }

    /**
     * Stores the scale as the base and then derives the effective scale. For example,
     * setScaleAndUnit(2, 1.5f) gives unitScale 3.
     */
    public void setScaleAndUnit(float scale, float scaleUnit) {
        this.baseScale = scale;
        setScaleUnit(scaleUnit);
    }

    /**
     * Multiplies the stored base, not the previous result, so calls do not compound: after
     * setScaleAndUnit(2, 1.5f), setScaleUnit(0.5f) gives unitScale 1, not 1.5.
     */
    public void setScaleUnit(float scaleUnit) {
        this.unitScale = this.baseScale * scaleUnit;
        this.engineObject.setScaleUnit(this.unitScale);
    }

    public void setRenderFaceType(int faceType) {
        this.engineObject.setRenderFaceType(faceType);
    }

    public void setDepthTestEnabled(boolean enabled) {
        this.engineObject.depthTestEnabled(enabled);
    }

    /**
     * Looks at the node and its direct children only; a grandchild with depth testing enabled does
     * not make this return true.
     */
    public boolean isDepthTestEnabledRecursive() {
        if (this.engineObject.depthTestEnabled()) {
            return true;
        }
        if (this.engineObject.numChildren() > 0) {
            for (int i = 0; i < this.engineObject.numChildren(); i++) {
                if (this.engineObject.getChildAt(i).depthTestEnabled()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The flag is passed straight to the node's double-sided setting; applyProperties negates the
     * cullface property before calling this.
     */
    public void setCullFace(boolean enabled) {
        this.engineObject.doubleSidedEnabled(enabled);
    }

    public ArrayList<Animator> getAnimators() {
        return this.animators;
    }

    public int getAnimatorCount() {
        return this.animators.size();
    }

    public void removeAllAnimators() {
        markAllAnimatorsRemoved();
    }

    /**
     * Cancels at once but defers the list removal to removeMarkedAnimators, which dispatchDraw
     * calls after drawing, so the list is not shrunk while it may be being walked.
     */
    public void removeAnimator(Animator animator) {
        animator.cancel();
        this.removedAnimators.add(animator);
    }

    /**
     * Marks every animator and then purges immediately, so unlike removeAnimator the list is empty
     * as soon as this returns.
     */
    public void markAllAnimatorsRemoved() {
        if (!this.animators.isEmpty()) {
            for (int i = 0; i < this.animators.size(); i++) {
                removeAnimator(this.animators.get(i));
            }
        }
        removeMarkedAnimators();
    }

    @Override
    public ParameterObject invoke(String command, ParameterObject... params) {
        if (SET_X.equals(command)) {
            getPosition().x = params[0].mFValue;
        } else if (SET_Y.equals(command)) {
            getPosition().y = params[0].mFValue;
        } else if (SET_Z.equals(command)) {
            getPosition().z = params[0].mFValue;
        } else if (SET_XDP.equals(command)) {
            // The dp variants convert the script value from density-independent pixels to pixels
            // through DimenUtils before assigning it.
            getPosition().x = DimenUtils.dipToPx(params[0].mFValue);
        } else if (SET_YDP.equals(command)) {
            getPosition().y = DimenUtils.dipToPx(params[0].mFValue);
        } else if (SET_ZDP.equals(command)) {
            getPosition().z = DimenUtils.dipToPx(params[0].mFValue);
        } else if (SET_ROTATION_X.equals(command)) {
            getRotation().x = params[0].mFValue;
        } else if (SET_ROTATION_Y.equals(command)) {
            getRotation().y = params[0].mFValue;
        } else if (SET_ROTATION_Z.equals(command)) {
            getRotation().z = params[0].mFValue;
        } else if (SET_SCALE.equals(command)) {
            setScale(params[0].mFValue);
        } else if (SET_SCALE_X.equals(command)) {
            getScale().x = params[0].mFValue;
        } else if (SET_SCALE_Y.equals(command)) {
            getScale().y = params[0].mFValue;
        } else if (SET_SCALE_Z.equals(command)) {
            getScale().z = params[0].mFValue;
        } else if (SET_SCALE_ALL.equals(command)) {
            float scaleX = params[0].mFValue;
            float scaleY = params[1].mFValue;
            float scaleZ = params[2].mFValue;
            getScale().setAll(scaleX, scaleY, scaleZ);
        } else if (SET_ALPHA.equals(command)) {
            setAlpha(params[0].mFValue);
        } else if (SET_VISIBLE.equals(command)) {
            setVisible(Boolean.valueOf(params[0].mBValue));
        } else if (SET_SCALE_UNIT.equals(command)) {
            setScaleUnit(params[0].mFValue);
        } else if (SET_DEPTH_TEST_ENABLED.equals(command)) {
            setDepthTestEnabled(params[0].mBValue);
        } else if (SET_RENDER_FACE_TYPE.equals(command)) {
            // The face type arrives as a float and is truncated, so 2.9 becomes 2.
            setRenderFaceType((int) params[0].mFValue);
        } else if (SET_LIGHT_POSITION.equals(command)) {
            setLightPosition(params[0].mFValue, params[1].mFValue, params[2].mFValue);
        } else if (GET_X.equals(command)) {
            return new ParameterObject(getPosition().x);
        } else if (GET_Y.equals(command)) {
            return new ParameterObject(getPosition().y);
        } else if (GET_Z.equals(command)) {
            return new ParameterObject(getPosition().z);
        } else if (GET_ROTATION_X.equals(command)) {
            return new ParameterObject(getRotation().x);
        } else if (GET_ROTATION_Y.equals(command)) {
            return new ParameterObject(getRotation().y);
        } else if (GET_ROTATION_Z.equals(command)) {
            return new ParameterObject(getRotation().z);
        } else if (GET_SCALE_X.equals(command)) {
            return new ParameterObject(getScale().x);
        } else if (GET_SCALE_Y.equals(command)) {
            return new ParameterObject(getScale().y);
        } else if (GET_SCALE_Z.equals(command)) {
            return new ParameterObject(getScale().z);
        } else if (GET_ALPHA.equals(command)) {
            return new ParameterObject(getAlpha());
        } else if (GET_VISIBLE.equals(command)) {
            return new ParameterObject(isVisible());
        } else if (DISPATCH_DRAW.equals(command)) {
            dispatchDraw();
        } else if (DRAW.equals(command)) {
            drawIfVisible();
        } else if (ADD_ANIMATOR.equals(command)) {
            addAnimator((Animator) params[0].mOValue);
        } else if (REMOVE_ANIMATOR.equals(command)) {
            removeAnimator((Animator) params[0].mOValue);
        } else if (REMOVE_ALL_ANIMATORS.equals(command)) {
            removeAllAnimators();
        } else if (ADD_REPEAT_ANIMATOR.equals(command)) {
            // Only AnimatorItem instances accept a repeat count; any other object makes the
            // command return null without adding anything. The count in params[1] is truncated to
            // int before it is set.
            if (!(params[0].mOValue instanceof AnimatorItem)) {
                return null;
            }
            AnimatorItem item = (AnimatorItem) params[0].mOValue;
            item.setRepeatCount((int) params[1].mFValue);
            addAnimator(item);
        } else if (HAS_ANIMATOR.equals(command)) {
            if (this.animators.isEmpty()) {
                return new ParameterObject(false);
            }
            return new ParameterObject(true);
        } else if (GET_ANIMATOR_NUM.equals(command)) {
            return new ParameterObject(getAnimatorCount());
        } else if (SET_TOUCH_LISTENER.equals(command)) {
            // Takes three script names, for down, move and up, and replaces any touch listener
            // that initScript installed.
            this.touchDownEvent = params[0].mSValue;
            this.touchMoveEvent = params[1].mSValue;
            this.touchUpEvent = params[2].mSValue;
            setTouchScripts(this.touchDownEvent, this.touchMoveEvent, this.touchUpEvent);
        }
        return null;
    }

    /**
     * Builds a listener that runs arbitrary named scripts rather than fixed sections. An empty or
     * null name disables that event, since TextUtils.isEmpty covers both. For a viewport centre of
     * (540, 960), a touch at (600, 900) sets x_GL to 60 and y_GL to 60, alongside the raw x and y.
     */
    private void setTouchScripts(final String downScript, final String moveScript, final String upScript) {
        // The *_GL variables are relative to the viewport centre, with y pointing up
        setTouchListener(new EventListeners.TouchListener() {
            @Override
            public void touchDown(float x, float y) {
                if (!TextUtils.isEmpty(downScript)) {
                    ScriptSceneObject.this.scriptEngine.setExecVariable(ScriptSceneObject.this.scriptId, "onTouchDown_x", new ParameterObject(x));
                    ScriptSceneObject.this.scriptEngine.setExecVariable(ScriptSceneObject.this.scriptId, "onTouchDown_y", new ParameterObject(y));
                    ScriptSceneObject.this.scriptEngine.setExecVariable(ScriptSceneObject.this.scriptId, "onTouchDown_x_GL", new ParameterObject(x - EngineBase.Viewport.centerX));
                    ScriptSceneObject.this.scriptEngine.setExecVariable(ScriptSceneObject.this.scriptId, "onTouchDown_y_GL", new ParameterObject(EngineBase.Viewport.centerY - y));
                    ScriptSceneObject.this.scriptEngine.runScriptByName(ScriptSceneObject.this.scriptId, downScript);
                }
            }

            @Override
            public void touchMove(float x, float y) {
                if (!TextUtils.isEmpty(moveScript)) {
                    ScriptSceneObject.this.scriptEngine.setExecVariable(ScriptSceneObject.this.scriptId, "onTouchMove_x", new ParameterObject(x));
                    ScriptSceneObject.this.scriptEngine.setExecVariable(ScriptSceneObject.this.scriptId, "onTouchMove_y", new ParameterObject(y));
                    ScriptSceneObject.this.scriptEngine.setExecVariable(ScriptSceneObject.this.scriptId, "onTouchMove_x_GL", new ParameterObject(x - EngineBase.Viewport.centerX));
                    ScriptSceneObject.this.scriptEngine.setExecVariable(ScriptSceneObject.this.scriptId, "onTouchMove_y_GL", new ParameterObject(EngineBase.Viewport.centerY - y));
                    ScriptSceneObject.this.scriptEngine.runScriptByName(ScriptSceneObject.this.scriptId, moveScript);
                }
            }

            @Override
            public void touchUp(float x, float y) {
                if (!TextUtils.isEmpty(upScript)) {
                    ScriptSceneObject.this.scriptEngine.setExecVariable(ScriptSceneObject.this.scriptId, "onTouchUp_x", new ParameterObject(x));
                    ScriptSceneObject.this.scriptEngine.setExecVariable(ScriptSceneObject.this.scriptId, "onTouchUp_y", new ParameterObject(y));
                    ScriptSceneObject.this.scriptEngine.setExecVariable(ScriptSceneObject.this.scriptId, "onTouchUp_x_GL", new ParameterObject(x - EngineBase.Viewport.centerX));
                    ScriptSceneObject.this.scriptEngine.setExecVariable(ScriptSceneObject.this.scriptId, "onTouchUp_y_GL", new ParameterObject(EngineBase.Viewport.centerY - y));
                    ScriptSceneObject.this.scriptEngine.runScriptByName(ScriptSceneObject.this.scriptId, upScript);
                }
            }
        });
        calculateAABB();
    }

    public void onDestroy() {
    }

    /**
     * onDestroy runs first, while the node still exists. The null check makes a second destroy
     * skip the node teardown. After this, callers must not draw or hit-test the object, because
     * the node reference is null.
     */
    public final void destroy() {
        onDestroy();
        if (this.engineObject != null) {
            this.engineObject.destroy();
            this.engineObject = null;
        }
        this.startCallback = null;
    }

    /**
     * Applies only the keys present, in a fixed order; scale comes first, and setScale resets the
     * unit to 1. A malformed number throws NumberFormatException. Boolean values count as true
     * only for "true" in any case, so "yes" disables depth testing. A null map or object returns
     * the object unchanged.
     */
    public static ScriptSceneObject applyProperties(Map<String, String> properties, ScriptSceneObject result) {
        if (result == null || properties == null) {
            return result;
        }
        if (properties.containsKey(SCALE)) {
            result.setScale(Float.parseFloat(properties.get(SCALE)));
        }
        if (properties.containsKey(ALPHA)) {
            result.setAlpha(Float.parseFloat(properties.get(ALPHA)));
        }
        if (properties.containsKey(ROTATIONX)) {
            result.getRotation().x = Float.parseFloat(properties.get(ROTATIONX));
        }
        if (properties.containsKey(ROTATION_Y_KEY)) {
            result.getRotation().y = Float.parseFloat(properties.get(ROTATION_Y_KEY));
        }
        if (properties.containsKey(DEPTH_TEST_ENABLED)) {
            result.setDepthTestEnabled(Boolean.parseBoolean(properties.get(DEPTH_TEST_ENABLED)));
        }
        if (properties.containsKey(X)) {
            result.getPosition().x = Float.parseFloat(properties.get(X));
        }
        if (properties.containsKey(Y)) {
            result.getPosition().y = Float.parseFloat(properties.get(Y));
        }
        if (properties.containsKey(Z)) {
            result.getPosition().z = Float.parseFloat(properties.get(Z));
        }
        if (properties.containsKey(FACETYPE)) {
            result.setRenderFaceType(Integer.parseInt(properties.get(FACETYPE)));
        }
        if (properties.containsKey(CULLFACE)) {
            // The property is inverted. For example, cullface=true gives
            // doubleSidedEnabled(false), and any other value gives true.
            result.setCullFace(!Boolean.parseBoolean(properties.get(CULLFACE)));
        }
        // Both shader names must be present; a lone vertex or fragment name is ignored.
        if (properties.containsKey(SHADER_V) && properties.containsKey(SHADER_F)) {
            result.setShaderFromContext(properties.get(SHADER_V), properties.get(SHADER_F));
        }
        return result;
    }

    /**
     * Replaces the default node draw inside dispatchDraw when set; initScript sets one when the
     * script has an onDraw section.
     */
    public static abstract class DrawCallback {
        public abstract void onDraw();
    }

    /**
     * Runs on each frame that has no animators; initScript sets one from the onDrawStart or
     * onUpdate section.
     */
    public static abstract class StartCallback {
        public abstract void onStart();
    }
}
