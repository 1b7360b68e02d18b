/*
 * Stand-in for the Cognos SDK (bibus 3) bean _package: only the members the drivers and the
 * content store stand-in call.
 */
package com.cognos.developer.schemas.bibus._3;

public class _package extends UiClass {
}
