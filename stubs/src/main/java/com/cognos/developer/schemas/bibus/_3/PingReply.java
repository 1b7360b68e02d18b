/*
 * Stand-in for the Cognos SDK (bibus 3) bean PingReply: only the members the drivers and the
 * content store stand-in call.
 */
package com.cognos.developer.schemas.bibus._3;

public class PingReply {
    private String version;

    public PingReply(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }
}
