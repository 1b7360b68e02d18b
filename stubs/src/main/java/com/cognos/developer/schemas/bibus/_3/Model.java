/*
 * Stand-in for the Cognos SDK (bibus 3) bean Model: only the members the drivers and the
 * content store stand-in call.
 */
package com.cognos.developer.schemas.bibus._3;

public class Model extends BaseClass {
    private AnyTypeMIMEProp model;

    public AnyTypeMIMEProp getModel() {
        return model;
    }

    public void setModel(AnyTypeMIMEProp model) {
        this.model = model;
    }
}
