/*
 * Stand-in for the Cognos SDK (bibus 3) enumeration EncodingEnum: the constants the drivers use.
 */
package com.cognos.developer.schemas.bibus._3;

public enum EncodingEnum {
    MIMECompressed
}
