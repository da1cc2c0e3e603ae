/*
 * Robolectric tests of the theme script language. The first test feeds source text straight to
 * CommandParser.parse and runs it on a ScriptEngine that has a native function registered for bg
 * and a global set beforehand. It checks arithmetic, branches, calls between script functions,
 * globals and variable scope. The second test writes a theme folder holding a scene XML and a
 * broken script file, parses them through ScriptExecutor.parseScripts for a ThemeHost, and checks
 * the error log that ScriptParseState.build writes.
 */
package theme_engine.script;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jallero.engine.scene.ThemeHost;

import com.theme.launcher.core.script.ScriptExecutor;
import com.zendetor.config.ScriptWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import theme_engine.model.ModelNode;
import theme_engine.model.theme3d.Theme3dSpec;
import theme_engine.script.CommandParser.ParameterObject;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScriptEngineTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void parsedScriptRunsWithVariablesBranchesCallsAndGlobals() {
        ScriptEngine engine = new ScriptEngine();
        final List<String> calls = new ArrayList<>();
        // A call written as bg.method(args) reaches this function with func set to the method
        // name, as the expected list shows ("setX", "getWidth"). With no arguments params is null,
        // which the check below allows for. The returned 7 becomes the value of the call.
        engine.getFunctions().register("bg", new ScriptFunction() {
            @Override
            public ParameterObject invoke(String func, ParameterObject... params) {
                // The expected strings rely on how a ParameterObject prints: the float 18 as "18",
                // and a string as its bare text.
                calls.add(func + (params != null ? " " + params[0] : ""));
                return new ParameterObject(7f);
            }
        });
        // This global is set before the run. An assignment to count inside the script changes the
        // global rather than making a local, as the hasVariable check further down confirms.
        engine.setGlobalParameter("count", new ParameterObject(1f));
        ScriptParseState state = new ScriptParseState();
        // Trace: x = 20 - 2 = 18. place(18) takes the if branch because 18 > 10 and 18 != 11,
        // giving setX 18. place(3) takes the else branch with "low " + 3. add(18, 2) sets result =
        // 36 % 7 = 1, which becomes the value of the call, so y = 1 and count = 1 + 1 = 2.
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
        // Each execution id keeps its own variables, which getResultFloat and hasVariable read
        // after the run.
        int id = engine.createExec();
        // runScript returns true once the init function of script bg has run.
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
    public void missingBraceAndUndeclaredNameAreReported() throws Exception {
        File root = dir.getRoot();
        new File(root, "theme").mkdirs();
        // The RootGroup carries an inline onUpdate script that has no closing semicolon, and it
        // names bg.txt, written next at the root, as its script file.
        Files.write(new File(root, "theme/theme3d.xml").toPath(),
                "<Theme><RootGroup name=\"bg\" onUpdate=\"q = 1\" script=\"bg.txt\"/></Theme>".getBytes());
        // bg.txt closes the if block but never closes init. It reads a and z without ever
        // assigning them, while y is assigned.
        Files.write(new File(root, "bg.txt").toPath(), "init() {\n    if (a > 1) {\n        y = z + 1;\n    }\n".getBytes());
        ThemeHost host = new ThemeHost(RuntimeEnvironment.getApplication(), "theme", root.getPath());
        ModelNode model = ModelNode.open(root.getPath(), new Theme3dSpec());
        ScriptParseState state = new ScriptParseState();
        // Parse errors are collected in state rather than thrown, and a function with errors is
        // not registered, as the next two assertions show.
        ScriptExecutor.parseScripts(host, model, state);
        assertTrue(state.hasError());
        assertFalse(host.getScriptEngine().hasCommands("bg", "init"));
        // build writes the collected errors to the ScriptWriter.FILE_NAME log at the root, which
        // the rest of the test reads.
        state.build(model, host);
        String log = new String(Files.readAllBytes(new File(root, ScriptWriter.FILE_NAME).toPath()));
        assertTrue(log, log.contains("Zhe Script bg at line2: \"q = 1\"\n" + ScriptParseState.ERR_BAD_LINE_END));
        assertTrue(log, log.contains("at line4: \"init() {\"\n" + ScriptParseState.ERR_UNMATCHED_BRACKET));
        assertTrue(log, log.contains("at line6: \"y = z + 1;\"\nz " + ScriptParseState.MSG_UNDECLARED));
        assertTrue(log, log.contains("a " + ScriptParseState.MSG_UNDECLARED));
        // y appears only as an assignment target, so it counts as declared and is not reported.
        assertFalse(log, log.contains("y " + ScriptParseState.MSG_UNDECLARED));
    }
}
