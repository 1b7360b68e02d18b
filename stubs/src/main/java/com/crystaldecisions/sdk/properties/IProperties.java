/*
 * Stand-in for the BusinessObjects Enterprise SDK's IProperties: a bag of properties keyed by name
 * or, for multi-valued ones, by their 1-based index.
 */
package com.crystaldecisions.sdk.properties;

public interface IProperties {
    IProperty getProperty(Object nameOrIndex);
}
