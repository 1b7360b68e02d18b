/*
 * Shape on a diagram with a z order, an optional subject note, and start and end elements.
 */
package MITI.sdk;

public class MIRShape extends MIRPresentationElement {
    public static final short ELEMENT_TYPE = 151;

    private int z;

    public int getZ() { return z; }

    public void setZ(int z) { this.z = z; }

    /**
     * One note per shape: setting another replaces it, and one note may back many shapes.
     */
    public boolean addSubjectNote(MIRNote note) { return link("SubjectNote", false, note, "Shape", true); }

    public MIRNote getSubjectNote() { return (MIRNote) get("SubjectNote"); }

    public MIRPresentationElement getStartPresentationElement() { return (MIRPresentationElement) get("StartPresentationElement"); }

    public MIRPresentationElement getEndPresentationElement() { return (MIRPresentationElement) get("EndPresentationElement"); }
}
