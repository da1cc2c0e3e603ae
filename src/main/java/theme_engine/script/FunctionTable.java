/*
 * Routes script function calls to ScriptFunction handlers registered under owner names. invoke
 * picks the handler by table name and passes it the function name and arguments; clear sends every
 * handler the UNINIT call before dropping all entries.
 */
package theme_engine.script;

import java.util.HashMap;
import java.util.Map;

import theme_engine.script.CommandParser.ParameterObject;

public final class FunctionTable {

    // handler name -> function handler
    private Map<String, ScriptFunction> handlers = new HashMap<String, ScriptFunction>();

    public ParameterObject invoke(String table, String name, ParameterObject[] params) {
        ScriptFunction handler = getHandler(table);

        // A missing handler yields null, the same result as a handler that returns null.
        if (handler == null)
            return null;

        return handler.invoke(name, params);
    }

    public ScriptFunction getHandler(String owner) {
        return handlers.get(owner);
    }

    public void clear() {
        for (Map.Entry<String, ScriptFunction> e : handlers.entrySet()) {
            ScriptFunction f = e.getValue();
            if (f != null) {
                // The shutdown call carries no arguments.
                f.invoke(ScriptFunction.UNINIT);
            }
        }
        handlers.clear();
    }

    public void register(String name, ScriptFunction handler) {
        // Registering again under the same name replaces the earlier handler without sending it
        // UNINIT.
        handlers.put(name, handler);
    }
}
