/*
 * Model element that links many-to-many with business rules and reads the presentation elements
 * that show it, which MIRPresentationElement.addSubjectModelObject fills.
 */
package MITI.sdk;

import java.util.Iterator;
import java.util.List;

public abstract class MIRModelElement extends MIRModelObject {
    public static final short ELEMENT_TYPE = 6;

    public boolean addAssociatedBusinessRule(MIRBusinessRule rule) { return link("AssociatedBusinessRule", true, rule, "AssociatedModelElement", true); }

    public Iterator getAssociatedBusinessRuleIterator() { return iterator("AssociatedBusinessRule"); }

    @SuppressWarnings("unchecked")
    public List<MIRPresentationElement> getPresentationPresentationElements() { return (List<MIRPresentationElement>) (List<?>) list("PresentationPresentationElement"); }

    public boolean containsPresentationPresentationElement(MIRPresentationElement element) { return contains("PresentationPresentationElement", element); }
}
