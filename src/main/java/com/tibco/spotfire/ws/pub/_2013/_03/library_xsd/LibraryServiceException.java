/*
 * Checked exception that the blocking LibraryService calls declare; besides the usual message and
 * cause constructors, it holds the faults_xsd fault bean of the same simple name, set through
 * setFaultMessage.
 */
package com.tibco.spotfire.ws.pub._2013._03.library_xsd;

public class LibraryServiceException extends java.lang.Exception{

    private static final long serialVersionUID = 1654280101768L;

    private com.tibco.spotfire.ws.pub._2013._03.faults_xsd.LibraryServiceException faultMessage;

    /**
     * With no arguments, the message is the string "LibraryServiceException".
     */
    public LibraryServiceException() {
        super("LibraryServiceException");
    }

    public LibraryServiceException(java.lang.String s) {
        super(s);
    }

    public LibraryServiceException(java.lang.String s, java.lang.Throwable ex) {
        super(s, ex);
    }

    public LibraryServiceException(java.lang.Throwable cause) {
        super(cause);
    }

    public void setFaultMessage(com.tibco.spotfire.ws.pub._2013._03.faults_xsd.LibraryServiceException msg){
       faultMessage = msg;
    }

    public com.tibco.spotfire.ws.pub._2013._03.faults_xsd.LibraryServiceException getFaultMessage(){
       return faultMessage;
    }
}
