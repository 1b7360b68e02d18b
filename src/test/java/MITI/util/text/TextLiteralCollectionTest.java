/*
 * Tests that a literal expands ${Collection.key} references across collections, including
 * references nested inside referenced text, and fills {n} arguments; unknown references and
 * arguments not given stay as written.
 */
package MITI.util.text;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TextLiteralCollectionTest {
    static class First extends TextLiteralCollection {
        First() {
            super("TestFirst");
        }
    }

    static class Second extends TextLiteralCollection {
        Second() {
            super("TestSecond");
        }
    }

    private static final First FIRST = new First();
    private static final Second SECOND = new Second();
    private static final TextLiteralCollection.TextLiteral NAME = FIRST.new TextLiteral("name", "bridge");
    /**
     * Chained reference: TEXT pulls in this literal, which pulls in NAME, so ${TestSecond.nested}
     * becomes "the bridge".
     */
    private static final TextLiteralCollection.TextLiteral NESTED = SECOND.new TextLiteral("nested", "the ${TestFirst.name}");
    private static final TextLiteralCollection.TextLiteral TEXT = SECOND.new TextLiteral("text", "Run ${TestSecond.nested} on '{0}' ({1}), ${TestFirst.unknown}");

    @Test
    public void referencesAndArgumentsAreResolved() {
        // Single quotes around {0} stay in the output and do not stop it being filled.
        assertEquals("Run the bridge on 'a.bim' (2), ${TestFirst.unknown}", TEXT.format("a.bim", 2));
        // a placeholder without an argument stays as written
        assertEquals("Run the bridge on 'x' ({1}), ${TestFirst.unknown}", TEXT.format("x"));
    }

    @Test
    public void collectionIsLoadedByItsNameOnFirstReference() {
        // This test never creates a Licensing collection, yet the reference still resolves to its
        // text.
        TextLiteralCollection.TextLiteral t = SECOND.new TextLiteral("lazy", "a ${Licensing.err_empty_license}");
        assertEquals("a The license is empty.", t.getText());
    }
}
