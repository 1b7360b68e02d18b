/*
 * Namespace subclass that adds only its element type code, 140.
 */
package MITI.sdk;

public class MIRDataPackage extends MIRNamespace {
    public static final short ELEMENT_TYPE = 140;
}
