/*
 * Data package kind that only declares its element type code.
 */
package MITI.sdk;

public class MIROlapSchema extends MIRDataPackage {
    public static final short ELEMENT_TYPE = 40;
}
