/*
 * Holds what every structural feature kind shares: an ordinal position, an optional flag that
 * starts true, and an initial value that starts as "".
 */
package MITI.sdk;

public abstract class MIRStructuralFeature extends MIRFeature {
    public static final short ELEMENT_TYPE = 99;

    private short position;
    private boolean optional = true;
    private String initialValue = "";

    public short getPosition() { return position; }

    public void setPosition(short position) { this.position = position; }

    public boolean getOptional() { return optional; }

    public void setOptional(boolean optional) { this.optional = optional; }

    public String getInitialValue() { return initialValue; }

    /**
     * Null becomes "", so getInitialValue never returns null.
     */
    public void setInitialValue(String initialValue) { this.initialValue = initialValue == null ? "" : initialValue; }
}
