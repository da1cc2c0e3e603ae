/*
 * Contract for host functions that scripts can call; FunctionTable.clear sends UNINIT as the
 * function name.
 */
package theme_engine.script;

import theme_engine.script.CommandParser.ParameterObject;

public interface ScriptFunction {

    final static String UNINIT = "unint";

    public ParameterObject invoke(String func, ParameterObject... params);
}
