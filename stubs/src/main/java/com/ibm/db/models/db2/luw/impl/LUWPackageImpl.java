// Stand-in for the IBM Data Architect model API (IBM DB2 LUW model, not served on Maven Central):
// the DB2 LUW classes of a physical model file, on the datatools classes they extend; their own
// features are read as unknown ones.
package com.ibm.db.models.db2.luw.impl;

import com.ibm.datatools.internal.core.resource.DataModelPackageImpl;

import org.eclipse.datatools.modelbase.sql.schema.SQLSchemaPackage;
import org.eclipse.datatools.modelbase.sql.schema.impl.DatabaseImpl;
import org.eclipse.datatools.modelbase.sql.tables.SQLTablesPackage;
import org.eclipse.datatools.modelbase.sql.tables.impl.ColumnImpl;
import org.eclipse.datatools.modelbase.sql.tables.impl.PersistentTableImpl;
import org.eclipse.datatools.modelbase.sql.tables.impl.ViewTableImpl;

public class LUWPackageImpl extends DataModelPackageImpl {
	private static LUWPackageImpl instance;

	public static LUWPackageImpl init() {
		if (instance == null) {
			instance = new LUWPackageImpl();
		}
		return instance;
	}

	private LUWPackageImpl() {
		super("LUW", "http:///com/ibm/db/models/db2/luw.ecore", new Factory(null));
		cls("LUWDatabase", LUWDatabaseImpl::new, "", SQLSchemaPackage.eINSTANCE.getDatabase());
		cls("LUWTable", LUWTableImpl::new, "", SQLTablesPackage.eINSTANCE.getPersistentTable());
		cls("LUWView", LUWViewImpl::new, "", SQLTablesPackage.eINSTANCE.getViewTable());
		cls("LUWColumn", LUWColumnImpl::new, "", SQLTablesPackage.eINSTANCE.getColumn());
		build();
	}

	static class LUWDatabaseImpl extends DatabaseImpl {}
	static class LUWTableImpl extends PersistentTableImpl {}
	static class LUWViewImpl extends ViewTableImpl {}
	static class LUWColumnImpl extends ColumnImpl {}
}
