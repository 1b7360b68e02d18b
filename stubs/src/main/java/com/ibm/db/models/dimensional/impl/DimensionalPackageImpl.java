// Stand-in for the IBM Data Architect model API (IBM dimensional model, not served on Maven
// Central): the package, built in code, and its impl classes.
package com.ibm.db.models.dimensional.impl;

import com.ibm.datatools.internal.core.resource.DataModelPackageImpl;
import com.ibm.db.models.dimensional.*;

import org.eclipse.datatools.modelbase.sql.schema.SQLSchemaPackage;
import org.eclipse.datatools.modelbase.sql.schema.impl.SQLObjectImpl;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class DimensionalPackageImpl extends DataModelPackageImpl {
	private static DimensionalPackageImpl instance;

	public static DimensionalPackageImpl init() {
		if (instance == null) {
			instance = new DimensionalPackageImpl();
		}
		return instance;
	}

	private DimensionalPackageImpl() {
		super("dimensional", "http:///com/ibm/db/models/dimensional/dimensional.ecore", DimensionalFactory.eINSTANCE);
		enm(SCDType.class);
		enm(HierarchyTypeEnum.class);
		enm(MeasureType.class);
		EClass sql = SQLSchemaPackage.eINSTANCE.getSQLObject();
		EClass classification = cls("Classification", null, "userDefined:b", SQLSchemaPackage.eINSTANCE.getObjectExtension());
		cls("Dimension", DimensionImpl::new, "hierarchies:Hierarchy*+ slowlyChangingDimension:SCDType", classification);
		cls("Fact", FactImpl::new, "", classification);
		cls("Bridge", BridgeImpl::new, "", classification);
		cls("Outrigger", OutriggerImpl::new, "", classification);
		cls("Measure", MeasureImpl::new, "type:MeasureType aggregate aggregationRules:AggregationRule*+", classification);
		cls("AggregationRule", AggregationRuleImpl::new, "aggregate");
		cls("Hierarchy", HierarchyImpl::new, "type:HierarchyTypeEnum levels:Level*+", sql);
		cls("Level", LevelImpl::new, "attributes:LevelAttribute*+", sql);
		cls("LevelAttribute", LevelAttributeImpl::new, "SQLObject:SQLObject roles*", sql);
		build();
	}

	static class DimensionImpl extends EObjectImpl implements Dimension {}
	static class FactImpl extends EObjectImpl implements Fact {}
	static class BridgeImpl extends EObjectImpl implements Bridge {}
	static class OutriggerImpl extends EObjectImpl implements Outrigger {}
	static class MeasureImpl extends EObjectImpl implements Measure {}
	static class AggregationRuleImpl extends EObjectImpl implements AggregationRule {}
	static class HierarchyImpl extends SQLObjectImpl implements Hierarchy {}
	static class LevelImpl extends SQLObjectImpl implements Level {}
	static class LevelAttributeImpl extends SQLObjectImpl implements LevelAttribute {}
}
