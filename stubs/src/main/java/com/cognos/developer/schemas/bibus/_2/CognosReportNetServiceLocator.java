/*
 * Stand-in for the Cognos SDK (bibus 2) locator of the ReportNet service: it hands out a port of
 * the content store stand-in (stubs.cognos.ReportNetStandIn) for the dispatcher URL.
 */
package com.cognos.developer.schemas.bibus._2;

import java.net.URL;

import javax.xml.rpc.ServiceException;

import stubs.cognos.ReportNetStandIn;

public class CognosReportNetServiceLocator {
    /**
     * The SDK locator returns a generated SOAP stub bound to this endpoint; this one returns a new
     * ReportNetStandIn on every call instead.
     */
    public CognosReportNetPortType getCognosReportNetPort(URL endpoint) throws ServiceException {
        return new ReportNetStandIn(endpoint);
    }
}
