// Stand-in for the IBM Data Architect model API (IBM logical data model, not served on Maven Central).
package com.ibm.db.models.logical;

import com.ibm.datatools.internal.core.resource.DataModelPackageImpl;
import com.ibm.db.models.logical.impl.LogicalDataModelPackageImpl;

public class LogicalDataModelFactory extends DataModelPackageImpl.Factory {
	public static final LogicalDataModelFactory eINSTANCE = new LogicalDataModelFactory();

	private LogicalDataModelFactory() {
		super(LogicalDataModelPackageImpl::init);
	}

	public AlternateKey createAlternateKey() {
		return (AlternateKey) create("AlternateKey");
	}

	public AtomicDomain createAtomicDomain() {
		return (AtomicDomain) create("AtomicDomain");
	}

	public Attribute createAttribute() {
		return (Attribute) create("Attribute");
	}

	public DateValueObject createDateValueObject() {
		return (DateValueObject) create("DateValueObject");
	}

	public DoubleValueObject createDoubleValueObject() {
		return (DoubleValueObject) create("DoubleValueObject");
	}

	public Entity createEntity() {
		return (Entity) create("Entity");
	}

	public EntityConstraint createEntityConstraint() {
		return (EntityConstraint) create("EntityConstraint");
	}

	public EnumerationConstraint createEnumerationConstraint() {
		return (EnumerationConstraint) create("EnumerationConstraint");
	}

	public ForeignKey createForeignKey() {
		return (ForeignKey) create("ForeignKey");
	}

	public FractionDigitConstraint createFractionDigitConstraint() {
		return (FractionDigitConstraint) create("FractionDigitConstraint");
	}

	public Generalization createGeneralization() {
		return (Generalization) create("Generalization");
	}

	public GeneralizationSet createGeneralizationSet() {
		return (GeneralizationSet) create("GeneralizationSet");
	}

	public InversionEntry createInversionEntry() {
		return (InversionEntry) create("InversionEntry");
	}

	public LengthConstraint createLengthConstraint() {
		return (LengthConstraint) create("LengthConstraint");
	}

	public LongValueObject createLongValueObject() {
		return (LongValueObject) create("LongValueObject");
	}

	public MaximumInclusiveConstraint createMaximumInclusiveConstraint() {
		return (MaximumInclusiveConstraint) create("MaximumInclusiveConstraint");
	}

	public MininumInclusiveConstraint createMininumInclusiveConstraint() {
		return (MininumInclusiveConstraint) create("MininumInclusiveConstraint");
	}

	public Package createPackage() {
		return (Package) create("Package");
	}

	public PatternConstraint createPatternConstraint() {
		return (PatternConstraint) create("PatternConstraint");
	}

	public PrimaryKey createPrimaryKey() {
		return (PrimaryKey) create("PrimaryKey");
	}

	public Relationship createRelationship() {
		return (Relationship) create("Relationship");
	}

	public RelationshipEnd createRelationshipEnd() {
		return (RelationshipEnd) create("RelationshipEnd");
	}

	public TotalDigitsConstraint createTotalDigitsConstraint() {
		return (TotalDigitsConstraint) create("TotalDigitsConstraint");
	}

	public Value createValue() {
		return (Value) create("Value");
	}
}
