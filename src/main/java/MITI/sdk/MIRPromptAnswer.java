/*
 * Model element kind that only declares its element type code.
 */
package MITI.sdk;

public class MIRPromptAnswer extends MIRModelElement {
    public static final short ELEMENT_TYPE = 55;
}
