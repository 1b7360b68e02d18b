/*
 * Stand-in for the BusinessObjects Enterprise SDK's IProperty: one property's value.
 */
package com.crystaldecisions.sdk.properties;

public interface IProperty {
    Object getValue();
}
