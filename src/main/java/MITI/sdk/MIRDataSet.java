/*
 * Classifier subclass that adds only its element type code, 50.
 */
package MITI.sdk;

public class MIRDataSet extends MIRClassifier {
    public static final short ELEMENT_TYPE = 50;
}
