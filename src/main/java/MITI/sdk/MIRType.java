/*
 * An abstract classifier that carries a type's portable data type name, length and scale next to
 * its native type names. Every string starts as "" and each string setter turns null into "", so
 * callers need no null checks.
 */
package MITI.sdk;

public abstract class MIRType extends MIRClassifier {
    public static final short ELEMENT_TYPE = 11;

    private String dataType = "";
    /**
     * Length and scale start at 0 and are stored as given, with no range check.
     */
    private int length;
    private int scale;
    private String nativeDataType = "";
    private String nativeLogicalDataType = "";

    public String getDataType() { return dataType; }

    public void setDataType(String dataType) { this.dataType = dataType == null ? "" : dataType; }

    public int getLength() { return length; }

    public void setLength(int length) { this.length = length; }

    public int getScale() { return scale; }

    public void setScale(int scale) { this.scale = scale; }

    public String getNativeDataType() { return nativeDataType; }

    public void setNativeDataType(String nativeDataType) { this.nativeDataType = nativeDataType == null ? "" : nativeDataType; }

    public String getNativeLogicalDataType() { return nativeLogicalDataType; }

    public void setNativeLogicalDataType(String nativeLogicalDataType) { this.nativeLogicalDataType = nativeLogicalDataType == null ? "" : nativeLogicalDataType; }
}
