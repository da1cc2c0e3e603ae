/*
 * Builds the theme list requests of the result screen, parses their JSON pages and forwards image
 * loads, on top of BaseDataManager. BaseDataManager calls buildUrl for each page and parseResult
 * on each answer, and keeps the entries in resultCache by key. Each page's offset comes from the
 * cursor of the stored entry, so pages have to be loaded in order. The singleton is created lazily
 * under the class lock.
 */
package com.telbenex.launcher.theme.base.result.cache;

import android.graphics.Bitmap;
import android.util.Pair;

import com.android.volley.VolleyError;
import com.telbenex.base.util.LogUtils;
import com.telbenex.launcher.theme.base.result.ThemeItem;
import com.telbenex.launcher.theme.base.result.volley.request.ThemeRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The result screen's data: the pages of the theme list server and the images of its themes.
 * A page reads {"total": n, "offset": next offset, "data": [theme, ...]}.
 */
public class ResultCache extends BaseDataManager {

    public static final String KEY_THEMES = "theme_result";
    private static final String POSITION = "1";
    private static ResultCache instance;

    public static synchronized ResultCache getInstance() {
        if (instance == null) {
            instance = new ResultCache();
        }
        return instance;
    }

    public void load(String url, Callback<Pair<String, Bitmap>> callback) {
        loadBitmap(url, callback);
    }

    /**
     * Page 1 starts at offset 0; a later page starts at the cursor of the pages loaded so far.
     */
    @Override
    protected String buildUrl(String cacheKey, RequestType type, int page, JSONObject request) {
        CacheEntry entry = resultCache.get(cacheKey);
        // For example, page 3 with a stored entry whose cursor is 40 asks from offset 40, but a
        // later page with nothing stored yet falls back to 0. cacheKey picks the entry; type and
        // request do not change the address.
        int offset = (page > 1 && entry != null) ? entry.getCursor() : 0;
        ThemeRequest themeRequest = new ThemeRequest(ThemeRequest.PATH_THEME_LIST);
        themeRequest.fillListParams(POSITION, String.valueOf(offset));
        return themeRequest.getUrl();
    }

    @Override
    protected CacheEntry parseResult(String cacheKey, String url, JSONObject response)
            throws JSONException {
        PagedCacheEntry entry = new PagedCacheEntry();
        // getJSONArray and getInt throw JSONException when data, total or offset is missing, and
        // parseResult passes that on to its caller instead of returning a partial entry.
        JSONArray list = response.getJSONArray("data");
        for (int i = 0; i < list.length(); i++) {
            entry.getItems().add(ThemeItem.fromJson(list.getJSONObject(i)));
        }
        entry.setTotalCount(response.getInt("total"));
        entry.setCursor(response.getInt("offset"));
        // The raw response text is kept alongside the parsed items and counts.
        entry.setData(response.toString());
        entry.setUpdateTime(System.currentTimeMillis());
        return entry;
    }

    /**
     * The address of the recommended themes for this package.
     */
    public String buildRecommendUrl() {
        ThemeRequest themeRequest = new ThemeRequest(ThemeRequest.PATH_RECOMMEND);
        themeRequest.fillPackageParams(POSITION, "0");
        return themeRequest.getUrl();
    }

    @Override
    protected String getRequestTag() {
        return KEY_THEMES;
    }

    @Override
    public CacheEntry getFallbackResult() {
        return null;
    }

    @Override
    public void onRequestError(VolleyError error) {
        LogUtils.d(TAG, "theme list request failed: " + error);
    }
}
