// Stand-in for the IBM Data Architect model API (IBM logical data model, not served on Maven
// Central): the package, built in code, and its impl classes.
package com.ibm.db.models.logical.impl;

import com.ibm.datatools.internal.core.resource.DataModelPackageImpl;
import com.ibm.db.models.logical.*;
import com.ibm.db.models.logical.Package;

import org.eclipse.datatools.modelbase.sql.schema.SQLSchemaPackage;
import org.eclipse.datatools.modelbase.sql.schema.impl.SQLObjectImpl;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class LogicalDataModelPackageImpl extends DataModelPackageImpl {
	public static final String eNS_URI = "http:///com/ibm/db/models/logical/logical.ecore";

	private static LogicalDataModelPackageImpl instance;

	public static LogicalDataModelPackageImpl init() {
		if (instance == null) {
			instance = new LogicalDataModelPackageImpl();
		}
		return instance;
	}

	private LogicalDataModelPackageImpl() {
		super("LogicalDataModel", eNS_URI, LogicalDataModelFactory.eINSTANCE);
		enm(CardinalityType.class);
		enm(RIActionType.class);
		enm(RelationshipType.class);
		enm(LanguageType.class);
		enm(AlternateKeyPhysicalOption.class);
		enm(InversionEntryPhysicalOption.class);
		EClass sql = SQLSchemaPackage.eINSTANCE.getSQLObject();
		EClass content = cls("PackageContent", null, "", sql);
		cls("Package", PackageImpl::new, "namespaceSupported:b contents:PackageContent*/package children:Package*/parent", sql);
		cls("Entity", EntityImpl::new, "abbreviation persistent:B attributes:Attribute*+entity keys:Key*+entity "
				+ "constraints:EntityConstraint*+entity relationships:Relationship*/owningEntity generalizations:Generalization*/subtype "
				+ "generalizationSets:GeneralizationSet*/entity definingAttribute:Attribute defaultSet:GeneralizationSet", content);
		cls("Attribute", AttributeImpl::new, "abbreviation dataType defaultValue derived:b persistent:B required:b", sql);
		EClass key = cls("Key", null, "attributes:Attribute*", sql);
		EClass ak = cls("AlternateKey", AlternateKeyImpl::new, "physicalOption:AlternateKeyPhysicalOption", key);
		cls("PrimaryKey", PrimaryKeyImpl::new, "", ak);
		cls("ForeignKey", ForeignKeyImpl::new, "", key);
		cls("InversionEntry", InversionEntryImpl::new, "physicalOption:InversionEntryPhysicalOption", key);
		cls("Relationship", RelationshipImpl::new,
				"persistent:B existenceOptional:b relationshipType:RelationshipType relationshipEnds:RelationshipEnd*+relationship", sql);
		cls("RelationshipEnd", RelationshipEndImpl::new, "cardinality:CardinalityType deleteAction:RIActionType "
				+ "insertAction:RIActionType updateAction:RIActionType entity:Entity key:Key verbPhrase", sql);
		cls("Generalization", GeneralizationImpl::new,
				"supertype:Entity alternateKey:AlternateKey foreignKey:ForeignKey/generalization", sql);
		cls("GeneralizationSet", GeneralizationSetImpl::new,
				"complete:b disjoint:b definingAttribute:Attribute generalizations:Generalization*/generalizationSet", sql);
		EClass domain = cls("Domain", null, "namespace constraints:DomainConstraint*+domain", content);
		cls("AtomicDomain", AtomicDomainImpl::new, "baseType", domain);
		cls("ListDomain", ListDomainImpl::new, "itemType", domain);
		cls("UnionDomain", UnionDomainImpl::new, "memberTypes*", domain);
		EClass constraint = cls("DomainConstraint", null, "", sql);
		cls("LengthConstraint", LengthConstraintImpl::new, "value:i", constraint);
		cls("TotalDigitsConstraint", TotalDigitsConstraintImpl::new, "value:i", constraint);
		cls("FractionDigitConstraint", FractionDigitConstraintImpl::new, "value:i", constraint);
		cls("MaximumLengthConstraint", MaximumLengthConstraintImpl::new, "value:i", constraint);
		cls("MinimumLengthConstraint", MinimumLengthConstraintImpl::new, "value:i", constraint);
		cls("PatternConstraint", PatternConstraintImpl::new, "value*", constraint);
		cls("EnumerationConstraint", EnumerationConstraintImpl::new, "value:Value*+", constraint);
		cls("MaximumInclusiveConstraint", MaximumInclusiveConstraintImpl::new, "value:ValueObject+", constraint);
		cls("MaximumExclusiveConstraint", MaximumExclusiveConstraintImpl::new, "value:ValueObject+", constraint);
		cls("MininumInclusiveConstraint", MininumInclusiveConstraintImpl::new, "value:ValueObject+", constraint);
		cls("MinimumExclusiveConstraint", MinimumExclusiveConstraintImpl::new, "value:ValueObject+", constraint);
		EClass valueObject = cls("ValueObject", null, "");
		cls("LongValueObject", LongValueObjectImpl::new, "value:L", valueObject);
		cls("DoubleValueObject", DoubleValueObjectImpl::new, "value:D", valueObject);
		cls("DateValueObject", DateValueObjectImpl::new, "value:T", valueObject);
		cls("Value", ValueImpl::new, "", sql);
		cls("EntityConstraint", EntityConstraintImpl::new, "expression languageType:LanguageType", sql);
		build();
	}

	/**
	 * Every impl class here has an empty body, unlike generated EMF impl classes with fields and
	 * accessor bodies; their accessors come only from the interfaces' default methods and the base
	 * class.
	 */
	static class PackageImpl extends SQLObjectImpl implements Package {}
	static class EntityImpl extends SQLObjectImpl implements Entity {}
	static class AttributeImpl extends SQLObjectImpl implements Attribute {}
	static class AlternateKeyImpl extends SQLObjectImpl implements AlternateKey {}
	static class PrimaryKeyImpl extends SQLObjectImpl implements PrimaryKey {}
	static class ForeignKeyImpl extends SQLObjectImpl implements ForeignKey {}
	static class InversionEntryImpl extends SQLObjectImpl implements InversionEntry {}
	static class RelationshipImpl extends SQLObjectImpl implements Relationship {}
	static class RelationshipEndImpl extends SQLObjectImpl implements RelationshipEnd {}
	static class GeneralizationImpl extends SQLObjectImpl implements Generalization {}
	static class GeneralizationSetImpl extends SQLObjectImpl implements GeneralizationSet {}
	static class AtomicDomainImpl extends SQLObjectImpl implements AtomicDomain {}
	static class ListDomainImpl extends SQLObjectImpl implements ListDomain {}
	static class UnionDomainImpl extends SQLObjectImpl implements UnionDomain {}
	static class LengthConstraintImpl extends SQLObjectImpl implements LengthConstraint {}
	static class TotalDigitsConstraintImpl extends SQLObjectImpl implements TotalDigitsConstraint {}
	static class FractionDigitConstraintImpl extends SQLObjectImpl implements FractionDigitConstraint {}
	static class MaximumLengthConstraintImpl extends SQLObjectImpl implements MaximumLengthConstraint {}
	static class MinimumLengthConstraintImpl extends SQLObjectImpl implements MinimumLengthConstraint {}
	static class PatternConstraintImpl extends SQLObjectImpl implements PatternConstraint {}
	static class EnumerationConstraintImpl extends SQLObjectImpl implements EnumerationConstraint {}
	static class MaximumInclusiveConstraintImpl extends SQLObjectImpl implements MaximumInclusiveConstraint {}
	static class MaximumExclusiveConstraintImpl extends SQLObjectImpl implements MaximumExclusiveConstraint {}
	static class MininumInclusiveConstraintImpl extends SQLObjectImpl implements MininumInclusiveConstraint {}
	static class MinimumExclusiveConstraintImpl extends SQLObjectImpl implements MinimumExclusiveConstraint {}
	static class LongValueObjectImpl extends EObjectImpl implements LongValueObject {}
	static class DoubleValueObjectImpl extends EObjectImpl implements DoubleValueObject {}
	static class DateValueObjectImpl extends EObjectImpl implements DateValueObject {}
	static class ValueImpl extends SQLObjectImpl implements Value {}
	static class EntityConstraintImpl extends SQLObjectImpl implements EntityConstraint {}
}
