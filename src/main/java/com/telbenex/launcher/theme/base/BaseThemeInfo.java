/*
 * Base theme description carrying only the public type string.
 */
package com.telbenex.launcher.theme.base;

/**
 * What every theme description shares: the kind of theme it is.
 */
public class BaseThemeInfo {
    public String type;
}
