// Stand-in for the IBM ILOG JViews diagram layout notation (not served on Maven Central).
package ilog.views.eclipse.graphlayout.gmf.edit.notation;

import org.eclipse.gmf.runtime.notation.Style;

import static com.ibm.datatools.internal.core.resource.DataModelPackageImpl.set;

public interface LayoutStyle extends Style {
	default void setGraphLayoutConfiguration(String value) {
		set(this, "graphLayoutConfiguration", value);
	}
}
