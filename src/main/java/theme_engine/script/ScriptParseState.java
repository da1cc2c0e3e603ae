/*
 * Gathers the state of one script parse: error and warning messages, a failure flag, a stack of
 * open-bracket line numbers and a single marked line. pushBracket and popBracket maintain the
 * stack, and hasOpenBracket shows whether any bracket is still open. build joins errors and
 * warnings into one text, logs it, and returns a ScriptExecutor for the model root with a
 * ScriptWriter that holds that text. It does this once per instance. getInstance shares one lazily
 * created instance, and the public constructor allows separate ones.
 */
package theme_engine.script;

import android.util.Log;

import com.jallero.engine.scene.ThemeHost;
import com.zendetor.config.ScriptWriter;
import com.theme.launcher.core.script.ScriptExecutor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

import theme_engine.model.ModelNode;

public class ScriptParseState {
    // singleton variables
    private static ScriptParseState instance;

    private boolean failed = false;

    private boolean ready = true;

    private boolean built = false;

    /**
     * markLine sets both this flag and markedLine; clearLineMark clears only the flag, so
     * getMarkedLine keeps the last line.
     */
    private boolean lineMarked = false;

    private int markedLine = 0;

    private ScriptWriter writer = null;

    public boolean hasOpenBracket() {
        return !bracketStack.empty();
    }

    // line numbers of open brackets
    private Stack bracketStack = new Stack();

    public static ScriptParseState getInstance() {
        if (instance == null)
            instance = new ScriptParseState();
        return instance;
    }

    public ScriptParseState() {

    }

    public boolean isLineMarked() {
        return lineMarked;
    }

    public boolean hasError() {
        return failed;
    }

    /**
     * formatted warning and error messages
     */
    private ArrayList<String> warnings = new ArrayList<>();
    private ArrayList<String> errors = new ArrayList<>();

    /**
     * Throws EmptyStackException when nothing is open, so check hasOpenBracket first; -1 comes
     * back only if the top is not an Integer.
     */
    public int peekBracketLine() {
        Object top = bracketStack.peek();
        if (top instanceof Integer)
            return (Integer) top;
        return -1;
    }

    public void setReady() {
        ready = true;
    }

    public ScriptWriter getWriter() {
        return writer;
    }

    public void pushBracket(int line) {
        bracketStack.push(line);
    }

    public void addError(String msg) {
        this.errors.add(msg);
    }

    public void setError() {
        failed = true;
    }

    /**
     * Throws EmptyStackException on an empty stack, such as a closing bracket with no opening one.
     */
    public void popBracket() {
        bracketStack.pop();
    }

    public int getMarkedLine() {
        return markedLine;
    }

    public void clearLineMark() {
        lineMarked = false;
    }

    public boolean isBuilt() {
        return built;
    }

    public boolean isReady() {
        return ready;
    }

    public void addWarning(String msg) {
        this.warnings.add(msg);
    }

    public void markLine(int line) {
        markedLine = line;
        lineMarked = true;
    }

    public ScriptExecutor build(ModelNode root, ThemeHost themeHost) {
        // Returns null once built or when themeHost is null, so each instance yields at most one
        // executor; root is not checked.
        if (built || themeHost == null || themeHost == null)
            return null;

        // Errors come first, then warnings, each followed by a newline: errors ["a"] and warnings
        // ["b"] give "a\nb\n".
        String msg = "";
        for(String s: this.errors) {
            msg += s;
            msg += "\n";
        }

        for(String s: this.warnings) {
            msg += s;
            msg += "\n";
        }

        Log.d("test:", msg);

        ScriptExecutor executor = new ScriptExecutor(themeHost);
        executor.setModel(root);
        // getWriter returns null until this point and then returns the writer that holds the
        // combined message.
        writer = new ScriptWriter(themeHost, msg);
        executor.setWriter(writer);
        built = true;

        return executor;
    }

    public void addError(String tag, String label, int lineNumber,
            String script, String message) {
        String errorMsg = tag + label + " at line" + lineNumber + ": \""
                + script + "\"\n" + message;
        this.errors.add(errorMsg);
    }

    public void addWarning(String tag, String label, int lineNumber,
            String script, String message) {
        // Same layout as addError but stored in warnings; neither overload sets failed, which only
        // setError does.
        String warningMsg = tag + label + " at line" + lineNumber + ": \""
                + script + "\"\n" + message;
        this.warnings.add(warningMsg);
    }

    public static final String LABEL_ZHE_SCRIPT = "Zhe Script";

    public static final String LABEL_BIN_SCRIPT = "Bin Script";

    public static final String LABEL_LINE = "line";

    public static final String MSG_UNDECLARED = "is undeclared.";

    public static final String MSG_INCORRECT_JUDGEMENT = "is incorrect judgement.";

    public static final String ERR_BAD_LINE_END = "should be ended with \";\", \"{\" or \"}\".";

    public static final String ERR_JUDGEMENT_BRACES = "judgement declared at this line should be wrapped with \"{\" and \"}\".";

    public static final String ERR_FUNCTION_BRACES = "function declared at this line should be wrapped with \"{\" and \"}\".";

    public static final String ERR_PRIOR_FUNCTION_BRACES = "function declared before this function should be wrapped with \"{\" and \"}\".";

    public static final String ERR_UNMATCHED_BRACKET = "no matched bracket for the bracket at this line.";

    public static final String ERR_UNRECOGNIZED_EQUATION = "unrecognized equation.";

    public static final String ERR_UNRECOGNIZED_STATEMENT = "unrecognized statement.";

    public static final String ERR_SYNTAX = "syntax error";

    public static final String WARN_SYNTAX = "syntax warning";
}
