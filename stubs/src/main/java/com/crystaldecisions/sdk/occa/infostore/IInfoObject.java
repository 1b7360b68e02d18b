/*
 * Stand-in for the BusinessObjects Enterprise SDK's IInfoObject: one object of the CMS with its
 * property bag.
 */
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.properties.IProperties;

public interface IInfoObject {
    IProperties properties();
}
