package org.eclipse.gmf.runtime.notation;

import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.ecore.xml.type.AnyType;
import org.eclipse.emf.ecore.util.FeatureMap;

/**
 * Stand-in for the GMF notation LineStyle of a later GMF than the one on Maven Central (1.0.100),
 * which lacks the line width. It takes the place of the jar's interface, with its members, and
 * reads the width from the lineWidth attribute of the file, which that GMF records as unknown.
 */
public interface LineStyle extends Style {
    int getLineColor();

    void setLineColor(int value);

    /**
     * The width saved in the file, or -1 (the default width) when it has none.
     */
    default int getLineWidth() {
        // Unlike later GMF, there is no setLineWidth here, so the width can only be read.
        if (eResource() instanceof XMLResource) {
            AnyType extension = ((XMLResource) eResource()).getEObjectToExtensionMap().get(this);
            if (extension != null) {
                for (FeatureMap.Entry entry : extension.getAnyAttribute()) {
                    if (entry.getEStructuralFeature().getName().equals("lineWidth")) {
                        return Integer.parseInt(String.valueOf(entry.getValue()));
                    }
                }
            }
        }
        return -1;
    }
}
