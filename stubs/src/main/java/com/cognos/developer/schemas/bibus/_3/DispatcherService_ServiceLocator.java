/*
 * Stand-in for the Cognos SDK (bibus 3) locator of the dispatcher service: it hands out a port of
 * the content store stand-in (stubs.cognos.ContentManagerStandIn) for the dispatcher URL.
 */
package com.cognos.developer.schemas.bibus._3;

import java.net.URL;

import javax.xml.rpc.ServiceException;

import stubs.cognos.ContentManagerStandIn;

public class DispatcherService_ServiceLocator {
    /**
     * The SDK locator returns a generated SOAP stub bound to this endpoint; this one returns a new
     * ContentManagerStandIn on every call instead.
     */
    public Dispatcher_Port getdispatcher(URL endpoint) throws ServiceException {
        return new ContentManagerStandIn(endpoint);
    }
}
