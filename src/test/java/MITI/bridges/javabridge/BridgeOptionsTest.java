/*
 * Tests how BridgeOptions resolves option values: a literal's default text, an empty string when
 * there is no default, and an option set to an empty string, which counts as present but without a
 * value. It also checks that asking for a mandatory option with no value throws a MIRException
 * carrying the catalogue message.
 */
package MITI.bridges.javabridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import MITI.MIRException;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.TextLiteralCollection;

public class BridgeOptionsTest {
    /**
     * A minimal text collection that holds the default value of the Port literal.
     */
    static class Texts extends TextLiteralCollection {
        Texts() {
            super("TestOptions");
        }
    }

    private static final Texts TEXTS = new Texts();
    private static final BridgeOptionLiteral WITH_DEFAULT = new BridgeOptionLiteral("Port",
            BridgeOptionLiteral.BridgeOptionType.NUMERIC, null, null, TEXTS.new TextLiteral("port_default", "30015"));
    private static final BridgeOptionLiteral WITHOUT_DEFAULT = new BridgeOptionLiteral("File",
            BridgeOptionLiteral.BridgeOptionType.FILE, null, null, null);

    @Test
    public void setUnsetAndDefaultValues() throws MIRException {
        BridgeOptions options = new BridgeOptions();
        // The second argument false marks the option as not mandatory, so an unset option returns
        // its default, or an empty string when it has none.
        assertEquals("30015", options.getValue(WITH_DEFAULT, false));
        assertEquals("", options.getValue(WITHOUT_DEFAULT, false));
        // An empty string makes the option present but still without a value.
        options.setValue("File", "");
        assertTrue(options.hasOption(WITHOUT_DEFAULT));
        assertFalse(options.hasValue(WITHOUT_DEFAULT));
        options.setValue("File", "a.bim");
        // Passing true makes the option mandatory, and that is met once a non-empty value is set.
        assertEquals("a.bim", options.getValue(WITHOUT_DEFAULT, true));
    }

    @Test
    public void requiredOptionWithoutValueThrowsTheCatalogueMessage() {
        try {
            // With no value and no default, asking for a mandatory option throws instead of
            // returning an empty string.
            new BridgeOptions().getValue(WITHOUT_DEFAULT, true);
            fail();
        } catch (MIRException e) {
            assertEquals("The mandatory option 'File' has no value.", e.getMessage());
        }
    }
}
