/*
 * Stand-in for the Cognos SDK (bibus 3) dispatcher service port: only the operation the drivers
 * call. The content store stand-in (stubs.cognos.ContentManagerStandIn) implements it.
 */
package com.cognos.developer.schemas.bibus._3;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface Dispatcher_Port extends Remote {
    PingReply ping(SearchPathSingleObject dispatcher) throws RemoteException;
}
