/*
 * Checks PowerQueryParser by turning each parsed tree into compact text with shape and comparing
 * whole strings, which fixes the node kinds, their nesting and their child order in one assertion.
 * A second test checks the line and column reported for a syntax error.
 */
package MITI.powerquery.parser;

import static org.junit.Assert.*;

import MITI.code.astree.Node;
import MITI.code.astree.NodeLiteral;
import MITI.code.astree.NodeLiteralPart;
import MITI.code.astree.NodeOperation;
import MITI.code.astree.NodeOperator;
import MITI.code.astree.NodeStatement;
import MITI.code.astree.NodeStatementTypes;

import org.junit.Test;

public class PowerQueryParserTest {

    /** The tree as text: operators, calls, names, literals and statements, with their children. */
    static String shape(Node n) {
        // The first matching type wins. Operators print their symbol plus "@" and their target,
        // operations print their name, and statements print "name=" or their type. The children
        // follow in parentheses.
        StringBuilder sb = new StringBuilder();
        if (n instanceof NodeOperator) {
            NodeOperator op = (NodeOperator) n;
            sb.append(op.getOperator()).append(op.getTarget() == null ? "" : "@" + shape(op.getTarget()));
        } else if (n instanceof NodeOperation) {
            sb.append(((NodeOperation) n).getName());
        } else if (n instanceof NodeLiteralPart) {
            // A literal part, such as the column name Order Date, returns its bare name with no
            // parentheses.
            return ((NodeLiteralPart) n).getName();
        } else if (n instanceof NodeLiteral) {
            // Literals are single-quoted whatever their kind, so '1', 'true' and 'null' all look
            // alike.
            return "'" + ((NodeLiteral) n).getValue() + "'";
        } else if (n instanceof NodeStatement) {
            NodeStatement s = (NodeStatement) n;
            // An assignment prints as, for example, "Source=(...)"; other statements print their
            // type, such as BLOCK.
            sb.append(s.getType() == NodeStatementTypes.ASSIGNMENT ? s.getName() + "=" : s.getType().toString());
        }
        sb.append('(');
        for (Node c : n.getChildren()) {
            // A space is added only when the last character is not '(', which gives "f(a b)".
            sb.append(sb.charAt(sb.length() - 1) == '(' ? "" : " ").append(shape(c));
        }
        return sb.append(')').toString();
    }

    static String parse(String m) throws Exception {
        return shape(new PowerQueryParser(m).parse());
    }

    @Test
    public void parsesTheFormsOfM() throws Exception {
        // let becomes a BLOCK of assignments followed by the expression after "in". #"Added Index"
        // becomes a name containing a space, and the line comment is dropped.
        assertEquals("BLOCK(Source=(Access.Database(File.Contents('C:\\a.accdb') [](=(Create 'true')))) "
                + "T=([]@{}@Source([](=(Schema '') =(Item 'T')))(Data)) Added Index=(Table.AddIndexColumn(T 'Index' '1' '1')) Added Index)",
                parse("let Source = Access.Database(File.Contents(\"C:\\a.accdb\"), [Create=true]),\n"
                        + " T = Source{[Schema=\"\",Item=\"T\"]}[Data], // comment\n"
                        + " #\"Added Index\" = Table.AddIndexColumn(T, \"Index\", 1, 1) in #\"Added Index\""));
        // each becomes FUNCTION_DEF with the parameter _, and [Order Date] becomes a field access
        // "[]@_" on that parameter.
        assertEquals("Table.SelectRows(T FUNCTION_DEF((_) and(>([]@_(Order Date) '0') not((=([]@_(X) 'null'))))))",
                parse("Table.SelectRows(T, each [Order Date] > 0 and not ([X] = null))"));
        // The type annotations and the optional keyword are dropped; only the parameter names
        // remain.
        assertEquals("FUNCTION_DEF((x y) &(x 'a'))", parse("(x as text, optional y) as text => x & \"a\""));
        assertEquals("as((+('1' '2')) 'number')", parse("(1 + 2) as number"));
        // Nesting shows precedence: * binds tighter than +, which binds tighter than <. The list
        // {1, 2..3} keeps 2..3 as a range.
        assertEquals("if(<('1' +('2' *('3' '4'))) {}('1' ..('2' '3')) try(T 'null'))",
                parse("if 1 < 2 + 3 * 4 then {1, 2..3} else try T otherwise null"));
        assertEquals("type('table' [](=(A 'text') =(B 'number')))", parse("type table [A = text, B = nullable number]"));
        assertEquals("meta('srv' [](=(IsParameterQuery 'true')))", parse("\"srv\" meta [IsParameterQuery=true]"));
        // The doubled quotes inside the string literal are read as single ones.
        assertEquals("'say \"hi\"'", parse("\"say \"\"hi\"\"\""));
    }

    @Test
    public void reportsWhereASyntaxErrorIs() {
        try {
            new PowerQueryParser("let\n  a = 1,\n  b = (a + ) in b").parse();
            fail();
        } catch (PowerQueryParser.SyntaxError e) {
            assertEquals("line 3, column 12", e.getLocation());
            assertTrue(e.getMessage(), e.getMessage().contains("unexpected ')'"));
        }
    }
}
