/*
 * Structural feature subclass that adds only its element type code, 51.
 */
package MITI.sdk;

public class MIRDataAttribute extends MIRStructuralFeature {
    public static final short ELEMENT_TYPE = 51;
}
