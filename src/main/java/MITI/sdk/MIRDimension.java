package MITI.sdk;

import java.util.Iterator;

public class MIRDimension extends MIRClassifier {
    public static final short ELEMENT_TYPE = 41;

    private byte type;

    public byte getType() { return type; }

    public void setType(byte type) { this.type = type; }

    public boolean addHierarchy(MIRHierarchy hierarchy) { return own("Hierarchy", hierarchy, "Dimension"); }

    public Iterator getHierarchyIterator() { return iterator("Hierarchy"); }

    public int getHierarchyCount() { return count("Hierarchy"); }

    public boolean addDefaultHierarchy(MIRHierarchy hierarchy) { return link("DefaultHierarchy", false, hierarchy, "DefaultOfDimension", false); }

    public MIRHierarchy getDefaultHierarchy() { return (MIRHierarchy) get("DefaultHierarchy"); }

    public boolean addLevel(MIRLevel level) { return own("Level", level, "Dimension"); }

    public Iterator getLevelIterator() { return iterator("Level"); }

    /**
     * The level of the dimension with that name, or null.
     */
    public MIRLevel getLevel(String name) {
        for (MIRObject o : list("Level")) {
            if (o.getName().equals(name)) {
                return (MIRLevel) o;
            }
        }
        return null;
    }
}
