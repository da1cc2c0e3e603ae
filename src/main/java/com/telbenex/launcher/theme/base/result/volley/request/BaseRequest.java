package com.telbenex.launcher.theme.base.result.volley.request;

/**
 * BaseRequest defines and holds parameters shipped with requests.
 * Additional information can be passed by calling the put method.
 */
public abstract class BaseRequest extends ParamRequest {

    private static final String VERSION_KEY = "v";
    private static final String ENGINE_KEY = "engine";

    protected void setVersion(final String version) {
        put(VERSION_KEY, version);
    }

    protected void setEngine(final String engine) {
        put(ENGINE_KEY, engine);
    }

}
