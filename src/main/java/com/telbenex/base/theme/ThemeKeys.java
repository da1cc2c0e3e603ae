/*
 * Shared string constants for analytics-style reporting: event names, the parameter keys sent with
 * them, the values a status key can take, and a few generic keys. The class has no behaviour, so
 * callers pair an event name with key/value pairs built from these constants.
 */
package com.telbenex.base.theme;

/**
 * Every member is a public static final String, so the compiler copies each value into the classes
 * that use it, and editing one requires rebuilding them.
 */
public class ThemeKeys {
    // event names
    public static final String openEvent = "beautify_theme_open";
    /**
     * Every event name here starts with "beautify_"; among the parameter keys below, only referrer
     * shares that prefix.
     */
    public static final String privacyRequestEvent = "beautify_privacyrequest";
    public static final String privacyEvent = "beautify_privacy";
    public static final String detailEvent = "beautify_theme_detail";
    public static final String showResultEvent = "beautify_theme_showresult";
    public static final String resultEvent = "beautify_theme_result";
    public static final String resultLineEvent = "beautify_theme_result_line";
    public static final String resultPopupsEvent = "beautify_themeapk_result_popups";
    public static final String setEvent = "beautify_theme_set";
    public static final String backClickEvent = "beautify_theme_back_click";
    public static final String adLoadEvent = "beautify_theme_adSDK_LoadAD";
    public static final String adShowEvent = "beautify_theme_adSDK_showAD";
    public static final String adClickEvent = "beautify_theme_adSDK_clickAD";
    public static final String adReturnEvent = "beautify_theme_adSDK_ReturnAD";
    public static final String sourceEvent = "beautify_theme_source";

    // event keys
    public static final String referrer = "beautify_referrer";
    /**
     * These are parameter keys, not events, so they label values attached to an event rather than
     * naming one.
     */
    public static final String themeId = "themeid";
    public static final String inlet = "inlet";
    public static final String inTime = "intime";
    public static final String firstClick = "firstclick";
    public static final String secondClick = "secondclick";
    public static final String retentionShow = "retentionshow";
    public static final String retentionClick = "retentionclick";
    public static final String clickTime = "clktime";
    public static final String showResult = "showresult";
    public static final String showLine = "showline";
    public static final String showCase = "showcase";
    public static final String bigTheme = "bigtheme";
    public static final String isClick = "isclick";
    public static final String isShow = "isshow";
    public static final String windowShow = "windowshow";
    public static final String cmInstalled = "cminstalled";
    public static final String cmlInstalled = "cmlinstalled";
    public static final String lockerInstalled = "lockerinstalled";
    public static final String hdInstalled = "hdinstalled";
    public static final String loadTime = "loadtime";
    public static final String placeKey = "place";
    public static final String resultKey = "result";
    public static final String sourceKey = "source";

    //Status
    public static final String statusKey = "status";
    /**
     * Each code's text is the decimal number in its name, for example code12 holds "12", and these
     * are the values meant for statusKey.
     */
    public static final String code0 = "0";
    public static final String code1 = "1";
    public static final String code2 = "2";
    public static final String code3 = "3";
    public static final String code4 = "4";
    public static final String code5 = "5";
    public static final String code6 = "6";
    public static final String code7 = "7";
    public static final String code8 = "8";
    public static final String code9 = "9";
    public static final String code10 = "10";
    public static final String code11 = "11";
    public static final String code12 = "12";
    public static final String code13 = "13";
    public static final String code14 = "14";
    public static final String code15 = "15";
    public static final String code16 = "16";
    public static final String code17 = "17";
    public static final String code18 = "18";
    /**
     * The sequence jumps from code18 to code22, so no constant exists for 19 to 21.
     */
    public static final String code22 = "22";
    public static final String code23 = "23";
    public static final String code24 = "24";
    public static final String code25 = "25";
    public static final String code26 = "26";
    public static final String code27 = "27";
    public static final String code28 = "28";
    public static final String code29 = "29";
    public static final String code30 = "30";
    public static final String code31 = "31";
    public static final String code32 = "32";
    /**
     * After code32 the next constant is code40, with nothing in between.
     */
    public static final String code40 = "40";

    // other keys
    public static final String contextKey = "context";
    public static final String actionKey = "action";
    public static final String valueKey = "value";
    public static final String codeKey = "code";
    public static final String urlKey = "url";
    public static final String classKey = "class";
    public static final String clickKey = "click";
    /**
     * valueParam holds the same string as valueKey, so writing both into one map leaves a single
     * entry, the later value winning.
     */
    public static final String valueParam = "value";
}
