/*
 * Stand-in for the BusinessObjects Enterprise SDK's SDKException (the SDK is not served on Maven
 * Central); only what the bridges call.
 */
package com.crystaldecisions.sdk.exception;

public class SDKException extends Exception {
    private static final long serialVersionUID = 1L;

    public SDKException(String message) {
        super(message);
    }
}
