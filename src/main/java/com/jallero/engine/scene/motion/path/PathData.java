/*
 * Turns SVG path data into a polyline: parse tokenizes the data and appends points, curves are
 * sampled with de Casteljau's method, and measure builds cumulative lengths. getPoint walks those
 * lengths to map a fraction to a point. scale is applied only to output, so the stored points and
 * lengths stay in source units.
 */
package com.jallero.engine.scene.motion.path;

import com.jallero.engine.scene.ThemeHost;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import theme_engine.script.CommandParser.ParameterObject;
import theme_engine.script.ScriptFunction;

/**
 * A path of the scene, from SVG path data (inline, or the first path's "d" of an SVG file): moves,
 * lines and curves (M L H V C Q Z, absolute and relative), flattened into points. Scripts reach it
 * by its name: getX(t) gives the x of the point at fraction t of its length, getLength() the
 * length.
 */
public class PathData implements ScriptFunction {
    /**
     * Matches only the listed command letters and signed decimals with an optional exponent;
     * commas and spaces fall between matches. Example: "M10,20L30-5" gives M, 10, 20, L, 30, -5.
     */
    private static final Pattern TOKEN = Pattern.compile("[MmLlHhVvCcQqZz]|-?(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][-+]?\\d+)?");
    /**
     * Finds the first path element's d attribute in double quotes; if none is found, the whole
     * input is parsed as bare path data.
     */
    private static final Pattern SVG_D = Pattern.compile("<path[^>]*\\sd\\s*=\\s*\"([^\"]*)\"", Pattern.DOTALL);
    /**
     * Each curve becomes 16 straight segments.
     */
    private static final int CURVE_STEPS = 16;

    private final ArrayList<float[]> points = new ArrayList<>();
    /**
     * lengths[i] is the distance along the polyline from the first point to point i; lengths[0] is
     * 0.
     */
    private float[] lengths = new float[0];
    /**
     * Defaults to 1; parseAttributes runs after the constructor, and since it only multiplies
     * outputs, nothing needs remeasuring.
     */
    private float scale = 1f;

    public PathData(ThemeHost host, String data) {
        Matcher svg = SVG_D.matcher(data);
        // Points and lengths are computed once here; nothing changes them afterwards.
        parse(svg.find() ? svg.group(1) : data);
        measure();
    }

    /** Reads "scale", applied to every point. */
    public static PathData parseAttributes(Map<String, String> attrs, PathData path) {
        // A scale that is not a number throws NumberFormatException.
        if (attrs.containsKey("scale"))
            path.scale = Float.parseFloat(attrs.get("scale"));
        return path;
    }

    private void parse(String d) {
        ArrayList<String> tokens = new ArrayList<>();
        Matcher m = TOKEN.matcher(d);
        while (m.find())
            tokens.add(m.group());
        // startX and startY hold the start of the current subpath so Z can return to it.
        float x = 0, y = 0, startX = 0, startY = 0;
        char cmd = 'M';
        int i = 0;
        while (i < tokens.size()) {
            String t = tokens.get(i);
            // A command letter only changes the mode; numbers that follow reuse it, as SVG allows.
            // Z adds the subpath's start point again, which closes the shape.
            if (Character.isLetter(t.charAt(0))) {
                cmd = t.charAt(0);
                i++;
                if (cmd == 'Z' || cmd == 'z') {
                    x = startX;
                    y = startY;
                    add(x, y);
                }
                continue;
            }
            // Lowercase commands are offset from the current point, uppercase ones from the
            // origin.
            boolean rel = Character.isLowerCase(cmd);
            float bx = rel ? x : 0, by = rel ? y : 0;
            switch (Character.toUpperCase(cmd)) {
                case 'M':
                case 'L':
                    x = bx + num(tokens, i++);
                    y = by + num(tokens, i++);
                    // After a move, further coordinate pairs become line-tos, keeping relativity.
                    // Example: "M0 0 10 10" gives points (0,0) and (10,10).
                    if (Character.toUpperCase(cmd) == 'M') {
                        startX = x;
                        startY = y;
                        cmd = rel ? 'l' : 'L';
                    }
                    add(x, y);
                    break;
                case 'H':
                    x = bx + num(tokens, i++);
                    add(x, y);
                    break;
                case 'V':
                    // Same offset as by: the current y for v, 0 for V.
                    y = (rel ? y : 0) + num(tokens, i++);
                    add(x, y);
                    break;
                case 'Q':
                case 'C': {
                    // Q reads two pairs (control, end) and C three; c also holds the current point
                    // first, so it has 6 or 8 values.
                    int n = Character.toUpperCase(cmd) == 'Q' ? 2 : 3;
                    float[] c = new float[n * 2 + 2];
                    c[0] = x;
                    c[1] = y;
                    for (int k = 0; k < n; k++) {
                        // In relative form every control point is offset from the segment's start
                        // point, not from the previous control point.
                        c[2 + k * 2] = bx + num(tokens, i++);
                        c[3 + k * 2] = by + num(tokens, i++);
                    }
                    // Sampling starts at s = 1 so the start point, already added, is not added
                    // twice.
                    for (int s = 1; s <= CURVE_STEPS; s++) {
                        float[] p = bezier(c, s / (float) CURVE_STEPS);
                        add(p[0], p[1]);
                    }
                    // The curve's last pair becomes the current point for the next command.
                    x = c[c.length - 2];
                    y = c[c.length - 1];
                    break;
                }
                default:
                    // Reached only for numbers after Z, which are skipped one at a time.
                    i++;
            }
        }
    }

    /**
     * A command short of numbers throws IndexOutOfBoundsException here.
     */
    private static float num(ArrayList<String> tokens, int i) {
        return Float.parseFloat(tokens.get(i));
    }

    /** De Casteljau's point at t of the control points c (x, y pairs). */
    private static float[] bezier(float[] c, float t) {
        // Works on a copy so c is not changed. Each pass moves every point toward the next by t
        // and leaves one fewer point. Example: (0,0),(10,0),(10,10) at t=0.5 gives (5,0),(10,5),
        // then (7.5,2.5).
        float[] p = c.clone();
        for (int n = p.length / 2 - 1; n > 0; n--)
            for (int k = 0; k < n; k++) {
                p[k * 2] += (p[k * 2 + 2] - p[k * 2]) * t;
                p[k * 2 + 1] += (p[k * 2 + 3] - p[k * 2 + 1]) * t;
            }
        return new float[]{p[0], p[1]};
    }

    private void add(float x, float y) {
        points.add(new float[]{x, y});
    }

    private void measure() {
        // Example: points (0,0),(3,4),(3,10) give lengths 0, 5 and 11.
        lengths = new float[points.size()];
        for (int i = 1; i < points.size(); i++) {
            float[] a = points.get(i - 1), b = points.get(i);
            lengths[i] = lengths[i - 1] + (float) Math.hypot(b[0] - a[0], b[1] - a[1]);
        }
    }

    public float getLength() {
        // An empty path has length 0; otherwise it is the last cumulative length times scale.
        return lengths.length == 0 ? 0 : lengths[lengths.length - 1] * scale;
    }

    /** The point at fraction t (0 to 1) of the length, scaled. */
    public float[] getPoint(float t) {
        if (points.isEmpty())
            return new float[]{0, 0};
        // t is clamped to 0..1, so values outside that range return the end points.
        float target = Math.max(0f, Math.min(1f, t)) * lengths[lengths.length - 1];
        int i = 1;
        // Stops at the first point whose cumulative length reaches the target, or at the last
        // index.
        while (i < lengths.length - 1 && lengths[i] < target)
            i++;
        float[] a = points.get(Math.max(0, i - 1)), b = points.get(Math.min(i, points.size() - 1));
        float seg = i < lengths.length ? lengths[i] - lengths[i - 1] : 0;
        // A zero-length segment gives f = 1, which avoids a division by zero. Example: lengths 0,
        // 5, 11 and t=0.5 give a target of 5.5, i=2, f=0.5/6 and point (3, 4.5) before scaling.
        float f = seg <= 0 ? 1f : (target - lengths[i - 1]) / seg;
        return new float[]{(a[0] + (b[0] - a[0]) * f) * scale, (a[1] + (b[1] - a[1]) * f) * scale};
    }

    @Override
    public ParameterObject invoke(String func, ParameterObject... params) {
        // Only the x coordinate is returned, and params must hold at least one value.
        if ("getX".equals(func))
            return new ParameterObject(getPoint(params[0].mFValue)[0]);
        if ("getLength".equals(func))
            return new ParameterObject(getLength());
        return null;
    }
}
