/*
 * Built once per theme. The constructor also sets process-wide statics, ScreenSize and the
 * DimenUtils resources, from the Context, so the last host built decides them. The inner classes
 * are non-static and share the host's context and theme folder, and every file lookup goes through
 * ThemeResources.getPath. The PathHolder and Engine tables copy every put into the ScriptEngine
 * function table, so scripts can call objects by name. Engine.drawFrame is the entry point for
 * each frame.
 */
package com.jallero.engine.scene;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.DisplayMetrics;

import com.cmcm.gl.engine.c3dengine.EngineBase;
import com.cmcm.gl.engine.c3dengine.scene.RenderParams;
import com.jallero.engine.scene.motion.path.PathData;
import com.solvodor.animation.DimenUtils;
import com.solvodor.animation.TimerAnimator;
import com.solvodor.launcher.theme.common.ResourceUtil;
import com.zendetor.config.ScriptSceneObject;
import com.zendetor.config.TextureCache;
import com.zendetor.theme.engine.EventListeners;
import com.zendetor.theme.script.util.display.ScreenSize;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import theme_engine.script.ScriptEngine;
import theme_engine.script.ScriptFunction;

/**
 * The object a launcher creates for one theme: the theme's folder and package, its script engine,
 * event dispatcher, paths, resource access, sensors and the engine object that keeps what scripts
 * create.
 */
public class ThemeHost {
    private final Context context;
    private final ThemeResources resources;
    private final ScriptEngine scriptEngine = new ScriptEngine();
    private final EventListeners.Dispatcher eventDispatcher = new EventListeners.Dispatcher();
    private final PathHolder pathHolder = new PathHolder();
    private final ResourceLoader resourceLoader = new ResourceLoader();
    private final ResourceManager resourceManager = new ResourceManager();
    private final SensorHub sensorHub = new SensorHub();
    private final Engine engine = new Engine();

    /**
     * @param themeDir the theme's folder; every path a theme names is relative to it
     */
    public ThemeHost(Context context, String packageName, String themeDir) {
        this.context = context;
        // A trailing slash is ensured so names join cleanly. Example: "/sdcard/t" becomes
        // "/sdcard/t/", and getPath("a.png") gives "/sdcard/t/a.png".
        this.resources = new ThemeResources(packageName, themeDir.endsWith("/") ? themeDir : themeDir + "/");
        // Static fields shared by every host, in pixels of the current display orientation at
        // construction time.
        ScreenSize.width = context.getResources().getDisplayMetrics().widthPixels;
        ScreenSize.height = context.getResources().getDisplayMetrics().heightPixels;
        // the dp commands of scene objects (setXdp...) convert with this display
        DimenUtils.setResources(context.getResources());
    }

    public Context getContext() {
        return context;
    }

    public ThemeResources getResources() {
        return resources;
    }

    public ScriptEngine getScriptEngine() {
        return scriptEngine;
    }

    public EventListeners.Dispatcher getEventDispatcher() {
        return eventDispatcher;
    }

    public PathHolder getPathHolder() {
        return pathHolder;
    }

    public ResourceLoader getResourceLoader() {
        return resourceLoader;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public SensorHub getSensorHub() {
        return sensorHub;
    }

    public Engine getEngine() {
        return engine;
    }

    /** The theme's own files. */
    public class ThemeResources {
        private final String packageName;
        private final String dir;

        ThemeResources(String packageName, String dir) {
            this.packageName = packageName;
            this.dir = dir;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getPath(String name) {
            // A name starting with "/" is taken as absolute and bypasses the theme folder.
            return name.startsWith("/") ? name : dir + name;
        }

        public String readFile(String name) {
            return ResourceUtil.readFileText(getPath(name));
        }
    }

    /** Loads the theme's images and files by their path in the theme folder. */
    public class ResourceLoader {
        public Bitmap loadBitmap(String name) {
            // Every theme image gets the same DENSITY_XXHIGH argument, whatever the device's own
            // density.
            return ResourceUtil.loadDensityBitmap(context, resources.getPath(name), DisplayMetrics.DENSITY_XXHIGH);
        }

        public InputStream openFile(String name) throws IOException {
            // The caller owns the stream and must close it; a missing file throws
            // FileNotFoundException.
            return new FileInputStream(resources.getPath(name));
        }

        public InputStream openStream(String name) {
            return ResourceUtil.openStream(resources.getPath(name));
        }
    }

    /** Opens theme files and resolves resource names to ids of the host context's package. */
    public class ResourceManager {
        public InputStream open(String name) throws IOException {
            return new FileInputStream(resources.getPath(name));
        }

        public int resolveId(String name) {
            // getIdentifier returns 0 when no raw resource has that name. It searches the host
            // app's package, not the theme's packageName.
            return context.getResources().getIdentifier(name, "raw", context.getPackageName());
        }
    }

    /** A table whose entries are also in the script function table, under the same key. */
    private <V extends ScriptFunction> Map<String, V> scriptTable() {
        // Only put is overridden, so removing or clearing an entry leaves its function registered
        // in the script engine.
        return new HashMap<String, V>() {
            @Override
            public V put(String key, V value) {
                // Registers before storing, and does so on every put, so replacing a key hands the
                // script engine the new value too.
                scriptEngine.getFunctions().register(key, value);
                return super.put(key, value);
            }
        };
    }

    /** Named paths of the scene; scripts reach each by its name. */
    public class PathHolder {
        private final Map<String, PathData> paths = scriptTable();

        public Map<String, PathData> getPaths() {
            return paths;
        }
    }

    /** Hands readings of the device's sensors to the scene's listeners. */
    public class SensorHub {
        /** Returns false when the device has no sensor of that type. */
        public boolean register(final ParentNode.SensorListener listener, int type) {
            // A missing service or sensor both return false before any listener is created.
            SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            Sensor sensor = manager == null ? null : manager.getDefaultSensor(type);
            if (sensor == null)
                return false;
            SensorEventListener l = new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent event) {
                    listener.onSensorValues(event.values);
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                }
            };
            // Returns registerListener's own result, delivering readings at the SENSOR_DELAY_GAME
            // rate.
            return manager.registerListener(l, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    /**
     * Keeps what scripts create, under the key a "ref" parameter names; each entry is also in the
     * function table under that key, so that a script's call on the ref reaches it. Its frame
     * step drives the running timers.
     */
    public class Engine {
        private final Map<String, ScriptFunction> objectTable = scriptTable();
        /**
         * Kept free of duplicates by addTimer, so a timer steps at most once per frame.
         */
        private final ArrayList<TimerAnimator> timers = new ArrayList<>();
        private final RenderParams renderParams = new RenderParams();

        public Map<String, ScriptFunction> getObjectTable() {
            return objectTable;
        }

        public void addTimer(TimerAnimator timer) {
            // contains uses equals; adding a timer already present does nothing.
            if (!timers.contains(timer))
                timers.add(timer);
        }

        public void removeTimer(TimerAnimator timer) {
            timers.remove(timer);
        }

        /**
         * One frame: the texture cache records it, the timers step, the scene from its root
         * obtains and touches its textures, the cache keeps its budget, then the scene is drawn
         * (which loads the touched textures).
         */
        public void drawFrame(ScriptSceneObject root) {
            // The frame is marked before anything else, so the texture work below is counted
            // against this frame.
            EngineBase.markFrame();
            TextureCache.releaseAll();
            // Iterates over a copy, so a timer's step may call addTimer or removeTimer without a
            // ConcurrentModificationException; a timer added during the step first runs next
            // frame.
            for (TimerAnimator timer : new ArrayList<>(timers))
                timer.step();
            // A null root still advances the timers and texture bookkeeping; only preparing and
            // drawing are skipped.
            if (root != null)
                root.prepareRender(renderParams);
            // Runs between prepare and draw, after the scene has touched the textures it needs for
            // this frame.
            TextureCache.collectGarbage();
            if (root != null)
                root.dispatchDraw();
        }
    }
}
