/*
 * Stand-in for the Cognos SDK (bibus 2) enumeration PropEnum: the constants the drivers use.
 */
package com.cognos.developer.schemas.bibus._2;

public enum PropEnum {
    defaultName, searchPath, defaultDescription, creationTime, modificationTime, contact, contactEMail, owner, metadataModel, model, specification, target, policies, userName
}
