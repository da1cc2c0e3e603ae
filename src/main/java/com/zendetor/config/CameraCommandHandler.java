/*
 * Wraps a CameraController in a script element and routes script calls to it. The create method
 * reads the preview size, the front or back facing, the frame rate and the color effect from a
 * string map, fills in defaults, and wraps the new controller in a handler. The invoke method
 * matches the function name against the key constants and calls the controller. Every call then
 * falls through to the TextureDrawable invoke, whose result is returned. After a change of facing
 * or color effect, resume is called to restart the preview.
 */
package com.zendetor.config;

import com.cmcm.gl.engine.c3dengine.scene.SceneObject;
import com.jallero.engine.scene.ThemeHost;
import com.zendetor.theme.script.config.render.CameraController;

import java.util.Map;

import theme_engine.script.CommandParser.ParameterObject;

public class CameraCommandHandler extends TextureDrawable {

    public static final String KEY_COLOR_EFFECT = "colorEffect";
    public static final String KEY_PREVIEW_WIDTH = "previewWidth";
    public static final String KEY_MAX_FPS = "maxFPS";
    public static final String KEY_TAKE_PICTURE = "takePicture";
    public static final String KEY_RESUME_CAMERA = "resumeCamera";
    public static final String KEY_PAUSE_CAMERA = "pauseCamera";
    public static final String KEY_PREVIEW_HEIGHT = "previewHeight";
    public static final String KEY_SWITCH_TO_BACK_CAMERA = "switchtoBackCamera";
    public static final String KEY_IS_FRONT_CAMERA = "isFrontCamera";
    public static final String KEY_SWITCH_TO_FRONT_CAMERA = "switchtoFrontCamera";
    public static final String KEY_ROTATE_CAMERA = "rotateCamera";
    public static final String KEY_SET_COLOR_EFFECT = "setColorEffect";

    private final CameraController camera;

    public CameraCommandHandler(ThemeHost ctx, SceneObject obj) {
        super(ctx, obj);
        // The cast needs obj to be a CameraController, or it throws ClassCastException. A null obj
        // gives a null camera, and the null checks in invoke then skip every camera call.
        this.camera = (CameraController) obj;
    }

    /**
     * A missing key takes its default: 1080 x 1920, back camera, 60 fps and the effect "none".
     * Integer.parseInt throws NumberFormatException on a value such as "720px", so a bad entry
     * aborts creation.
     */
    public static CameraCommandHandler create(Map<String, String> params, ThemeHost context) {
        // 从参数中解析配置
        int previewWidth = params.containsKey(KEY_PREVIEW_WIDTH) ?
                Integer.parseInt(params.get(KEY_PREVIEW_WIDTH)) : 1080;
        int previewHeight = params.containsKey(KEY_PREVIEW_HEIGHT) ?
                Integer.parseInt(params.get(KEY_PREVIEW_HEIGHT)) : 1920;
        // Boolean.parseBoolean accepts only "true", ignoring case, so a value such as "yes" still
        // selects the back camera.
        boolean isFrontCamera = params.containsKey(KEY_IS_FRONT_CAMERA) ?
                Boolean.parseBoolean(params.get(KEY_IS_FRONT_CAMERA)) : false;
        int maxFPS = params.containsKey(KEY_MAX_FPS) ?
                Integer.parseInt(params.get(KEY_MAX_FPS)) : 60;
        String colorEffect = params.containsKey(KEY_COLOR_EFFECT) ?
                params.get(KEY_COLOR_EFFECT) : "none";

        // 创建相机控制器
        CameraController camera = new CameraController(
                previewWidth,
                previewHeight,
                false,
                isFrontCamera,
                maxFPS,
                colorEffect
        );
        return new CameraCommandHandler(context, camera);
    }

    /**
     * Names are compared case-sensitively. For example, "switchtoFrontCamera" matches, but
     * "switchToFrontCamera" only reaches the superclass.
     */
    @Override
    public ParameterObject invoke(String functionName, ParameterObject... args) {
        // 根据函数名分发到对应的相机控制方法
        if (KEY_PAUSE_CAMERA.equals(functionName)) {
            // 暂停相机
            if (camera != null) {
                // 调用pause逻辑
                camera.pause();
            }
        } else if (KEY_RESUME_CAMERA.equals(functionName)) {
            // 恢复相机
            if (camera != null) {
                // 调用resume逻辑
                camera.resume();
            }
        } else if (KEY_SWITCH_TO_FRONT_CAMERA.equals(functionName)) {
            // 切换到前置相机
            if (camera != null) {
                // The facing is changed before resume, so the restart runs with the new setting.
                camera.setFrontCamera(true);
                // 重新启动相机
                camera.resume();
            }
        } else if (KEY_SWITCH_TO_BACK_CAMERA.equals(functionName)) {
            // 切换到后置相机
            if (camera != null) {
                camera.setFrontCamera(false);
                // 重新启动相机
                camera.resume();            }
        } else if (KEY_ROTATE_CAMERA.equals(functionName)) {
            // 旋转相机
            if (camera != null) {
                // 调用rotate逻辑
                camera.rotate();
            }
        } else if (KEY_SET_COLOR_EFFECT.equals(functionName)) {
            // 设置颜色效果
            if (camera != null) {
                // 从参数中获取颜色效果名称
                String effectName = args[0].mSValue;
                // This reads args[0], so a call with no arguments throws
                // ArrayIndexOutOfBoundsException.
                camera.setColorEffect(effectName);
                // 重新启动相机
                camera.resume();
            }
        } else if (KEY_TAKE_PICTURE.equals(functionName)) {
            // 拍照
            if (camera != null) {
                // The method does not return a picture result; invoke's return value comes from
                // the superclass.
                camera.takePicture();
            }
        }

        // 所有函数都再交给父类处理
        return super.invoke(functionName, args);
    }

}
