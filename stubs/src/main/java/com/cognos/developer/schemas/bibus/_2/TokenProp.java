/*
 * Stand-in for the Cognos SDK (bibus 2) property TokenProp: only the members the drivers and the
 * content store stand-in call.
 */
package com.cognos.developer.schemas.bibus._2;

public class TokenProp {
    private String value;

    public TokenProp(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
