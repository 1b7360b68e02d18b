/*
 * Concrete type subclass that adds only its own element type code, 12.
 */
package MITI.sdk;

public class MIRBaseType extends MIRConcreteType {
    public static final short ELEMENT_TYPE = 12;
}
