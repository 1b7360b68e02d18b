/*
 * Stand-in for the Cognos SDK (bibus 3) value XmlEncodedXML: only the members the bridges and the content
 * store stand-in call.
 */
package com.cognos.developer.schemas.bibus._3;

public class XmlEncodedXML {
    private final String _value;

    public XmlEncodedXML(String value) {
        this._value = value;
    }

    public String get_value() {
        return _value;
    }
}
