/*
 * Level classifier of a dimension that owns a level key and reads back both its dimension and that
 * key.
 */
package MITI.sdk;

public class MIRLevel extends MIRClassifier {
    public static final short ELEMENT_TYPE = 44;

    public MIRDimension getDimension() { return (MIRDimension) get("Dimension"); }

    public boolean addLevelKey(MIRLevelKey key) { return own("LevelKey", key, "Level"); }

    public MIRLevelKey getLevelKey() { return (MIRLevelKey) get("LevelKey"); }
}
