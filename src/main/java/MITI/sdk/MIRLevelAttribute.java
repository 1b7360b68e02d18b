/*
 * Feature of a level with a position; it can be linked as a level's default attribute and links a
 * dimension attribute, which getDimensionAttribute reads back.
 */
package MITI.sdk;

public class MIRLevelAttribute extends MIRFeature {
    public static final short ELEMENT_TYPE = 45;

    private short position;

    public short getPosition() { return position; }

    public void setPosition(short position) { this.position = position; }

    public boolean addDefaultOfLevel(MIRLevel level) { return link("DefaultOfLevel", false, level, "DefaultLevelAttribute", false); }

    public boolean addDimensionAttribute(MIRDimensionAttribute attribute) { return link("DimensionAttribute", false, attribute, "LevelAttribute", true); }

    public MIRDimensionAttribute getDimensionAttribute() { return (MIRDimensionAttribute) get("DimensionAttribute"); }
}
