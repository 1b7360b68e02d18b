/*
 * Stand-in for the Cognos SDK (bibus 3) bean UiClass: only the members the drivers and the
 * content store stand-in call.
 */
package com.cognos.developer.schemas.bibus._3;

public class UiClass extends BaseClass {
    private StringProp defaultDescription;

    public StringProp getDefaultDescription() {
        return defaultDescription;
    }

    public void setDefaultDescription(StringProp defaultDescription) {
        this.defaultDescription = defaultDescription;
    }
}
