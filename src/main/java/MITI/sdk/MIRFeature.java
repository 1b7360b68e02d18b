/*
 * Abstract feature that reads the classifier owning it under Classifier, links its type, and reads
 * any feature map that names it as destination.
 */
package MITI.sdk;

public abstract class MIRFeature extends MIRModelElement {
    public static final short ELEMENT_TYPE = 15;

    public MIRClassifier getClassifier() { return (MIRClassifier) get("Classifier"); }

    /**
     * TypedFeature is the reverse name on the type's side.
     */
    public boolean addType(MIRType type) { return link("Type", false, type, "TypedFeature", true); }

    public MIRType getType() { return (MIRType) get("Type"); }

    public MIRFeatureMap getDestinationOfFeatureMap() { return (MIRFeatureMap) get("DestinationOfFeatureMap"); }
}
