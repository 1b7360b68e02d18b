/*
 * Stand-in for the Cognos SDK (bibus 2) bean PromptInfo: only the members the drivers and the
 * content store stand-in call.
 */
package com.cognos.developer.schemas.bibus._2;

public class PromptInfo {
    private String[] captions;

    public PromptInfo(String[] captions) {
        this.captions = captions;
    }

    public String[] getCaptions() {
        return captions;
    }
}
