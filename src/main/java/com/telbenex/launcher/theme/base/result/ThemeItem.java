/*
 * Parses one theme object from the server json into a serializable item and formats its download
 * count for display.
 */
package com.telbenex.launcher.theme.base.result;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One theme of the theme list server: its package, icon, preview images and download count.
 */
public class ThemeItem implements Serializable {

    private String packageName;
    private String iconUrl;
    private List<String> imageUrls = new ArrayList<String>();
    private int downloadCount;

    public static ThemeItem fromJson(JSONObject json) {
        ThemeItem item = new ThemeItem();
        // The opt getters never throw: a missing pkg or icon becomes an empty string, and a
        // missing downloads becomes 0.
        item.packageName = json.optString("pkg");
        item.iconUrl = json.optString("icon");
        item.downloadCount = json.optInt("downloads");
        JSONArray images = json.optJSONArray("images");
        // A missing images array leaves the list empty.
        for (int i = 0; images != null && i < images.length(); i++) {
            item.imageUrls.add(images.optString(i));
        }
        return item;
    }

    /**
     * 999 stays 999, 1234 gives 1.2K and 2500000 gives 2.5M.
     */
    public static String formatCount(int count) {
        // Negative counts are below 1000 and are printed as they are.
        if (count < 1000) {
            return String.valueOf(count);
        } else if (count < 1000000) {
            // Locale.US keeps the decimal point a dot in every locale; 1000 gives 1.0K.
            return String.format(Locale.US, "%.1fK", count / 1000f);
        }
        return String.format(Locale.US, "%.1fM", count / 1000000f);
    }

    /**
     * Returns the list itself, so a caller's changes alter the item.
     */
    public List<String> getImageUrls() {
        return imageUrls;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getDownloadCount() {
        return downloadCount;
    }
}
