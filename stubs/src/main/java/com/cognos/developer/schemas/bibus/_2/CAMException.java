/*
 * Stand-in for the Cognos SDK (bibus 2) bean CAMException: only the members the drivers and the
 * content store stand-in call.
 */
package com.cognos.developer.schemas.bibus._2;

public class CAMException {
    private String errorCode;
    private String errorCodeString;
    private Message[] messages;
    private PromptInfo promptInfo;

    public CAMException(String errorCode, String errorCodeString, Message[] messages, PromptInfo promptInfo) {
        this.errorCode = errorCode;
        this.errorCodeString = errorCodeString;
        this.messages = messages;
        this.promptInfo = promptInfo;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorCodeString() {
        return errorCodeString;
    }

    public Message[] getMessages() {
        return messages;
    }

    public PromptInfo getPromptInfo() {
        return promptInfo;
    }
}
