/*
 * Wraps a Volley JSON object request so its outcome reaches a BaseDataManager callback. A
 * successful response goes through the supplied parser, and a non-null parsed value is passed to
 * onResult. A null parse result, a parser exception or a Volley error is each reported through
 * onResultWithCode.
 */
package com.telbenex.launcher.theme.base.result.volley;

import com.telbenex.launcher.theme.base.result.cache.BaseDataManager;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * Provides helper methods for creating Json-based requests.
 */
public class JsonRequests {

    /**
     * Creates a new Json request.
     *
     * @param callback The callback result will be delivered to.
     */
    public static <T> JsonObjectRequest newJsonRequest(final String url, final JSONObject requestObj,
            final BaseDataManager.Callback<T> callback, final JsonParser<T> parser) {

        return new JsonObjectRequest(url, requestObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                try {
                    final T result = parser.parse(response);
                    // A null value from the parser counts as failure, so onResult never receives
                    // null from this listener.
                    if (result == null) {
                        callback.onResultWithCode(
                                null,
                                BaseDataManager.Callback.CODE_FAILURE, null
                        );
                    } else {
                        callback.onResult(null, result);
                    }
                } catch (Exception e) {
                    // Any exception thrown while parsing is caught here and reported with
                    // CODE_FAILURE, so it does not escape into Volley's response delivery.
                    callback.onResultWithCode(
                            null,
                            BaseDataManager.Callback.CODE_FAILURE, null
                    );
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                // Network and server errors report code 0 rather than CODE_FAILURE, which is the
                // code used for parse failures.
                callback.onResultWithCode(
                        null,
                        0, null
                );
            }
        });
    }

    public interface JsonParser<K> {

        public K parse(JSONObject json);
    }
}
