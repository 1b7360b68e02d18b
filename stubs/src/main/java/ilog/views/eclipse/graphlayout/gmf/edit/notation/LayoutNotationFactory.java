// Stand-in for the IBM ILOG JViews diagram layout notation (not served on Maven Central): the
// one-attribute layout style a data diagram carries, its package built in code.
package ilog.views.eclipse.graphlayout.gmf.edit.notation;

import com.ibm.datatools.internal.core.resource.DataModelPackageImpl;

import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.gmf.runtime.notation.NotationPackage;

public class LayoutNotationFactory extends DataModelPackageImpl.Factory {
	public static final LayoutNotationFactory eINSTANCE = new LayoutNotationFactory();

	private static DataModelPackageImpl ePackage;

	private LayoutNotationFactory() {
		super(LayoutNotationFactory::init);
	}

	public static DataModelPackageImpl init() {
		if (ePackage == null) {
			ePackage = new DataModelPackageImpl("layoutnotation", "http://www.ilog.com/eclipse/graphlayout/gmf/notation", eINSTANCE);
			ePackage.cls("LayoutStyle", LayoutStyleImpl::new, "graphLayoutConfiguration", NotationPackage.eINSTANCE.getStyle());
			ePackage.build();
		}
		return ePackage;
	}

	public LayoutStyle createLayoutStyle() {
		return (LayoutStyle) create("LayoutStyle");
	}

	static class LayoutStyleImpl extends EObjectImpl implements LayoutStyle {}
}
