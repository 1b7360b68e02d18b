/*
 * Namespace element that reads its namespace, or null, from the "Namespace" role.
 */
package MITI.sdk;

public abstract class MIRNamespaceElement extends MIRModelElement {
    public static final short ELEMENT_TYPE = 7;

    public MIRNamespace getNamespace() { return (MIRNamespace) get("Namespace"); }
}
