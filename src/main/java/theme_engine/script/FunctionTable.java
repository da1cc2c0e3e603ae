package theme_engine.script;

import java.util.HashMap;
import java.util.Map;

import theme_engine.script.CommandParser.ParameterObject;

public final class FunctionTable {

    // handler name -> function handler
    private Map<String, ScriptFunction> handlers = new HashMap<String, ScriptFunction>();

    /**
     * Returns null when no handler is registered for table, which callers cannot tell from a
     * handler returning null.
     */
    public ParameterObject invoke(String table, String name, ParameterObject[] params) {
        ScriptFunction handler = getHandler(table);

        if (handler == null)
            return null;

        ParameterObject op = handler.invoke(name, params);

        return op;
    }

    public ScriptFunction getHandler(String owner) {
        return handlers.get(owner);
    }

    public void clear() {
        // Each handler receives "unint" with no parameters before the map is emptied.
        for (Map.Entry e : handlers.entrySet()) {
            ScriptFunction f = (ScriptFunction) e.getValue();
            if (f != null) {
                f.invoke("unint");
            }
        }
        handlers.clear();
    }

    /**
     * A later registration under the same name replaces the earlier handler.
     */
    public void register(String name, ScriptFunction owner) {
        handlers.put(name, owner);
    }
}
