/*
 * A process-wide key/value store of script ParameterObjects. Theme scripts reach it through invoke
 * with the commands "register", "get" and "set". Java code reads and writes it directly through
 * getValue and the typed setters. Every write path except register replaces the entry and then
 * calls each Listener with the key. register only seeds a key that is absent, so it can supply a
 * default without overwriting a value already set and without notifying anyone.
 */
package com.solvodor.animation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import theme_engine.script.CommandParser.ParameterObject;
import theme_engine.script.ScriptFunction;

public class ThemeDataStore implements ScriptFunction{

    /**
     * Keyed by plain strings; a key never stored reads back as null from both getValue and the
     * script "get" command.
     */
    private Map<String, ParameterObject> values;
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static ThemeDataStore instance;

    private List<Listener> listeners;

    private static final String REGISTER_COMMAND = "register";
    private static final String GET_COMMAND = "get";
    private static final String SET_COMMAND = "set";

    public interface Listener {
        void onValueChanged(String key);
    }

    private ThemeDataStore() {
        values = new HashMap<String, ParameterObject>();
        listeners = new ArrayList<ThemeDataStore.Listener>();
    }

    /**
     * params[0] supplies the key through its string value; an unknown key returns null to the
     * script.
     */
    private ParameterObject handleGet(ParameterObject... params) {
        String sValue = params[0].mSValue;
        return values.get(sValue);
    }

    /**
     * Calls listeners in the order they were added, each with the key that changed.
     */
    private void notifyListeners(String key) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onValueChanged(key);
        }
    }

    public static ThemeDataStore getInstance() {
        if (instance == null) {
            instance = new ThemeDataStore();
        }
        return instance;
    }

    /**
     * Keeps the first value for a key: register(k, 1) then register(k, 2) leaves 1. Listeners are
     * not told.
     */
    private void handleRegister(ParameterObject... params) {
        String key = params[0].mSValue;
        if (!values.containsKey(key)) {
            values.put(key, params[1]);
        }
    }

    /**
     * Overwrites unconditionally and notifies even when the new value equals the old one.
     */
    private void handleSet(ParameterObject... params) {
        String key = params[0].mSValue;
        values.put(key, params[1]);
        notifyListeners(key);
    }

    /**
     * List.remove drops only the first match, so a listener added twice stays registered after one
     * call.
     */
    public void removeListener(Listener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public ParameterObject getValue(String key) {
        return values.get(key);
    }

    /**
     * Unknown command names fall through and return null, as "register" and "set" also do; only
     * "get" yields a value.
     */
    @Override
    public ParameterObject invoke(String functionName, ParameterObject... params) {
        if (REGISTER_COMMAND.equals(functionName)) {
            handleRegister(params);
            return null;
        }
        if (GET_COMMAND.equals(functionName)) {
            return handleGet(params);
        }
        if (SET_COMMAND.equals(functionName)) {
            handleSet(params);
        }
        return null;
    }

    /**
     * No duplicate check: adding the same listener twice makes it run twice per change.
     */
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /**
     * Each typed setter wraps the primitive in a new ParameterObject, stores it, then notifies,
     * like the script "set" command.
     */
    public void setFloat(String key, float value) {
        values.put(key, new ParameterObject(value));
        notifyListeners(key);
    }

    public void setInt(String key, int value) {
        values.put(key, new ParameterObject(value));
        notifyListeners(key);
    }

    public void setObject(String key, ParameterObject value) {
        values.put(key, value);
        notifyListeners(key);
    }

    public void setBoolean(String key, boolean value) {
        values.put(key, new ParameterObject(value));
        notifyListeners(key);
    }

}
