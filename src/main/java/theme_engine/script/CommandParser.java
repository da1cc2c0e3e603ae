/*
 * Turns script text into lists of Command objects and runs them. parse tokenizes the text line by
 * line, cuts the tokens into pieces at each ;, { and }, and keeps a block stack in step with the
 * bracket stack of ScriptParseState, so every brace opens or closes one entry of each. Each
 * function finished without errors goes to ScriptEngine.registerScript, and expressions become
 * Expr trees by precedence climbing. CommandExec walks a list with a program counter, follows the
 * jumps that Optimal.optimalJump fills in, and evaluates Expr trees against its own variables, the
 * shared globals and the FunctionTable.
 */
package theme_engine.script;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * Parses the text of a script group into commands and registers each of its functions with a
 * ScriptEngine; what is wrong in the text goes to ScriptParseState. A script group reads:
 * <pre>
 * init() {
 *     x = 10;                  // equations: numbers, "strings", true, false, + - * / % ( )
 *     if (x > 5 || !done) {    // judgements: == != < > <= >= and, or, not
 *         bg.setX(x * 2);      // call of a native object through the FunctionTable
 *     } else {
 *         y = add(x, 1);       // call of a script of this group, giving its "result"
 *     }
 * }
 * add(a, b) {
 *     result = a + b;
 * }
 * </pre>
 * A name that is not a variable of the running executor is read from the globals, then from
 * the FunctionTable (as an object). A call obj.fn(...) goes to the variable obj when it holds a
 * "ref" (the FunctionTable entry under its key) or an object, else to the FunctionTable entry
 * obj; only when obj is no registered object (scene objects register their names) does it reach
 * the script fn of group obj.
 */
public final class CommandParser {

    /**
     * Kinds of open block kept on blocks; only a closing IF lets a following else attach to it.
     */
    private static final int FUNC = 0, IF = 1, ELSE = 2;

    private final ScriptEngine engine;
    private final String group;
    private final ScriptParseState state;
    private final String[] lines;
    private final List<Tok> toks = new ArrayList<Tok>();
    /**
     * Names assigned anywhere in the text or listed as parameters; shared by all functions of the
     * group, so a name assigned in one function counts as declared in another.
     */
    private final Set<String> declared = new HashSet<String>();
    /**
     * Every bare variable read, checked against declared only after the whole text is parsed, so a
     * read that comes before its assignment gives no warning.
     */
    private final List<Tok> reads = new ArrayList<Tok>();
    /**
     * Kind of each open brace; pushed and popped together with the bracket stack of state so both
     * keep the same depth.
     */
    private final Stack<Integer> blocks = new Stack<Integer>();
    private String funcName;
    private String funcParams;
    /**
     * Commands of the function being parsed; null outside any function, which is how statements
     * and ifs written outside a function are caught.
     */
    private List<Command> funcCommands;
    /**
     * Set by any error since the current function's header; a failed function is never registered.
     */
    private boolean funcFailed;
    /**
     * True only for the piece right after a "}" that closed an if block; piece reads and clears
     * it, so an else must follow that brace directly.
     */
    private boolean ifClosed;

    private CommandParser(ScriptEngine engine, String group, String text, ScriptParseState state) {
        this.engine = engine;
        this.group = group;
        this.state = state;
        // The -1 limit keeps trailing empty lines, so lines.length is the real line count that
        // piece uses for the final piece.
        this.lines = text.split("\n", -1);
    }

    /**
     * Parses the functions of one script group and registers those without errors; undeclared
     * names are reported as warnings, since the engine may set a variable before a run.
     */
    public static void parse(ScriptEngine engine, String group, String text, ScriptParseState state) {
        new CommandParser(engine, group, text, state).parseAll();
    }

    private void parseAll() {
        tokenize();
        int start = 0;
        // Runs one step past the last token so the tokens after the final separator form a piece
        // with a null separator. Example: f ( ) { x = 1 ; } gives "f ( )" ended by {, "x = 1"
        // ended by ;, an empty piece ended by }, and an empty final piece.
        for (int i = 0; i <= toks.size(); i++) {
            String sep = i < toks.size() ? toks.get(i).s : null;
            // Quoted tokens never split, so a ";" inside a string literal stays part of its
            // expression.
            if (i == toks.size() || (!toks.get(i).str && (";".equals(sep) || "{".equals(sep) || "}".equals(sep)))) {
                piece(toks.subList(start, i), i < toks.size() ? toks.get(i) : null);
                start = i + 1;
            }
        }
        // Any brace still open at the end is reported at the line where it was opened.
        while (state.hasOpenBracket()) {
            error(state.peekBracketLine(), ScriptParseState.ERR_UNMATCHED_BRACKET);
            state.popBracket();
        }
        // The loop above popped only the brackets of state, so blocks is emptied here to match.
        blocks.clear();
        // These are warnings only: funcFailed is untouched, so functions already registered stay
        // registered.
        for (Tok t : reads) {
            if (!declared.contains(t.s) && !engine.getGlobalParameters().containsKey(t.s)
                    && engine.getFunctions().getHandler(t.s) == null) {
                state.addWarning(ScriptParseState.WARN_SYNTAX + " in ", label(), t.line, lineText(t.line),
                        t.s + " " + ScriptParseState.MSG_UNDECLARED);
            }
        }
    }

    private void piece(List<Tok> p, Tok sep) {
        // Read before the reset so only the piece directly after an if's closing brace sees it.
        boolean afterIf = ifClosed;
        ifClosed = false;
        // A piece takes its first token's line; an empty piece takes its separator's line, and the
        // final empty piece the last line of the text.
        int line = p.isEmpty() ? (sep != null ? sep.line : lines.length) : p.get(0).line;
        boolean brace = sep != null && "{".equals(sep.s);
        // A piece must sit on one line and end with ; or {: a statement split over lines, text
        // after the last separator, or a statement right before } without ; is a bad line end.
        if (!p.isEmpty() && (p.get(p.size() - 1).line != line || sep == null || "}".equals(sep.s))) {
            error(line, ScriptParseState.ERR_BAD_LINE_END);
        } else if (brace) {
            // openBlock pushes its own block, hence the return before the push below.
            openBlock(p, line, sep.line, afterIf);
            return;
        } else if (!p.isEmpty()) {
            if (funcCommands == null) {
                error(line, ScriptParseState.ERR_FUNCTION_BRACES);
            } else if (is(p, 0, "if") || is(p, 0, "else")) {
                error(line, ScriptParseState.ERR_JUDGEMENT_BRACES);
            } else {
                statement(p, line);
            }
        }
        // Reached with a brace only after a bad line end; the block is still pushed so its } pops
        // it rather than an outer block.
        if (brace) {
            push(IF, sep.line);
        } else if (sep != null && "}".equals(sep.s)) {
            closeBlock(sep.line);
        }
    }

    private void statement(List<Tok> p, int line) {
        int eq = -1;
        // Looks for the first =; == is a single token, so comparisons never match here.
        for (int i = 0; i < p.size() && eq < 0; i++) {
            if (is(p, i, "=")) {
                eq = i;
            }
        }
        if (eq >= 0) {
            // Only name = expression is taken: "a.b = 1" has its = at index 3 and "= 1" at index
            // 0, so both fail.
            Expr value = eq == 1 && isName(p.get(0)) ? expression(p.subList(2, p.size())) : null;
            if (value == null) {
                error(line, ScriptParseState.ERR_UNRECOGNIZED_EQUATION);
                return;
            }
            declared.add(p.get(0).s);
            funcCommands.add(new Command(Command.ASSIGN, line, lineText(line), p.get(0).s, value));
        } else {
            // Without = the piece must be a single call; a bare name or "1 + f()" fails because
            // the top Expr is not a CALL.
            Expr call = expression(p);
            if (call == null || call.kind != Expr.CALL) {
                error(line, ScriptParseState.ERR_UNRECOGNIZED_STATEMENT);
                return;
            }
            funcCommands.add(new Command(Command.EVAL, line, lineText(line), null, call));
        }
    }

    private void openBlock(List<Tok> p, int line, int braceLine, boolean afterIf) {
        int last = p.size() - 1;
        // A header is a token, "(" at index 1 and ")" last, e.g. "if ( x > 1 )" or "add ( a , b
        // )".
        boolean header = p.size() >= 3 && is(p, 1, "(") && is(p, last, ")");
        if (header && is(p, 0, "if")) {
            // The judgement is the tokens between the parens; "if ( )" gives an empty list, for
            // which expression returns null.
            Expr cond = expression(p.subList(2, last));
            if (cond == null) {
                error(line, join(p.subList(2, last)) + " " + ScriptParseState.MSG_INCORRECT_JUDGEMENT);
            } else if (funcCommands == null) {
                error(line, ScriptParseState.ERR_FUNCTION_BRACES);
            } else {
                funcCommands.add(new Command(Command.IF, line, lineText(line), null, cond));
            }
            // Pushed even after an error so the matching } still balances.
            push(IF, braceLine);
        } else if (p.size() == 1 && is(p, 0, "else") && afterIf && funcCommands != null) {
            // the block just closed was an if: its end becomes the else
            funcCommands.set(funcCommands.size() - 1, new Command(Command.ELSE, line, lineText(line), null, null));
            // The ELSE stands where the if's END was, so one END closes the whole if/else and
            // optimalJump can pair them.
            push(ELSE, braceLine);
        } else if (header && isName(p.get(0)) && params(p.subList(2, last)) != null) {
            // A header while a function is open means the prior function's } is missing; all its
            // blocks and brackets are dropped, and as funcCommands is replaced that function is
            // never registered.
            if (funcCommands != null) {
                error(line, ScriptParseState.ERR_PRIOR_FUNCTION_BRACES);
                while (!blocks.isEmpty()) {
                    blocks.pop();
                    state.popBracket();
                }
            }
            funcName = p.get(0).s;
            funcParams = params(p.subList(2, last));
            funcCommands = new ArrayList<Command>();
            // Errors before this header do not count against the new function.
            funcFailed = false;
            push(FUNC, braceLine);
        } else {
            // Anything else, e.g. "while ( x )" or an else not right after an if's brace; pushed
            // anyway to keep the braces balanced.
            error(line, ScriptParseState.ERR_UNRECOGNIZED_STATEMENT);
            push(IF, braceLine);
        }
    }

    private void closeBlock(int line) {
        if (blocks.isEmpty()) {
            // A } with nothing open is reported and ignored, leaving both stacks untouched.
            error(line, ScriptParseState.ERR_UNMATCHED_BRACKET);
            return;
        }
        state.popBracket();
        int kind = blocks.pop();
        if (kind == FUNC) {
            if (!funcFailed) {
                engine.registerScript(group, funcName, funcParams, funcCommands);
            }
            // From here on, statements get ERR_FUNCTION_BRACES until the next function header.
            funcCommands = null;
        } else if (funcCommands != null) {
            funcCommands.add(new Command(Command.END, line, lineText(line), null, null));
            // After an else block's END this stays false, so a second else is unrecognized.
            ifClosed = kind == IF;
        }
    }

    private void push(int kind, int line) {
        blocks.push(kind);
        state.pushBracket(line);
    }

    /** Comma-joined parameter names, "" for none, null when the list is not one of names. */
    private String params(List<Tok> p) {
        // Names at even indexes, commas at odd ones, all appended: a , b gives "a,b"; an empty
        // list gives "".
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < p.size(); i++) {
            if (i % 2 == 0 ? !isName(p.get(i)) : !is(p, i, ",")) {
                return null;
            }
            names.append(p.get(i).s);
            if (i % 2 == 0) {
                declared.add(p.get(i).s);
            }
        }
        // An even, non-empty count means the list ends in a comma, as in "a ,".
        return p.size() % 2 == 0 && !p.isEmpty() ? null : names.toString();
    }

    private void error(int line, String message) {
        state.addError(ScriptParseState.ERR_SYNTAX + " in ", label(), line, lineText(line), message);
        state.setError();
        // One bad line fails the whole current function, while parsing of the rest goes on.
        funcFailed = true;
    }

    private String label() {
        return ScriptParseState.LABEL_ZHE_SCRIPT + " " + group;
    }

    private String lineText(int line) {
        // Lines are 1-based; a line outside the text, such as 0, gives "".
        return line >= 1 && line <= lines.length ? lines[line - 1].trim() : "";
    }

    // ---- expressions: precedence climbing over a piece's tokens

    private List<Tok> ex;
    /**
     * ex and pos are the token list and cursor shared by binary, unary and primary; expression
     * resets both for each piece.
     */
    private int pos;

    private Expr expression(List<Tok> p) {
        ex = p;
        pos = 0;
        Expr e = binary(0);
        // Leftover tokens fail the whole expression: "a b" parses a, stops at pos 1 of 2, and
        // gives null.
        return e != null && pos == p.size() ? e : null;
    }

    /**
     * Precedence from lowest (||) to highest (* / %); a higher index binds tighter.
     */
    private static final String[][] LEVELS = {{"||"}, {"&&"}, {"==", "!=", "<", ">", "<=", ">="},
            {"+", "-"}, {"*", "/", "%"}};

    /**
     * Each level parses its operands at the next higher level and folds operators of its own level
     * left to right. Example: 8 - 2 * 3 - 1 gives ((8 - (2 * 3)) - 1) = 1.
     */
    private Expr binary(int level) {
        if (level == LEVELS.length) {
            return unary();
        }
        Expr left = binary(level + 1);
        // Only unquoted tokens count as operators, so "+" in quotes stays a string.
        while (left != null && pos < ex.size() && !ex.get(pos).str && contains(LEVELS[level], ex.get(pos).s)) {
            String op = ex.get(pos++).s;
            Expr right = binary(level + 1);
            // A missing right operand, as in "1 +", makes the whole chain null.
            left = right == null ? null : new Expr(Expr.BINARY, op, null, null, null, left, right);
        }
        return left;
    }

    /**
     * Prefix - and ! bind tighter than any binary operator and may repeat: "-2 * 3" is (-2) * 3,
     * and "!!x" negates twice.
     */
    private Expr unary() {
        if (pos < ex.size() && (is(ex, pos, "-") || is(ex, pos, "!"))) {
            String op = ex.get(pos++).s;
            Expr e = unary();
            return e == null ? null : new Expr(Expr.UNARY, op, null, null, null, e);
        }
        return primary();
    }

    private Expr primary() {
        if (pos >= ex.size()) {
            return null;
        }
        Tok t = ex.get(pos++);
        if (t.str) {
            return new Expr(Expr.CONST, null, null, null, new ParameterObject(t.s));
        }
        // A number starts with a digit or is "." followed by more; a token such as "1.2.3" fails
        // parseFloat and gives null instead of an exception.
        if (Character.isDigit(t.s.charAt(0)) || (t.s.length() > 1 && t.s.charAt(0) == '.')) {
            try {
                return new Expr(Expr.CONST, null, null, null, new ParameterObject(Float.parseFloat(t.s)));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        if (t.s.equals("true") || t.s.equals("false")) {
            return new Expr(Expr.CONST, null, null, null, new ParameterObject(t.s.equals("true")));
        }
        if (t.s.equals("(")) {
            Expr e = binary(0);
            // pos++ >= 0 is always true; it only consumes the ")" inside the condition.
            return e != null && is(ex, pos, ")") && pos++ >= 0 ? e : null;
        }
        if (!isName(t)) {
            return null;
        }
        String owner = null;
        String name = t.s;
        // owner.name is taken only when a name follows the dot; "bg.setX" arrives as three tokens
        // because the tokenizer ends a word at the dot.
        if (is(ex, pos, ".") && pos + 1 < ex.size() && isName(ex.get(pos + 1))) {
            owner = name;
            name = ex.get(pos + 1).s;
            pos += 2;
        }
        if (!is(ex, pos, "(")) {
            // owner.name without a call fails the expression.
            if (owner != null) {
                return null;
            }
            // Only bare names are recorded for the undeclared check; called names are not.
            reads.add(t);
            return new Expr(Expr.VAR, name, null, null, null);
        }
        pos++;
        List<Expr> args = new ArrayList<Expr>();
        // The first argument needs no comma and each later one needs one; running out of tokens
        // before ")" fails in primary, which returns null at the end.
        while (!is(ex, pos, ")")) {
            if (!args.isEmpty() && !(is(ex, pos, ",") && pos++ >= 0)) {
                return null;
            }
            Expr a = binary(0);
            if (a == null) {
                return null;
            }
            args.add(a);
        }
        pos++;
        // An owner-less call carries the group being parsed so CommandExec can send it to a script
        // of the same group.
        return new Expr(Expr.CALL, name, owner, owner == null ? group : null, null, args.toArray(new Expr[0]));
    }

    // ---- tokens

    private static final class Tok {
        /**
         * s is the token text, without quotes for a string; line is 1-based; str marks a quoted
         * literal, so its text never acts as an operator or separator.
         */
        final String s;
        final int line;
        final boolean str;

        Tok(String s, int line, boolean str) {
            this.s = s;
            this.line = line;
            this.str = str;
        }
    }

    private void tokenize() {
        for (int l = 0; l < lines.length; l++) {
            String s = lines[l];
            int i = 0;
            while (i < s.length()) {
                char c = s.charAt(i);
                int j = i + 1;
                if (Character.isWhitespace(c)) {
                    i++;
                    continue;
                }
                // // ends the line only at a token start, so // inside a string literal is kept.
                if (s.startsWith("//", i)) {
                    break;
                }
                if (c == '"') {
                    // A string runs to the next quote on the same line, or to line end when
                    // unclosed; there are no escapes.
                    int end = s.indexOf('"', j);
                    end = end < 0 ? s.length() : end;
                    toks.add(new Tok(s.substring(j, end), l + 1, true));
                    i = end + 1;
                    continue;
                }
                // A word is letters, digits and _; a number starts with a digit or a "." before a
                // digit and may also take dots, so "3.5" and ".5" are one token while "a.b" is
                // three.
                if (Character.isLetterOrDigit(c) || c == '_' || (c == '.' && j < s.length() && Character.isDigit(s.charAt(j)))) {
                    boolean number = !Character.isLetter(c) && c != '_';
                    while (j < s.length() && (Character.isLetterOrDigit(s.charAt(j)) || s.charAt(j) == '_'
                            || (number && s.charAt(j) == '.'))) {
                        j++;
                    }
                } else if (j < s.length() && contains(new String[]{"==", "!=", "<=", ">=", "&&", "||"}, s.substring(i, j + 1))) {
                    j++;
                }
                toks.add(new Tok(s.substring(i, j), l + 1, false));
                i = j;
            }
        }
    }

    private static boolean is(List<Tok> p, int i, String s) {
        // Safe past the end of the list and never matches a string literal.
        return i < p.size() && !p.get(i).str && p.get(i).s.equals(s);
    }

    private static boolean isName(Tok t) {
        char c = t.s.charAt(0);
        // if and else are never names, so "if ( x ) {" is never taken for a function header; true
        // and false do pass this check.
        return !t.str && (Character.isLetter(c) || c == '_') && !t.s.equals("if") && !t.s.equals("else");
    }

    private static boolean contains(String[] a, String s) {
        for (String x : a) {
            if (x.equals(s)) {
                return true;
            }
        }
        return false;
    }

    private static String join(List<Tok> p) {
        StringBuilder b = new StringBuilder();
        for (Tok t : p) {
            // Rebuilds the judgement text for the error message, putting quotes back around
            // strings.
            b.append(b.length() > 0 ? " " : "").append(t.str ? "\"" + t.s + "\"" : t.s);
        }
        return b.toString();
    }

    /** Expression tree of a command. */
    static final class Expr {
        /**
         * args holds one operand for UNARY, two for BINARY and the arguments for CALL; value is
         * set only for CONST.
         */
        static final int CONST = 0, VAR = 1, CALL = 2, UNARY = 3, BINARY = 4;
        final int kind;
        /** operator, variable name or function name */
        final String name;
        /** object or script group a call goes to */
        final String owner;
        /** group of an owner-less call: the group the call is written in */
        final String group;
        final ParameterObject value;
        final Expr[] args;

        Expr(int kind, String name, String owner, String group, ParameterObject value, Expr... args) {
            this.kind = kind;
            this.name = name;
            this.owner = owner;
            this.group = group;
            this.value = value;
            this.args = args;
        }
    }

    /**
     * One step of a script: an assignment, a call, or a block mark. An if jumps past its else (or
     * to its end) when its judgement is false; an else jumps to its end. Optimal resolves the
     * jumps.
     */
    public static class Command {
        public static final int ASSIGN = 0, EVAL = 1, IF = 2, ELSE = 3, END = 4;
        public final int type;
        public final int line;
        public final String text;
        /**
         * Variable an ASSIGN writes; null for other types.
         */
        final String target;
        /**
         * Value of an ASSIGN, call of an EVAL, judgement of an IF; null for ELSE and END.
         */
        final Expr expr;
        /**
         * -1 until optimalJump sets it; CommandExec.call jumps to it for a false IF and for every
         * ELSE.
         */
        public int jump = -1;

        Command(int type, int line, String text, String target, Expr expr) {
            this.type = type;
            this.line = line;
            this.text = text;
            this.target = target;
            this.expr = expr;
        }
    }

    public static final class Optimal {
        private Optimal() {
        }

        /** Points each if at the command after its else, or at its end, and each else at its end. */
        public static void optimalJump(List<Command> commands) {
            if (commands == null) {
                return;
            }
            // Holds the unmatched IF or ELSE; an ELSE takes its IF's place so the following END
            // pairs with it. Example: 0 IF, 1 ASSIGN, 2 ELSE, 3 ASSIGN, 4 END gives the IF jump 3
            // and the ELSE jump 4.
            Stack<Integer> open = new Stack<Integer>();
            for (int i = 0; i < commands.size(); i++) {
                Command c = commands.get(i);
                if (c.type == Command.IF) {
                    open.push(i);
                } else if (c.type == Command.ELSE && !open.isEmpty()) {
                    // A false if skips the ELSE mark itself and lands on the first command of the
                    // else branch.
                    commands.get(open.pop()).jump = i + 1;
                    open.push(i);
                } else if (c.type == Command.END && !open.isEmpty()) {
                    // The jump lands on the END itself, which does nothing when run.
                    commands.get(open.pop()).jump = i;
                }
            }
        }
    }

    /**
     * A value handed between scripts and native objects: a float, boolean, string, an object, or
     * a "ref" naming an entry of the engine's object table.
     */
    public static class ParameterObject implements Cloneable {
        public static final int TYPE_FLOAT = 0, TYPE_BOOLEAN = 1, TYPE_STRING = 2, TYPE_OBJECT = 3, TYPE_REF = 4;
        public int mType;
        public float mFValue;
        public boolean mBValue;
        public String mSValue;
        public Object mOValue;
        /**
         * Set only when constructed with an int[], which is then also mOValue.
         */
        public int[] mIAValue;

        public ParameterObject(float value) {
            mType = TYPE_FLOAT;
            mFValue = value;
        }

        public ParameterObject(boolean value) {
            mType = TYPE_BOOLEAN;
            mBValue = value;
        }

        public ParameterObject(String value) {
            mType = TYPE_STRING;
            mSValue = value;
        }

        /** ("ref", key): the object kept under key in the engine's object table. */
        public ParameterObject(String type, String key) {
            // Any type other than "ref" gives a plain string holding the key.
            mType = "ref".equals(type) ? TYPE_REF : TYPE_STRING;
            mSValue = key;
        }

        public ParameterObject(int type, Object value) {
            mType = type;
            mOValue = value;
            if (value instanceof int[]) {
                mIAValue = (int[]) value;
            }
        }

        @Override
        public ParameterObject clone() {
            try {
                // super.clone copies fields only, so mOValue and mIAValue are shared with the
                // original.
                return (ParameterObject) super.clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }

        boolean isTrue() {
            switch (mType) {
                case TYPE_FLOAT:
                    return mFValue != 0;
                case TYPE_BOOLEAN:
                    return mBValue;
                case TYPE_STRING:
                    return mSValue != null && !mSValue.isEmpty();
                default:
                    // Objects, refs and any other type are true when they hold an object or a key.
                    return mOValue != null || mSValue != null;
            }
        }

        @Override
        public String toString() {
            switch (mType) {
                case TYPE_FLOAT:
                    // Whole floats print without a decimal part: 3.0 prints "3", 2.5 prints "2.5";
                    // a ref prints its key.
                    return mFValue == (int) mFValue ? String.valueOf((int) mFValue) : String.valueOf(mFValue);
                case TYPE_BOOLEAN:
                    return String.valueOf(mBValue);
                case TYPE_OBJECT:
                    return String.valueOf(mOValue);
                default:
                    return mSValue;
            }
        }
    }

    /**
     * Runs the commands of one script with its own variables and the engine's globals.
     */
    public static class CommandExec {

        public interface CallFunListener {
            ParameterObject onCallfun(String group, String funcID, ParameterObject[] paramValues);
        }

        private static final String RESULT = "result";
        private final FunctionTable functions;
        private final CallFunListener listener;
        /**
         * Own variables of this executor; call never clears them, so values from set and from
         * earlier runs stay.
         */
        private final Map<String, ParameterObject> vars = new HashMap<String, ParameterObject>();
        /**
         * Replaced by the map given to registerGlobalParameters, kept by reference, so assignments
         * to globals are seen by whoever holds that map.
         */
        private Map<String, ParameterObject> globals = new HashMap<String, ParameterObject>();
        protected String group;
        protected String id;
        private List<Command> commands;

        public CommandExec(FunctionTable functions, CallFunListener listener) {
            this.functions = functions;
            this.listener = listener;
        }

        public void set(String name, ParameterObject value) {
            vars.put(name, value);
        }

        public void register(String group, String id, List<Command> commands) {
            this.group = group;
            this.id = id;
            this.commands = commands;
        }

        public void registerGlobalParameters(Map<String, ParameterObject> globals) {
            this.globals = globals;
        }

        public boolean containsVar(String name) {
            return vars.containsKey(name);
        }

        /** 0 for a name that is neither a variable nor a global. */
        public float getFloatResult(String name) {
            ParameterObject value = variable(name);
            // Reads mFValue without checking the type, so a boolean or string gives 0.
            return value != null ? value.mFValue : 0;
        }

        /** Runs the registered commands; gives back the variable "result". */
        public ParameterObject call() {
            int pc = 0;
            // With no commands registered nothing runs and the current "result" is returned.
            while (commands != null && pc < commands.size()) {
                Command c = commands.get(pc);
                trace(c);
                if (c.type == Command.ASSIGN) {
                    ParameterObject value = eval(c.expr);
                    // A global is written only when no local of that name exists: with a global
                    // score and no local, "score = 1" writes the global; after set("score", ...)
                    // it writes the local.
                    if (!vars.containsKey(c.target) && globals.containsKey(c.target)) {
                        globals.put(c.target, value);
                    } else {
                        vars.put(c.target, value);
                    }
                } else if (c.type == Command.EVAL) {
                    eval(c.expr);
                } else if ((c.type == Command.IF && !truth(eval(c.expr))) || c.type == Command.ELSE) {
                    pc = c.jump;
                    continue;
                }
                pc++;
            }
            // null when no command set "result".
            return vars.get(RESULT);
        }

        protected void trace(Command command) {
        }

        private ParameterObject variable(String name) {
            ParameterObject value = vars.get(name);
            // A local set to null still hides the global of the same name.
            return value != null || vars.containsKey(name) ? value : globals.get(name);
        }

        private ParameterObject eval(Expr e) {
            switch (e.kind) {
                case Expr.CONST:
                    return e.value;
                case Expr.VAR: {
                    ParameterObject value = variable(e.name);
                    if (value == null) {
                        ScriptFunction object = functions.getHandler(e.name);
                        // An unknown name reads as the FunctionTable entry of that name, wrapped
                        // as an object, or else as 0.
                        value = object != null ? new ParameterObject(ParameterObject.TYPE_OBJECT, object) : new ParameterObject(0f);
                    }
                    return value;
                }
                case Expr.CALL:
                    return call(e);
                case Expr.UNARY: {
                    ParameterObject a = eval(e.args[0]);
                    // Minus goes through number, so -true is -1.
                    return "!".equals(e.name) ? new ParameterObject(!truth(a)) : new ParameterObject(-number(a));
                }
                default:
                    return binary(e);
            }
        }

        private ParameterObject call(Expr e) {
            ParameterObject[] args = new ParameterObject[e.args.length];
            for (int i = 0; i < args.length; i++) {
                ParameterObject a = eval(e.args[i]);
                // Only unresolved refs are cloned, so the variable holding the ref keeps mOValue
                // null.
                if (a != null && a.mType == ParameterObject.TYPE_REF && a.mOValue == null) {
                    // a ref hands its object on to the callee
                    a = a.clone();
                    a.mOValue = functions.getHandler(a.mSValue);
                }
                args[i] = a;
            }
            if (e.owner == null) {
                return listener.onCallfun(e.group, e.name, args);
            }
            // native objects get null for a call without arguments, as AnimationFactory reads it
            ParameterObject[] params = args.length == 0 ? null : args;
            ParameterObject target = variable(e.owner);
            if (target != null && target.mType == ParameterObject.TYPE_REF) {
                return functions.invoke(target.mSValue, e.name, params);
            }
            if (target != null && target.mOValue instanceof ScriptFunction) {
                return ((ScriptFunction) target.mOValue).invoke(e.name, params);
            }
            ScriptFunction object = functions.getHandler(e.owner);
            // Only the listener gets args rather than params, so a script called without arguments
            // gets an empty array, not null.
            return object != null ? object.invoke(e.name, params) : listener.onCallfun(e.owner, e.name, args);
        }

        private ParameterObject binary(Expr e) {
            String op = e.name;
            ParameterObject a = eval(e.args[0]);
            // The right side runs only when needed: "x != 0 && f(x)" never calls f when x is 0.
            if ("&&".equals(op) || "||".equals(op)) {
                boolean left = truth(a);
                return new ParameterObject("&&".equals(op) ? left && truth(eval(e.args[1])) : left || truth(eval(e.args[1])));
            }
            ParameterObject b = eval(e.args[1]);
            boolean text = isText(a) || isText(b);
            // Concatenates when either side is a string: "n=" + 3 gives "n=3" through toString; a
            // null side prints "null".
            if ("+".equals(op) && text) {
                return new ParameterObject(String.valueOf(a) + b);
            }
            if ("==".equals(op) || "!=".equals(op)) {
                boolean same;
                // The left side decides the mode: strings compare as text, a boolean compares by
                // truth (true == 1 holds), anything else as numbers.
                if (text) {
                    same = String.valueOf(a).equals(String.valueOf(b));
                } else if (a != null && a.mType == ParameterObject.TYPE_BOOLEAN) {
                    same = truth(a) == truth(b);
                } else {
                    same = number(a) == number(b);
                }
                return new ParameterObject(same == "==".equals(op));
            }
            // Booleans count as 1 or 0; other non-float values give their mFValue.
            float x = number(a);
            float y = number(b);
            switch (op) {
                case "<":
                    return new ParameterObject(x < y);
                case ">":
                    return new ParameterObject(x > y);
                case "<=":
                    return new ParameterObject(x <= y);
                case ">=":
                    return new ParameterObject(x >= y);
                case "+":
                    return new ParameterObject(x + y);
                case "-":
                    return new ParameterObject(x - y);
                case "*":
                    return new ParameterObject(x * y);
                case "/":
                    // Float division: x / 0 gives Infinity or NaN, with no exception.
                    return new ParameterObject(x / y);
                default:
                    // Only % reaches here, since the parser emits no other operator.
                    return new ParameterObject(x % y);
            }
        }

        private static boolean isText(ParameterObject p) {
            return p != null && p.mType == ParameterObject.TYPE_STRING;
        }

        private static boolean truth(ParameterObject p) {
            return p != null && p.isTrue();
        }

        private static float number(ParameterObject p) {
            return p == null ? 0 : p.mType == ParameterObject.TYPE_BOOLEAN ? (p.mBValue ? 1 : 0) : p.mFValue;
        }
    }

    /** A CommandExec that logs each command before it runs. */
    public static class DebugCommandExec extends CommandExec {

        public DebugCommandExec(FunctionTable functions, CallFunListener listener) {
            super(functions, listener);
        }

        @Override
        protected void trace(Command command) {
            Log.d("ScriptEngine", group + "." + id + " line " + command.line + ": " + command.text);
        }
    }
}
