// Stand-in for the IBM Data Architect model API (IBM dimensional model, not served on Maven Central).
package com.ibm.db.models.dimensional;

import org.eclipse.emf.common.util.EList;

import static com.ibm.datatools.internal.core.resource.DataModelPackageImpl.get;

public interface Measure extends Classification {
	default MeasureType getType() {
		return (MeasureType) get(this, "type");
	}

	default String getAggregate() {
		return (String) get(this, "aggregate");
	}

	default EList getAggregationRules() {
		return (EList) get(this, "aggregationRules");
	}
}
