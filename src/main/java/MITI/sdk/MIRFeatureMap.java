/*
 * Maps source features to a destination feature and is attached to a classifier map through
 * ownedBy with reverse name FeatureMap. Sources are passed true and read with iterator and
 * contains; the destination's reverse role is what MIRFeature.getDestinationOfFeatureMap reads.
 */
package MITI.sdk;

import java.util.Iterator;

public class MIRFeatureMap extends MIRModelElement {
    public static final short ELEMENT_TYPE = 52;

    public boolean addClassifierMap(MIRClassifierMap map) { return ownedBy("ClassifierMap", map, "FeatureMap"); }

    public MIRClassifierMap getClassifierMap() { return (MIRClassifierMap) get("ClassifierMap"); }

    public boolean addDestinationFeature(MIRFeature feature) { return link("DestinationFeature", false, feature, "DestinationOfFeatureMap", false); }

    public boolean addSourceFeature(MIRFeature feature) { return link("SourceFeature", true, feature, "SourceOfFeatureMap", true); }

    public boolean containsSourceFeature(MIRFeature feature) { return contains("SourceFeature", feature); }

    public Iterator getSourceFeatureIterator() { return iterator("SourceFeature"); }
}
