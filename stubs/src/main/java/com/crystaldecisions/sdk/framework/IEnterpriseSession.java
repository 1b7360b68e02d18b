/*
 * Stand-in for the BusinessObjects Enterprise SDK's session: its services and its logoff.
 */
package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.sdk.exception.SDKException;

public interface IEnterpriseSession {
    Object getService(String name) throws SDKException;

    void logoff();
}
