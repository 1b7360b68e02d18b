package MITI.bridges.bridgelib;

import MITI.sdk.MIRClassDiagram;
import MITI.sdk.MIRPresentationElement;

/**
 * Sizes of text and shapes in MIR diagrams.
 */
public class MIRGraphicsLib {

    /** The font size, in points, of an element that sets none. */
    public static final int DEFAULT_FONT_SIZE = 10;

    private static int fontSize(MIRPresentationElement element) {
        // A size of zero or less means the element sets none.
        return element.getFontSize() > 0 ? element.getFontSize() : DEFAULT_FONT_SIZE;
    }

    /**
     * The height in pixels of a line of the element's font at the resolution.
     */
    public static int getFontHeightPixel(MIRPresentationElement element, int dpi) {
        // 72 points to the inch, rounded up. For example, 10 pt at 96 dpi gives (960 + 71) / 72 =
        // 14 px.
        return (fontSize(element) * dpi + 71) / 72;
    }

    /**
     * An estimate of the width in pixels of the text in the element's font: with no renderer at
     * hand, an average character is taken as 0.55 em wide, 0.6 em when bold.
     */
    public static int getTextWidth(String text, MIRPresentationElement element, boolean bold, int dpi) {
        if (text == null || text.isEmpty()) {
            return 0;
        }
        double em = fontSize(element) * dpi / 72.0;
        // Bold comes from the argument or the element. For example, 10 characters at 10 pt and 96
        // dpi: em = 13.33, and 13.33 × 10 × 0.55 = 73.3, rounded up to 74.
        return (int) Math.ceil(text.length() * em * (bold || element.getBold() ? 0.6 : 0.55));
    }

    /**
     * The name a diagram is shown by: its own, else "Diagram".
     */
    public static String getDiagramName(MIRClassDiagram diagram) {
        return diagram.getName().isEmpty() ? "Diagram" : diagram.getName();
    }
}
