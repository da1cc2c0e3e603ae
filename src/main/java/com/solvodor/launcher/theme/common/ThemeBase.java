/*
 * Base theme item with a public label, order and index; neither constructor sets order, so it
 * stays 0 unless assigned.
 */
package com.solvodor.launcher.theme.common;

public class ThemeBase {
    public String label;

    public int order;

    public int index;


    public ThemeBase() {

    }

    public ThemeBase(String label, int index) {
        this.label = label;
        this.index = index;
    }

}
