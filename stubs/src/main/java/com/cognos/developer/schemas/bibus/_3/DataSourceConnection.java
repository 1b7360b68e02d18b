/*
 * Stand-in for the Cognos SDK (bibus 3) bean DataSourceConnection: only the members the drivers and the
 * content store stand-in call.
 */
package com.cognos.developer.schemas.bibus._3;

public class DataSourceConnection extends UiClass {
    private StringProp connectionString;

    public StringProp getConnectionString() {
        return connectionString;
    }

    public void setConnectionString(StringProp connectionString) {
        this.connectionString = connectionString;
    }
}
