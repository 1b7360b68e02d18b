/*
 * Stand-in for the Cognos SDK (bibus 2) bean Shortcut: only the members the drivers and the
 * content store stand-in call.
 */
package com.cognos.developer.schemas.bibus._2;

public class Shortcut extends UiClass {
    private BaseClassArrayProp target;

    public BaseClassArrayProp getTarget() {
        return target;
    }

    public void setTarget(BaseClassArrayProp target) {
        this.target = target;
    }
}
