/*
 * A mutable name, value and type triple for one theme entry; all three stay null unless given to
 * the three-argument constructor or the setters.
 */
package com.solvodor.launcher.theme.common;

/**
 * <p>theme entry info<p>
 */

public class ThemeEntry {
    private String value;
    private String name;
    private String type;

    public ThemeEntry() {
    }

    /**
     * Arguments come in the order name, value, type, which differs from the field declaration
     * order.
     */
    public ThemeEntry(String n, String v, String t) {
        this.name = n;
        this.value = v;
        this.type = t;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String v) {
        this.value = v;
    }

    public String getName() {
        return name;
    }

    public void setName(String n) {
        this.name = n;
    }

    public String getType() {
        return type;
    }

    public void setType(String t) {
        this.type = t;
    }
}
