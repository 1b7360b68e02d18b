// Stand-in for the IBM Data Architect model API (IBM volumetrics model, not served on Maven Central).
package com.ibm.db.models.volumetrics;

import org.eclipse.datatools.modelbase.sql.schema.ObjectExtension;
import org.eclipse.datatools.modelbase.sql.schema.SQLObject;

import static com.ibm.datatools.internal.core.resource.DataModelPackageImpl.get;
import static com.ibm.datatools.internal.core.resource.DataModelPackageImpl.set;

/**
 * Unlike a generated EMF interface, each accessor is a default method reading or writing its
 * feature by name through DataModelPackageImpl.
 */
public interface RecordVolumetrics extends ObjectExtension {
	default SQLObject getSQLObject() {
		return (SQLObject) get(this, "SQLObject");
	}

	default void setSQLObject(SQLObject value) {
		set(this, "SQLObject", value);
	}

	default Long getInitialRecordCount() {
		return (Long) get(this, "initialRecordCount");
	}

	default void setInitialRecordCount(Long value) {
		set(this, "initialRecordCount", value);
	}

	default Long getMaximumRecordCount() {
		return (Long) get(this, "maximumRecordCount");
	}

	default void setMaximumRecordCount(Long value) {
		set(this, "maximumRecordCount", value);
	}

	default Long getRecordGrowthPerMonth() {
		return (Long) get(this, "recordGrowthPerMonth");
	}

	default void setRecordGrowthPerMonth(Long value) {
		set(this, "recordGrowthPerMonth", value);
	}
}
