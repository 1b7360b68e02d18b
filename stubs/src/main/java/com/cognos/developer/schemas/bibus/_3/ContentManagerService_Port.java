/*
 * Stand-in for the Cognos SDK (bibus 3) content manager service port: only the operations the
 * bridges call. The content store stand-in (stubs.cognos.ContentManagerStandIn) implements it.
 */
package com.cognos.developer.schemas.bibus._3;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ContentManagerService_Port extends Remote {
    BaseClass[] query(SearchPathMultipleObject search, PropEnum[] properties, Sort[] sortBy, QueryOptions options) throws RemoteException;

    void logon(XmlEncodedXML credentials, SearchPathSingleObject[] roles) throws RemoteException;

    void logoff() throws RemoteException;
}
