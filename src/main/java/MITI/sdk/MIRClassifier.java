package MITI.sdk;

import java.util.Iterator;

public abstract class MIRClassifier extends MIRNamespaceElement {
    public static final short ELEMENT_TYPE = 10;

    /**
     * The feature reads this classifier back through MIRFeature.getClassifier.
     */
    public boolean addFeature(MIRFeature feature) { return own("Feature", feature, "Classifier"); }

    public boolean addTrigger(MIRTrigger trigger) { return own("Trigger", trigger, "Classifier"); }

    public Iterator getTriggerIterator() { return iterator("Trigger"); }

    /**
     * Adds the feature, renamed "name (n)" when another feature of the classifier has its name.
     */
    public boolean addFeatureUniqueName(MIRFeature feature) { return ownUniqueName("Feature", feature, "Classifier", " (", ")"); }

    public Iterator getFeatureIterator() { return iterator("Feature"); }

    public int getFeatureCount() { return count("Feature"); }

    public Iterator getSynonymIterator() { return iterator("Synonym"); }

    /**
     * The feature of the name, compared as MIRObjectCollections says; null when there is none.
     */
    public MIRFeature getFeature(String name) {
        // A linear scan, so the first feature in list order with a matching name wins.
        for (MIRObject o : list("Feature")) {
            if (MIRObjectCollections.nameEquals(o.getName(), name)) {
                return (MIRFeature) o;
            }
        }
        return null;
    }

    /**
     * The diagrams that show this classifier, as linked by MIRDiagram.addModelElement.
     */
    public Iterator getDiagramIterator() { return iterator("Diagram"); }

    /**
     * Reads the role that MIRClassifierMap.addDestinationClassifier sets.
     */
    public MIRClassifierMap getDestinationOfClassifierMap() { return (MIRClassifierMap) get("DestinationOfClassifierMap"); }
}
