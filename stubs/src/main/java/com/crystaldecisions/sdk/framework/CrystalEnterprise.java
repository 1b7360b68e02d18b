/*
 * Stand-in for the BusinessObjects Enterprise SDK's entry point. Its session manager logs on to
 * the CMS stand-in (stubs.bo.CmsStandIn) instead of a real CMS.
 */
package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;

import stubs.bo.CmsStandIn;

public class CrystalEnterprise {
    public static ISessionMgr getSessionMgr() {
        return new ISessionMgr() {
            @Override
            public IEnterpriseSession logon(String user, String password, String cms, String authentication)
                    throws SDKException {
                final CmsStandIn store = CmsStandIn.logon(user, password, cms, authentication);
                return new IEnterpriseSession() {
                    @Override
                    public Object getService(String name) throws SDKException {
                        // Only InfoStore is served; any other name throws, though the real session
                        // offers more services.
                        if (!"InfoStore".equals(name)) {
                            throw new SDKException("Service not available: " + name);
                        }
                        return (IInfoStore) store;
                    }

                    // Empty here.
                    @Override
                    public void logoff() {
                    }
                };
            }
        };
    }
}
