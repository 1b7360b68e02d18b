package MITI.sdk;

/**
 * The type of a value that is an object of a class (e.g. a row of a table type).
 */
public class MIRClassType extends MIRConcreteType {
    public static final short ELEMENT_TYPE = 200;

    /**
     * The class sees this type back under the role ClassType.
     */
    public boolean addAssociatedClass(MIRClass cls) { return link("AssociatedClass", false, cls, "ClassType", true); }
}
