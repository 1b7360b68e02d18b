/*
 * Abstract namespace element kind that declares only its element type code.
 */
package MITI.sdk;

public abstract class MIRRelationship extends MIRNamespaceElement {
    public static final short ELEMENT_TYPE = 18;
}
