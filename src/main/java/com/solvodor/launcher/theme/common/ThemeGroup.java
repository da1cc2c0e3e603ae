/*
 * A named, titled list of ThemeEntry objects. The no-argument constructor starts an empty list,
 * while the other constructor and setEntries keep the caller's list reference, so later edits to
 * that list show through. entries is also public and may be replaced directly.
 */
package com.solvodor.launcher.theme.common;

import java.util.ArrayList;
import java.util.List;

public class ThemeGroup {

    private String title;
    private String name;
    public List<ThemeEntry> entries;

    public ThemeGroup() {
        entries = new ArrayList<ThemeEntry>();
    }

    public ThemeGroup(String name, String title, List<ThemeEntry> entries) {
        this.name = name;
        this.title = title;
        this.entries = entries;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEntries(List<ThemeEntry> entries) {
        this.entries = entries;
    }

    public List<ThemeEntry> getEntries() {
        return entries;
    }
}
