/*
 * Stand-in for the Cognos SDK (bibus 2) bean Folder: only the members the drivers and the
 * content store stand-in call.
 */
package com.cognos.developer.schemas.bibus._2;

public class Folder extends UiClass {
}
