// Stand-in for the IBM Data Architect DB2 zSeries model migration handler (not served on Maven Central):
// registered with DataToolsPlugin; the models this stand-in reads need no migration.
package com.ibm.datatools.db2.zseries.forwardmigration;

public class ZSeriesDataModelResourceHandler {
}
