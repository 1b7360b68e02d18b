/*
 * Feature subclass that adds only its element type code, 42; MIRLevelAttribute links to it.
 */
package MITI.sdk;

public class MIRDimensionAttribute extends MIRFeature {
    public static final short ELEMENT_TYPE = 42;
}
