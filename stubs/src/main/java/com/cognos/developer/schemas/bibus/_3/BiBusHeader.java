/*
 * Stand-in for the Cognos SDK (bibus 3) SOAP header biBusHeader: only the members the drivers and the
 * content store stand-in call.
 */
package com.cognos.developer.schemas.bibus._3;

public class BiBusHeader {
    private CAM CAM;

    public BiBusHeader(CAM CAM) {
        this.CAM = CAM;
    }

    public CAM getCAM() {
        return CAM;
    }
}
