/*
 * Stand-in for the BusinessObjects Enterprise SDK's InfoStore service: runs a CMS query.
 */
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;

public interface IInfoStore {
    IInfoObjects query(String query) throws SDKException;
}
