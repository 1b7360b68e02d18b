// Stand-in for the IBM Data Architect model API (IBM DB2 model, not served on Maven Central): the
// DB2 classes of a physical model file, on the datatools classes they extend; their own features
// are read as unknown ones.
package com.ibm.db.models.db2.impl;

import com.ibm.datatools.internal.core.resource.DataModelPackageImpl;

import org.eclipse.datatools.modelbase.sql.constraints.SQLConstraintsPackage;
import org.eclipse.datatools.modelbase.sql.constraints.impl.IndexImpl;
import org.eclipse.datatools.modelbase.sql.schema.SQLSchemaPackage;
import org.eclipse.datatools.modelbase.sql.schema.impl.SchemaImpl;
import org.eclipse.datatools.modelbase.sql.tables.SQLTablesPackage;
import org.eclipse.datatools.modelbase.sql.tables.impl.ColumnImpl;

public class DB2ModelPackageImpl extends DataModelPackageImpl {
	private static DB2ModelPackageImpl instance;

	public static DB2ModelPackageImpl init() {
		if (instance == null) {
			instance = new DB2ModelPackageImpl();
		}
		return instance;
	}

	private DB2ModelPackageImpl() {
		super("DB2Model", "http:///com/ibm/db/models/db2/db2.ecore", new Factory(null));
		cls("DB2Schema", DB2SchemaImpl::new, "", SQLSchemaPackage.eINSTANCE.getSchema());
		cls("DB2Index", DB2IndexImpl::new, "", SQLConstraintsPackage.eINSTANCE.getIndex());
		cls("DB2Column", DB2ColumnImpl::new, "", SQLTablesPackage.eINSTANCE.getColumn());
		build();
	}

	static class DB2SchemaImpl extends SchemaImpl {}
	static class DB2IndexImpl extends IndexImpl {}
	static class DB2ColumnImpl extends ColumnImpl {}
}
