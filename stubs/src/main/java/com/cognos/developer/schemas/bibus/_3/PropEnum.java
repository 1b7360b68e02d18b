/*
 * Stand-in for the Cognos SDK (bibus 3) enumeration PropEnum: the constants the drivers use.
 */
package com.cognos.developer.schemas.bibus._3;

public enum PropEnum {
    defaultName, searchPath, defaultDescription, creationTime, modificationTime, storeID, contact, contactEMail, owner, metadataModel, metadataModelPackage, model, specification, target, connectionString, componentID, version, policies, userName, notificationEMail
}
