/*
 * Presentation element kind that only declares its element type code.
 */
package MITI.sdk;

public class MIRProjection extends MIRPresentationElement {
    public static final short ELEMENT_TYPE = 152;
}
