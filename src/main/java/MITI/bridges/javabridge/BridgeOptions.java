package MITI.bridges.javabridge;

import java.util.LinkedHashMap;
import java.util.Map;

import MITI.MIRException;
import MITI.messages.MIRModelBridge.MBCM;
import MITI.util.text.BridgeOptionLiteral;

/**
 * The option values a bridge runs with, keyed by the option's parameter id (e.g. "File").
 */
public class BridgeOptions {
    /**
     * Insertion order keeps the options in the order they were set; setting an id again replaces
     * its value but keeps its place.
     */
    private final Map<String, String> values = new LinkedHashMap<>();

    public void setValue(String parameterId, String value) {
        values.put(parameterId, value);
    }

    public void setValue(BridgeOptionLiteral option, String value) {
        setValue(option.getParameterId(), value);
    }

    /**
     * True when the option was given, even empty.
     */
    public boolean hasOption(BridgeOptionLiteral option) {
        return values.containsKey(option.getParameterId());
    }

    /**
     * True when the option was given a non-empty value.
     */
    public boolean hasValue(BridgeOptionLiteral option) {
        String value = values.get(option.getParameterId());
        return value != null && !value.isEmpty();
    }

    public String getValue(BridgeOptionLiteral option) throws MIRException {
        return getValue(option, false);
    }

    /**
     * The value given, else the option's default text ("" when it has none). A required option
     * without a value throws the catalogue's message.
     */
    public String getValue(BridgeOptionLiteral option, boolean required) throws MIRException {
        // An option given as "" counts as missing here, so it falls back to the default or throws
        // when required.
        if (hasValue(option)) {
            return values.get(option.getParameterId());
        }
        if (required) {
            throw new MIRException(MBCM.ERR_MISSING_MANDATORY_OPTION.getMessage(option.getParameterId()));
        }
        return option.getDefaultValue();
    }

    public boolean getBooleanValue(BridgeOptionLiteral option) throws MIRException {
        // Only "true" or "yes" in any case, or "1", after trimming, are true; anything else, empty
        // included, is false.
        String value = getValue(option, false).trim();
        return value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes") || value.equals("1");
    }
}
