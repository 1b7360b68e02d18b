/*
 * Stand-in for the Cognos SDK (bibus 3) property GuidProp: only the members the drivers and the
 * content store stand-in call.
 */
package com.cognos.developer.schemas.bibus._3;

public class GuidProp {
    private Guid value;

    public GuidProp(Guid value) {
        this.value = value;
    }

    public Guid getValue() {
        return value;
    }
}
