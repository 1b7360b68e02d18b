/*
 * Maps source classifiers to a destination classifier and is itself attached to a classifier
 * through ownedBy. The source role is passed true and read with iterator and contains, while the
 * destination is written once; MIRClassifier.getDestinationOfClassifierMap reads the destination's
 * reverse role, DestinationOfClassifierMap.
 */
package MITI.sdk;

import java.util.Iterator;

public class MIRClassifierMap extends MIRModelElement {
    public static final short ELEMENT_TYPE = 53;

    public boolean addClassifier(MIRClassifier classifier) { return ownedBy("Classifier", classifier, "ClassifierMap"); }

    public boolean addDestinationClassifier(MIRClassifier classifier) { return link("DestinationClassifier", false, classifier, "DestinationOfClassifierMap", false); }

    public boolean addSourceClassifier(MIRClassifier classifier) { return link("SourceClassifier", true, classifier, "SourceOfClassifierMap", true); }

    public boolean containsSourceClassifier(MIRClassifier classifier) { return contains("SourceClassifier", classifier); }

    public Iterator getSourceClassifierIterator() { return iterator("SourceClassifier"); }
}
