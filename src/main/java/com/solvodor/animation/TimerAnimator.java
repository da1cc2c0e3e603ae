/*
 * Repeating timer that scripts drive. setHost creates a script execution context, and setEngine
 * names the engine that steps the timer. start registers the timer with that engine, which then
 * calls step once a frame. step adds one frame's time and runs the named script once for every
 * whole interval that has passed. When count is positive, the timer stops after count runs.
 * setEngine must come before start or stop, and setHost before the first script run.
 */
package com.solvodor.animation;

import android.text.TextUtils;

import com.jallero.engine.scene.ThemeHost;

import theme_engine.model.ModelNode;
import theme_engine.script.CommandParser.ParameterObject;
import theme_engine.script.ScriptEngine;
import theme_engine.script.ScriptFunction;

/**
 * Script timer: once started it runs its script every interval ms of frames (1000/60 ms each), count
 * times (0: until stopped). The script is named "group.id" (a node's script) or by its id alone.
 * Scripts call setInterval(ms), setCount(n), setScript(name), start() and stop().
 */
public class TimerAnimator implements ScriptFunction {
    private static final float FRAME_MS = 1000f / 60f;
    private ThemeHost host;
    private ThemeHost.Engine engine;
    private int execId;
    private float interval = 1000f;
    private int count;
    private String script;
    private float elapsed;
    private int ticks;
    private boolean running;

    public TimerAnimator() {
    }

    /** Reads "interval" (ms, at least one frame), "count" and "script". */
    public static TimerAnimator parseAttributes(TimerAnimator timer, ModelNode node) {
        String interval = node.getAttrs().get("interval");
        if (!TextUtils.isEmpty(interval))
            timer.interval = Math.max(FRAME_MS, Float.parseFloat(interval));
        String count = node.getAttrs().get("count");
        if (!TextUtils.isEmpty(count))
            timer.count = Integer.parseInt(count);
        timer.script = node.getAttrs().get("script");
        return timer;
    }

    public void setHost(ThemeHost host) {
        this.host = host;
        // Each timer gets its own execution id from the host's script engine and uses it for every
        // script it runs.
        this.execId = host.getScriptEngine().createExec();
    }

    public void setEngine(ThemeHost.Engine engine) {
        this.engine = engine;
    }

    public void start() {
        elapsed = 0;
        ticks = 0;
        running = true;
        // start resets elapsed time and the tick count, so restarting begins a full interval and a
        // fresh count.
        engine.addTimer(this);
    }

    public void stop() {
        running = false;
        engine.removeTimer(this);
    }

    /** One frame. */
    public void step() {
        if (!running)
            return;
        elapsed += FRAME_MS;
        // With interval 40 ms, elapsed reaches about 50 on the third step, fires once and keeps
        // about 10 ms toward the next run. The running check ends the loop as soon as stop has
        // been called.
        while (running && elapsed >= interval) {
            elapsed -= interval;
            ticks++;
            // stop comes before runScript, so the last run still happens and the loop then ends;
            // with count 3 the script runs three times in all.
            if (count > 0 && ticks >= count)
                stop();
            runScript();
        }
    }

    private void runScript() {
        if (TextUtils.isEmpty(script))
            return;
        ScriptEngine scriptEngine = host.getScriptEngine();
        int dot = script.indexOf('.');
        // Only a dot after the first character splits the name. "intro.show" runs script show of
        // group intro, while "show" or ".show" is invoked by its whole name with no arguments.
        if (dot > 0)
            scriptEngine.runScript(execId, script.substring(0, dot), script.substring(dot + 1));
        else
            scriptEngine.invokeScript(execId, script, new ParameterObject[0]);
    }

    @Override
    public ParameterObject invoke(String func, ParameterObject... params) {
        if ("setInterval".equals(func)) {
            // Intervals set by a script get the same one-frame floor as those read from
            // attributes.
            interval = Math.max(FRAME_MS, params[0].mFValue);
        } else if ("setCount".equals(func)) {
            // Fractional counts are truncated, so 2.9 becomes 2; 0 or a negative count means no
            // limit.
            count = (int) params[0].mFValue;
        } else if ("setScript".equals(func)) {
            script = params[0].mSValue;
        } else if ("start".equals(func)) {
            start();
        } else if ("stop".equals(func)) {
            stop();
        }
        return null;
    }
}
