package com.zendetor.config;

import com.cmcm.gl.engine.c3dengine.scene.RenderParams;
import com.cmcm.gl.engine.c3dengine.scene.SceneObject;
import com.jallero.engine.scene.ThemeHost;

import java.util.Map;

import theme_engine.script.CommandParser.ParameterObject;

/**
 * Script element drawn with a texture, in standard or repeating mode.
 */
public class TextureDrawable extends ScriptSceneObject {


    /**
     * Standard texturing mode.
     */
    public static final String STANDARD_MODE = "standard";

    /**
     * Repeat mode. Enables wrap repeat on the texture.
     */
    public static final String REPEAT_MODE = "repeat";

    /**
     * A string representing the resource path of the associated texture.
     */
    public static final String KEY_TEXTURE = "texture";

    /**
     * A string representing the type of texturing mode. See {@link #STANDARD_MODE}, {@link #REPEAT_MODE}.
     */
    public static final String KEY_TEXTURE_TYPE = "textureType";

    /**
     * smooth and wrapRepeat are part of the texture cache key, so changing either selects a
     * different holder at the next prepareRender.
     */
    protected boolean smooth = true;
    protected boolean wrapRepeat = false;

    /**
     * An empty or null path means no texture; drawTexture and prepareRender then do nothing.
     */
    protected String texturePath = "";
    protected TextureCache textureHolder;
    protected ThemeHost owner;

    public TextureDrawable(ThemeHost context) {
        super(context);
        owner = context;
    }

    public TextureDrawable(ThemeHost context, SceneObject engineObject) {
        super(context, engineObject);
        owner = context;
    }

    /**
     * Generic properties are applied first, then the path, then the mode. The same drawable is
     * returned.
     */
    public static TextureDrawable applyParams(Map<String, String> state, final TextureDrawable drawable) {
        applyProperties(state, drawable);
        if (state.containsKey(KEY_TEXTURE)) {
            drawable.setTexture(state.get(KEY_TEXTURE));
        }
        if (state.containsKey(KEY_TEXTURE_TYPE)) {
            drawable.setTextureType(state.get(KEY_TEXTURE_TYPE));
        }
        return drawable;
    }

    @Override
    public void drawIfVisible() {
        // The texture is loaded before the object's own draw.
        drawTexture();
        super.drawIfVisible();
    }

    /**
     * Only marks the holder dirty; the reference is kept.
     */
    public void detachTexture() {
        if (textureHolder != null) {
            textureHolder.markDirty();
        }
    }

    /**
     * Refreshes the texture when a texture path is set and the element is visible.
     */
    public void drawTexture() {
        // Hidden or fully transparent elements skip loading.
        if (texturePath != null &&
                texturePath.length() > 0 &&
                textureHolder != null &&
                engineObject.visible() && engineObject.alpha() > 0) {
            textureHolder.load();
            textureHolder.updateSize();
        }

    }

    /**
     * Set or unset wrap repeat on the texture.
     *
     * @param wrap The wrap status. True to wrap repeat, false otherwise.
     */
    public void setWrapRepeat(boolean wrap) {
        this.wrapRepeat = wrap;
    }

    @Override
    public ParameterObject invoke(String fnName, ParameterObject... args) {
        // Both texture commands need args[0], return null and are not forwarded to the superclass.
        if (KEY_TEXTURE.equals(fnName)) {
            setTexture(args[0].mSValue);
            return null;
        } else if (KEY_TEXTURE_TYPE.equals(fnName)) {
            setTextureType(args[0].mSValue);
            return null;
        }
        return super.invoke(fnName, args);
    }

    @Override
    public void prepareRender(RenderParams renderContext) {
        super.prepareRender(renderContext);
        if (texturePath != null && texturePath.length() > 0) {
            // The holder is replaced only when owner, path, smooth or wrap changes. setTexture and
            // the mode setters therefore take effect here, not when called.
            if (null == textureHolder ||
                    !textureHolder.matches(owner, texturePath, smooth, wrapRepeat)) {
                textureHolder = TextureCache.obtain(
                        owner,
                        texturePath,
                        smooth,
                        wrapRepeat);
                engineObject.texture(textureHolder.getTexture());
            }

            // Only visible, non-transparent elements touch their texture.
            if (textureHolder != null && engineObject.visible() && engineObject.alpha() > 0) {
                textureHolder.touch();
            }
        }
    }

    /**
     * Set the texturing mode for the render code. See {@link #STANDARD_MODE}, {@link #REPEAT_MODE}
     *
     * @param type The texture mode.
     */
    public void setTextureType(String type) {
        // Case-sensitive. Anything but "repeat" turns wrapping off, including "standard" and
        // unknown values; a null type throws NullPointerException.
        this.setWrapRepeat(type.equals(REPEAT_MODE));
    }

    public void enableSmooth() {
        this.smooth = true;
    }

    public void disableSmooth() {
        this.smooth = false;
    }

    public void setTexture(String path) {
        this.texturePath = path;
    }
}
