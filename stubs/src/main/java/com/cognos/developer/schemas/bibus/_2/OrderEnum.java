/*
 * Stand-in for the Cognos SDK (bibus 2) enumeration OrderEnum: the constants the drivers use.
 */
package com.cognos.developer.schemas.bibus._2;

public enum OrderEnum {
    ascending
}
