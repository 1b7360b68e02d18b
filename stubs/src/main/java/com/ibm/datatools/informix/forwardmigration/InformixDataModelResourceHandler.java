// Stand-in for the IBM Data Architect Informix model migration handler (not served on Maven Central):
// registered with DataToolsPlugin; the models this stand-in reads need no migration.
package com.ibm.datatools.informix.forwardmigration;

public class InformixDataModelResourceHandler {
}
