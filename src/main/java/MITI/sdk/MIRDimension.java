/*
 * Dimension classifier with a type code that owns its hierarchies and levels and links a default
 * hierarchy; getLevel looks a level up by name through find.
 */
package MITI.sdk;

public class MIRDimension extends MIRClassifier {
    public static final short ELEMENT_TYPE = 41;

    private byte type;

    public byte getType() { return type; }

    public void setType(byte type) { this.type = type; }

    public boolean addHierarchy(MIRHierarchy hierarchy) { return own("Hierarchy", hierarchy, "Dimension"); }

    public int getHierarchyCount() { return count("Hierarchy"); }

    /**
     * Written under its own role, so the hierarchy counts in getHierarchyCount only if it was also
     * passed to addHierarchy.
     */
    public boolean addDefaultHierarchy(MIRHierarchy hierarchy) { return link("DefaultHierarchy", false, hierarchy, "DefaultOfDimension", false); }

    /**
     * MIRLevel.getDimension reads the Dimension reverse role written here.
     */
    public boolean addLevel(MIRLevel level) { return own("Level", level, "Dimension"); }

    /**
     * The level of the dimension with that name, or null.
     */
    public MIRLevel getLevel(String name) { return (MIRLevel) find("Level", name); }
}
