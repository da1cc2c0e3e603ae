/*
 * Fetches paged JSON results and bitmaps through a Volley queue and keeps them in memory;
 * subclasses supply the URLs, the parsing, the request tag and a fallback result. loadResult and
 * loadResultIfNeeded route each call by RequestType to loadFromCache, refresh or loadMore, and
 * every network path ends in sendRequest. sendRequest parses the response and then either replaces
 * or extends the entry held under the cache key in resultCache, optionally persisting it through
 * CacheStore on a background thread. Bitmaps go through a static LruCache of soft references
 * shared by all instances. initQueue or initQueueWithCache must run before any request, since
 * requestQueue starts out null.
 */
package com.telbenex.launcher.theme.base.result.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.util.Pair;

import com.telbenex.base.util.LogUtils;
import com.telbenex.launcher.device.info.ThreadUtils;
import com.telbenex.launcher.theme.base.result.volley.JsonRequests;
import com.telbenex.launcher.theme.base.result.volley.RequestQueueProvider;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public abstract class BaseDataManager {
    protected static final String TAG = "BaseDataManager";

    /**
     * In-memory results keyed by cache key. loadMore needs an entry here, and LoadMore responses
     * are merged into that entry rather than replacing it.
     */
    protected HashMap<String, CacheEntry> resultCache = new HashMap<String, CacheEntry>();
    private RequestQueue requestQueue;
    /**
     * Static, so every instance shares it, and the first constructor call creates it. After
     * release() sets it to null, putBitmap, getBitmap and loadBitmapSized skip it until another
     * instance is constructed.
     */
    private static LruCache<String, SoftReference<Bitmap>> bitmapCache;
    @SuppressWarnings("rawtypes")

    public interface Callback<T> {
        int CODE_SUCCESS = 0;
        int CODE_CACHED = 1;

        int CODE_FAILURE = 2;

        void onResultWithCode(JSONObject request, int responseCode, T result);
        void onResult(JSONObject request, T result);
    }

    public enum RequestType {
        LoadCache, Refresh, LoadMore,
    }

    /**
     * Timeout in milliseconds for the first attempt of each JSON request.
     */
    private static final int timeoutMs = 30000;
    private static final String volleyCacheDirName = "volley_wpp";

    public BaseDataManager() {
        if (bitmapCache == null) {
            // Capacity 10, and sizeOfEntry counts every entry as 1, so at most ten bitmaps are
            // held; putting an eleventh evicts the least recently used one.
            bitmapCache = new LruCache<String, SoftReference<Bitmap>>(10) {
                @Override
                protected int sizeOf(String key, SoftReference<Bitmap> value) {
                    return sizeOfEntry(key, value);
                }

                protected int sizeOfEntry(String key, SoftReference<Bitmap> value) {
                    return 1;
                }

                @Override
                protected void entryRemoved(boolean evicted, String key,
                        SoftReference<Bitmap> oldValue, SoftReference<Bitmap> newValue) {
                    super.entryRemoved(evicted, key, oldValue, newValue);
                    // Only evictions clear the reference, and that includes evictAll in release().
                    // A put that replaces an existing key leaves the old reference alone.
                    if (evicted && oldValue != null) {
                        oldValue.clear();
                    }
                }
            };
        }
    }

    public void initQueue(Context context) {
        requestQueue = Volley.newRequestQueue(context);
    }

    public void initQueueWithCache(Context context, HttpStack stack) {
        File cacheDir = new File(context.getCacheDir(), volleyCacheDirName);
        DiskBasedCache diskCache = new DiskBasedCache(cacheDir);
        // Unlike initQueue, this queue can store responses on disk under volley_wpp in the app
        // cache dir, though the JSON requests built here switch caching off.
        requestQueue = RequestQueueProvider.newRequestQueue(context, stack, null, diskCache);
    }

    protected abstract String buildUrl(String cacheKey, RequestType type, int page, JSONObject request);

    protected abstract CacheEntry parseResult(String cacheKey, String url, JSONObject response)
        throws JSONException;

    public void requestJson(String url, final Callback<JSONObject> callback) {
        // The parser hands the response object back unchanged, so the callback receives the raw
        // JSON.
        JsonObjectRequest request = JsonRequests.newJsonRequest(url, null, callback, new JsonRequests.JsonParser() {
            @Override
            public Object parse(JSONObject json) {
                return passThrough(json);
            }

            public JSONObject passThrough(JSONObject json) {
                return json;
            }
        });
        request.setShouldCache(false);
        // With Volley's DefaultRetryPolicy this allows one retry, and a multiplier of 1.0 grows
        // the timeout from 30000 ms to 60000 ms for that retry.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(timeoutMs, 1, 1.0f);
        request.setRetryPolicy(policy);
        addToQueue(request);
    }

    protected abstract String getRequestTag();

    public abstract CacheEntry getFallbackResult();

    public void addToQueue(Request<?> request) {
        requestQueue.add(request);
    }

    public abstract void onRequestError(VolleyError error);

    private void cacheResultAsync(final String key, final CacheEntry entry) {
        ThreadUtils.execute(2, new Runnable() {
            @Override
            public void run() {
                // Runs on a ThreadUtils worker, so the CacheStore write never blocks the response
                // listener.
                CacheStore.getInstance().put(key, entry);
            }
        });
    }

    /**
     * Writes PNG, for which Android ignores the quality value of 100. Returns false for a null or
     * recycled bitmap, a null file, a file that cannot be opened, or an IllegalStateException
     * during compression. A failure while closing the stream is swallowed and leaves the result
     * unchanged.
     */
    public static boolean saveBitmap(File file, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }

        if (file == null) {
            return false;
        }

        FileOutputStream oStream = null;
        boolean success = false;
        try {
            oStream = new FileOutputStream(file);
            success = bitmap.compress(Bitmap.CompressFormat.PNG, 100, oStream);
        } catch (FileNotFoundException e) {
        } catch (IllegalStateException e) {
        } finally {
            if (oStream != null) {
                try {
                    oStream.close();
                } catch (IOException e) {
                }
            }
        }

        return success;
    }

    /**
     * getBitmap and loadBitmapSized look entries up by the same key, so a URL used as the key lets
     * loadBitmapSized answer without the network.
     */
    public void putBitmap(String key, Bitmap bitmap) {
        if(bitmap != null && key != null && bitmapCache != null) {
            bitmapCache.put(key, new SoftReference<Bitmap>(bitmap));
        }
    }

    public void loadBitmap(final String url, final Callback<Pair<String, Bitmap>> callback) {
        // Low priority, with 0 passed for both maximum dimensions.
        loadBitmapSized(url, callback, Request.Priority.LOW, 0, 0);
    }

    public void loadResult(final String cacheKey, final Callback<CacheEntry> callback,
            RequestType type, final JSONObject request) {
        // Always persists successful results through CacheStore.
        loadResultIfNeeded(cacheKey, callback, type, request, true);
    }

    /**
     * The cache flag only decides whether successful responses are written through CacheStore;
     * resultCache is updated either way.
     */
    public void loadResultIfNeeded(final String cacheKey, final Callback<CacheEntry> callback,
            RequestType type, final JSONObject request, boolean cache) {
        switch (type) {
            case LoadCache:
                loadFromCache(cacheKey, callback, type, request, cache);
                return;
            case Refresh:
                refresh(cacheKey, callback, type, request, cache);
                return;
            case LoadMore:
                loadMore(cacheKey, callback, request, cache);
                return;
            default:
                break;
        }
        throw new IllegalArgumentException("unknown RequestType");
    }

    public void loadBitmapSized(final String url, final Callback<Pair<String, Bitmap>> callback,
            final Request.Priority priority, int maxWidth, int maxHeight) {

        // A hit can still fall through: if the soft reference was cleared by garbage collection,
        // reference.get() is null and the image is fetched as if it had missed.
        SoftReference<Bitmap> reference = null;
        if (bitmapCache != null) {
            reference = bitmapCache.get(url);
        }
        if (reference != null) {
            Bitmap bitmap = reference.get();
            if (bitmap != null) {
                if (callback != null) {
                    callback.onResult(null, Pair.create(url, bitmap));
                }
                return;
            }
        }
        // ARGB_8888 keeps the alpha channel
        ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(final Bitmap response) {
                // A null bitmap returns without calling the callback, so the caller hears nothing
                // for that URL.
                if(response == null) {
                    return;
                }

                if (bitmapCache != null) {
                    bitmapCache.put(url, new SoftReference<Bitmap>(response));
                }

                if (callback != null) {
                    callback.onResult(null, Pair.create(url, response));
                }
            }
        }, maxWidth, maxHeight, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    // Passes the URL with a null bitmap, so the caller can tell which load failed.
                    callback.onResultWithCode(null, Callback.CODE_FAILURE, Pair.create(url, null));
                }
            }
        });

        request.setPriority(priority);
        // The tag lets cancelRequests drop pending image loads.
        request.setTag(getRequestTag());
        requestQueue.add(request);
    }

    private void loadMore(final String cacheKey, final Callback<CacheEntry> callback,
            final JSONObject request, boolean cache) {
        // Paging continues from the stored entry. For example, an entry at page 2 makes buildUrl
        // ask for page 3. Without a stored entry, the call fails at once.
        final CacheEntry entry = resultCache.get(cacheKey);
        if (entry == null) {
            if (callback != null) {
                callback.onResultWithCode(request, Callback.CODE_FAILURE, null);
            }
            return;
        }
        sendRequest(cacheKey, buildUrl(cacheKey, RequestType.LoadMore, entry.getPage() + 1, request), callback,
                RequestType.LoadMore, request, cache);

    }

    protected void refresh(final String cacheKey, final Callback<CacheEntry> callback,
            RequestType type, final JSONObject request, boolean cache) {
        // A refresh always asks for page 1.
        sendRequest(cacheKey, buildUrl(cacheKey, type, 1, request), callback, type, request, cache);
    }

    protected void sendRequest(final String cacheKey, final String url, final Callback<CacheEntry> callback,
            final RequestType type, final JSONObject request, final boolean cache) {

        // buildUrl may return null; that is reported as a failure and no request is sent.
        if (url == null) {
            if (callback != null) {
                callback.onResultWithCode(request, Callback.CODE_FAILURE, null);
            }
            return;
        }

        JsonObjectRequest jsonRequest = new JsonObjectRequest(url, null,
            new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        CacheEntry newResult = parseResult(cacheKey, url, response);
                        if (newResult == null) {
                            if (callback != null) {
                                callback.onResultWithCode(request, Callback.CODE_FAILURE, null);
                            }
                            return;
                        }
                        // Refresh and LoadCache responses replace the stored entry, while LoadMore
                        // responses are merged into it.
                        if (type != RequestType.LoadMore) {
                            resultCache.put(cacheKey, newResult);
                            // hasMore is recomputed only when the parsed entry carries a nonzero
                            // update time.
                            if (newResult.getUpdateTime() != 0l) {
                                newResult.setHasMore(newResult.hasMorePages());
                            }
                            newResult.setData(newResult.getData());
                            if (cache) {
                                cacheResultAsync(cacheKey, newResult);
                            }
                        } else {
                            // Merging appends the new items, advances the stored page by one and
                            // takes the new cursor. The callback still receives newResult, with
                            // its page set to the merged page, so a stored page 2 makes both
                            // report 3. If there is no stored entry, or its items are null,
                            // nothing is merged or persisted, but the callback still gets
                            // newResult.
                            CacheEntry cacheEntry = resultCache.get(cacheKey);
                            if (cacheEntry != null && cacheEntry.getItems() != null) {
                                cacheEntry.getItems().addAll(newResult.getItems());
                                if (cacheEntry.getTotalCount() != 0) {
                                    cacheEntry.setHasMore(newResult.hasMorePages());
                                }
                                cacheEntry.setData(newResult.getData());
                                cacheEntry.setPage(cacheEntry.getPage() + 1);
                                cacheEntry.setCursor(newResult.getCursor());
                                newResult.setPage(cacheEntry.getPage());
                                newResult.setHasMore(newResult.hasMorePages());
                                // Persists the whole merged entry, not just the new page.
                                if (cache) {
                                    cacheResultAsync(cacheKey, cacheEntry);
                                }
                            }
                        }
                        if (callback != null) {
                            callback.onResult(request, newResult);
                        }
                    } catch (JSONException e) {
                        // A parse error is reported the same way as a null parse result.
                        LogUtils.e(TAG, "request fail", e);
                        if (callback != null) {
                            callback.onResultWithCode(request, Callback.CODE_FAILURE, null);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error the callback receives whatever is in memory, and a failure
                    // when that is null.
                    CacheEntry cacheEntry = resultCache.get(cacheKey);
                    if (callback != null) {
                        // A stale entry is reported with CODE_SUCCESS, not CODE_CACHED.
                        callback.onResultWithCode(request, cacheEntry != null ? Callback.CODE_SUCCESS : Callback.CODE_FAILURE, cacheEntry);
                    }

                    LogUtils.e(TAG, "request fail", error);
                    onRequestError(error);
                    // Only Refresh falls back, so a failed LoadCache miss gets just the failure.
                    // When a fallback exists, the callback runs twice: first with the failure,
                    // then with the fallback through onResult.
                    if (type == RequestType.Refresh && cacheEntry == null && callback != null) {
                        if(getFallbackResult() != null){
                            callback.onResult(request, getFallbackResult());
                        }
                    }
                }
            });

        // Volley's response cache is off, so every call goes to the network.
        jsonRequest.setShouldCache(false);
        DefaultRetryPolicy policy = new DefaultRetryPolicy(timeoutMs, 1, 1.0f);
        jsonRequest.setRetryPolicy(policy);
        requestQueue.add(jsonRequest);
    }

    public HashMap<String, CacheEntry> getResultCache() {
     return this.resultCache;
    }

    public void cancelRequests() {
        if (requestQueue != null) {
            // Cancels only requests tagged with getRequestTag(); sendRequest attaches no tag to
            // its JSON requests.
            requestQueue.cancelAll(getRequestTag());
        }
    }

    protected void loadFromCache(final String cacheKey, final Callback<CacheEntry> callback,
        final RequestType type, final JSONObject request, final boolean cache) {

        // On an in-memory hit the callback gets the entry at once. If the entry has expired, a
        // page-1 request follows, so the callback can fire twice: first cached, then fresh. type
        // stays LoadCache, so the response replaces the entry and a failure gets no fallback.
        CacheEntry cacheEntry = resultCache.get(cacheKey);
        if (cacheEntry != null) {
            if (callback != null) {
                callback.onResult(request, cacheEntry);
            }
            if (cacheEntry.isExpired()) {
                sendRequest(cacheKey, buildUrl(cacheKey, RequestType.Refresh, 1, request), callback, type, request, cache);
            }

        } else {
            // On a miss, CacheStore is read on a worker thread. The callback for a stored entry
            // runs on that thread, and the entry is put into resultCache there. A missing or
            // expired entry triggers a page-1 request.
            ThreadUtils.execute(2, new Runnable() {
                @Override
                public void run() {
                    final Object stored = CacheStore.getInstance().get(cacheKey);
                    CacheEntry cacheEntry = null;
                    // Any stored object that is not a CacheEntry counts as a miss.
                    if (stored instanceof CacheEntry) {
                        cacheEntry = (CacheEntry) stored;
                    }
                    if (cacheEntry != null) {
                        if (callback != null) {
                            callback.onResult(request, cacheEntry);
                        }
                        resultCache.put(cacheKey, cacheEntry);
                    }
                    if(cacheEntry == null || cacheEntry.isExpired()) {
                        sendRequest(cacheKey, buildUrl(cacheKey, RequestType.Refresh, 1, request), callback, type, request, cache);
                    }
                }
            });
        }

    }

    public Bitmap getBitmap(String key) {
        SoftReference<Bitmap> reference = null;
        if (bitmapCache != null) {
            reference = bitmapCache.get(key);
        }

        if (reference != null) {
            // Null when the bitmap has been garbage collected.
            return reference.get();
        }
        return null;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    /**
     * Clears the static bitmap cache shared by every instance, empties this instance's results and
     * cancels tagged requests.
     */
    public void release() {
        if(bitmapCache != null) {
            bitmapCache.evictAll();
            bitmapCache = null;
        }
        resultCache.clear();
        cancelRequests();
    }
}
