/*
 * Stand-in for the Cognos SDK (bibus 2) bean AuthoredReport: only the members the drivers and the
 * content store stand-in call.
 */
package com.cognos.developer.schemas.bibus._2;

public class AuthoredReport extends BaseReport {
    private AnyTypeProp specification;
    private BaseClassArrayProp metadataModel;

    public AnyTypeProp getSpecification() {
        return specification;
    }

    public void setSpecification(AnyTypeProp specification) {
        this.specification = specification;
    }

    public BaseClassArrayProp getMetadataModel() {
        return metadataModel;
    }

    public void setMetadataModel(BaseClassArrayProp metadataModel) {
        this.metadataModel = metadataModel;
    }
}
