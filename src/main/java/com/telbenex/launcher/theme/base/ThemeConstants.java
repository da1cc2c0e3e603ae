package com.telbenex.launcher.theme.base;

/**
 * String keys and int codes shared across theme code. Interface fields are implicitly public
 * static final, so each constant is fixed at compile time.
 */
public class ThemeConstants {

    /**
     * No Icon Group Key
     */
    public static final String NO_ICON_GROUP_KEY = "NO_ICON_GROUP";

    /**
     * Package Name Key
     */
    public static final String PACKAGE_NAME_KEY = "PACKAGE_NAME";

    /**
     * Online Wallpaper Key
     */
    public static final String ONLINE_WALLPAPER_KEY = "IS_USING_ONLINE_WALLPAPER";

    /**
     * Theme's Resource Keys
     */
    public static interface ThemeResourceKeys {
        /** Shortcut Bar Background Key */
        public String SHORTCUT_BAR = "shortcutbar";

        /** Folder Background Key */
        public String FOLDER = "folder";

        /** Changewp Background Key */
        public String CHANGEWP_BG = "changewp_bg";

        /** Menu Background Key */
        public String MENU = "menu";

        /** Theme Version Key */
        public String THEME_VERSION_KEY = "CMLAUNCHER_THEME_VERSION";

        /** Weather Background Key */
        public String WEATHER = "weather";

        /** Page Indicator Background Key */
        public String PAGE_INDICATOR = "pageindicator";

        /** Wallpaper Background Key */
        public String WALLPAPER = "wallpaper";

        /** Clean Background Key */
        public String CLEAN_BG = "clean_bg";

        /** Clean Scale Key */
        public String CLEAN_SCALE = "clean_scale";
        
        /** Folder General Horizontal Padding */
        public String FOLDER_PADDING = "folder_padding";
        
        /** Folder Vertical element offset */
        public String FOLDER_OFFSET_Y = "folder_offsety";
        
        /** Icon Crop Padding(To Fit Pkg) */
        public String ICON_CROP_PADDING = "icon_crop_padding";
        
        /** Image Container Horizontal Padding */
        public String FOLDER_MIDDLE = "folder_middle";
        
        /** Second Folder's Top Padding */
        public String FOLDER_SECOND_TOP = "folder_secondtop";
        
        /** ImageWallpaper SingleBackground */
        public String SINGLE_BG = "single_bg";
        
        /** Default Icon Background(For Icons With Subscripts) */
        public String ICON_BG = "iconbg";
        
        /** Default Icon Mask, Bg Image Will Be Mask It */
        public String ICON_MASK = "iconmask";
        
        /** Default Icon Highlight */
        public String ICON_HIGHLIGHT = "iconhighlight";
        
        /** Changewp preview group background color */
        public String CHANGEWP_COLOR = "changewp_color";
        
        /** Changewp preview group black arrow */
        public String CHANGEWP_ARROW = "changewp_arrow";
        
        /** Folder Background */
        public String FOLDER_BG = "folder_bg";
        
        /** Icon Background JSON LIST*/
        public String ICON_BG_LIST = "iconbg_list";
    }

    /**
     * Resource Inverse Mode Keys
     */
    public static interface InverseModeKeys {
        /** Inverse OFF Key */
        public String DEFAULT = "default";

        /** Inverse ON Key */
        public String ADD = "add";

        /** Inverse Default's Key */
        public String DEFAULT_INVERSE = "default_inverse";

        /** Inverse ON White Key */
        public String ADD_WHITE = "add_white";

        /** Inverse ON Black Key */
        public String ADD_BLACK = "add_black";

        /** Inverse Current's Key */
        public String CURRENT_INVERSE = "current_inverse";

        /** Inverse Current Key */
        public String CURRENT = "current";

        /** Inverse Add Key */
        public String ADD_INVERSE = "add_inverse";
    }

    /**
     * Toolsbar Keys
     */
    public static interface ToolbarKeys {
        /** Torch Key */
        public String TORCH = "torch";

        /** Data Key */
        public String DATA = "data";

        /** Wifi Key */
        public String WIFI = "wifi";

        /** All Key */
        public String ALL = "all";

        /** More Key */
        public String MORE = "more";
    }

    /**
     * Menu Action Keys
     */
    public static interface MenuActionKeys {
        /** Feedback Key */
        public String FEEDBACK = "feedback";

        /** Sys Setting Key */
        public String SYS_SETTING = "sys_setting";

        /** Score Key */
        public String SCORE = "score";

        /** Desktop Setting Key */
        public String DESKTOP_SETTING = "desktop_setting";

        /** Set Wallpaper Key */
        public String SET_WALLPAPER = "set_wallpaper";

        /** Add Widget Key */
        public String ADD_WIDGET = "add_widget";
        
        /** New Folder Key */
        public String NEW_FOLDER = "new_folder";
    }

    /**
     * Cipher modes
     */
    public static interface CipherModes {
        /**
         * These must stay equal to ModeCodes, because AesFileCrypto validates against ModeCodes
         * but decryptToFile passes these values. The values go straight to Cipher.init, where 1
         * means encrypt and 2 means decrypt.
         */
        public static final int ENCRYPT_MODE = 1;
        public static final int DECRYPT_MODE = 2;
    }

    /**
     * Keys for Weather background
     */
    public static interface WeatherBackgroundKeys {
        /**
         * The key strings are kept exactly as written. Changing a value changes the key it
         * matches, while renaming a constant does not.
         */
        public String QING_UPGRADE = "qing_upgrade";
        public String QING_NIGHT_UPGRADE = "qing_night_upgrade";
        public String DUOYUN_UPGRADE = "duoyun_upgrade";
        public String DUOYUN_NIGHT_UPGRADE = "duoyun_night_upgrade";
        public String YIN_UPGRADE = "yin_upgrade";
        public String YU_UPGRADE = "yu_upgrade";
        public String LEIYU_UPGRADE = "leiyu_upgrade";
        public String XUE_UPGRADE = "xue_upgrade";
        public String WU_UPGRADE = "wu_upgrade";
        public String WU_NIGHT_UPGRADE = "wu_night_upgrade";
        public String FENG_UPGRADE = "feng_upgrade";
        public String JUFENG = "jufeng";
        public String BACKGROUND = "background";
        public String YUJIAXUE_UPGRADE = "yujiaxue_upgrade";
    }

    /**
     * Keys for diy.config
     */
    public static interface DiyConfigKeys {
        /**
         * IS_USING_ONLINE_WALLPAPER here has a different string value from ONLINE_WALLPAPER_KEY
         * above, so the two are not interchangeable.
         */
        public String DIY_CONFIG_FILE = "diy.config";
        public String IS_LOCAL_DIY = "isLocalDiy";
        public String IS_USING_ONLINE_WALLPAPER = "isUsingOnLineWallpaper";
    }

    /**
     * Keys for Encrypt mode
     */
    public static interface ModeCodes {
        /**
         * MODE_NONE and any value other than 1 or 2 make processStream close its input and return
         * false without writing a file.
         */
        public static final int MODE_NONE = 0;
        public static final int ENCRYPT_MODE = 1;
        public static final int DECRYPT_MODE = 2;
    }

}
