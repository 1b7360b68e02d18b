/*
 * Stand-in for the Cognos SDK (bibus 2) ReportNet service port: only the operations the driver
 * calls. The content store stand-in (stubs.cognos.ReportNetStandIn) implements it.
 */
package com.cognos.developer.schemas.bibus._2;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.xml.rpc.holders.IntHolder;
import javax.xml.rpc.holders.StringHolder;

public interface CognosReportNetPortType extends Remote {
    BaseClass[] query(String search, PropEnum[] properties, Sort[] sortBy, QueryOptions options) throws RemoteException;

    void logon(String credentials, String[] roles) throws RemoteException;

    void ping(String dispatcher, IntHolder capacity, StringHolder version) throws RemoteException;

    void logoff() throws RemoteException;
}
