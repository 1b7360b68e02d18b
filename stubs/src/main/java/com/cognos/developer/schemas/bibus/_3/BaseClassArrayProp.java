/*
 * Stand-in for the Cognos SDK (bibus 3) property BaseClassArrayProp: only the members the drivers and the
 * content store stand-in call.
 */
package com.cognos.developer.schemas.bibus._3;

public class BaseClassArrayProp {
    private BaseClass[] value;

    public BaseClassArrayProp(BaseClass[] value) {
        this.value = value;
    }

    public BaseClass[] getValue() {
        return value;
    }
}
