/*
 * Stand-in for the Cognos SDK (bibus 2) bean CAM: only the members the drivers and the
 * content store stand-in call.
 */
package com.cognos.developer.schemas.bibus._2;

public class CAM {
    private CAMException exception;

    public CAM(CAMException exception) {
        this.exception = exception;
    }

    public CAMException getException() {
        return exception;
    }
}
