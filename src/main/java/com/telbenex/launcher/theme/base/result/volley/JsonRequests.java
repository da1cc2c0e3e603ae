package com.telbenex.launcher.theme.base.result.volley;

import com.telbenex.launcher.theme.base.result.cache.BaseDataManager;
import com.u5d9ufe76.u2071u2bb.u2071u2bd;
import com.u5d9ufe76.u2071u2bb.u2c8;
import com.u5d9ufe76.u2071u2bb.u5d9ufe76.u2bdu2cb;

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
    public static <T> u2bdu2cb newJsonRequest(final String url, final JSONObject requestObj,
            final BaseDataManager.Callback<T> callback, final JsonParser<T> parser) {

        return new u2bdu2cb(url, requestObj, new u2c8.u2cfu2bc<JSONObject>() {
            @Override
            public void יﹶ(final JSONObject response) {
                try {
                    final T result = parser.parse(response);
                    if (result == null) {
                        callback.onResultWithCode(
                                null,
                                2, null
                        );
                    } else {
                        callback.onResult(null, result);
                    }
                } catch (Exception e) {
                    callback.onResultWithCode(
                            null,
                            2, null
                    );
                }
            }
        }, new u2c8.u5d9ufe76() {
            @Override
            public void יﹶ(final u2071u2bd error) {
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
