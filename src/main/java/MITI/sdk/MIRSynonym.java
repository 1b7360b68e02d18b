/*
 * A namespace element that points at one classifier through its "Classifier" link, whose other
 * side is the classifier's "Synonym" role.
 */
package MITI.sdk;

public class MIRSynonym extends MIRNamespaceElement {
    public static final short ELEMENT_TYPE = 30;

    public boolean addClassifier(MIRClassifier classifier) { return link("Classifier", false, classifier, "Synonym", true); }

    public MIRClassifier getClassifier() { return (MIRClassifier) get("Classifier"); }
}
