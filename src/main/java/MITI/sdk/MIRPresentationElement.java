/*
 * Diagram item with position, size, shape code, display option bits, font, line and colour
 * settings, and line points text. A diagram owns it through addDiagram, and it points at one model
 * element as its subject, which sees it back under "PresentationPresentationElement".
 */
package MITI.sdk;

public abstract class MIRPresentationElement extends MIRModelObject {
    public static final short ELEMENT_TYPE = 150;

    private int x;
    private int y;
    private int width;
    private int height;
    /**
     * Raw code, stored without range checks.
     */
    private byte shapeType;
    /**
     * Bit set: setDisplayOptions replaces every bit and setDisplayOption ORs bits in; from 0b01,
     * setDisplayOption(0b10) gives 0b11, and hasDisplayOption(0b110) is then true.
     */
    private int displayOptions;
    private boolean autoSize;
    private String fontName = "";
    private int fontSize;
    private int fontColor;
    private boolean bold;
    private boolean italic;
    private boolean strike;
    private boolean underline;
    private int lineColor;
    private int lineSize;
    /**
     * Starts at 0xFFFFFF, while every other colour field starts at 0.
     */
    private int backgroundColor = 0xFFFFFF;
    /**
     * Null is stored as empty; the text is kept as given, not parsed.
     */
    private String linePoints = "";

    public int getX() { return x; }

    public void setX(int x) { this.x = x; }

    public int getY() { return y; }

    public void setY(int y) { this.y = y; }

    public int getWidth() { return width; }

    public void setWidth(int width) { this.width = width; }

    public int getHeight() { return height; }

    public void setHeight(int height) { this.height = height; }

    public byte getShapeType() { return shapeType; }

    public void setShapeType(byte shapeType) { this.shapeType = shapeType; }

    public int getDisplayOptions() { return displayOptions; }

    public void setDisplayOptions(int displayOptions) { this.displayOptions = displayOptions; }

    /**
     * Turns on the display option bits.
     */
    public void setDisplayOption(int option) { this.displayOptions |= option; }

    /**
     * True when any of the option bits is on.
     */
    public boolean hasDisplayOption(int option) { return (displayOptions & option) != 0; }

    public boolean getAutoSize() { return autoSize; }

    public void setAutoSize(boolean autoSize) { this.autoSize = autoSize; }

    public String getFontName() { return fontName; }

    public void setFontName(String fontName) { this.fontName = fontName == null ? "" : fontName; }

    public int getFontSize() { return fontSize; }

    public void setFontSize(int fontSize) { this.fontSize = fontSize; }

    public int getFontColor() { return fontColor; }

    public void setFontColor(int fontColor) { this.fontColor = fontColor; }

    public boolean getBold() { return bold; }

    public void setBold(boolean bold) { this.bold = bold; }

    public boolean getItalic() { return italic; }

    public void setItalic(boolean italic) { this.italic = italic; }

    public boolean getStrike() { return strike; }

    public void setStrike(boolean strike) { this.strike = strike; }

    public boolean getUnderline() { return underline; }

    public void setUnderline(boolean underline) { this.underline = underline; }

    public int getLineColor() { return lineColor; }

    public void setLineColor(int lineColor) { this.lineColor = lineColor; }

    public int getLineSize() { return lineSize; }

    public void setLineSize(int lineSize) { this.lineSize = lineSize; }

    public int getBackgroundColor() { return backgroundColor; }

    public void setBackgroundColor(int backgroundColor) { this.backgroundColor = backgroundColor; }

    public String getLinePoints() { return linePoints; }

    public void setLinePoints(String linePoints) { this.linePoints = linePoints == null ? "" : linePoints; }

    /**
     * The diagram owns this element. The "Diagram" side is single-valued, so adding the element to
     * a second diagram removes it from the first diagram's list. A null diagram returns false.
     */
    public boolean addDiagram(MIRDiagram diagram) { return ownedBy("Diagram", diagram, "PresentationElement"); }

    public MIRDiagram getDiagram() { return (MIRDiagram) get("Diagram"); }

    /**
     * Single-valued on this side, so a new subject unlinks the old one on both sides. The element
     * side is many-valued, so one element may have many presentations. Linking the same subject
     * again returns false.
     */
    public boolean addSubjectModelObject(MIRModelElement element) { return link("SubjectModelObject", false, element, "PresentationPresentationElement", true); }

    public MIRModelElement getSubjectModelObject() { return (MIRModelElement) get("SubjectModelObject"); }

    /**
     * Returns false when no subject is set; otherwise both sides of the link are dropped.
     */
    public boolean removeSubjectModelObject() {
        MIRObject subject = get("SubjectModelObject");
        return subject != null && remove("SubjectModelObject", subject, "PresentationPresentationElement");
    }
}
