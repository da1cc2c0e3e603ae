/*
 * Builds a GET address from a base and path that subclasses choose and from the parameters
 * collected by put. A LinkedHashMap holds the parameters, so they keep insertion order, and
 * putting a key again replaces its value in its original position. The path also serves as the
 * request tag.
 */
package com.telbenex.launcher.theme.base.result.volley.request;

import android.net.Uri;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request to a server path with parameters. The server's address is a setting, the system
 * property theme.server (empty by default), that takes the place of getBaseUrl when it is set.
 */
public abstract class ParamRequest implements RequestHolder {

    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    protected abstract String getBaseUrl();

    protected abstract String getPath();

    /**
     * The address, the path and the parameters, for example base + "tlist?" + "pid=1&pos=1".
     */
    public String getUrl() {
        String serverAddress = System.getProperty("theme.server", "");
        StringBuilder sb = new StringBuilder(TextUtils.isEmpty(serverAddress) ? getBaseUrl() : serverAddress);
        sb.append(getPath());
        boolean first = true;
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!first) {
                sb.append('&');
            }
            first = false;
            // Keys and values are percent-encoded, and a null value is sent as empty: put("q", "a
            // b") gives q=a%20b, and put("q", null) gives q=.
            sb.append(Uri.encode(e.getKey())).append('=').append(Uri.encode(e.getValue() == null ? "" : e.getValue()));
        }
        return sb.toString();
    }

    @Override
    public String getTag() {
        return getPath();
    }
}
