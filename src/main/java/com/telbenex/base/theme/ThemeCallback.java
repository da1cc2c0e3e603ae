/*
 * Reports an operation's outcome as a success flag, func string and result strings.
 */
package com.telbenex.base.theme;

public interface ThemeCallback {

    void onResult(boolean success, String func, String[] results);
}
