/*
 * Concrete type derived from another type, with bound and pattern strings, a user-defined flag and
 * owned type values. It is attached to a store model through ownedBy and links the type it derives
 * from; getTypeValueByPosition sorts the owned values by position.
 */
package MITI.sdk;

import java.util.Comparator;
import java.util.List;

public class MIRDerivedType extends MIRConcreteType {
    public static final short ELEMENT_TYPE = 5;

    /**
     * Bounds and pattern start empty and their setters turn null into empty, so the getters hand
     * back empty, not null, after a null set.
     */
    private String lowerBound = "";
    private String upperBound = "";
    private String pattern = "";
    private boolean userDefined;

    public String getLowerBound() { return lowerBound; }

    public void setLowerBound(String lowerBound) { this.lowerBound = lowerBound == null ? "" : lowerBound; }

    public String getUpperBound() { return upperBound; }

    public void setUpperBound(String upperBound) { this.upperBound = upperBound == null ? "" : upperBound; }

    public String getPattern() { return pattern; }

    public void setPattern(String pattern) { this.pattern = pattern == null ? "" : pattern; }

    public boolean getUserDefined() { return userDefined; }

    public void setUserDefined(boolean userDefined) { this.userDefined = userDefined; }

    /**
     * The reverse name Type matches the one addTypeValue uses for owned values.
     */
    public boolean addModel(MIRStoreModel model) { return ownedBy("Model", model, "Type"); }

    public boolean addDerivedFromConcreteType(MIRType type) { return link("DerivedFromConcreteType", false, type, "DerivedType", true); }

    /**
     * The linked type must be a MIRConcreteType for this cast to succeed, although
     * addDerivedFromConcreteType takes any MIRType.
     */
    public MIRConcreteType getDerivedFromConcreteType() { return (MIRConcreteType) get("DerivedFromConcreteType"); }

    public boolean addTypeValue(MIRTypeValue value) { return own("TypeValue", value, "Type"); }

    public int getTypeValueCount() { return count("TypeValue"); }

    /**
     * The values in the order of their positions.
     */
    public List<MIRTypeValue> getTypeValueByPosition() { return sorted("TypeValue", Comparator.comparingInt(MIRTypeValue::getPosition)); }
}
