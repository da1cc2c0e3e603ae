package theme_engine.script;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jallero.engine.scene.ThemeHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import theme_engine.model.ModelNode;
import theme_engine.script.CommandParser.ParameterObject;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScriptEngineTest {

    @Test
    public void parsedScriptRunsWithVariablesBranchesCallsAndGlobals() {
        ScriptEngine engine = new ScriptEngine();
        final List<String> calls = new ArrayList<>();
        engine.getFunctions().register("bg", new ScriptFunction() {
            @Override
            public ParameterObject invoke(String func, ParameterObject... params) {
                calls.add(func + (params.length > 0 ? " " + params[0] : ""));
                return new ParameterObject(7f);
            }
        });
        engine.setGlobalParameter("count", new ParameterObject(1f));
        ScriptParseState state = new ScriptParseState();
        CommandParser.parse(engine, "bg", "init() {\n"
                + "    x = (2 + 3) * 4 - 6 / 3;   // 18\n"
                + "    place(x);\n    place(x - 15);\n"
                + "    y = add(x, 2);\n"
                + "    count = count + y;\n"
                + "    w = bg.getWidth();\n"
                + "}\n"
                + "place(v) {\n    if (v > 10 && v != 11) {\n        bg.setX(v);\n    } else {\n"
                + "        bg.setX(\"low \" + v);\n    }\n}\n"
                + "add(a, b) {\n    result = a * b % 7;\n}\n", state);
        assertFalse(state.hasError());
        int id = engine.createExec();
        assertTrue(engine.runScript(id, "bg", "init"));
        assertEquals(18f, engine.getResultFloat(id, "x"), 0);
        assertEquals(List.of("setX 18", "setX low 3", "getWidth"), calls);
        assertEquals(1f, engine.getResultFloat(id, "y"), 0); // 36 % 7
        assertEquals(2f, engine.getGlobalParameters().get("count").mFValue, 0);
        assertFalse(engine.hasVariable(id, "count"));
        assertEquals(7f, engine.getResultFloat(id, "w"), 0);
        assertFalse(engine.hasVariable(id, "v")); // the callee's variables end with the call
    }

    @Test
    public void missingBraceAndUndeclaredNameAreReported() {
        ScriptEngine engine = new ScriptEngine();
        ScriptParseState state = new ScriptParseState();
        CommandParser.parse(engine, "bg", "init() {\n    if (a > 1) {\n        y = z + 1;\n    }\n"
                + "    q = 1\n", state);
        assertTrue(state.hasError());
        assertFalse(engine.hasCommands("bg", "init"));
        ShadowLog.clear();
        state.build((ModelNode) null, new ThemeHost(RuntimeEnvironment.getApplication(), "theme", System.getProperty("java.io.tmpdir")));
        String log = ShadowLog.getLogsForTag("test:").get(0).msg;
        assertTrue(log, log.contains("Zhe Script bg at line5: \"q = 1\"\n" + ScriptParseState.ERR_BAD_LINE_END));
        assertTrue(log, log.contains("at line1: \"init() {\"\n" + ScriptParseState.ERR_UNMATCHED_BRACKET));
        assertTrue(log, log.contains("at line3: \"y = z + 1;\"\nz " + ScriptParseState.MSG_UNDECLARED));
        assertTrue(log, log.contains("a " + ScriptParseState.MSG_UNDECLARED));
        assertFalse(log, log.contains("y " + ScriptParseState.MSG_UNDECLARED));
    }
}
