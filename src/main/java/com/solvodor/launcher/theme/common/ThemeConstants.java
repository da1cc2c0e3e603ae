/*
 * String and int constants shared across theme code. They cover extra or preference key names, a
 * base package name, and nested interfaces grouping names for DIY settings, view parts, resources,
 * features, menu items, item kinds, toggle states, color modes, weather, textures and widgets.
 * Interface fields are implicitly public static final, so members with or without those modifiers
 * behave the same.
 */
package com.solvodor.launcher.theme.common;

public class ThemeConstants {
    /**
     * Matching uses the string values, which do not always follow the constant names, e.g.
     * DONT_SHOW_LAUNCHER_KEY holds "DONOT_SHOW_LAUNCHER".
     */
    public static final String EXIT_AFTER_APPLY_KEY = "EXIT_AFTER_APPLY_THEME";
    public static final String DONT_SHOW_LAUNCHER_KEY = "DONOT_SHOW_LAUNCHER";
    public static final String PACKAGE_NAME_KEY = "PACKAGE_NAME";
    public static final String ONLINE_WALLPAPER_KEY = "IS_USING_ONLINE_WALLPAPER";
    public static final String FROM_DIY_THEME_KEY = "FROM_DIY_THEME";
    public static final String NO_ICON_GROUP_KEY = "NO_ICON_GROUP";

    public static final String THEME_BASE_PACKAGE = "com.telbenex.launcher.theme.base";

    /**
     * CONFIG_FILE is a file name, while the other two are key names. IS_USING_ONLINE_WALLPAPER
     * here is a different string from ONLINE_WALLPAPER_KEY above.
     */
    public static interface DiyKeys {
        String IS_LOCAL_DIY = "isLocalDiy";
        String IS_USING_ONLINE_WALLPAPER = "isUsingOnLineWallpaper";
        String CONFIG_FILE = "diy.config";
    }

    /**
     * BACKGROUND has the same value as WeatherNames.BACKGROUND, so a lookup keyed only by the
     * string cannot tell the two apart.
     */
    public static interface ViewKeys {
        public static final String BUTTON = "button";
        public static final String BACKGROUND = "background";
        public static final String BALLOON_BACKGROUND = "balloon_background";
    }

    /**
     * Resource names are compared as exact, case-sensitive strings; most are lowercase, but
     * SOUNDS_3D and THEME_VERSION_KEY are not.
     */
    public static interface ResourceNames {
        public static final String PAGE_INDICATOR = "pageindicator";
        public static final String FOLDER_BG = "folder_bg";
        public static final String FOLDER_SECOND_TOP = "folder_secondtop";
        public static final String FOLDER_MIDDLE = "folder_middle";
        public static final String FOLDER_PADDING = "folder_padding";
        public static final String ICON_MASK = "iconmask";
        public static final String ICON_HIGHLIGHT = "iconhighlight";
        public static final String ICON_BG = "iconbg";
        public static final String FOLDER_OFFSET_Y = "folder_offsety";
        public static final String ICON_BG_LIST = "iconbg_list";
        public static final String SHORTCUT_BAR = "shortcutbar";
        public static final String MENU = "menu";
        public static final String SEARCH = "search";
        public static final String FOLDER = "folder";

        public static final String WEATHER = "weather";
        public static final String WALLPAPER = "wallpaper";
        public static final String MODEL_3D = "3d_model";
        public static final String SOUNDS = "sounds";
        public static final String SOUNDS_3D = "3DSounds";
        public static final String LIVE_IMAGES = "live_images";
        //screen effect
        public static final String SCREEN_EFFECT = "screen_effect";
        public static final String CLEAN_BG = "clean_bg";
        public static final String CLEAN_SCALE = "clean_scale";

        public static final String WIDGET_SKIN = "widgetskin";
        public static final String CHANGEWP_BG = "changewp_bg";
        public static final String CHANGEWP_ARROW = "changewp_arrow";
        public static final String CHANGEWP_COLOR = "changewp_color";
        /**
         * These two values carry a "_new" suffix that the constant names leave out.
         */
        public static final String TEXTURE_CHARTLET = "texture_chartlet_new";
        public static final String OVERLAY_COLOR = "overlay_color_new";
        public static final String ICON_CROP_PADDING = "icon_crop_padding";

        public static final String ALERT_WIDGET_WEATHER = "alert_widget_weather";

        public static final String SINGLE_BG = "single_bg";
        public static final String SINGLE_WALLPAPER = "single_wallpaper";

        public static final String THEME_VERSION_KEY = "CMLAUNCHER_THEME_VERSION";
    }

    public static interface FeatureNames {
        String TORCH = "torch";
        String WIFI = "wifi";
        String DATA = "data";
        String ALL = "all";
        String MORE = "more";
    }

    public static interface MenuItems {
        String SET_WALLPAPER = "set_wallpaper";
        String NEW_FOLDER = "new_folder";
        String ADD_WIDGET = "add_widget";
        String SCORE = "score";
        String FEEDBACK = "feedback";
        String SYS_SETTING = "sys_setting";
        String DESKTOP_SETTING = "desktop_setting";
    }

    /**
     * Kinds run from 1 to 5, so 0 matches no kind.
     */
    public static interface ItemKinds {
        int KIND_ICON = 1;
        int KIND_WALLPAPER = 2;
        int KIND_WIDGET = 3;
        int KIND_FOLDER = 4;
        int KIND_SCREEN = 5;
    }

    /**
     * STATE_OFF is 0, the default for an int field, so an unassigned state reads as off.
     */
    public static interface ToggleStates {
        int STATE_OFF = 0;
        int STATE_ON = 1;
        int STATE_AUTO = 2;
    }

    public static interface ColorModes {
        String DEFAULT = "default";
        String CURRENT = "current";
        String CURRENT_INVERSE = "current_inverse";
        String DEFAULT_INVERSE = "default_inverse";
        String ADD = "add";
        String ADD_WHITE = "add_white";
        String ADD_INVERSE = "add_inverse";
        String ADD_BLACK = "add_black";
    }

    /**
     * Most values end in "_upgrade"; BACKGROUND and JUFENG do not.
     */
    public static interface WeatherNames {
        String YUJIAXUE_UPGRADE = "yujiaxue_upgrade";
        String WU_NIGHT_UPGRADE = "wu_night_upgrade";
        String DUOYUN_NIGHT_UPGRADE = "duoyun_night_upgrade";
        String YU_UPGRADE = "yu_upgrade";
        String DUOYUN_UPGRADE = "duoyun_upgrade";
        String FENG_UPGRADE = "feng_upgrade";
        String LEIYU_UPGRADE = "leiyu_upgrade";
        String QING_NIGHT_UPGRADE = "qing_night_upgrade";
        String XUE_UPGRADE = "xue_upgrade";
        String QING_UPGRADE = "qing_upgrade";
        String WU_UPGRADE = "wu_upgrade";
        String YIN_UPGRADE = "yin_upgrade";
        String BACKGROUND = "background";
        String JUFENG = "jufeng";
    }

    /**
     * Texture images end in "_texture", while the "model_" entries name models.
     */
    public static interface TextureNames {
        String INNER_TEXTURE = "inner_texture";
        String LIGHT_TAIL_TEXTURE = "light_tail_texture";
        String OUTER_BALL_TEXTURE = "outer_ball_texture";
        String LIGHT_RAY_TEXTURE = "light_ray_texture";
        String MODEL_LIGHT_RAY = "model_light_ray";
        String MODEL_DOCK = "model_dock";
        String DOCK_TEXTURE = "dock_texture";
        String DOCK_BOTTOM_TEXTURE = "dock_bottom_texture";
        String WALL_TEXTURE = "wall_texture";
        String MODEL_WALL = "model_wall";
        String EARTH_TEXTURE = "earth_texture";
        String LIGHT_BG_TEXTURE = "light_bg_texture";
    }

    /**
     * All share the prefix "alert_clock_widget_"; the water names are numbered 0 to 2.
     */
    public static interface WidgetNames {
        String WATER_0 = "alert_clock_widget_water_0";
        String WATER_1 = "alert_clock_widget_water_1";
        String LIGHTHOUSE_DAY = "alert_clock_widget_lighthouse_day";
        String WATER_2 = "alert_clock_widget_water_2";
        String LIGHTHOUSE_NIGHT = "alert_clock_widget_lighthouse_night";
        String SHIP = "alert_clock_widget_ship";
    }
}
