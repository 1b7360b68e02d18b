// Stand-in for the IBM Data Architect model API (IBM dimensional model, not served on Maven Central).
package com.ibm.db.models.dimensional;

import com.ibm.datatools.internal.core.resource.DataModelPackageImpl;
import com.ibm.db.models.dimensional.impl.DimensionalPackageImpl;

public class DimensionalFactory extends DataModelPackageImpl.Factory {
	public static final DimensionalFactory eINSTANCE = new DimensionalFactory();

	private DimensionalFactory() {
		super(DimensionalPackageImpl::init);
	}

	public Dimension createDimension() {
		return (Dimension) create("Dimension");
	}

	public Fact createFact() {
		return (Fact) create("Fact");
	}

	public Bridge createBridge() {
		return (Bridge) create("Bridge");
	}

	public Outrigger createOutrigger() {
		return (Outrigger) create("Outrigger");
	}
}
