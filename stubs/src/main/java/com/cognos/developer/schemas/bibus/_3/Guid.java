/*
 * Stand-in for the Cognos SDK (bibus 3) bean Guid: only the members the drivers and the
 * content store stand-in call.
 */
package com.cognos.developer.schemas.bibus._3;

public class Guid {
    private String value;

    public Guid(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
