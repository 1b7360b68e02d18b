// Stand-in for the IBM Data Architect model API (IBM dimensional model, not served on Maven Central).
package com.ibm.db.models.dimensional;

import org.eclipse.emf.ecore.EObject;

import static com.ibm.datatools.internal.core.resource.DataModelPackageImpl.get;

public interface AggregationRule extends EObject {
	default String getAggregate() {
		return (String) get(this, "aggregate");
	}
}
