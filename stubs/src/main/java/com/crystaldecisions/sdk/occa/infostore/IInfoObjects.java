/*
 * Stand-in for the BusinessObjects Enterprise SDK's IInfoObjects: the objects a CMS query returns.
 */
package com.crystaldecisions.sdk.occa.infostore;

import java.util.List;

public interface IInfoObjects extends List<Object> {
    int getResultSize();
}
