/*
 * Stand-in for the Cognos SDK (bibus 3) value SearchPathSingleObject: only the members the bridges and the content
 * store stand-in call.
 */
package com.cognos.developer.schemas.bibus._3;

public class SearchPathSingleObject {
    private final String _value;

    public SearchPathSingleObject(String value) {
        this._value = value;
    }

    public String get_value() {
        return _value;
    }
}
