/*
 * A Serializable description of one theme: name, preview, file list, tag list, a long timestamp
 * and an enabled flag. The setters store the given list references and the getters return them as
 * is, so callers share the same lists. Fields not yet set read as null, 0 or false.
 */
package com.solvodor.launcher.theme.common;

import java.io.Serializable;
import java.util.List;

public class ThemeInfo implements Serializable{
    private String preview;
    private List<String> files;
    private List<String> tags;
    private String name;

    private long timestamp;

    /**
     * Starts false; only setEnabled changes it.
     */
    private boolean enabled = false;

    public String getName() {
        return name;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFiles(List<String> files) {
        this.files = files;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getPreview() {
        return preview;
    }

    public List<String> getFiles() {
        return files;
    }

    public List<String> getTags() {
        return tags;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
