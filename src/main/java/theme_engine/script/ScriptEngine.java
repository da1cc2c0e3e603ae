/*
 * Stores named scripts by group and runs them through CommandExec instances that share one
 * FunctionTable and one global parameter map. registerScript applies jump optimisation to a
 * command list and stores it with its comma-separated parameter names. createExec makes a
 * long-lived executor with an int ID that setExecVariable, runScript, runScriptByName, hasVariable
 * and getResultFloat use until releaseExec. invokeScript and onCallfun build a fresh executor for
 * each call, bind arguments to the declared names by position, then drop it. reset empties
 * scripts, executors and globals, and sends each function the UNINIT call.
 */
package theme_engine.script;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import theme_engine.script.CommandParser.Command;
import theme_engine.script.CommandParser.CommandExec;
import theme_engine.script.CommandParser.DebugCommandExec;
import theme_engine.script.CommandParser.Optimal;
import theme_engine.script.CommandParser.ParameterObject;

public final class ScriptEngine implements CommandExec.CallFunListener {

    /**
     * Group name, then script ID, then definition; lookups without a group scan every group in
     * HashMap order.
     */
    private Map<String, Map<String, ScriptDefinition>> scripts = new HashMap<String, Map<String, ScriptDefinition>>();

    /**
     * Long-lived executors from createExec, keyed by each executor's hashCode.
     */
    private Map<Integer, CommandExec> execs = new HashMap<Integer, CommandExec>();

    /**
     * Given to every executor through registerGlobalParameters before it runs; getGlobalParameters
     * returns this same map.
     */
    private Map<String, ParameterObject> globalParams = new HashMap<String, ParameterObject>();

    private FunctionTable functions = new FunctionTable();

    /**
     * Chooses DebugCommandExec over CommandExec in onCallfun and createExec only; invokeScript
     * always builds a plain CommandExec.
     */
    private boolean debugMode;

    /**
     * this method should be called if you need
     * to process calling function event
     *
     * @param group       script group name
     * @param funcID      script id
     * @param paramValues parameter array need for the new script
     * @return result of the new script
     */
    @Override
    public ParameterObject onCallfun(String group, String funcID, ParameterObject[] paramValues) {
        CommandExec exec;

        if (debugMode) {
            exec = new DebugCommandExec(functions, this);
        } else {
            exec = new CommandExec(functions, this);
        }

        ScriptDefinition def;

        ParameterObject val = null;

        // Without a group, the first group holding funcID in HashMap iteration order supplies the
        // script.
        if (group == null) {
            def = findScript(funcID);
        } else {
            Map<String, ScriptDefinition> scriptMap = scripts.get(group);

            // An unknown group gives null, the same as an unknown or unresolved script.
            if (scriptMap == null)
                return null;

            def = scriptMap.get(funcID);
        }

        if (def != null) {
            // if commands of this script haven't been resolved,
            // abort this calling
            if (def.commands == null)
                return null;

            // set all variables with given parameter in current
            // execution engine
            String[] params = def.params;

            // Arguments bind by position, so paramValues needs at least as many entries as
            // declared names, or an ArrayIndexOutOfBoundsException follows. Example: a declared
            // list "x, y" gives "x" and " y", which trim to x and y.
            if (params != null) {
                for (int i = 0; i < params.length; i++)
                    exec.set(params[i].trim(), paramValues[i]);
            }

            // register current script content in execution engine
            // for following execution.
            exec.register(group, funcID, def.commands);

            // pass global parameter map to this new execution engine
            exec.registerGlobalParameters(globalParams);

            // execute current script
            val = exec.call();
        }

        // null when no script matched or its commands were never set; otherwise whatever the
        // executor's call returns.
        return val;
    }

    /**
     * id must be a live ID from createExec; an unknown or released ID gives a null executor and a
     * NullPointerException.
     */
    public float getResultFloat(int id, String varName) {
        return execs.get(id).getFloatResult(varName);
    }

    public void reset() {
        scripts.clear();
        execs.clear();
        globalParams.clear();
        functions.clear();
    }

    public int createExec() {
        CommandExec exec;

        if (debugMode) {
            exec = new DebugCommandExec(functions, this);
        } else {
            exec = new CommandExec(functions, this);
        }

        // The executor's hashCode serves as its handle for every later per-ID call.
        int id = exec.hashCode();

        execs.put(id, exec);

        return id;
    }

    public void releaseExec(int execID) {
        if (execs.containsKey(execID)) {
            execs.remove(execID);
        }
    }

    public void setExecVariable(int execID, String varName, ParameterObject obj) {
        CommandExec exec = execs.get(execID);
        // Unknown IDs are ignored.
        if (exec != null) {
            exec.set(varName, obj);
        }
    }

    public void registerScript(String scriptGroup, String scriptID, String paramList, List<Command> commands) {
        // optimal all command blocks contained in this script
        Optimal.optimalJump(commands);

        Map<String, ScriptDefinition> scriptMap = scripts.get(scriptGroup);

        // The first script in a group creates the group's map; the put below replaces any earlier
        // definition with the same ID.
        if (scriptMap == null)
            scriptMap = new HashMap<String, ScriptDefinition>();

        ScriptDefinition scriptDef = new ScriptDefinition();

        // parse registered parameter list, a comma-separated
        // list of parameter names
        String[] params = null;

        // A null or empty list leaves params null, so no arguments are bound. Names stay untrimmed
        // here and are trimmed when bound.
        if (!TextUtils.isEmpty(paramList)) {
            params = paramList.split(",");
        }

        scriptDef.commands = commands;
        scriptDef.params = params;

        scriptMap.put(scriptID, scriptDef);

        // register this new script
        scripts.put(scriptGroup, scriptMap);
    }

    public void setGlobalParameter(String name, ParameterObject obj) {
        globalParams.put(name, obj);
    }

    public void setDebug(boolean debug) {
        this.debugMode = debug;
    }

    /**
     * Uses the first group holding scriptID in HashMap order, and returns true once found even
     * when runScript returns false, for example for an empty command list or unknown execID.
     */
    public boolean runScriptByName(int execID, String scriptID) {
        Map<String, ScriptDefinition> defMap = null;
        Iterator<String> kiter = scripts.keySet().iterator();

        while (kiter.hasNext()) {
            String scriptGroup = kiter.next();
            defMap = scripts.get(scriptGroup);

            if (defMap.containsKey(scriptID)) {
                runScript(execID, scriptGroup, scriptID);
                return true;
            }
        }

        return false;
    }

    public boolean runScript(int execID, String scriptGroup, String scriptID) {
        Map<String, ScriptDefinition> scriptMap = scripts.get(scriptGroup);

        if (scriptMap != null) {
            ScriptDefinition scriptDef = scriptMap.get(scriptID);

            // An empty command list also counts as not runnable here, while onCallfun and
            // invokeScript reject only null.
            if (scriptDef == null || scriptDef.commands == null || scriptDef.commands.isEmpty())
                return false;

            // Runs on the stored executor with no argument binding, unlike invokeScript and
            // onCallfun.
            CommandExec exec = execs.get(execID);

            if (exec != null) {
                exec.register(scriptGroup, scriptID, scriptDef.commands);
                exec.registerGlobalParameters(globalParams);
                exec.call();
                return true;
            }
        }

        return false;
    }

    /**
     * execID is not used: the script runs on a new CommandExec that is not kept in execs and is
     * registered with a null group.
     */
    public boolean invokeScript(int execID, String scriptID, ParameterObject[] paramValues) {
        ScriptDefinition scriptDef = findScript(scriptID);

        if (scriptDef != null) {
            // this script is still empty, abort invoking
            if (scriptDef.commands == null)
                return false;

            CommandExec exec = new CommandExec(functions, this);

            String[] params = scriptDef.params;

            if (params != null) {
                for (int i = 0; i < params.length; i++)
                    exec.set(params[i].trim(), paramValues[i]);
            }

            exec.register(null, scriptID, scriptDef.commands);
            exec.registerGlobalParameters(globalParams);
            exec.call();

            return true;
        }

        return false;
    }

    public boolean hasCommands(String scriptGroup, String scriptID) {
        Map<String, ScriptDefinition> scriptMap = scripts.get(scriptGroup);

        if (scriptMap == null)
            return false;

        ScriptDefinition scriptDef = scriptMap.get(scriptID);

        if (scriptDef == null)
            return false;

        List<Command> commands = scriptMap.get(scriptID).commands;

        // True only for a non-null, non-empty list.
        return commands != null ? !commands.isEmpty() : false;
    }

    /**
     * Linear scan over groups; when several groups share an ID, which one wins depends on HashMap
     * order.
     */
    private ScriptDefinition findScript(String scriptName) {
        Map<String, ScriptDefinition> defMap = null;

        Iterator<String> kiter = scripts.keySet().iterator();

        while (kiter.hasNext()) {
            defMap = scripts.get(kiter.next());

            if (defMap.containsKey(scriptName)) {
                return defMap.get(scriptName);
            }
        }

        return null;
    }

    public Map<String, ParameterObject> getGlobalParameters() {
        return globalParams;
    }

    public FunctionTable getFunctions() {
        return functions;
    }

    public boolean hasVariable(int execId, String name) {
        CommandExec exec = execs.get(execId);
        // execId must be live, as in getResultFloat, or exec is null and this throws a
        // NullPointerException.
        return exec.containsVar(name);
    }

    /**
     * A null commands list marks a script that cannot be called yet; params holds the untrimmed
     * names split from the parameter list.
     */
    public class ScriptDefinition {
        public List<Command> commands;
        public String[] params;
    }

    private static String engineName = "ScriptEngine";
    private static String resultName = "result";

    public Map<String, Map<String, ScriptDefinition>> getScripts() {
        return scripts;
    }
}
