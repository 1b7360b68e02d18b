/*
 * Level key that links level attributes, each of which is linked back under the reverse name
 * LevelKey.
 */
package MITI.sdk;

public class MIRLevelKey extends MIRModelElement {
    public static final short ELEMENT_TYPE = 46;

    public boolean addLevelAttribute(MIRLevelAttribute attribute) { return link("LevelAttribute", true, attribute, "LevelKey", true); }
}
