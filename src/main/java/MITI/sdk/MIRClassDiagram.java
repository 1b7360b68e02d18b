/*
 * Diagram of classes that adds only a notation code to what MIRDiagram holds.
 */
package MITI.sdk;

public class MIRClassDiagram extends MIRDiagram {
    public static final short ELEMENT_TYPE = 33;

    private byte notation;

    public byte getNotation() { return notation; }

    public void setNotation(byte notation) { this.notation = notation; }
}
