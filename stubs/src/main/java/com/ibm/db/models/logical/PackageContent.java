// Stand-in for the IBM Data Architect model API (IBM logical data model, not served on Maven Central).
package com.ibm.db.models.logical;

import org.eclipse.datatools.modelbase.sql.schema.SQLObject;

import static com.ibm.datatools.internal.core.resource.DataModelPackageImpl.get;

public interface PackageContent extends SQLObject {
	default Package getPackage() {
		return (Package) get(this, "package");
	}
}
