/*
 * Reads asset files as text and turns the ad json into AdConfig objects keyed by integer place id.
 * readAsset gives null for a missing asset. Parsing is all or nothing: any error empties the map.
 */
package com.telbenex.launcher.theme.ad;

import android.content.Context;

import com.telbenex.base.util.IoUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

public class ThemeAssets {

    /**
     * The text of an asset, or null when it is missing.
     */
    public static String readAsset(Context context, String name) {
        try {
            return IoUtils.readText(context.getAssets().open(name));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Parses {"place id": {"items": [{"url": ...}]}} into configs by place id; bad text gives an
     * empty map.
     */
    public static HashMap<Integer, AdConfig> parseAdConfig(String json) {
        HashMap<Integer, AdConfig> configs = new HashMap<>();
        try {
            JSONObject root = new JSONObject(json);
            Iterator<String> keys = root.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // getJSONObject throws when a place's value is not an object, which empties the
                // whole result; a missing items array leaves that place with no items.
                JSONArray items = root.getJSONObject(key).optJSONArray("items");
                AdConfig config = new AdConfig();
                for (int i = 0; items != null && i < items.length(); i++) {
                    AdConfig.AdItem item = new AdConfig.AdItem();
                    // optString gives an empty string when url is missing.
                    item.url = items.getJSONObject(i).optString("url");
                    config.items.add(item);
                }
                // A key that is not an integer, such as "top", throws NumberFormatException and
                // empties the map too; "7" becomes key 7.
                configs.put(Integer.valueOf(key), config);
            }
        } catch (JSONException | NumberFormatException e) {
            // Clearing drops the places already added, so a partial map is never returned.
            configs.clear();
        }
        return configs;
    }
}
