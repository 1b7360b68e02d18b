/*
 * Measure feature with a default aggregation code, an optional flag and a position.
 */
package MITI.sdk;

public class MIRMeasure extends MIRFeature {
    public static final short ELEMENT_TYPE = 49;

    private byte defaultAggregation;
    /**
     * Starts true, so a new measure counts as optional until setOptional(false) is called.
     */
    private boolean optional = true;
    private short position;

    public byte getDefaultAggregation() { return defaultAggregation; }

    public void setDefaultAggregation(byte defaultAggregation) { this.defaultAggregation = defaultAggregation; }

    public boolean getOptional() { return optional; }

    public void setOptional(boolean optional) { this.optional = optional; }

    public short getPosition() { return position; }

    public void setPosition(short position) { this.position = position; }
}
