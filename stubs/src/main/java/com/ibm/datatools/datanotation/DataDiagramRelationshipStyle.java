// Stand-in for the IBM Data Architect model API (IBM data diagram notation, not served on Maven Central).
package com.ibm.datatools.datanotation;

import org.eclipse.gmf.runtime.notation.Style;

public interface DataDiagramRelationshipStyle extends Style {
}
