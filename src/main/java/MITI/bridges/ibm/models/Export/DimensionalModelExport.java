/*
 * Reads the dimensional role from a MIR class or SQL view entity and attaches a matching
 * user-defined dimensional extension to the given SQL object through Common.addExtension. Role 1
 * becomes a fact, 2 a dimension, 3 an outrigger and 4 a bridge. Any other role, or a classifier of
 * neither type, adds nothing.
 */
package MITI.bridges.ibm.models.Export;

import MITI.bridges.ibm.models.common.Common;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRSQLViewEntity;

import com.ibm.db.models.dimensional.Bridge;
import com.ibm.db.models.dimensional.Dimension;
import com.ibm.db.models.dimensional.DimensionalFactory;
import com.ibm.db.models.dimensional.Fact;
import com.ibm.db.models.dimensional.Outrigger;

import org.eclipse.datatools.modelbase.sql.schema.ObjectExtension;
import org.eclipse.datatools.modelbase.sql.schema.SQLObject;

public class DimensionalModelExport
{
	public static void exportDimensionalProperties(MIRClassifier mirClass, SQLObject sqlObject)
	{
		// The default 0 remains for classifiers that are neither MIRClass nor MIRSQLViewEntity, so
		// they match no role below.
		byte dimensional_role = 0;
	    if (mirClass instanceof MIRClass) dimensional_role = ((MIRClass)mirClass).getDimensionalRole();
	    else if (mirClass instanceof MIRSQLViewEntity) dimensional_role = ((MIRSQLViewEntity)mirClass).getDimensionalRole();

	    Object sqlExtension = null;

	    if (dimensional_role == 2) {
	    	Dimension dimension = DimensionalFactory.eINSTANCE.createDimension();
	    	dimension.setUserDefined(true);
	    	sqlExtension = dimension;
	    }
	    else if (dimensional_role == 1) {
	    	Fact fact = DimensionalFactory.eINSTANCE.createFact();
	    	fact.setUserDefined(true);
	    	sqlExtension = fact;
	    }
	    else if (dimensional_role == 4) {
	    	Bridge bridge = DimensionalFactory.eINSTANCE.createBridge();
	    	bridge.setUserDefined(true);
	    	sqlExtension = bridge;
	    }
	    else if (dimensional_role == 3) {
	    	Outrigger outrigger = DimensionalFactory.eINSTANCE.createOutrigger();
	    	outrigger.setUserDefined(true);
	    	sqlExtension = outrigger;
	    }

	    // The extension is still null here when the role matched none of the four cases, and then
	    // nothing is added.
	    if (sqlExtension != null) {
	    	Common.addExtension(sqlObject, (ObjectExtension) sqlExtension);
	    }
	}
}
