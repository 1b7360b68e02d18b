/*
 * Stand-in for the Cognos SDK (bibus 3) base class of the content store objects: only the members the drivers and the
 * content store stand-in call.
 */
package com.cognos.developer.schemas.bibus._3;

public class BaseClass {
    private TokenProp defaultName;
    private StringProp searchPath;
    private GuidProp storeID;
    private DateTimeProp creationTime;
    private DateTimeProp modificationTime;
    private BaseClassArrayProp owner;

    public TokenProp getDefaultName() {
        return defaultName;
    }

    public void setDefaultName(TokenProp defaultName) {
        this.defaultName = defaultName;
    }

    public StringProp getSearchPath() {
        return searchPath;
    }

    public void setSearchPath(StringProp searchPath) {
        this.searchPath = searchPath;
    }

    public GuidProp getStoreID() {
        return storeID;
    }

    public void setStoreID(GuidProp storeID) {
        this.storeID = storeID;
    }

    public DateTimeProp getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(DateTimeProp creationTime) {
        this.creationTime = creationTime;
    }

    public DateTimeProp getModificationTime() {
        return modificationTime;
    }

    public void setModificationTime(DateTimeProp modificationTime) {
        this.modificationTime = modificationTime;
    }

    public BaseClassArrayProp getOwner() {
        return owner;
    }

    public void setOwner(BaseClassArrayProp owner) {
        this.owner = owner;
    }
}
