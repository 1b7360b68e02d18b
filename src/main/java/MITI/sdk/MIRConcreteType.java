/*
 * Base of the concrete types, adding only its element type code, 26.
 */
package MITI.sdk;

public class MIRConcreteType extends MIRType {
    public static final short ELEMENT_TYPE = 26;
}
