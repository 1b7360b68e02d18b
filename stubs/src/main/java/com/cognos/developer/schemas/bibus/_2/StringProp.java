/*
 * Stand-in for the Cognos SDK (bibus 2) property StringProp: only the members the drivers and the
 * content store stand-in call.
 */
package com.cognos.developer.schemas.bibus._2;

public class StringProp {
    private String value;

    public StringProp(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
