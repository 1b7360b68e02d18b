/*
 * Turns a Power Query M text into a tree of code nodes in two passes: tokenize scans the whole
 * text once into the token list, ending with an EOF token, and the grammar methods then walk that
 * list. The field pos is the cursor shared by all grammar methods, and only next moves it. parse
 * runs tokenize and then expression. expression handles let, if, each, try, error and function
 * headers, and passes everything else to binary, which climbs the precedence levels down through
 * unary, postfix and primary. Each node gets its source slice from finish, using the token index
 * saved when the node began and the last token consumed. Each error is a SyntaxError whose line
 * and column are counted from a character offset.
 */
package MITI.powerquery.parser;

import MITI.MIRException;
import MITI.code.analyzer.ExecutionAtomType;
import MITI.code.astree.Node;
import MITI.code.astree.NodeCompound;
import MITI.code.astree.NodeLiteral;
import MITI.code.astree.NodeLiteralPart;
import MITI.code.astree.NodeOperation;
import MITI.code.astree.NodeOperator;
import MITI.code.astree.NodeStatement;
import MITI.code.astree.NodeStatementTypes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Parses a Power Query M expression into a syntax tree (recursive descent over the M grammar):
 * let ... in blocks become a BLOCK statement of ASSIGNMENTs and its result; each and (x) => functions
 * FUNCTION_DEFs; calls NodeOperations; names NodeLiteralParts; records and field access the "[]"
 * operator, lists and item access "{}"; if, try, meta, type and the binary operators NodeOperators.
 */
public class PowerQueryParser {

    /**
     * A syntax error, with the line and column where it was found.
     */
    public static class SyntaxError extends MIRException {
        private static final long serialVersionUID = 1L;
        private final String location;
        private final int line;

        SyntaxError(String message, int line, int column) {
            super(message + " at line " + line + ", column " + column);
            this.location = "line " + line + ", column " + column;
            this.line = line;
        }

        /**
         * The line of the error, from 1.
         */
        public int getLine() {
            return line;
        }

        public String getLocation() {
            return location;
        }
    }

    /**
     * EOF marks the one sentinel token appended after the last real token.
     */
    private enum Kind { IDENT, KEYWORD, STRING, NUMBER, SYMBOL, EOF }

    /**
     * For text literals, value is the unescaped content without quotes, and for #"..." names it is
     * the bare name; start and end are character offsets into text, with end exclusive.
     */
    private static class Token {
        final Kind kind;
        final String value;
        final int start;
        final int end;

        Token(Kind kind, String value, int start, int end) {
            this.kind = kind;
            this.value = value;
            this.start = start;
            this.end = end;
        }
    }

    /**
     * Words in this set become KEYWORD tokens, matched case-sensitively; table, nullable and
     * optional are not listed, so they stay IDENT and the parser matches them by value.
     */
    private static final Set<String> KEYWORDS = new HashSet<String>(Arrays.asList("let", "in", "each", "if", "then", "else",
            "try", "otherwise", "catch", "error", "meta", "type", "and", "or", "not", "as", "is", "section", "shared",
            "true", "false", "null"));
    /**
     * The first entry that matches wins, so each longer symbol comes before its prefixes: "..."
     * before "..", "=>" before "=", and "<>" and "<=" before "<".
     */
    private static final String[] SYMBOLS = { "...", "..", "=>", "<>", "<=", ">=", "??", "=", "<", ">", "+", "-", "*", "/",
            "&", "(", ")", "[", "]", "{", "}", ",", ";", "@", "?", "!" };

    private final String text;
    private final List<Token> tokens = new ArrayList<Token>();
    /**
     * Index of the current token; it never passes the EOF token, so peek always has a token to
     * return.
     */
    private int pos;

    public PowerQueryParser(String text) {
        this.text = text;
    }

    /**
     * The tree of the whole text, which must be one expression.
     */
    public Node parse() throws SyntaxError {
        tokenize();
        Node ret = expression();
        // Any token left after one whole expression is trailing text; for "1 2" this reports
        // unexpected '2'.
        if (peek().kind != Kind.EOF) {
            throw error("unexpected '" + peek().value + "'");
        }
        return ret;
    }

    // ---- lexer

    private void tokenize() throws SyntaxError {
        // Each branch moves i past one token, one comment or one whitespace character.
        int i = 0;
        int n = text.length();
        while (i < n) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
            } else if (text.startsWith("//", i)) {
                // A line comment stops at the newline, which is then skipped as whitespace;
                // without a newline, the rest of the text is skipped.
                int e = text.indexOf('\n', i);
                i = e < 0 ? n : e;
            } else if (text.startsWith("/*", i)) {
                int e = text.indexOf("*/", i + 2);
                i = e < 0 ? n : e + 2;
            } else if (c == '"' || text.startsWith("#\"", i)) {
                int start = i;
                // The opening is one character for '"' and two for '#"'; both then share the same
                // scan up to the closing quote.
                i += c == '"' ? 1 : 2;
                StringBuilder sb = new StringBuilder();
                while (true) {
                    if (i >= n) {
                        throw error("unterminated text", start);
                    }
                    if (text.charAt(i) == '"') {
                        // A doubled quote inside is an escaped quote, so "a""b" yields a"b.
                        if (i + 1 < n && text.charAt(i + 1) == '"') {
                            sb.append('"');
                            i += 2;
                            continue;
                        }
                        i++;
                        break;
                    }
                    sb.append(text.charAt(i++));
                }
                // c still holds the first character, so '"' gives a STRING, and '#' gives an IDENT
                // whose value has no # and no quotes.
                tokens.add(new Token(c == '"' ? Kind.STRING : Kind.IDENT, sb.toString(), start, i));
            } else if (Character.isLetter(c) || c == '_' || (c == '#' && i + 1 < n && Character.isLetter(text.charAt(i + 1)))) {
                int start = i++;
                while (i < n && (Character.isLetterOrDigit(text.charAt(i)) || text.charAt(i) == '_'
                        || (text.charAt(i) == '.' && i + 1 < n && (Character.isLetter(text.charAt(i + 1)) || text.charAt(i + 1) == '_')))) {
                    i++;
                }
                String word = text.substring(start, i);
                tokens.add(new Token(KEYWORDS.contains(word) ? Kind.KEYWORD : Kind.IDENT, word, start, i));
            } else if (Character.isDigit(c) || (c == '.' && i + 1 < n && Character.isDigit(text.charAt(i + 1)))) {
                int start = i;
                if (text.startsWith("0x", i) || text.startsWith("0X", i)) {
                    i += 2;
                }
                // Letters are taken so that hex digits and the exponent are included, and a sign
                // is taken only right after e or E, so 1.5e-3 is one NUMBER token.
                while (i < n && (Character.isLetterOrDigit(text.charAt(i))
                        || (text.charAt(i) == '.' && i + 1 < n && Character.isDigit(text.charAt(i + 1)))
                        || ((text.charAt(i) == '+' || text.charAt(i) == '-') && (text.charAt(i - 1) == 'e' || text.charAt(i - 1) == 'E')))) {
                    i++;
                }
                tokens.add(new Token(Kind.NUMBER, text.substring(start, i), start, i));
            } else {
                String symbol = null;
                for (String s : SYMBOLS) {
                    if (text.startsWith(s, i)) {
                        symbol = s;
                        break;
                    }
                }
                if (symbol == null) {
                    // The error is placed at the offending character itself.
                    throw error("unexpected character '" + c + "'", i);
                }
                tokens.add(new Token(Kind.SYMBOL, symbol, i, i + symbol.length()));
                i += symbol.length();
            }
        }
        // Placed at the end of the text so that errors at the end report the last position.
        tokens.add(new Token(Kind.EOF, "end of text", n, n));
    }

    // ---- parser helpers

    private Token peek() {
        return tokens.get(pos);
    }

    private Token peek(int ahead) {
        // Lookahead past the end returns the EOF token instead of failing.
        return tokens.get(Math.min(pos + ahead, tokens.size() - 1));
    }

    private boolean is(Kind kind, String value) {
        // Both kind and value must match, so the text "in" matches only as a keyword and never as
        // a symbol.
        return peek().kind == kind && peek().value.equals(value);
    }

    private boolean symbol(String value) {
        return is(Kind.SYMBOL, value);
    }

    private boolean keyword(String value) {
        return is(Kind.KEYWORD, value);
    }

    private Token next() {
        // At EOF it returns EOF again without moving. Loops that wait for ")" or "}" still end at
        // EOF, because primary throws on EOF.
        return tokens.get(pos < tokens.size() - 1 ? pos++ : pos);
    }

    private void expect(Kind kind, String value) throws SyntaxError {
        // Consumes a token only when it matches; otherwise the error points at the current token,
        // as in "expected 'in' but found 'x'".
        if (!is(kind, value)) {
            throw error("expected '" + value + "' but found '" + peek().value + "'");
        }
        next();
    }

    private SyntaxError error(String message) {
        return error(message, peek().start);
    }

    private SyntaxError error(String message, int offset) {
        int line = 1;
        int column = 1;
        for (int i = 0; i < offset && i < text.length(); i++) {
            if (text.charAt(i) == '\n') {
                line++;
                column = 1;
            } else {
                column++;
            }
        }
        return new SyntaxError("Syntax error: " + message, line, column);
    }

    /**
     * Sets the source text of a node that started at token start.
     */
    private <T extends Node> T finish(T node, int start) {
        int from = tokens.get(start).start;
        // Ends at the last token consumed. The max with start covers a node that consumed nothing,
        // and the max with from keeps substring valid. For "f(x)" the text runs from the start of
        // f to the end of ")".
        int to = tokens.get(Math.max(pos - 1, start)).end;
        node.setText(text.substring(from, Math.max(from, to)));
        return node;
    }

    private Node operator(String op, Node target, int start, Node... operands) {
        // The target is null for plain operators; the operands become children in the given order.
        NodeOperator ret = new NodeOperator(op, target);
        for (Node operand : operands) {
            ret.addChild(operand);
        }
        return finish(ret, start);
    }

    // ---- grammar

    private Node expression() throws SyntaxError {
        int start = pos;
        if (keyword("let")) {
            next();
            NodeStatement block = new NodeStatement(NodeStatementTypes.BLOCK, null);
            // Each binding is a plain name, "=", and an expression; it becomes an ASSIGNMENT that
            // carries that name.
            do {
                int assignmentStart = pos;
                String name = fieldName(false);
                expect(Kind.SYMBOL, "=");
                NodeStatement assignment = new NodeStatement(NodeStatementTypes.ASSIGNMENT, name);
                assignment.addChild(expression());
                block.addChild(finish(assignment, assignmentStart));
            } while (symbol(",") && next() != null && !keyword("in"));
            expect(Kind.KEYWORD, "in");
            // The result expression is added last, after all the assignments.
            block.addChild(expression());
            return finish(block, start);
        }
        if (keyword("if")) {
            next();
            Node condition = expression();
            expect(Kind.KEYWORD, "then");
            Node then = expression();
            expect(Kind.KEYWORD, "else");
            // The operands are the condition, then the then-branch, then the else-branch; else is
            // required.
            return operator("if", null, start, condition, then, expression());
        }
        if (keyword("each")) {
            next();
            NodeCompound parameters = new NodeCompound();
            // each is a one-parameter function whose single parameter is named "_".
            parameters.addChild(new NodeLiteralPart("_"));
            return function(parameters, start);
        }
        if (keyword("try")) {
            next();
            Node body = expression();
            if (keyword("otherwise") || keyword("catch")) {
                next();
                // With otherwise or catch, the try node has two operands; without them, it has
                // only the body.
                return operator("try", null, start, body, expression());
            }
            return operator("try", null, start, body);
        }
        if (keyword("error")) {
            next();
            return operator("error", null, start, expression());
        }
        // A "(" starts a function only if the lookahead finds "=>" after its matching ")".
        // Otherwise it is left for primary as a grouped expression.
        if (symbol("(") && isFunctionStart()) {
            next();
            NodeCompound parameters = new NodeCompound();
            while (!symbol(")")) {
                // optional is skipped. A parameter type after "as" is parsed, but its node is
                // dropped.
                if (is(Kind.IDENT, "optional")) {
                    next();
                }
                int parameterStart = pos;
                parameters.addChild(finish(new NodeLiteralPart(fieldName(false)), parameterStart));
                if (keyword("as")) {
                    next();
                    typeValue();
                }
                if (!symbol(")")) {
                    expect(Kind.SYMBOL, ",");
                }
            }
            // Consumes the closing ")". A return type after "as" is dropped the same way.
            next();
            if (keyword("as")) {
                next();
                typeValue();
            }
            expect(Kind.SYMBOL, "=>");
            return function(parameters, start);
        }
        return binary(0);
    }

    private Node function(NodeCompound parameters, int start) throws SyntaxError {
        // The children are the parameter compound, then the body.
        NodeStatement ret = new NodeStatement(NodeStatementTypes.FUNCTION_DEF, null);
        ret.addChild(parameters);
        ret.addChild(expression());
        return finish(ret, start);
    }

    /**
     * True at a '(' whose matching ')' is followed by =>, or by as, a function's return type and =>.
     */
    private boolean isFunctionStart() {
        // Counts all three bracket kinds together. For "(x) as nullable number =>", the ")" is
        // followed by as; nullable is skipped, and the token after number is "=>". Only a
        // one-token return type is recognised. It returns false if EOF comes before the brackets
        // close.
        int depth = 0;
        for (int i = pos; i < tokens.size(); i++) {
            Token t = tokens.get(i);
            if (t.kind == Kind.SYMBOL && (t.value.equals("(") || t.value.equals("[") || t.value.equals("{"))) {
                depth++;
            } else if (t.kind == Kind.SYMBOL && (t.value.equals(")") || t.value.equals("]") || t.value.equals("}"))) {
                if (--depth == 0) {
                    Token after = tokens.get(Math.min(i + 1, tokens.size() - 1));
                    if (after.kind == Kind.KEYWORD && after.value.equals("as")) {
                        int j = i + 2;
                        if (j < tokens.size() && tokens.get(j).kind == Kind.IDENT && tokens.get(j).value.equals("nullable")) {
                            j++;
                        }
                        after = tokens.get(Math.min(j + 1, tokens.size() - 1));
                    }
                    return after.kind == Kind.SYMBOL && after.value.equals("=>");
                }
            }
        }
        return false;
    }

    /** The binary operators by precedence, lowest first. */
    private static final String[][] LEVELS = { { "or" }, { "and" }, { "is", "as" }, { "=", "<>" }, { "<", ">", "<=", ">=" },
            { "+", "-", "&", "??" }, { "*", "/" }, { "meta" } };

    private Node binary(int level) throws SyntaxError {
        if (level == LEVELS.length) {
            return unary();
        }
        int start = pos;
        // Left operands come from the next higher level, and the loop below folds repeated
        // operators to the left: "a - b - c" becomes -(-(a, b), c).
        Node left = binary(level + 1);
        while (true) {
            String op = null;
            for (String candidate : LEVELS[level]) {
                // or, and, is, as and meta arrive as KEYWORD tokens, and the others as SYMBOL
                // tokens, so both kinds are checked.
                if ((peek().kind == Kind.SYMBOL || peek().kind == Kind.KEYWORD) && peek().value.equals(candidate)) {
                    op = candidate;
                }
            }
            if (op == null) {
                return left;
            }
            next();
            // After is or as, the right side is read as a type, not as an expression.
            Node right = op.equals("is") || op.equals("as") ? typeValue() : binary(level + 1);
            // The start of the leftmost operand is used, so the combined node's text spans the
            // whole chain.
            left = operator(op, null, start, left, right);
        }
    }

    private Node unary() throws SyntaxError {
        int start = pos;
        // Prefix operators recurse, so "- -1" nests. They bind tighter than every binary level, so
        // "-a * b" is *(-(a), b).
        if (symbol("+") || symbol("-") || keyword("not")) {
            String op = next().value;
            return operator(op, null, start, unary());
        }
        if (keyword("type")) {
            next();
            if (is(Kind.IDENT, "table")) {
                next();
                // This literal's text is the "table" token just consumed, at index pos - 1.
                Node table = finish(new NodeLiteral("table", ExecutionAtomType.TYPE), pos - 1);
                return operator("type", null, start, table, typeValue());
            }
            return operator("type", null, start, typeValue());
        }
        // The same start is passed on, so calls and accesses span from the first token of the
        // primary.
        return postfix(primary(), start);
    }

    /**
     * A type: a builtin type name, a record of field types, a list type, or table [...].
     */
    private Node typeValue() throws SyntaxError {
        int start = pos;
        // nullable adds no node; only the type after it is kept.
        if (is(Kind.IDENT, "nullable")) {
            next();
            return typeValue();
        }
        // table counts as a table type only when "[" follows; otherwise it is handled below as a
        // plain type name.
        if (is(Kind.IDENT, "table") && peek(1).kind == Kind.SYMBOL && peek(1).value.equals("[")) {
            next();
            Node table = finish(new NodeLiteral("table", ExecutionAtomType.TYPE), start);
            return operator("type", null, start, table, typeValue());
        }
        // One undotted name that is not called is a type name, such as number. Dotted names like
        // Int64.Type, and calls, fall through to primary and postfix as ordinary expressions.
        if (peek().kind == Kind.IDENT && !peek().value.contains(".") && !(peek(1).kind == Kind.SYMBOL && peek(1).value.equals("("))) {
            return finish(new NodeLiteral(next().value, ExecutionAtomType.TYPE), start);
        }
        if (keyword("type")) {
            return unary();
        }
        if (symbol("[")) {
            return record(start, true);
        }
        return postfix(primary(), start);
    }

    private Node postfix(Node node, int start) throws SyntaxError {
        // Each suffix wraps the node built so far, so Source{0}[Data] applies the item access
        // first and the field access second.
        while (true) {
            if (symbol("(")) {
                next();
                // A bare name gives the call its name; any other callee gives its source text,
                // such as "Source{0}[Data]". The arguments become the children.
                NodeOperation call = new NodeOperation(node instanceof NodeLiteralPart ? ((NodeLiteralPart) node).getName() : node.getText());
                while (!symbol(")")) {
                    call.addChild(expression());
                    if (!symbol(")")) {
                        expect(Kind.SYMBOL, ",");
                    }
                }
                next();
                node = finish(call, start);
            } else if (symbol("{")) {
                next();
                Node item = expression();
                expect(Kind.SYMBOL, "}");
                // Item access is a "{}" operator whose target is the accessed node and whose one
                // operand is the index expression.
                node = operator("{}", node, start, item);
            } else if (symbol("[")) {
                next();
                NodeOperator access = new NodeOperator("[]", node);
                if (symbol("[")) {
                    // projection: x[[a],[b]]
                    while (symbol("[")) {
                        next();
                        access.addChild(new NodeLiteralPart(fieldName(true)));
                        expect(Kind.SYMBOL, "]");
                        if (symbol(",")) {
                            next();
                        }
                    }
                } else {
                    int fieldStart = pos;
                    access.addChild(finish(new NodeLiteralPart(fieldName(true)), fieldStart));
                }
                expect(Kind.SYMBOL, "]");
                node = finish(access, start);
            } else if (symbol("?")) {
                // A "?" suffix is consumed and adds nothing, so x[a]? gives the same tree as x[a].
                next();
            } else {
                return node;
            }
        }
    }

    private Node primary() throws SyntaxError {
        int start = pos;
        Token t = peek();
        switch (t.kind) {
        case STRING:
            next();
            return finish(new NodeLiteral(t.value, ExecutionAtomType.STRING), start);
        case NUMBER:
            next();
            // The number text is kept as written, for example 0x1F, and is not converted.
            return finish(new NodeLiteral(t.value, ExecutionAtomType.NUMBER), start);
        case IDENT:
            next();
            // Plain and #"..." names both become a name node carrying the bare name.
            return finish(new NodeLiteralPart(t.value), start);
        case KEYWORD:
            if (t.value.equals("true") || t.value.equals("false")) {
                next();
                return finish(new NodeLiteral(t.value, ExecutionAtomType.BOOLEAN), start);
            }
            if (t.value.equals("null")) {
                next();
                return finish(new NodeLiteral(t.value, ExecutionAtomType.NULL), start);
            }
            // Any keyword other than true, false or null cannot start a primary and reaches the
            // error below.
            break;
        case SYMBOL:
            if (t.value.equals("@")) {
                next();
                // The "@" is skipped, and the name after it is parsed as usual.
                return primary();
            }
            if (t.value.equals("(")) {
                next();
                // A parenthesised expression becomes a compound node with one child.
                NodeCompound group = new NodeCompound();
                group.addChild(expression());
                expect(Kind.SYMBOL, ")");
                return finish(group, start);
            }
            if (t.value.equals("[")) {
                return record(start, false);
            }
            if (t.value.equals("{")) {
                next();
                NodeOperator list = new NodeOperator("{}", null);
                while (!symbol("}")) {
                    int itemStart = pos;
                    Node item = expression();
                    if (symbol("..")) {
                        next();
                        // A range a..b inside a list becomes a ".." operator with both ends, and
                        // its text starts at the first end.
                        item = operator("..", null, itemStart, item, expression());
                    }
                    list.addChild(item);
                    if (!symbol("}")) {
                        expect(Kind.SYMBOL, ",");
                    }
                }
                next();
                return finish(list, start);
            }
            if (t.value.equals("...")) {
                next();
                // A bare "..." is kept as a name node.
                return finish(new NodeLiteralPart("..."), start);
            }
            break;
        default:
            break;
        }
        // This is also reached at EOF, reporting unexpected 'end of text'.
        throw error("unexpected '" + t.value + "'");
    }

    /**
     * A record [name = value, ...] (of types: a record type), or [name] alone: the field of the each
     * function's parameter.
     */
    private Node record(int start, boolean types) throws SyntaxError {
        // Consumes the "[". Each field becomes an "=" operator whose operands are the name node
        // and the value.
        next();
        NodeOperator record = new NodeOperator("[]", null);
        while (!symbol("]")) {
            int fieldStart = pos;
            if (symbol("...")) {
                // "..." inside a record is skipped and adds no child.
                next();
                continue;
            }
            Node name = finish(new NodeLiteralPart(fieldName(true)), fieldStart);
            // A lone first name closed right away, as in [Amount], is read as field access on the
            // implicit "_" parameter. So "each [Amount] > 0" gives >([](_, Amount), 0).
            if (symbol("]") && record.getChildren().isEmpty()) {
                next();
                NodeOperator access = new NodeOperator("[]", new NodeLiteralPart("_"));
                access.addChild(name);
                return finish(access, start);
            }
            expect(Kind.SYMBOL, "=");
            // In record types the value is read as a type; otherwise it is read as an expression.
            record.addChild(operator("=", null, fieldStart, name, types ? typeValue() : expression()));
            if (!symbol("]")) {
                expect(Kind.SYMBOL, ",");
            }
        }
        next();
        return finish(record, start);
    }

    /**
     * A name as a let variable, a parameter or a record field writes it; in brackets (words) it may
     * be words joined by spaces.
     */
    private String fieldName(boolean words) throws SyntaxError {
        Token t = peek();
        // Keywords and numbers are also accepted, so a field or binding may be named type or 2020.
        if (t.kind != Kind.IDENT && t.kind != Kind.KEYWORD && t.kind != Kind.NUMBER) {
            throw error("expected a name but found '" + t.value + "'");
        }
        next();
        StringBuilder sb = new StringBuilder(t.value);
        // In brackets, following name tokens are joined with single spaces, so [Order  Date] gives
        // "Order Date". Joining stops at a #"..." name on either side, so such a name always
        // stands alone.
        while (words && !text.startsWith("#\"", t.start) && (peek().kind == Kind.IDENT || peek().kind == Kind.KEYWORD || peek().kind == Kind.NUMBER)
                && !text.startsWith("#\"", peek().start)) {
            sb.append(' ').append(next().value);
        }
        return sb.toString();
    }
}
