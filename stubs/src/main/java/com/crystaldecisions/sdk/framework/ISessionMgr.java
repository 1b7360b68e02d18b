/*
 * Stand-in for the BusinessObjects Enterprise SDK's session manager: logs on to a CMS.
 */
package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.sdk.exception.SDKException;

public interface ISessionMgr {
    IEnterpriseSession logon(String user, String password, String cms, String authentication) throws SDKException;
}
