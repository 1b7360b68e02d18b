/*
 * Stand-in for the Cognos SDK (bibus 3) bean QueryOptions: only the members the drivers and the
 * content store stand-in call.
 */
package com.cognos.developer.schemas.bibus._3;

import java.math.BigInteger;

public class QueryOptions {
    private BigInteger maxObjects;
    private BigInteger skipObjects;
    private EncodingEnum dataEncoding;

    public BigInteger getMaxObjects() {
        return maxObjects;
    }

    public void setMaxObjects(BigInteger maxObjects) {
        this.maxObjects = maxObjects;
    }

    public BigInteger getSkipObjects() {
        return skipObjects;
    }

    public void setSkipObjects(BigInteger skipObjects) {
        this.skipObjects = skipObjects;
    }

    public EncodingEnum getDataEncoding() {
        return dataEncoding;
    }

    public void setDataEncoding(EncodingEnum dataEncoding) {
        this.dataEncoding = dataEncoding;
    }
}
