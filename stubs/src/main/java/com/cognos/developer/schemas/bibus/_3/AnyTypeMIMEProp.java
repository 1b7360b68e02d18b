/*
 * Stand-in for the Cognos SDK (bibus 3) property AnyTypeMIMEProp: only the members the drivers and the
 * content store stand-in call.
 */
package com.cognos.developer.schemas.bibus._3;

public class AnyTypeMIMEProp {
    private String value;

    public AnyTypeMIMEProp(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
