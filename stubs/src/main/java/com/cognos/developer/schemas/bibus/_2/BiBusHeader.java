/*
 * Stand-in for the Cognos SDK (bibus 2) SOAP header biBusHeader: only the members the drivers and the
 * content store stand-in call.
 */
package com.cognos.developer.schemas.bibus._2;

public class BiBusHeader {
    private CAM CAM;

    public BiBusHeader(CAM CAM) {
        this.CAM = CAM;
    }

    public CAM getCAM() {
        return CAM;
    }
}
