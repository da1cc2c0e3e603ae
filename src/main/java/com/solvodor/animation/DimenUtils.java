/*
 * Converts between pixels, dp and sp using display metrics supplied by setResources, and scales dp
 * values by how the screen compares with a 720 by 1280 design. The ratios are computed on first
 * use and cached, so setResources must run before any conversion. Separately, getScreenWidth and
 * getScreenHeight measure the physical screen once by calling Display methods through reflection,
 * put the result in portrait order and never report less than the defaults.
 */
package com.solvodor.animation;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class DimenUtils {
    public static final String TAG = "DimenUtils";
    /**
     * Doubles the ratios below, so a 720-pixel-wide screen at density 2 gives a width ratio of 1.
     */
    private static final float baseScale = 2.0f;
    private static final int UNIT_SP = TypedValue.COMPLEX_UNIT_SP;//2
    private static final int UNIT_DIP = TypedValue.COMPLEX_UNIT_DIP;//1
    /**
     * The custom codes 6 to 10 lie above TypedValue's own unit codes, so convert can take either
     * kind.
     */
    private static final int UNIT_PX_TO_SP = 7;
    private static final int UNIT_PX_TO_DIP = 6;
    // 这里的值为在设计中宽高最大的值.在配置dip尺寸时，需要将设置的尺寸转换为
    // 符合此参考值情况的尺寸，这样将经过再变换到真正的不同的分辨率.
    private static final float DESIGN_WIDTH = 720;
    private static final float DESIGN_HEIGHT = 1280;
    private static final int UNIT_WIDTH_DIP = 10;
    private static final int UNIT_HEIGHT_DIP = 8;
    private static final int UNIT_HEIGHT_RATIO = 9;

    /**
     * These stay 480 by 800 until the first getScreenWidth or getScreenHeight call measures the
     * screen.
     */
    private static int screenWidth = 480;
    private static int screenHeight = 800;
    private static boolean initialized;

    /**
     * Floor for the measured size; replaced by the current metrics in portrait order when those
     * are available.
     */
    private static int defaultWidth = 480;
    private static int defaultHeight = 800;

    private static DisplayMetrics displayMetrics;
    /**
     * Filled on first use and never cleared, so a later setResources call does not change the
     * ratios.
     */
    private static Float widthRatioCache;
    private static Float heightRatioCache;

    public static void setResources(Resources resources) {
        displayMetrics = resources.getDisplayMetrics();
    }

    private static float getWidthRatio() {
        if (widthRatioCache == null) {
            // A 1080-pixel-wide screen at density 3 gives 2*1080/(720*3) = 1.0; before
            // setResources both terms are 0 and the cached result is NaN.
            widthRatioCache = (baseScale * getWidthPixels())
                    / (DESIGN_WIDTH * getDensity());
        }
        return widthRatioCache.floatValue();
    }

    private static float getHeightRatio() {
        if (heightRatioCache == null) {
            heightRatioCache = (baseScale * getHeightPixels())
                    / (DESIGN_HEIGHT * getDensity());
        }
        return heightRatioCache.floatValue();
    }

    /**
     * Returns 0 until setResources has supplied metrics.
     */
    public static float getDensity() {
        if (displayMetrics == null) {
            return 0;
        } else {
            return displayMetrics.density;
        }
    }


    public static DisplayMetrics getDisplayMetrics() {
        DisplayMetrics metrics = null;
        if (displayMetrics != null) {
            metrics = displayMetrics;
        }
        return metrics;
    }

    /**
     * The width and height dip codes scale the value by the design ratio before the normal dp
     * conversion, the height-ratio code only scales, and an unknown code returns 0. The
     * pixel-to-unit branches divide by density or scaledDensity, so they need setResources to have
     * run.
     */
    private static float convert(int command, float value, DisplayMetrics metrics) {
        switch (command) {
            case UNIT_DIP:
            case UNIT_SP:
                return TypedValue.applyDimension(command, value, metrics);
            case UNIT_WIDTH_DIP:
                return TypedValue.applyDimension(
                        UNIT_DIP, value * getWidthRatio(), metrics);
            case UNIT_HEIGHT_DIP:
                return TypedValue.applyDimension(
                        UNIT_DIP, value * getHeightRatio(), metrics);
            case UNIT_PX_TO_DIP:
                // At density 3, 100 px becomes 33.3, which pxToDp truncates to 33.
                return value / metrics.density;
            case UNIT_PX_TO_SP:
                return value / metrics.scaledDensity;
            case UNIT_HEIGHT_RATIO:
                return value * getHeightRatio();
            default:
                return 0;
        }
    }

    /**
     * @param sp sp 值
     * @return 像素值
     */
    public static int spToPx(float sp) {
        // The cast drops the fraction rather than rounding, so 1.9 pixels becomes 1.
        return (int) convert(UNIT_SP, sp, getDisplayMetrics());
    }

    /**
     * @param dip dip值
     * @return 像素值
     */
    public static int dipToPx(float dip) {
        return (int) convert(UNIT_DIP, dip, getDisplayMetrics());
    }

    /**
     * @param px px值
     * @return dp
     */
    public static int pxToDp(float px) {
        return (int) convert(UNIT_PX_TO_DIP, px, getDisplayMetrics());
    }

    /**
     * @param px px值
     * @return sp
     */
    public static int pxToSp(float px) {
        return (int) convert(UNIT_PX_TO_SP, px, getDisplayMetrics());
    }

    public static int getWidthPixels() {
        if (displayMetrics == null) {
            return 0;
        } else {
            return displayMetrics.widthPixels;
        }
    }

    public static int getHeightPixels() {
        if (displayMetrics == null) {
            return 0;
        } else {
            return displayMetrics.heightPixels;
        }
    }

    /**
     * 获取屏幕的宽度
     * <p>
     * 注意：得到的屏幕的宽度按竖屏计算，不受当前是landscape还是portrait的影响
     */
    public static int getScreenWidth(Context context) {
        // The first caller's context fixes the measured size and later calls reuse it; the flag is
        // set only after measuring.
        if (!initialized) {
            updateDisplaySize(context.getApplicationContext());
            initialized = true;
        }

        return screenWidth;
    }

    /**
     * 获取屏幕的高度
     * <p>
     * 注意：得到的屏幕的高度按竖屏计算，不受当前是landscape还是portrait的影响
     */
    public static int getScreenHeight(Context context) {
        if (!initialized) {
            updateDisplaySize(context.getApplicationContext());
            initialized = true;
        }

        return screenHeight;
    }

    /**
     * 初始化屏幕尺寸
     */
    @SuppressWarnings("deprecation")
    private static void initScreenSize(Context context, Resources res) {
        try {
            WindowManager windowManager = ((WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE));
            Display display = windowManager.getDefaultDisplay();

            // Above API 16, getRealMetrics fills the metrics; if the reflective call fails, the
            // metrics stay zero and the clamp below restores the defaults.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                Class<?> clazz = DisplayMetrics.class;
                DisplayMetrics metrics = new DisplayMetrics();
                invokeDisplayMethod(display, "getRealMetrics", clazz, new Object[]{metrics});

                // In landscape, width and height are swapped so the result is in portrait order;
                // with no resources, portrait is assumed.
                if (res != null && res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    screenWidth = metrics.heightPixels;
                    screenHeight = metrics.widthPixels;
                } else {
                    screenWidth = metrics.widthPixels;
                    screenHeight = metrics.heightPixels;
                }
            } else {
                // invokeDisplayMethod returns null on failure, and unboxing null throws, which
                // sends control to the getRealSize fallback.
                int screenHeightTmp =
                        ((Integer) invokeDisplayMethod(display, "getRawHeight", null, null));

                int screenWidthTmp =
                        ((Integer) invokeDisplayMethod(display, "getRawWidth", null, null));


                if (res != null && res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    screenWidth = screenHeightTmp;
                    screenHeight = screenWidthTmp;
                } else {
                    screenWidth = screenWidthTmp;
                    screenHeight = screenHeightTmp;
                }
            }
        } catch (Exception ignored) {
            try {
                WindowManager windowManager = ((WindowManager) context
                        .getSystemService(Context.WINDOW_SERVICE));
                Display display = windowManager.getDefaultDisplay();
                Point point = new Point();
                // Below API 17 the point stays 0 by 0, and the clamp below replaces it with the
                // defaults.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    display.getRealSize(point);
                }
                if (res != null && res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    screenWidth = point.y;
                    screenHeight = point.x;
                } else {
                    screenWidth = point.x;
                    screenHeight = point.y;
                }
            } catch (Exception ignored2) {
                screenWidth = defaultWidth;
                screenHeight = defaultHeight;
            }
        }

        // The measured size never drops below the defaults, so a failed measurement yields the
        // current metrics or 480 by 800.
        if (screenWidth < defaultWidth) {
            screenWidth = defaultWidth;
        }
        if (screenHeight < defaultHeight) {
            screenHeight = defaultHeight;
        }
    }


    private static void updateDisplaySize(Context context) {
        Resources res = context.getResources();
        // Defaults come from the current metrics in portrait order, so they need setResources to
        // have run; otherwise 480 by 800 remains.
        DisplayMetrics dm = getDisplayMetrics();
        if (res != null && dm != null) {
            if (res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                defaultWidth = dm.heightPixels;
                defaultHeight = dm.widthPixels;
            } else {
                defaultWidth = dm.widthPixels;
                defaultHeight = dm.heightPixels;
            }
        }

        initScreenSize(context, res);
    }

    private static Object invokeDisplayMethod(Object display, String name, Class<?> paramCls, Object[] param) {
        Object result = null;

        try {
            Class<?> clazz = Class.forName("android.view.Display");

            Method method = null;
            if (paramCls != null) {
                // getDeclaredMethod finds only methods declared on Display itself, and
                // setAccessible lets non-public ones be called; any failure returns null.
                method = clazz.getDeclaredMethod(name, paramCls);
            } else {
                method = clazz.getDeclaredMethod(name);
            }
            method.setAccessible(true);
            result = method.invoke(display, param);
        } catch (Exception ignored) {
        }

        return result;
    }

    /**
     * Unlike getScreenHeight, this is not cached or put in portrait order, and it returns 0 for a
     * null context or on any failure.
     */
    public static int getRealHeight(Context mContext) {
        int realHeight = 0;
        if (null == mContext) return realHeight;
        try {
            WindowManager windowManager = ((WindowManager) mContext
                    .getSystemService(Context.WINDOW_SERVICE));
            Display display = windowManager.getDefaultDisplay();
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            DisplayMetrics metrics = new DisplayMetrics();
            method.invoke(display, metrics);
            realHeight = metrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return realHeight;
    }


    /**
     * Reports the current metrics without portrait ordering, and 0 before setResources.
     */
    public static int getDisplayWidth() {
        if (displayMetrics == null) {
            return 0;
        } else {
            return displayMetrics.widthPixels;
        }
    }

    public static int getDisplayHeight() {
        if (displayMetrics == null) {
            return 0;
        } else {
            return displayMetrics.heightPixels;
        }
    }

}
