/*
 * Converts an in-memory MIR store model into a logical data model of packages, entities,
 * attributes, keys, domains, relationships, generalizations and diagrams, then saves it as one XMI
 * resource. exportModel fixes the order: it builds the package tree and bare entities, then
 * domains, then entity details and candidate keys, then moves imported entities, then foreign
 * keys, then relationships, and last fills the diagrams. Each step looks up what earlier steps
 * created in mappingMIRtoRDA, so the order matters. A step that runs before its targets are mapped
 * skips them without reporting anything. mappingRDAtoMIR maps the other way, so diagram code can
 * get the source roles back from relationship ends.
 */
package MITI.bridges.ibm.models.Export;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.bridgelib.MIRGraphicsLib;
import MITI.bridges.bridgelib.MIRRelationalLib;
import MITI.bridges.bridgelib.MIRUdpLib;
import MITI.bridges.bridgelib.Point2D;
import MITI.bridges.datatypelib.ExportDataTypeInfo;
import MITI.bridges.datatypelib.MIRDataStoreVersion;
import MITI.bridges.datatypelib.MIRDataTypeConverter;
import MITI.bridges.datatypelib.MIRDataTypeLib;
import MITI.bridges.ibm.models.common.Common;
import MITI.bridges.ibm.models.common.LogicalModelCommon;
import MITI.messages.MIRIbmRationalDataArchitectCommon.MBC_RDA;
import MITI.sdk.MIRAssociation;
import MITI.sdk.MIRAssociationRole;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRBaseTypeList;
import MITI.sdk.MIRBusinessRule;
import MITI.sdk.MIRCandidateKey;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassDiagram;
import MITI.sdk.MIRConcreteType;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRForeignKey;
import MITI.sdk.MIRGeneralization;
import MITI.sdk.MIRGeneralizationRole;
import MITI.sdk.MIRIndex;
import MITI.sdk.MIRIndexMember;
import MITI.sdk.MIRKey;
import MITI.sdk.MIRModelElement;
import MITI.sdk.MIRModelObject;
import MITI.sdk.MIRNamespaceElement;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRPresentationElement;
import MITI.sdk.MIRProjection;
import MITI.sdk.MIRPropertyType;
import MITI.sdk.MIRRelationship;
import MITI.sdk.MIRRelationshipProjection;
import MITI.sdk.MIRShape;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRSynonym;
import MITI.sdk.MIRType;
import MITI.sdk.MIRTypeValue;
import MITI.util.log.MIRLogger;

import com.ibm.datatools.datanotation.DataDiagram;
import com.ibm.datatools.datanotation.DataDiagramKind;
import com.ibm.datatools.datanotation.DataDiagramNotation;
import com.ibm.datatools.datanotation.DataDiagramViewKind;
import com.ibm.datatools.datanotation.DataLineStyle;
import com.ibm.datatools.datanotation.DatanotationFactory;
import com.ibm.datatools.datanotation.TableStyle;
import com.ibm.db.models.logical.AlternateKey;
import com.ibm.db.models.logical.AtomicDomain;
import com.ibm.db.models.logical.Attribute;
import com.ibm.db.models.logical.CardinalityType;
import com.ibm.db.models.logical.DateValueObject;
import com.ibm.db.models.logical.Domain;
import com.ibm.db.models.logical.DoubleValueObject;
import com.ibm.db.models.logical.Entity;
import com.ibm.db.models.logical.EntityConstraint;
import com.ibm.db.models.logical.EnumerationConstraint;
import com.ibm.db.models.logical.ForeignKey;
import com.ibm.db.models.logical.FractionDigitConstraint;
import com.ibm.db.models.logical.Generalization;
import com.ibm.db.models.logical.InversionEntry;
import com.ibm.db.models.logical.InversionEntryPhysicalOption;
import com.ibm.db.models.logical.Key;
import com.ibm.db.models.logical.LanguageType;
import com.ibm.db.models.logical.LengthConstraint;
import com.ibm.db.models.logical.LogicalDataModelFactory;
import com.ibm.db.models.logical.LongValueObject;
import com.ibm.db.models.logical.MaximumInclusiveConstraint;
import com.ibm.db.models.logical.MininumInclusiveConstraint;
import com.ibm.db.models.logical.Package;
import com.ibm.db.models.logical.PatternConstraint;
import com.ibm.db.models.logical.RIActionType;
import com.ibm.db.models.logical.Relationship;
import com.ibm.db.models.logical.RelationshipEnd;
import com.ibm.db.models.logical.RelationshipType;
import com.ibm.db.models.logical.TotalDigitsConstraint;
import com.ibm.db.models.logical.Value;
import com.ibm.db.models.logical.ValueObject;
import com.ibm.xtools.notation.Bounds;
import com.ibm.xtools.notation.Edge;
import com.ibm.xtools.notation.Node;
import com.ibm.xtools.notation.NotationFactory;
import com.ibm.xtools.notation.RelativeBendpoints;
import com.ibm.xtools.notation.Routing;
import com.ibm.xtools.notation.datatype.RelativeBendpoint;

import java.io.File;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.wst.rdb.internal.models.sql.schema.Dependency;
import org.eclipse.wst.rdb.internal.models.sql.schema.SQLObject;
import org.eclipse.wst.rdb.internal.models.sql.schema.SQLSchemaFactory;
import org.eclipse.wst.rdb.internal.models.sql.schema.SQLSchemaPackage;

/**
 * Holds all state for one export: the target resource, the type converter, the two object maps and
 * the sets of entities, relationships and diagrams collected during the package walk and consumed
 * by the later passes.
 */
public class LogicalModelExport {
	/**
	 * Source model. exportModel sets it, and convertPersistence and exportEntityDetails read it,
	 * so those helpers depend on exportModel having run first.
	 */
	private MIRStoreModel model = null;
	/**
	 * Target XMI resource created in exportModel. Every attachFileContent and generateXMIID call
	 * passes it, so no export helper can run before it is set.
	 */
	private XMLResource resource = null;
	private MIRLogger logger;
	/**
	 * Data store version read from the source model. It is the source side of the converter built
	 * in initializeDatatypeMappings, so exportModel sets it before that call.
	 */
	private MIRDataStoreVersion originalLogicalVersion;
	/**
	 * Diagrams created empty by exportDiagram during the package walk, keyed by their source
	 * diagram. exportModel fills them at the very end.
	 */
	private HashMap<MIRClassDiagram, DataDiagram> mappingMIRtoRDADiagram;
	/**
	 * Central lookup from source objects to created objects; nearly every pass reads it. Through
	 * raw HashMap casts, exportDiagramContent also stores diagram nodes in it, keyed by shapes and
	 * presentation elements, so connector lines can find their end nodes.
	 */
	private HashMap<MIRObject, EObject> mappingMIRtoRDA;
	/**
	 * Reverse lookup, filled for entities and for both ends of each relationship.
	 * exportDiagramContent uses it to get from a relationship end back to its association role.
	 */
	private HashMap<SQLObject, MIRObject> mappingRDAtoMIR;
	/**
	 * Exportable associations and generalizations found during the package walk. They are exported
	 * only after all entities and keys exist, because both kinds look up entities and keys in
	 * mappingMIRtoRDA.
	 */
	private HashSet<MIRRelationship> relationships;
	/**
	 * Every class turned into an entity. It drives the entity-detail pass and the foreign-key
	 * pass. HashSet iteration order is not the model order.
	 */
	private HashSet<MIRClass> entities;
	/**
	 * Source diagrams that exportDiagram accepted. Their content is exported after relationships,
	 * because edges need relationship and generalization objects to exist.
	 */
	private HashSet<MIRClassDiagram> diagrams;
	//Keeps track of the generalizations created so far
	private HashSet<Generalization> generalizations;
	/**
	 * Name used both to find an existing domains package among the top package's children and to
	 * name a newly created one.
	 */
	private static final String DOMAINS_PACKAGE = "<<Domains>>";
	/**
	 * Set in exportModel before entity details are exported. exportAttribute places per-attribute
	 * domains here, so it must not be null when attributes are exported.
	 */
	private Package domainsPackage;
	//Keeps the mapping between entity and it's owning package
	private HashMap<Entity,String>EntityDispatched=new HashMap<Entity,String>();
	private File file;
	/**
	 * Built by initializeDatatypeMappings and used by computeRdaDataType for both import-name
	 * lookup and export types.
	 */
	private MIRDataTypeConverter logicalDataTypeConverter;

	/**
	 * Only allocates the maps and sets. Model, resource, converter and domains package stay null
	 * until exportModel fills them.
	 */
	public LogicalModelExport(MIRLogger logger) {
		this.logger = logger;
		mappingMIRtoRDA = new HashMap<MIRObject, EObject>();
		mappingRDAtoMIR = new HashMap<SQLObject, MIRObject>();
		mappingMIRtoRDADiagram = new HashMap<MIRClassDiagram, DataDiagram>();
		relationships = new HashSet<MIRRelationship>();
		entities = new HashSet<MIRClass>();
		diagrams = new HashSet<MIRClassDiagram>();
		generalizations = new HashSet<Generalization>();
	}

	/**
	 * Copies the shared properties and records the pair in mappingMIRtoRDA, so every object passed
	 * through here can be found by later passes. The description falls back to the comment:
	 * description "" with comment "legacy" gives description "legacy".
	 */
	private void exportCommon(SQLObject RDAObject, MIRModelObject modelObject) {
		RDAObject.setName(modelObject.getName());
		// The label is set only when a physical name exists; otherwise the created object's label
		// is left as it was.
		if (modelObject.getPhysicalName().length() > 0)
			RDAObject.setLabel(modelObject.getPhysicalName());
		if (0 != modelObject.getDescription().length())
			RDAObject.setDescription(modelObject.getDescription());
		else
			RDAObject.setDescription(modelObject.getComment());
		// Registering here means callers that later re-put the same pair change nothing.
		mappingMIRtoRDA.put(modelObject, RDAObject);
		Common.exportUDPs(RDAObject, modelObject, true);
		Common.exportNotes(RDAObject, modelObject);
	}

	/**
	 * Diagram overload: it copies only the name. exportDiagram then replaces that name with the
	 * name from MIRGraphicsLib.getDiagramName.
	 */
	private void exportCommon(DataDiagram RDAObject, MIRClassDiagram classDiagram) {
		RDAObject.setName(classDiagram.getName());
	}

	/**
	 * Maps a multiplicity string by exact string equality. "1..*" and "n" give ONE_TO_MANY. "0"
	 * depends on the role direction. Any other text, such as "2..5" or " 1", falls through to
	 * ZERO_TO_MANY.
	 */
	private CardinalityType convertCardinality(MIRAssociationRole role) {
		String multiplicity = role.getMultiplicity();
		boolean isSource = role.getSource();

		if (multiplicity.equals("1"))
			return CardinalityType.ONE_LITERAL;
		if (multiplicity.equals("1..*"))
			return CardinalityType.ONE_TO_MANY_LITERAL;
		if (multiplicity.equals("0..*"))
			return CardinalityType.ZERO_TO_MANY_LITERAL;
		if (multiplicity.equals("0..1"))
			return CardinalityType.ZERO_TO_ONE_LITERAL;
		// A bare "0" becomes ZERO_TO_ONE on the source role and ZERO_TO_MANY on the other role.
		if (multiplicity.equals("0")||(multiplicity.equals("0")))
			return isSource ? CardinalityType.ZERO_TO_ONE_LITERAL : CardinalityType.ZERO_TO_MANY_LITERAL;
		if (multiplicity.equals("n"))
			return CardinalityType.ONE_TO_MANY_LITERAL;

		return CardinalityType.ZERO_TO_MANY_LITERAL;
	}

	/**
	 * Codes 0 and 1 both give NONE and codes 2 to 5 give the specific actions. Any other byte,
	 * including a negative one, also gives NONE, so an unknown code never fails the export.
	 */
	private RIActionType convertReferentialActionType(byte rai) {
		if (rai == 0)
			return RIActionType.NONE_LITERAL;
		if (rai == 1)
			return RIActionType.NONE_LITERAL;
		if (rai == 2)
			return RIActionType.CASCADE_LITERAL;
		if (rai == 3)
			return RIActionType.RESTRICT_LITERAL;
		if (rai == 4)
			return RIActionType.SET_NULL_LITERAL;
		if (rai == 5)
			return RIActionType.SET_DEFAULT_LITERAL;
		return RIActionType.NONE_LITERAL;
	}

	/**
	 * Returns the single top-level package only when it is the only one and is exportable.
	 * Otherwise it returns null, and exportModel then wraps all top-level packages in a new
	 * package built from the model itself. For example, two top-level packages give null.
	 */
	private MIRDesignPackage getRootPackage(MIRStoreModel model) {
		ArrayList<MIRDesignPackage> packages = new ArrayList<MIRDesignPackage>();
		for (Iterator i = model.getDesignPackageIterator(); i.hasNext();)
			packages.add((MIRDesignPackage) i.next());
		if (packages.size() == 1 && isExportablePackage(packages.get(0)))
			return packages.get(0);
		else
			return null;
	}

	/**
	 * A package is exported only when it is user-defined and its design level is not 2.
	 * Non-exportable packages are flattened into their parent by exportPackage.
	 */
	private boolean isExportablePackage(MIRDesignPackage mirdp) {
		if (mirdp.getUserDefined() && (mirdp.getDesignLevel() != 2))
			return true;
		else
			return false;
	}

	/**
	 * Only the design level decides; classes at level 2 are left out of entities, diagrams and
	 * every relationship check.
	 */
	private boolean isExportableClass(MIRClass mirc) {
		if (mirc.getDesignLevel() == 2)
			return false;
		return true;
	}

	/**
	 * An attribute is also excluded when its owning class is excluded. The cast assumes the
	 * classifier is a MIRClass.
	 */
	private boolean isExportableAttribute(MIRAttribute attribute) {
		if (attribute.getDesignLevel() == 2)
			return false;
		if (!isExportableClass((MIRClass) attribute.getClassifier()))
			return false;
		return true;
	}

	/**
	 * Requires exactly two roles, both on exportable classes. A three-role association is rejected
	 * before any class is checked.
	 */
	private boolean isExportableAssociation(MIRAssociation association) {
		if (association.getDesignLevel() == 2)
			return false;
		if (association.getAssociationRoleCount() != 2)
			return false;
		for (Iterator i = association.getAssociationRoleIterator(); i.hasNext();)
			if (!isExportableClass(((MIRAssociationRole) i.next()).getAssociatedClass()))
				return false;
		return true;
	}

	/**
	 * Accepts a generalization below design level 2 with exactly one supertype role, subject to
	 * the subtype-class checks that follow.
	 */
	private boolean isExportableGeneralization(MIRGeneralization generalization) {
		if (generalization.getDesignLevel() == 2)
			return false;
		if (generalization.getSupertypeGeneralizationRoleCount() != 1)
			return false;
		if (!isExportableClass(((MIRGeneralizationRole) generalization.getSubtypeGeneralizationRoleIterator().next())
				.getAssociatedClass()))
			return false;
		boolean foundValidSubtype = false;
		// Stops at the first subtype role whose class is exportable; one such subtype is enough.
		for (Iterator i = generalization.getSubtypeGeneralizationRoleIterator(); i.hasNext();) {
			if (isExportableClass(((MIRGeneralizationRole) i.next()).getAssociatedClass())) {
				foundValidSubtype = true;
				break;
			}
		}
		if (!foundValidSubtype)
			return false;
		return true;
	}

	/**
	 * Decides whether a key is exported. Foreign keys, detected by element type 22 and cast to
	 * MIRForeignKey, get the extra checks inside the block. Every key, of any kind, also needs at
	 * least one exportable attribute.
	 */
	private boolean isExportableKey(MIRKey key) {
		if (key.getDesignLevel() == 2)
			return false;
		if (!isExportableClass(key.getAssociatedClass()))
			return false;
		if (key.getElementType() == 22) {
			MIRForeignKey foreignKey = (MIRForeignKey) key;
			MIRCandidateKey candidateKey = foreignKey.getCandidateKey();
			// The referenced candidate key must itself pass this check; that recursion is one
			// level deep, because a candidate key skips this block.
			if (candidateKey == null || !isExportableKey(candidateKey))
				return false;
			// Counts only exportable attributes on both sides. A foreign key with two such
			// attributes that references a key with three is rejected, so exportForeignKeys never
			// meets a size mismatch caused by excluded attributes.
			int fkAttrCount = 0, ckAttrCount = 0;
			for (Iterator i = foreignKey.getAttributeIterator(); i.hasNext();)
				if (isExportableAttribute((MIRAttribute) i.next()))
					fkAttrCount++;
			for (Iterator i = candidateKey.getAttributeIterator(); i.hasNext();)
				if (isExportableAttribute((MIRAttribute) i.next()))
					ckAttrCount++;
			if (fkAttrCount != ckAttrCount)
				return false;
			MIRAssociationRole associationRole = foreignKey.getAssociationRole();
			MIRGeneralizationRole generalizationRole = foreignKey.getGeneralizationRole();
			if (associationRole != null) {
				MIRAssociationRole reverseRole = MIRBridgeLib.findReverseRole(associationRole);
				// Both ends many, for example "0..*" against "1..*", rejects the key;
				// exportAssociation then marks such associations NON_SPECIFIC.
				boolean manyToMany = LogicalModelCommon.isMany(convertCardinality(associationRole))
						&& LogicalModelCommon.isMany(convertCardinality(reverseRole));
				if (!isExportableAssociation(associationRole.getAssociation()) || manyToMany)
					return false;
			} else if (generalizationRole != null)
				if (!isExportableGeneralization(generalizationRole.getSubtypeOfGeneralization()))
					return false;
		}
		// Runs for every key: a key whose attributes are all excluded is dropped.
		boolean foundValidAttribute = false;
		for (Iterator i = key.getAttributeIterator(); i.hasNext();) {
			if (isExportableAttribute((MIRAttribute) i.next())) {
				foundValidAttribute = true;
				break;
			}
		}
		if (!foundValidAttribute)
			return false;
		return true;
	}

	/**
	 * The element-type check must come before the cast to MIRDerivedType. Only user-defined
	 * derived types become domains.
	 */
	private boolean isExportableDomain(MIRType type) {
		if (type.getDesignLevel() == 2)
			return false;
		if (type.getElementType() != 5)
			return false;
		if (!((MIRDerivedType) type).getUserDefined())
			return false;
		return true;
	}

	/**
	 * Keeps a diagram that shows at least one exportable class or generalization. Failing that,
	 * one shape accepted by DiagramExport is enough. A diagram showing only associations is
	 * dropped.
	 */
	private boolean isExportableDiagram(MIRClassDiagram diagram) {
		if (diagram.getDesignLevel() == 2)
			return false;
		boolean foundElement = false;
		for (Iterator i = diagram.getModelElementIterator(); i.hasNext();) {
			MIRModelElement element = (MIRModelElement) i.next();
			if ((element.getElementType() == 13 && isExportableClass((MIRClass) element))
					|| (element.getElementType() == 16 && isExportableGeneralization((MIRGeneralization) element))) {
				foundElement = true;
				break;
			}
		}
		// The shape scan runs only when no model element qualified.
		if (!foundElement) {
			for (Iterator i = diagram.getPresentationElementIterator(); i.hasNext();) {
				MIRPresentationElement element = (MIRPresentationElement) i.next();
				if (element.getElementType() == 151
						&& DiagramExport.isExportableShape((MIRShape) element)) {
					foundElement = true;
					break;
				}
			}
		}
		if (!foundElement)
			return false;
		return true;
	}

	/**
	 * Linear scan by object identity on both ends. Generalizations are not mapped by their source
	 * object, so the diagram code finds them by their entity pair; the first match wins.
	 */
	private Generalization findGeneralization(Entity super_,
			Entity sub) {
	
		for(Generalization gen:generalizations) {
			if ((gen.getSubtype() == sub) && (gen.getSupertype() == super_))
				return gen;
		}
		return null;
	}

	/**
	 * Creates one Generalization per subtype whose entity exists, all pointing at the same
	 * supertype entity. The created object takes its name and notes from the subtype role, and
	 * exportCommon maps that role to it.
	 */
	private void exportGeneralization(MIRGeneralization generalization, int nGeneralization) {
		MIRGeneralizationRole superClassRole = ((MIRGeneralizationRole) generalization.getSupertypeGeneralizationRoleIterator()
				.next());
		MIRClass superClass = superClassRole.getAssociatedClass();
		Entity super_ = (Entity) mappingMIRtoRDA.get(superClass);
		// Nothing is created when the supertype class was never turned into an entity.
		if (super_ == null)
			return;
		for (Iterator i = generalization.getSubtypeGeneralizationRoleIterator(); i.hasNext();) {
			MIRGeneralizationRole subtypeRole = (MIRGeneralizationRole) i.next();
			MIRClass subClass = subtypeRole.getAssociatedClass();
			Entity sub = (Entity) mappingMIRtoRDA.get(subClass);
			if (sub == null)
				continue;
			Generalization RDAGeneralization = LogicalDataModelFactory.eINSTANCE.createGeneralization();
			// Generalizations are recorded here so findGeneralization can find them later, when
			// diagrams are filled.
			exportCommon(RDAGeneralization, subtypeRole);
			/* Keep the list of all the generalizations */
			generalizations.add(RDAGeneralization);
			Common.attachFileContent(resource, RDAGeneralization);
			RDAGeneralization.setSubtype(sub);
			RDAGeneralization.setSupertype(super_);
			MIRForeignKey discriminator = subtypeRole.getForeignKey();
			// A discriminator foreign key is linked only when the subclass owns it and
			// exportForeignKeys already created it. This is why foreign keys are exported before
			// relationships.
			if (discriminator != null && subClass.containsKey(discriminator)) {
				ForeignKey RDADiscriminator = (ForeignKey) mappingMIRtoRDA.get(discriminator);
				if (RDADiscriminator != null)
					RDADiscriminator.setGeneralization(RDAGeneralization);
			}
			for (Iterator j = generalization.getDiscriminatorAttributeIterator(); j.hasNext();) {
				MIRAttribute discriminatorAttribute = (MIRAttribute) j.next();
				Attribute RDADiscriminatorAttribute = (Attribute) mappingMIRtoRDA.get(discriminatorAttribute);
				// Only discriminator attributes owned by the superclass qualify. Once a defining
				// attribute is set it is kept, so the first exported one wins.
				if (super_.getDefiningAttribute() == null
						&& superClass == (MIRClass) discriminatorAttribute.getClassifier()) {
					if (RDADiscriminatorAttribute != null)
						super_.setDefiningAttribute(RDADiscriminatorAttribute);
				}
			}
		}
	}

	/**
	 * Builds one Relationship between the two role entities, owned by the target entity. It
	 * returns early, creating nothing, when a role, class, entity or referenced key is missing.
	 */
	private void exportAssociation(MIRAssociation association, int nAssociation) {
		MIRAssociationRole sourceRole = null, targetRole = null;
		MIRClass sourceClass = null, targetClass = null;
		MIRCandidateKey targetCandidateKey = null;
		MIRForeignKey targetForeignKey = null;

		// Direction is taken from the source flags. With both flags false, the first role becomes
		// the target and the second the source. With both true, the first becomes the source and
		// the second the target.
		for (Iterator i = association.getAssociationRoleIterator(); i.hasNext();) {
			MIRAssociationRole role = (MIRAssociationRole) i.next();
			if (role.getSource())
				if (sourceRole == null)
					sourceRole = role;
				else
					targetRole = role;
			else if (targetRole == null)
				targetRole = role;
			else
				sourceRole = role;
		}
		if (sourceRole == null || targetRole == null)
			return;
		// Next, when both flags match, the roles are swapped if only the source side is many.
		// Source "0..*" with target "1" becomes source "1" with target "0..*", and both
		// cardinalities are recomputed after the swap.
		CardinalityType sourceCardinality = convertCardinality(sourceRole);
		CardinalityType targetCardinality = convertCardinality(targetRole);
		//If the directional information is not present
		if (sourceRole.getSource() == targetRole.getSource()) {
			/*
			 * Move the source role to the side with the lower cardinality
			 */
			if(LogicalModelCommon.isMany(sourceCardinality)&& !LogicalModelCommon.isMany(targetCardinality)){
				MIRAssociationRole temp = targetRole;
				targetRole = sourceRole;
				sourceRole = temp;
				sourceCardinality = convertCardinality(sourceRole);
				targetCardinality = convertCardinality(targetRole);
			}
		}
		sourceClass = sourceRole.getAssociatedClass();
		targetClass = targetRole.getAssociatedClass();
		if (sourceClass == null || targetClass == null)
			return;
		Entity sourceEntity = (Entity) mappingMIRtoRDA.get(sourceClass);
		Entity targetEntity = (Entity) mappingMIRtoRDA.get(targetClass);
		if (sourceEntity == null || targetEntity == null)
			return;
		// The candidate key is reached only through the target role's foreign key; with no foreign
		// key both stay null and the ends get no keys.
		targetForeignKey = targetRole.getForeignKey();
		if (targetForeignKey != null)
			targetCandidateKey = targetForeignKey.getCandidateKey();
		// A key that exists in the source model but was not exported drops the whole association.
		// A foreign key rejected by isExportableKey therefore removes its relationship too.
		if (targetCandidateKey != null && mappingMIRtoRDA.get(targetCandidateKey) == null)
			return;
		if (targetForeignKey != null && mappingMIRtoRDA.get(targetForeignKey) == null)
			return;
		Relationship RDARelationship = LogicalDataModelFactory.eINSTANCE.createRelationship();
		exportCommon(RDARelationship, association);
		// Name fallback: the association name, then the source role name, then "Relationship n"
		// using the running counter from exportRelationships.
		if (RDARelationship.getName() == null || RDARelationship.getName().length() == 0)
			RDARelationship.setName(sourceRole.getName());
		if (RDARelationship.getName() == null || RDARelationship.getName().length() == 0)
			RDARelationship.setName("Relationship " + nAssociation);
		mappingMIRtoRDA.put(association, RDARelationship);
		RDARelationship.setOwningEntity(targetEntity);
		// Both ends many gives NON_SPECIFIC. Otherwise an aggregation gives IDENTIFYING, and
		// anything else gives NON_IDENTIFYING.
		if (LogicalModelCommon.isMany(sourceCardinality) && LogicalModelCommon.isMany(targetCardinality))
			RDARelationship.setRelationshipType(RelationshipType.NON_SPECIFIC_LITERAL);
		else if (association.getAggregation())
			RDARelationship.setRelationshipType(RelationshipType.IDENTIFYING_LITERAL);
		else
			RDARelationship.setRelationshipType(RelationshipType.NON_IDENTIFYING_LITERAL);

		// Existence is optional unless the source cardinality is ONE or ONE_TO_MANY. For example,
		// a source of "0..1" makes it optional.
		if (!sourceCardinality.equals(CardinalityType.ONE_LITERAL)
				&& !sourceCardinality.equals(CardinalityType.ONE_TO_MANY_LITERAL))
			RDARelationship.setExistenceOptional(true);
		else
			RDARelationship.setExistenceOptional(false);
		// Both ends are mapped back to their roles in mappingRDAtoMIR, because
		// exportDiagramContent needs the roles to find projections.
		RelationshipEnd RDASourceRelationshipEnd = LogicalDataModelFactory.eINSTANCE.createRelationshipEnd();
		exportCommon(RDASourceRelationshipEnd, sourceRole);
		mappingRDAtoMIR.put(RDASourceRelationshipEnd, sourceRole);
		RDARelationship.getRelationshipEnds().add(RDASourceRelationshipEnd);
		RDASourceRelationshipEnd.setCardinality(sourceCardinality);
		// Verb phrases cross over: each end takes the opposite role's name.
		RDASourceRelationshipEnd.setVerbPhrase(targetRole.getName());
		RDASourceRelationshipEnd.setEntity(sourceEntity);
		RDASourceRelationshipEnd.setDeleteAction(convertReferentialActionType(sourceRole.getOnDelete()));
		RDASourceRelationshipEnd.setInsertAction(convertReferentialActionType(sourceRole.getOnInsert()));
		RDASourceRelationshipEnd.setUpdateAction(convertReferentialActionType(sourceRole.getOnUpdate()));
		// The source end carries the candidate key referenced by the target's foreign key, and the
		// target end carries the foreign key itself.
		if (targetCandidateKey != null) {
			Key foreignKey = (Key) mappingMIRtoRDA.get(targetCandidateKey);
			if (foreignKey != null)
				RDASourceRelationshipEnd.setKey(foreignKey);

		}
		RelationshipEnd RDATargetRelationshipEnd = LogicalDataModelFactory.eINSTANCE.createRelationshipEnd();
		exportCommon(RDATargetRelationshipEnd, targetRole);
		mappingRDAtoMIR.put(RDATargetRelationshipEnd, targetRole);
		RDARelationship.getRelationshipEnds().add(RDATargetRelationshipEnd);
		RDATargetRelationshipEnd.setCardinality(targetCardinality);
		RDATargetRelationshipEnd.setVerbPhrase(sourceRole.getName());
		RDATargetRelationshipEnd.setEntity(targetEntity);
		RDATargetRelationshipEnd.setDeleteAction(convertReferentialActionType(targetRole.getOnDelete()));
		RDATargetRelationshipEnd.setInsertAction(convertReferentialActionType(targetRole.getOnInsert()));
		RDATargetRelationshipEnd.setUpdateAction(convertReferentialActionType(targetRole.getOnUpdate()));
		if (targetForeignKey != null) {
			Key foreignKey = (Key) mappingMIRtoRDA.get(targetForeignKey);
			if (foreignKey != null)
				RDATargetRelationshipEnd.setKey(foreignKey);
		}
		// The relationship is added to the resource only after both ends are complete.
		Common.attachFileContent(resource, RDARelationship);
	}

	/**
	 * Dispatches by element type: 17 is handled as an association and 16 as a generalization. Each
	 * kind keeps its own counter.
	 */
	private void exportRelationships() {
		int nAssociation = 1, nGeneralization = 1;
		// Counters increase on every call, even when exportAssociation returns early, so fallback
		// names can skip numbers. Their order also follows HashSet iteration, not model order.
		for (MIRRelationship relationship : relationships)
			if (relationship.getElementType() == 17)
				exportAssociation((MIRAssociation) (Object) relationship, nAssociation++);
			else if (relationship.getElementType() == 16)
				exportGeneralization((MIRGeneralization) (Object) relationship, nGeneralization++);
	}

	/**
	 * Turns a bound string into a typed value, picked by exact, case-sensitive data type name. It
	 * returns null when the string does not parse or the type is not listed, and the caller then
	 * omits the constraint.
	 */
	private ValueObject createValueObject(String string, String dataType) {
		if (dataType.compareTo("AUTOINCREMENT") == 0 || dataType.compareTo("SQL_INTEGER") == 0 || dataType.compareTo("SQL_BIGINT") == 0 ||
				dataType.compareTo("SQL_SMALLINT") == 0 || dataType.compareTo("SQL_TINYINT") == 0) {
			// Integer types need a whole number: "12.5" for SQL_INTEGER gives null.
			LongValueObject lvo = LogicalDataModelFactory.eINSTANCE.createLongValueObject();
			long n;
			try {
				n = Long.parseLong(string);
			} catch (NumberFormatException ex) {
				return null;
			}
			lvo.setValue(Long.valueOf(n));
			return lvo;
		} else if (dataType.compareTo("SQL_DECIMAL") == 0 || dataType.compareTo("SQL_DOUBLE") == 0 ||
				dataType.compareTo("SQL_FLOAT") == 0 || dataType.compareTo("SQL_NUMERIC") == 0 || dataType.compareTo("SQL_REAL") == 0) {
			DoubleValueObject dvo = LogicalDataModelFactory.eINSTANCE.createDoubleValueObject();
			double d;
			Method m = null, m1 = null;
			try {
				d = Double.parseDouble(string);
			} catch (NumberFormatException ex) {
				return null;
			}
			// The setter is found by reflection, with the BigDecimal form tried first, so either
			// generated setter signature works. If neither exists, the object is returned without
			// a value.
			try {
				m = DoubleValueObject.class.getMethod("setValue", new Class[] { Double.class });
			} catch (NoSuchMethodException ex) {}
			try {
				m1 = DoubleValueObject.class.getMethod("setValue", new Class[] { BigDecimal.class });
			} catch (NoSuchMethodException ex) {}

			// new BigDecimal(double) keeps the exact binary value, so "0.1" is stored as
			// 0.1000000000000000055511151231257827...
			if (m1 != null) {
				try {
					m1.invoke(dvo, new Object[] { new BigDecimal(d) });
				} catch (Exception ex) {
					return null;
				}
			} else if (m != null) {
				try {
					m.invoke(dvo, new Object[] { new Double(d) });
				} catch (Exception ex) {
					return null;
				}
			}
			return dvo;
		} else if (dataType.compareTo("SQL_DATE") == 0 || dataType.compareTo("SQL_INTERVAL_DAY") == 0 ||
				dataType.compareTo("SQL_INTERVAL_DAY_TO_HOUR") == 0 || dataType.compareTo("SQL_INTERVAL_DAY_TO_MINUTE") == 0 ||
				dataType.compareTo("SQL_INTERVAL_DAY_TO_SECOND") == 0 || dataType.compareTo("SQL_INTERVAL_HOUR") == 0 ||
				dataType.compareTo("SQL_INTERVAL_HOUR_TO_MINUTE") == 0 || dataType.compareTo("SQL_INTERVAL_HOUR_TO_SECOND") == 0 ||
				dataType.compareTo("SQL_INTERVAL_MINUTE") == 0 || dataType.compareTo("SQL_INTERVAL_MINUTE_TO_SECOND") == 0 ||
				dataType.compareTo("SQL_INTERVAL_MONTH") == 0 || dataType.compareTo("SQL_INTERVAL_SECOND") == 0 ||
				dataType.compareTo("SQL_INTERVAL_YEAR") == 0 || dataType.compareTo("SQL_INTERVAL_YEAR_TO_MONTH") == 0 ||
				dataType.compareTo("SQL_TIME") == 0 || dataType.compareTo("SQL_TIME_WITH_TIME_ZONE") == 0 ||
				dataType.compareTo("SQL_TIMESTAMP") == 0 || dataType.compareTo("SQL_TIMESTAMP_WITH_TIME_ZONE") == 0) {
			DateValueObject dvo = LogicalDataModelFactory.eINSTANCE.createDateValueObject();
			Date d = null;
			// The default SimpleDateFormat pattern depends on the default locale; strings written
			// in any other pattern make parse fail and return null.
			SimpleDateFormat sdf = new SimpleDateFormat();
			try {
				d = sdf.parse(string);
			} catch (ParseException ex) {
				return null;
			}
			dvo.setValue(d);
			return dvo;
		}
		return null;
	}

	/**
	 * Each value's name gets the literal value, its label gets the value's name, and its
	 * description is copied.
	 */
	private void exportTypeValues(EnumerationConstraint RDAEnumeration, Iterator<MIRTypeValue> typeValues) {
		for (; typeValues.hasNext();) {
			MIRTypeValue MIREnumerationValue = typeValues.next();
			Value RDAEnumerationValue = LogicalDataModelFactory.eINSTANCE.createValue();
			RDAEnumerationValue.setDescription(MIREnumerationValue.getDescription());
			RDAEnumerationValue.setLabel(MIREnumerationValue.getName());
			RDAEnumerationValue.setName(MIREnumerationValue.getValue());
			RDAEnumeration.getValue().add(RDAEnumerationValue);
		}
	}

	/**
	 * Builds the storage type string, such as NAME(10,2) when the export type takes both length
	 * and scale. For a derived type with a native logical type, the type is rewritten temporarily
	 * so the converter sees the parsed logical type, then restored.
	 */
	private String computeRdaDataType(MIRType type) throws MIRException {
		String RDAStorageDataType;
		String savedDataType = "";
		String savedNativeDataType = "";
		int savedLength = 0;
		int savedScale = 0;
		boolean replaced = false;
		ExportDataTypeInfo exportTypeInfo = null;
		// Derived types (element type 5) with a native logical type string take the logical path;
		// all other types go straight to the converter.
		if (!(type.getNativeLogicalDataType().isEmpty())) {
			if (type.getElementType() == 5) {
				MIRDerivedType derivedType = (MIRDerivedType) type;
				MIRDataTypeLib.MIRParsedType nativeLogicalType = MIRDataTypeLib.MIRParsedType.parseSqlType(derivedType.getNativeLogicalDataType());
				// The parsed type name is mapped through the converter's import side; when it is
				// undefined, the type is left untouched and the plain path below runs.
				String baseLogicalTypeName = logicalDataTypeConverter.getImportTypeName(nativeLogicalType.getTypeName());
				if (!MIRDataTypeConverter.isUndefined(baseLogicalTypeName)) {
					int length = 0;
					int scale = 0;
					savedDataType = type.getDataType();
					savedNativeDataType = type.getNativeDataType();
					savedLength = type.getLength();	
					savedScale = type.getScale();
					// A length or scale that does not parse as an integer falls back to 0 instead
					// of failing the export.
					try {
						length = nativeLogicalType.getIntLength();
					} catch (NumberFormatException nfe) {}
					try {
						scale = nativeLogicalType.getIntScale();
					} catch (NumberFormatException nfe) {}
					// The derived type itself is overwritten here, and the length and scale
					// appended below read these overwritten values. The saved originals are put
					// back after the string is built.
					derivedType.setDataType(baseLogicalTypeName);
					derivedType.setNativeDataType(nativeLogicalType.getTypeName());
					derivedType.setLength(length);
					derivedType.setScale(scale);
					replaced = true;
					exportTypeInfo = logicalDataTypeConverter.getExportType(derivedType);
				}
			}
		}
		// The plain path is used when the logical rewrite did not run or did not apply.
		if (exportTypeInfo == null)
			exportTypeInfo = logicalDataTypeConverter.getExportType(type);
		RDAStorageDataType = exportTypeInfo.getStoreDatatype();
		// Length and scale are appended only when the export type declares them. With length 10
		// and scale 2 and both declared, the result is the store type followed by "(10,2)".
		if (exportTypeInfo.getHasLength() && exportTypeInfo.getHasScale())		
			RDAStorageDataType += "(" + type.getLength() + "," + type.getScale() + ")";
		else if (exportTypeInfo.getHasLength())
			RDAStorageDataType += "(" + type.getLength() + ")";
		// Restores all four saved properties, so the source model is unchanged once the method
		// returns normally.
		if (replaced && type.getElementType() == 5) {
			MIRDerivedType derivedType = (MIRDerivedType) type;
			derivedType.setDataType(savedDataType);
			derivedType.setNativeDataType(savedNativeDataType);
			derivedType.setLength(savedLength);
			derivedType.setScale(savedScale);
		}
		return RDAStorageDataType;
	}

	private void setNamespace(Package RDAPackage, boolean top, boolean userDefined, Package parentRDAPackage) {
		if (RDAPackage.getName().equals(DOMAINS_PACKAGE)) ;
	}

	/**
	 * Logs, creates the package, copies common properties and adds it to the resource. It also
	 * serves as the wrapper when exportModel builds a top package from the model itself.
	 */
	private Package createPackage(MIRModelObject modelObject) {
		MBC_RDA.STS_CREATING_PACKAGE.log(logger, modelObject.getName());
		Package RDAPackage = LogicalDataModelFactory.eINSTANCE.createPackage();
		exportCommon(RDAPackage, modelObject);
		mappingMIRtoRDA.put(modelObject, RDAPackage);
		Common.attachFileContent(resource, RDAPackage);
		return RDAPackage;
	}

	/**
	 * Reuses a child already named DOMAINS_PACKAGE, so the domains package is created at most once
	 * under a parent. Each child is cast to Package.
	 */
	private Package exportDomainsPackage(MIRStoreModel model, Package parentRDAPackage) {
		Package RDAPackage = null;
		for (Iterator i = parentRDAPackage.getChildren().iterator(); i.hasNext();) {
			Package RDADomainsPackage = (Package) i.next();
			if (RDADomainsPackage.getName().equals(DOMAINS_PACKAGE)) {
				RDAPackage = RDADomainsPackage;
				break;
			}
		}
		if (RDAPackage == null) {
			RDAPackage = LogicalDataModelFactory.eINSTANCE.createPackage();
			RDAPackage.setName(DOMAINS_PACKAGE);
			RDAPackage.setDescription("Domains for model " + model.getName());
			setNamespace(RDAPackage, false, false, parentRDAPackage);
			Common.attachFileContent(resource, RDAPackage);
			parentRDAPackage.getChildren().add(RDAPackage);
		}
		return RDAPackage;
	}

	/**
	 * Creates the domain and records it both in mappingMIRtoRDA and in the static map
	 * Mir2RdaDomains on MIRIbmRationalDataArchitectExport. The base type is set later, in the
	 * second pass of exportDomains.
	 */
	private void exportDomain(MIRDerivedType MIRType, Package RDAPackage) {
		AtomicDomain RDAType = LogicalDataModelFactory.eINSTANCE.createAtomicDomain();
		exportCommon(RDAType, MIRType);
		mappingMIRtoRDA.put(MIRType, RDAType);
		MIRIbmRationalDataArchitectExport.Mir2RdaDomains.put(MIRType,RDAType);
		RDAPackage.getContents().add(RDAType);
		exportDomainConstraints(MIRType, RDAType);
		Common.attachFileContent(resource, RDAType);
	}

	/**
	 * Translates length, scale, bounds, enumerations and pattern rules into domain constraints. A
	 * numeric type with length 10 and scale 2 gets TotalDigits 10 and FractionDigits 2; a
	 * non-numeric length gets a Length constraint instead.
	 */
	private void exportDomainConstraints(MIRDerivedType MIRType, Domain RDADomainType) {
		if (MIRType.getLength() != 0) {
			if (MIRBaseTypeList.isMIRNumeric(MIRType.getDataType())) {
				TotalDigitsConstraint totalDigitsConstraint = LogicalDataModelFactory.eINSTANCE.createTotalDigitsConstraint();
				totalDigitsConstraint.setName("");
				totalDigitsConstraint.setValue(MIRType.getLength());
				RDADomainType.getConstraints().add(totalDigitsConstraint);
			} else {
				LengthConstraint lengthConstraint = LogicalDataModelFactory.eINSTANCE.createLengthConstraint();
				lengthConstraint.setName("");
				lengthConstraint.setValue(MIRType.getLength());
				RDADomainType.getConstraints().add(lengthConstraint);
			}
		}
		if (MIRType.getScale() != 0) {
			FractionDigitConstraint fractionDigitConstraint = LogicalDataModelFactory.eINSTANCE.createFractionDigitConstraint();
			fractionDigitConstraint.setName("");
			fractionDigitConstraint.setValue(MIRType.getScale());
			RDADomainType.getConstraints().add(fractionDigitConstraint);
		}
		// A bound that createValueObject cannot turn into a value, such as a date in an unknown
		// pattern, is dropped without notice.
		if (MIRType.getLowerBound().length() != 0) {
			ValueObject vo = createValueObject(MIRType.getLowerBound(), MIRType.getDataType());
			if (vo != null) {
				MininumInclusiveConstraint minimumInclusiveConstraint = LogicalDataModelFactory.eINSTANCE
						.createMininumInclusiveConstraint();
				minimumInclusiveConstraint.setName("");
				minimumInclusiveConstraint.setValue(vo);
				RDADomainType.getConstraints().add(minimumInclusiveConstraint);
			}
		}
		if (MIRType.getUpperBound().length() != 0) {
			ValueObject vo = createValueObject(MIRType.getUpperBound(), MIRType.getDataType());
			if (vo != null) {
				MaximumInclusiveConstraint maximumInclusiveConstraint = LogicalDataModelFactory.eINSTANCE
						.createMaximumInclusiveConstraint();
				maximumInclusiveConstraint.setName("");
				maximumInclusiveConstraint.setValue(vo);
				RDADomainType.getConstraints().add(maximumInclusiveConstraint);
			}
		}
		// An enumeration business rule takes precedence. The type's own values are used only when
		// no such rule is found.
		MIRBusinessRule associatedBusinessRule = MIRBridgeLib.findAssociatedBusinessRule(MIRType, (byte) 1);
		if (associatedBusinessRule != null) {
			EnumerationConstraint RDAEnumeration = LogicalDataModelFactory.eINSTANCE.createEnumerationConstraint();
			RDAEnumeration.setName(MIRBridgeLib.getPhysicalName(associatedBusinessRule));
			RDAEnumeration.setLabel(associatedBusinessRule.getName());
			RDAEnumeration.setDescription(associatedBusinessRule.getDescription());
			exportTypeValues(RDAEnumeration, associatedBusinessRule.getTypeValueByPosition().iterator());
			RDADomainType.getConstraints().add(RDAEnumeration);

		} else if (MIRType.getTypeValueCount() > 0) {
			EnumerationConstraint RDAEnumeration = LogicalDataModelFactory.eINSTANCE.createEnumerationConstraint();
			RDAEnumeration.setName("");
			exportTypeValues(RDAEnumeration, MIRType.getTypeValueByPosition().iterator());
			RDADomainType.getConstraints().add(RDAEnumeration);
		}
		// The pattern rule's value is copied as the single pattern entry, and its name becomes the
		// constraint name.
		MIRBusinessRule associatedPatternBusinessRule = MIRBridgeLib.findAssociatedBusinessRule(MIRType, (byte) 3);
		if (associatedPatternBusinessRule != null) {
			PatternConstraint RDAPattern = LogicalDataModelFactory.eINSTANCE.createPatternConstraint();
			RDAPattern.setName(associatedPatternBusinessRule.getName());
			RDAPattern.getValue().add(associatedPatternBusinessRule.getValue());
			RDADomainType.getConstraints().add(RDAPattern);
		}
	}

	/**
	 * Two passes over the types: the first creates every domain, and the second links base types.
	 * The base domain must already be mapped when it is looked up, whatever order the types come
	 * in.
	 */
	private void exportDomains(MIRStoreModel model, Package RDAPackage) throws Exception {
		for (Iterator i = model.getTypeIterator(); i.hasNext();) {
			MIRType MIRType = (MIRType) i.next();
			if (!isExportableDomain(MIRType))
				continue;
			exportDomain((MIRDerivedType) MIRType, RDAPackage);
		}
		for (Iterator i = model.getTypeIterator(); i.hasNext();) {
			MIRType MIRType = (MIRType) i.next();
			if (!isExportableDomain(MIRType))
				continue;
			MIRDerivedType MIRDerivedType = (MIRDerivedType) MIRType;
			AtomicDomain RDAType = (AtomicDomain) mappingMIRtoRDA.get(MIRDerivedType);
			exportDomainBaseType(MIRDerivedType, RDAType);
		}
	}

	/**
	 * The base type string always comes from this type's own storage type. When the type derives
	 * from an exportable domain, a Dependency targeting this domain is also added to the base
	 * domain: for B derived from A, A gets a dependency whose target is B.
	 */
	private void exportDomainBaseType(MIRDerivedType MIRType, AtomicDomain RDAType)
			throws MIRException {
		MIRConcreteType MIRBaseClasifierC = MIRType.getDerivedFromConcreteType();
		AtomicDomain RDABaseClasifierDomain = null;
		if (MIRBaseClasifierC != null && isExportableDomain(MIRBaseClasifierC))
			RDABaseClasifierDomain = (AtomicDomain) mappingMIRtoRDA.get(MIRBaseClasifierC);
		if (RDABaseClasifierDomain != null) {
			RDAType.setBaseType(computeRdaDataType(MIRType));
			EClass edc = SQLSchemaPackage.eINSTANCE.getDependency();
			Dependency dependency = (Dependency) SQLSchemaFactory.eINSTANCE.create(edc);
			dependency.setName("");
			dependency.setTargetEnd(RDAType);
			RDABaseClasifierDomain.getDependencies().add(dependency);
		} else
			RDAType.setBaseType(computeRdaDataType(MIRType));
	}

	/**
	 * Returns the domain already mapped for the type, or creates one named after the attribute.
	 * The domain is keyed by the type, so a second attribute with the same type reuses the name of
	 * the first.
	 */
	private Domain exportDomainForAttribute(MIRDerivedType MIRType, String attributeName, Package RDAPackage)
			throws MIRException {
		AtomicDomain RDADomain = (AtomicDomain) mappingMIRtoRDA.get(MIRType);
		// A new domain gets its constraints and base type at once, because the domains pass has
		// already run by the time attributes are exported.
		if (RDADomain == null) {
			RDADomain = LogicalDataModelFactory.eINSTANCE.createAtomicDomain();
			RDADomain.setName(attributeName);
			mappingMIRtoRDA.put(MIRType, RDADomain);
			RDAPackage.getContents().add(RDADomain);
			exportDomainConstraints(MIRType, RDADomain);
			exportDomainBaseType(MIRType, RDADomain);
			Common.attachFileContent(resource, RDADomain);
		}
		return RDADomain;
	}

	/**
	 * Compares data type name, length and scale. VARCHAR length 30 against VARCHAR length 40
	 * counts as different.
	 */
	private static boolean isDataTypeDifferent(MIRType attribute, MIRType domain) {
		return !attribute.getDataType().equals(domain.getDataType())
				|| attribute.getLength() != domain.getLength()
				|| attribute.getScale() != domain.getScale();
	}

	/**
	 * Persistence comes from the C++ persistent flag, except that a class at design level 1 is
	 * persistent only when the model's design level is 2. For example, a level-1 class in a
	 * level-1 model gives false.
	 */
	private boolean convertPersistence(MIRClass mirClass) {
		if (mirClass.getDesignLevel() == 1)
			return model.getDesignLevel() == 2 ?
					mirClass.getCppPersistent() :
					false;
		else
			return mirClass.getCppPersistent();
	}

	/**
	 * Orders attributes by the parsed value of the given property, read through MIRUdpLib for each
	 * attribute.
	 */
	private class LogicalComparator implements Comparator<MIRAttribute> {

		private MIRPropertyType pt;

		public LogicalComparator(MIRPropertyType pt) {
			this.pt = pt;
		}

		public int compare(MIRAttribute o1, MIRAttribute o2) {
			String s1 = MIRUdpLib.getPropertyValueValue(pt, o1);
			String s2 = MIRUdpLib.getPropertyValueValue(pt, o2);

			// Positions are compared as parsed integers, so "2" sorts before "10". A value that is
			// not a number sorts after all numbers.
			int p1 = Integer.MAX_VALUE, p2 = Integer.MAX_VALUE;
			try {
				p1 = Integer.parseInt(s1);
			} catch (NumberFormatException e) {
			}
			try {
				p2 = Integer.parseInt(s2);
			} catch (NumberFormatException e) {
			}
			return Integer.compare(p1, p2);
		}
	}

	/**
	 * Orders attributes by ascending position.
	 */
	private class PhysicalComparator implements Comparator<MIRAttribute> {

		public PhysicalComparator() {
		}

		public int compare(MIRAttribute o1, MIRAttribute o2) {
			return o1.getPosition() - o2.getPosition();
		}
	}

	/**
	 * Creates a bare entity during the package walk so relationships and diagrams can find it.
	 * Attributes and keys are added later by exportEntityDetails, after domains exist.
	 */
	private Entity exportEntity(MIRClass mirClass) throws Exception {
		Entity RDAEntity = LogicalDataModelFactory.eINSTANCE.createEntity();
		exportCommon(RDAEntity, mirClass);
		mappingMIRtoRDA.put(mirClass, RDAEntity);
		mappingRDAtoMIR.put(RDAEntity, mirClass);
		entities.add(mirClass);
		RDAEntity.setPersistent(convertPersistence(mirClass));
		return RDAEntity;
	}

	/**
	 * Fills an entity: dimensional properties, then the abbreviation, then sorted attributes, then
	 * business rules, then candidate keys. Keys come after attributes because key attributes are
	 * looked up in mappingMIRtoRDA. Foreign keys are left to exportForeignKeys.
	 */
	private void exportEntityDetails(Entity RDAEntity, MIRClass mirClass) throws Exception {
		DimensionalModelExport.exportDimensionalProperties(mirClass, RDAEntity);
		MIRSynonym synonym = null;
		// Only the first synonym is used; its physical name becomes the abbreviation.
		Iterator synonymIterator = mirClass.getSynonymIterator();
		if (synonymIterator.hasNext()) {
			synonym = (MIRSynonym) synonymIterator.next();
		}
		if (synonym != null)
			RDAEntity.setAbbreviation(MIRBridgeLib.getPhysicalName(synonym));
		ArrayList<MIRAttribute> attributes = new ArrayList<MIRAttribute>();
		for (Iterator i = mirClass.getFeatureIterator(); i.hasNext();) {
			MIRAttribute attribute = (MIRAttribute) i.next();
			if (!isExportableAttribute(attribute))
				continue;
			attributes.add(attribute);
		}
		// Looks up the "Logical position" property type. When the model has none, the result is
		// null and attributes are ordered by physical position instead.
		MIRPropertyType logicalPositionPt = MIRUdpLib.fetchPropertyType(model, (short) 14, "Logical position", (byte) 1, "ERwin", "", "SQL_INTEGER", false
			);
		// Collections.sort is stable, so attributes with equal positions keep their feature order.
		if (logicalPositionPt != null)
			Collections.sort(attributes, new LogicalComparator(logicalPositionPt));
		else
			Collections.sort(attributes, new PhysicalComparator());
		for (MIRAttribute attribute : attributes) {
			exportAttribute(attribute, RDAEntity);
		}
		for (Iterator i = mirClass.getAssociatedBusinessRuleIterator(); i.hasNext();)
			exportBusinessRule((MIRBusinessRule) i.next(), RDAEntity);
		// The counter increases only for exported candidate keys and feeds the default names in
		// exportCandidateKey.
		int nKey = 0;
		for (Iterator i = mirClass.getKeyIterator(); i.hasNext();) {
			MIRKey key = (MIRKey) i.next();
			if (!isExportableKey(key))
				continue;
			if (key instanceof MIRCandidateKey)
				exportCandidateKey((MIRCandidateKey) key, RDAEntity, nKey++);
		}
	}

	/**
	 * A derived type counts as constrained when it has business rules of kind 0, 1 or 3, bounds,
	 * or enumerated values. Length and scale alone do not count.
	 */
	private boolean hasConstraints(MIRDerivedType derivedType) {
		boolean hasConstraints = false;
		for (Iterator i = derivedType.getAssociatedBusinessRuleIterator(); i.hasNext();) {
			byte ruleType = ((MIRBusinessRule) i.next()).getType();
			if (ruleType == 0 || ruleType == 1
					|| ruleType == 3)
				hasConstraints = true;
		}
		if (!derivedType.getLowerBound().isEmpty() || !derivedType.getUpperBound().isEmpty()
				|| derivedType.getTypeValueCount() > 0)
			hasConstraints = true;
		return hasConstraints;
	}

	/**
	 * Creates the attribute in feature order on the entity and picks its data type. The type is a
	 * domain name when a domain fits, or the computed storage string otherwise.
	 */
	private void exportAttribute(MIRAttribute attribute, Entity RDAEntity) throws Exception {
		Attribute RDAAttribute = LogicalDataModelFactory.eINSTANCE.createAttribute();
		exportCommon(RDAAttribute, attribute);
		RDAEntity.getAttributes().add(RDAAttribute);
		mappingMIRtoRDA.put(attribute, RDAAttribute);
		// Attributes with a native id are also recorded in the static map on
		// MIRIbmRationalDataArchitectExport, keyed by that id.
		if (!attribute.getNativeId().isEmpty())
			MIRIbmRationalDataArchitectExport.Mir2RdaEntityAttributes.put(attribute.getNativeId(),RDAAttribute);
		// The initial value is copied unless the attribute has a kind-2 business rule at design
		// level 2.
		MIRBusinessRule initializationBR = MIRBridgeLib.findAssociatedBusinessRule(attribute, (byte) 2);
		if (initializationBR == null || initializationBR.getDesignLevel() != 2) {
			RDAAttribute.setDefaultValue(attribute.getInitialValue());
		}
		RDAAttribute.setRequired(!attribute.getOptional());
		MIRDerivedType domain = MIRBridgeLib.getDomain(attribute);
		Domain RDADomain = null;
		if (domain != null && isExportableDomain(domain))
			RDADomain = (Domain) mappingMIRtoRDA.get(domain);
		MIRType MIRType = attribute.getType();
		// The storage string is computed for every attribute, even when a domain name ends up
		// being used.
		String RDAStorageDataType = computeRdaDataType(MIRType);
		// With an exportable domain: if the type is the domain itself, its name is used. A
		// constrained derived type gets its own domain.
		if (RDADomain != null) {
			if (MIRType == domain)
				RDAAttribute.setDataType(getDataType(RDADomain));
			else if (MIRType instanceof MIRDerivedType && hasConstraints((MIRDerivedType) MIRType))
				RDAAttribute.setDataType(getDataType(exportDomainForAttribute((MIRDerivedType) MIRType,
						attribute.getName(), domainsPackage)));
			else {
				// An unconstrained type that differs from the domain keeps the storage string: a
				// domain of DECIMAL(10,2) with an attribute of DECIMAL(12,2) gives the storage
				// string.
				if (isDataTypeDifferent(domain, MIRType))
					RDAAttribute.setDataType(RDAStorageDataType);
				else
					RDAAttribute.setDataType(getDataType(RDADomain));
			}
		} else {
			// Without a domain, only a constrained derived type creates an ad hoc domain;
			// everything else gets the storage string.
			if (MIRType instanceof MIRDerivedType && hasConstraints((MIRDerivedType) MIRType))
				RDAAttribute.setDataType(getDataType(exportDomainForAttribute((MIRDerivedType) MIRType,
						attribute.getName(), domainsPackage)));
			else
				RDAAttribute.setDataType(RDAStorageDataType);
		}
		// The attribute's business rules are attached to the owning entity, not to the attribute.
		for (Iterator i = attribute.getAssociatedBusinessRuleIterator(); i.hasNext();)
			exportBusinessRule((MIRBusinessRule) i.next(), RDAEntity);
	}

	/**
	 * A domain is referenced in an attribute's data type by its name alone.
	 */
	private String getDataType(Domain RDADomain) {
		return RDADomain.getName();
	}

	/**
	 * Creates a primary key, alternate key or inversion entry for an exported candidate key and
	 * fills its attributes. When the key has no name, a default is used: an unnamed unique key
	 * with nKey 2 becomes "AlternateKey2".
	 */
	private void exportCandidateKey(MIRCandidateKey candidateKey, Entity entity, int nKey) {
		SQLObject RDAKey = null;
		String keyName = null;
		MIRIndex masterIndex = null;
		masterIndex = candidateKey.getIndex();
		// Being the primary key of a class takes precedence over the unique flag; keys that are
		// neither become inversion entries.
		if (candidateKey.getPrimaryOfClass() != null) {
			RDAKey = LogicalDataModelFactory.eINSTANCE.createPrimaryKey();
			keyName = "PrimaryKey" + nKey;
		} else if (candidateKey.getUniqueKey()) {
			RDAKey = LogicalDataModelFactory.eINSTANCE.createAlternateKey();
			keyName = "AlternateKey" + nKey;
		} else {
			InversionEntry ie = LogicalDataModelFactory.eINSTANCE.createInversionEntry();
			// An inversion entry backed by an index gets the INDEX option; otherwise it gets NONE.
			if (masterIndex != null)
				ie.setPhysicalOption(InversionEntryPhysicalOption.INDEX_LITERAL);
			else
				ie.setPhysicalOption(InversionEntryPhysicalOption.NONE_LITERAL);
			RDAKey = ie;
			keyName = "InversionEntry" + nKey;
		}

		exportCommon(RDAKey, candidateKey);
		if (RDAKey.getName().length() == 0)
			RDAKey.setName(keyName);
		mappingMIRtoRDA.put(candidateKey, RDAKey);
		entity.getKeys().add(RDAKey);
		// Attribute order comes from the index members by position when an index exists, otherwise
		// from the key's own attribute order.
		if (masterIndex != null) {
			for (MIRIndexMember indexMember : (List<MIRIndexMember>) (List) masterIndex.getIndexMemberByPosition()) {
				MIRAttribute MIRKeyAttribute = indexMember.getAttribute();
				Attribute RDAKeyAttribute = (Attribute) mappingMIRtoRDA.get(MIRKeyAttribute);
				exportKeyAttribute(RDAKey, RDAKeyAttribute);
			}
		} else {
			for (Iterator i = candidateKey.getAttributeIterator(); i.hasNext();) {
				MIRAttribute MIRKeyAttribute = (MIRAttribute) i.next();
				Attribute RDAKeyAttribute = (Attribute) mappingMIRtoRDA.get(MIRKeyAttribute);
				exportKeyAttribute(RDAKey, RDAKeyAttribute);
			}
		}

	}

	/**
	 * Skips null attributes, so key attributes that were never exported leave no empty slots.
	 */
	private void exportKeyAttribute(SQLObject RDAKey, Attribute RDAKeyAttribute) {
		if (RDAKeyAttribute == null || RDAKey == null)
			return;
		if (RDAKey instanceof InversionEntry)
			((Key) RDAKey).getAttributes().add(RDAKeyAttribute);
		else if (RDAKey instanceof Key)
			((Key) RDAKey).getAttributes().add(RDAKeyAttribute);
	}

	/**
	 * Only rules of kind 3 become entity constraints, with their value as an SQL expression; rules
	 * of any other kind are ignored.
	 */
	private void exportBusinessRule(MIRBusinessRule mirBR, Entity RDAEntity) {
		if (mirBR.getType() == 3) {
			EntityConstraint RDABR = LogicalDataModelFactory.eINSTANCE.createEntityConstraint();
			exportCommon(RDABR, mirBR);
			RDABR.setLanguageType(LanguageType.SQL_LITERAL);
			RDABR.setExpression(mirBR.getValue());
			// setEntity ties the constraint to the entity; no explicit add to the entity is made.
			RDABR.setEntity(RDAEntity);
		}
	}

	/**
	 * Creates foreign keys once all entities have their candidate keys. Each foreign key's
	 * attributes are reordered to match the order of the referenced key.
	 */
	private void exportForeignKeys() {
		for (MIRClass mirc : entities) {
			EObject object = mappingMIRtoRDA.get(mirc);
			Entity entity = (Entity) object;
			int nKey = 0;
			for (Iterator i = mirc.getKeyIterator(); i.hasNext();) {
				MIRKey key = (MIRKey) i.next();
				if (!isExportableKey(key))
					continue;
				if (key.getElementType() == 22) {
					MIRForeignKey mirForeignKey = (MIRForeignKey) key;
					MIRCandidateKey targetKey = mirForeignKey.getCandidateKey();
					// A foreign key whose referenced key was not exported is skipped, and no name
					// number is used for it.
					AlternateKey RDATargetKey = (AlternateKey) mappingMIRtoRDA.get(targetKey);
					if (RDATargetKey == null)
						continue;
					ForeignKey RDAKey = LogicalDataModelFactory.eINSTANCE.createForeignKey();
					String keyName = "ForeignKey" + nKey++;
					exportCommon(RDAKey, key);
					if (RDAKey.getName().length() == 0)
						RDAKey.setName(keyName);
					mappingMIRtoRDA.put(key, RDAKey);
					entity.getKeys().add(RDAKey);
					// Foreign keys get an XMI id here instead of being attached to the resource.
					Common.generateXMIID(resource, RDAKey);
					// One slot per position, sized to the larger of the two attribute counts.
					// Slots left null are skipped by exportKeyAttribute.
					Attribute[] RDAKeyAttributes = new Attribute[Math.max(
								mirForeignKey.getAttributeCount(), RDATargetKey.getAttributes()
										.size())];
					for (int iAttribute = 0; iAttribute < RDAKeyAttributes.length; iAttribute++)
						RDAKeyAttributes[iAttribute] = null;
					for (Iterator j = mirForeignKey.getAttributeIterator(); j.hasNext();) {
						MIRAttribute attribute = (MIRAttribute) j.next();
						if (!isExportableAttribute(attribute))
							continue;
						Attribute RDAKeyAttribute = (Attribute) mappingMIRtoRDA.get(attribute);

						// Each attribute is placed at the index of its parent attribute in the
						// target key. With a target key [A, B] where x maps to B and y to A, the
						// array becomes [y, x].
						MIRAttribute parentAttribute = MIRBridgeLib.findParentAttribute(attribute, mirForeignKey);
						if (parentAttribute == null)
							continue;
						Attribute RDAParentAttribute = (Attribute) mappingMIRtoRDA
								.get(parentAttribute);
						if (RDAParentAttribute == null)
							continue;
						int iKey = RDATargetKey.getAttributes().indexOf(RDAParentAttribute);
						if (iKey == -1)
							continue;
						RDAKeyAttributes[iKey] = RDAKeyAttribute;

					}
					for (int iKeyAttribute = 0; iKeyAttribute < RDAKeyAttributes.length; iKeyAttribute++)
						exportKeyAttribute(RDAKey, RDAKeyAttributes[iKeyAttribute]);
				}
			}
		}
	}

	/**
	 * Moves entities into the package that imports them. It runs depth-first from the model
	 * through every design package.
	 */
	private void dispatchEntitiesToPackages(MIRModelObject mirModelObject) {
		Iterator importedElementIterator = null;
		// Only design packages (type 9) have imported elements; the model itself only recurses.
		if (mirModelObject.getElementType() == 9) {
			importedElementIterator = ((MIRDesignPackage) mirModelObject)
					.getImportedNamespaceElementIterator();
		}
		while (importedElementIterator != null && importedElementIterator.hasNext()) {
			MIRNamespaceElement element = (MIRNamespaceElement) importedElementIterator.next();
			// Only imported elements of type 13 are handled as entities.
			if (element.getElementType() != 13) {
				continue;
			}
			Entity entity = (Entity) mappingMIRtoRDA.get(element);
			Package targetPackage = (Package) mappingMIRtoRDA.get(mirModelObject);
			Package currentPackage = null;
			if (entity != null) {
				currentPackage = entity.getPackage();
			}
			// Nothing moves when the importing package was not exported (it has no mapping) or the
			// entity has no current package.
			if (entity != null && targetPackage != null && currentPackage != null) {
				// The first importing package visited keeps the entity; later imports of the same
				// entity are ignored.
				if (!EntityDispatched.containsKey(entity)) {
					currentPackage.getContents().remove(entity);
					targetPackage.getContents().add(entity);
					EntityDispatched.put(entity, targetPackage.getName());
				}
			}
		}
		// Recursion covers nested design packages. For the model (type 2), it starts from each
		// top-level package.
		if (mirModelObject.getElementType() == 9) {
			for (Iterator j = ((MIRDesignPackage) mirModelObject).getNamespaceElementIterator(); j
					.hasNext();) {
				MIRNamespaceElement namespaceElement = (MIRNamespaceElement) j.next();
				if (namespaceElement instanceof MIRDesignPackage)
					dispatchEntitiesToPackages(namespaceElement);
			}
		} else if (mirModelObject.getElementType() == 2)
			for (Iterator j = ((MIRStoreModel) mirModelObject).getDesignPackageIterator(); j
					.hasNext();)
				dispatchEntitiesToPackages((MIRDesignPackage) j.next());
	}

	/**
	 * Creates the converter from the source model's data store to the target logical data store.
	 * It must run before computeRdaDataType is first called.
	 */
	private void initializeDatatypeMappings() throws Exception {
		MIRDataStoreVersion rdaLogicalVersion = new MIRDataStoreVersion(
				"IBM RATIONAL DATA ARCHITECT.LOGICAL", 6, 1, 1);
		logicalDataTypeConverter = new MIRDataTypeConverter(
				originalLogicalVersion,
				rdaLogicalVersion,
				"IBM RATIONAL DATA ARCHITECT");
	}

	/**
	 * Walks one design package. Exportable classes become entities. Associations and
	 * generalizations are collected for later. Diagrams are created empty. Nested packages are
	 * walked recursively.
	 */
	private Package exportPackage(MIRDesignPackage mirPackage, Package parentRDAPackage) throws Exception {
		Package RDAPackage = null;

		// An exportable package becomes a child of the parent. A non-exportable one adds its
		// contents to the parent package instead.
		if (isExportablePackage(mirPackage)) {
			RDAPackage = createPackage(mirPackage);
			setNamespace(RDAPackage, parentRDAPackage == null, mirPackage.getUserDefined(),
					parentRDAPackage);
			if (parentRDAPackage != null)
				parentRDAPackage.getChildren().add(RDAPackage);
		} else
			RDAPackage = parentRDAPackage;
		// The entity status message is logged once for each package that has any namespace
		// elements.
		Iterator i = mirPackage.getNamespaceElementIterator();
		if (i.hasNext())
			MBC_RDA.STS_CREATING_ENTITIES.log(logger);
		while (i.hasNext()) {
			MIRNamespaceElement namespaceElement = (MIRNamespaceElement) i.next();
			// Elements are cast only after their type code and exportability are checked; other
			// element kinds are ignored.
			if (namespaceElement.getElementType() == 13
					&& isExportableClass((MIRClass) namespaceElement)) {
				Entity RDAEntity = exportEntity((MIRClass) namespaceElement);
				if(null != RDAEntity )
					RDAPackage.getContents().add(RDAEntity);
				else
					MBC_RDA.ERR_COULD_NOT_CREATE_ENTITY.log(logger, namespaceElement.getName());

			} else if (namespaceElement.getElementType() == 17
					&& isExportableAssociation((MIRAssociation) namespaceElement))
				((HashSet) relationships).add((MIRAssociation) namespaceElement);
			else if (namespaceElement.getElementType() == 16
					&& isExportableGeneralization((MIRGeneralization) namespaceElement))
				((HashSet) relationships).add((MIRGeneralization) namespaceElement);

		}
		// Diagrams are attached to the package now and filled at the end of exportModel.
		for (Iterator j = mirPackage.getDiagramIterator(); j.hasNext();) {
			MIRClassDiagram diagram = (MIRClassDiagram) j.next();
			if (isExportableDiagram(diagram))
				exportDiagram(diagram, RDAPackage);
		}
		// Subpackages are walked after the diagrams, so a package's own diagrams are attached
		// before any child package's.
		for (Iterator j = mirPackage.getNamespaceElementIterator(); j.hasNext();) {
			MIRNamespaceElement namespaceElement = (MIRNamespaceElement) j.next();
			if (namespaceElement instanceof MIRDesignPackage)
				exportPackage((MIRDesignPackage) namespaceElement, RDAPackage);
		}

		return RDAPackage;
	}

	/**
	 * Builds an entity node with name, key and non-key child compartments, bounds and table style,
	 * and adds it to the diagram. With no presentation element, it uses default bounds and style.
	 */
	private Node exportDiagramEntity(DataDiagram RDADiagram, Entity RDAEntityToDraw, MIRProjection mirPresentationElement) {
		Node RDAEntityNode = NotationFactory.eINSTANCE.createNode();
		RDAEntityNode.setElement(RDAEntityToDraw);
		RDAEntityNode.getStyles().add(DatanotationFactory.eINSTANCE.createDataListCompartmentStyle());
		Node RDANameNode = NotationFactory.eINSTANCE.createNode();
		RDANameNode.setElement(RDAEntityToDraw);
		RDANameNode.setType("IEEntityName");
		DiagramExport.insertChild(RDAEntityNode, RDANameNode);
		Node RDAKeyCompartmentNode = NotationFactory.eINSTANCE.createNode();
		RDAKeyCompartmentNode.setElement(RDAEntityToDraw);
		RDAKeyCompartmentNode.setType("entity.ie.key.compartment");
		// A compartment is hidden when its display-option bit is clear: bit 4 for keys and 0x10
		// for non-keys.
		if (mirPresentationElement != null
				&& (mirPresentationElement.getDisplayOptions() & 4) == 0)
			RDAKeyCompartmentNode.setVisible(false);
		RDAKeyCompartmentNode.getStyles().add(
				DatanotationFactory.eINSTANCE.createDataListCompartmentStyle());
		DiagramExport.insertChild(RDAEntityNode, RDAKeyCompartmentNode);
		Node RDANonKeyCompartmentNode = NotationFactory.eINSTANCE.createNode();
		RDANonKeyCompartmentNode.setElement(RDAEntityToDraw);
		RDANonKeyCompartmentNode.setType("entity.ie.nonkey.compartment");
		if (mirPresentationElement != null
				&& (mirPresentationElement.getDisplayOptions() & 0x10) == 0)
			RDANonKeyCompartmentNode.setVisible(false);
		RDANonKeyCompartmentNode.getStyles().add(
				DatanotationFactory.eINSTANCE.createDataListCompartmentStyle());
		DiagramExport.insertChild(RDAEntityNode, RDANonKeyCompartmentNode);
		// Converts the center-based position to a top-left corner before scaling. With x 100 and
		// width 40, the corner is at 80; the halving is integer division.
		Bounds RDABounds = NotationFactory.eINSTANCE.createBounds();
		if (mirPresentationElement != null) {
			RDABounds.setX(DiagramExport.scale(mirPresentationElement.getX()
					- mirPresentationElement.getWidth() / 2, RDADiagram));
			RDABounds.setY(DiagramExport.scale(mirPresentationElement.getY()
					- mirPresentationElement.getHeight() / 2, RDADiagram));
			DiagramExport.setBoundsSize(
					RDABounds,
					DiagramExport.scale(mirPresentationElement.getWidth(), RDADiagram),
					DiagramExport.scale(mirPresentationElement.getHeight(), RDADiagram),
					mirPresentationElement.getAutoSize());
		}
		RDAEntityNode.setLayoutConstraint(RDABounds);
		TableStyle RDATableStyle = DatanotationFactory.eINSTANCE
				.createTableStyle();
		if (mirPresentationElement != null) {
			// A font or line color equal to 16777215 is not copied, so the style keeps its own
			// value.
			if (mirPresentationElement.getFontColor() != 16777215)
				RDATableStyle.setFontColor(mirPresentationElement.getFontColor());
			if (mirPresentationElement.getLineColor() != 16777215)
				RDATableStyle.setLineColor(mirPresentationElement.getLineColor());
			RDATableStyle.setFillColor(mirPresentationElement.getBackgroundColor());
			RDATableStyle.setItalic(mirPresentationElement.getItalic());
			RDATableStyle.setBold(mirPresentationElement.getBold());
			RDATableStyle.setStrikeThrough(mirPresentationElement.getStrike());
			RDATableStyle.setUnderline(mirPresentationElement.getUnderline());
			if (mirPresentationElement.getFontName().length() != 0)
				RDATableStyle.setFontName(mirPresentationElement.getFontName());
			if (mirPresentationElement.getFontSize() != 0)
				RDATableStyle.setFontHeight(mirPresentationElement.getFontSize());
			// Data type, nullable and foreign-key display flags come from bits 0x100000, 0x400000
			// and 0x800000 of the display options.
			if ((mirPresentationElement.getDisplayOptions() & 0x100000) != 0)
				RDATableStyle.setShowDataType(true);
			else
				RDATableStyle.setShowDataType(false);
			if ((mirPresentationElement.getDisplayOptions() & 0x400000) != 0)
				RDATableStyle.setShowNullable(true);
			else
				RDATableStyle.setShowNullable(false);
			if ((mirPresentationElement.getDisplayOptions() & 0x800000) != 0)
				RDATableStyle.setShowForeignKey(true);
			else
				RDATableStyle.setShowForeignKey(false);
		}
		RDAEntityNode.getStyles().add(RDATableStyle);
		DiagramExport.insertChild(RDADiagram, RDAEntityNode);
		return RDAEntityNode;
	}

	/**
	 * Builds a rectilinear edge for a relationship, with name, child name, parent name and RI
	 * labels, and bendpoints from the role line points.
	 */
	private void exportDiagramAssociation(DataDiagram RDADiagram, Node RDASourceNode,
			Node RDATargetNode, Relationship RDARelationship,
			MIRRelationshipProjection MIRPresentationElement, MIRProjection MIRSourceNodeProjection,
			MIRProjection MIRTargetNodeProjection, MIRRelationshipProjection MIRSourceRelProjection,
			MIRRelationshipProjection MIRTargetRelProjection) {
		boolean showName = true;
		boolean showChildName = true;
		boolean showParentName = true;
		// No display bit is read for the RI label, so it is always shown.
		boolean showRI = true;
		Edge RDAEdge = NotationFactory.eINSTANCE.createEdge();
		RDAEdge.setSource(RDASourceNode);
		RDAEdge.setTarget(RDATargetNode);
		RDAEdge.setElement(RDARelationship);
		DataLineStyle RDALineStyle = DatanotationFactory.eINSTANCE.createDataLineStyle();
		RDALineStyle.setRouting(Routing.RECTILINEAR_LITERAL);
		if (MIRPresentationElement != null) {
			if (MIRPresentationElement.getFontColor() != 16777215)
				RDALineStyle.setFontColor(MIRPresentationElement.getFontColor());
			if (MIRPresentationElement.getLineColor() != 16777215)
				RDALineStyle.setLineColor(MIRPresentationElement.getLineColor());
			RDALineStyle.setItalic(MIRPresentationElement.getItalic());
			RDALineStyle.setBold(MIRPresentationElement.getBold());
			RDALineStyle.setStrikeThrough(MIRPresentationElement.getStrike());
			RDALineStyle.setUnderline(MIRPresentationElement.getUnderline());
			if (MIRPresentationElement.getFontName().length() != 0)
				RDALineStyle.setFontName(MIRPresentationElement.getFontName());
			if (MIRPresentationElement.getFontSize() != 0)
				RDALineStyle.setFontHeight(MIRPresentationElement.getFontSize());
			// Label visibility bits: 2 for the name, 0x10 for the child name and 8 for the parent
			// name.
			showName = (MIRPresentationElement.getDisplayOptions() & 2) != 0;
			showChildName = (MIRPresentationElement.getDisplayOptions() & 0x10) != 0;
			showParentName = (MIRPresentationElement.getDisplayOptions() & 8) != 0;

		}
		RDAEdge.getStyles().add(RDALineStyle);
		PhysicalModelExport.initializeDiagramNode(RDAEdge, RDARelationship,
				"relationship.ie.name", showName, "IERelationship.name",//$NON-NLS-1$ //$NON-NLS-2$
				0, 0);
		PhysicalModelExport.initializeDiagramNode(RDAEdge, RDARelationship,
				"relationship.ie.child.name", showChildName, "IERelationship.childname",//$NON-NLS-1$ //$NON-NLS-2$
				0, 0);
		PhysicalModelExport.initializeDiagramNode(RDAEdge, RDARelationship,
				"relationship.ie.parent.name", showParentName, "IERelationship.parentname",//$NON-NLS-1$ //$NON-NLS-2$
				0, 0);
		PhysicalModelExport.initializeDiagramNode(RDAEdge, RDARelationship,
				"relationship.ie.ri", showRI, "IERelationship.ri",//$NON-NLS-1$ //$NON-NLS-2$
				0, 0);
		RelativeBendpoints RDARelativeBendpoints = NotationFactory.eINSTANCE
				.createRelativeBendpoints();
		RDARelativeBendpoints.setPoints(exportDiagramAssociationPoints(RDADiagram,
				MIRSourceNodeProjection, MIRTargetNodeProjection, MIRSourceRelProjection,
				MIRTargetRelProjection));
		RDAEdge.setBendpoints(RDARelativeBendpoints);
		DiagramExport.insertEdge(RDADiagram, RDAEdge);
	}

	/**
	 * Joins the two role polylines into one path from the source node to the target node. Each
	 * point is stored as scaled offsets from both node centers. The result always has at least two
	 * points.
	 */
	private ArrayList<RelativeBendpoint> exportDiagramAssociationPoints(DataDiagram RDADiagram,
			MIRProjection MIRSourceNodeProjection, MIRProjection MIRTargetNodeProjection,
			MIRRelationshipProjection MIRSourceRelProjection,
			MIRRelationshipProjection MIRTargetRelProjection) {
		ArrayList<RelativeBendpoint> RDAPoints = new ArrayList<RelativeBendpoint>();
		// A missing node projection leaves its center at (0,0), so the offsets become absolute
		// coordinates.
		Point2D sourceProjection = new Point2D(0, 0), targetProjection = new Point2D(0, 0);
		if (MIRSourceNodeProjection != null) {
			sourceProjection.setX(MIRSourceNodeProjection.getX());
			sourceProjection.setY(MIRSourceNodeProjection.getY());
		}
		if (MIRTargetNodeProjection != null) {
			targetProjection.setX(MIRTargetNodeProjection.getX());
			targetProjection.setY(MIRTargetNodeProjection.getY());
		}
		if (MIRSourceRelProjection != null
				&& MIRSourceRelProjection.getLinePoints().length() > 0
				&& MIRTargetRelProjection != null
				&& MIRTargetRelProjection.getLinePoints().length() > 0) {
			ArrayList<Point2D> allPoints = new ArrayList<Point2D>();
			ArrayList<Point2D> sourceRelPoints = Point2D.decodeLinePoints(MIRSourceRelProjection
					.getLinePoints());
			ArrayList<Point2D> targetRelPoints = Point2D.decodeLinePoints(MIRTargetRelProjection
					.getLinePoints());
			// Source points are added in reverse, then target points in order. Consecutive
			// duplicates are dropped: source [(4,1),(1,1)] and target [(4,1),(4,6)] give
			// (1,1),(4,1),(4,6).
			for (int i = sourceRelPoints.size() - 1; i >= 0; i--)
				allPoints.add(sourceRelPoints.get(i));
			for (int i = 0; i < targetRelPoints.size(); i++)
				allPoints.add(targetRelPoints.get(i));
			Point2D previousPoint = null;
			for (int i = 0; i < allPoints.size(); i++) {
				Point2D currentPoint = allPoints.get(i);
				if (previousPoint == null || previousPoint.getX() != currentPoint.getX()
						|| previousPoint.getY() != currentPoint.getY()) {
					RDAPoints.add(new RelativeBendpoint(DiagramExport.scale(currentPoint.getX()
							- sourceProjection.getX(), RDADiagram), DiagramExport.scale(currentPoint
							.getY() - sourceProjection.getY(), RDADiagram), DiagramExport.scale(
							currentPoint.getX() - targetProjection.getX(), RDADiagram),
							DiagramExport.scale(currentPoint.getY() - targetProjection.getY(),
									RDADiagram)));
					previousPoint = currentPoint;
				}
			}
			// A path that collapses to a single point is padded with a zero bendpoint, so the edge
			// still has two.
			if (RDAPoints.size() == 1)
				RDAPoints.add(new RelativeBendpoint(0, 0, 0, 0));
		} else {
			// Without line points on both roles, two zero bendpoints are used.
			RelativeBendpoint RDASourceRelativeBendpoint = new RelativeBendpoint(0, 0, 0, 0);;
			RelativeBendpoint RDATargetRelativeBendpoint = new RelativeBendpoint(0, 0, 0, 0);;
			RDAPoints.add(RDASourceRelativeBendpoint);
			RDAPoints.add(RDATargetRelativeBendpoint);
		}
		return RDAPoints;
	}

	/**
	 * Builds a tree-routed edge from the subtype node to the supertype node (the caller passes
	 * them in that order), with one name label.
	 */
	private void exportDiagramGeneralization(DataDiagram RDADiagram, Node RDASourceNode,
			Node RDATargetNode, Generalization RDAGeneralization, MIRPresentationElement MIRPresentationElement,
			MIRProjection MIRSourceNodeProjection, MIRProjection MIRTargetNodeProjection,
			MIRRelationshipProjection MIRSourceRelProjection,
			MIRRelationshipProjection MIRTargetRelProjection) {
		boolean showName = true;
		Edge RDAEdge = NotationFactory.eINSTANCE.createEdge();
		RDAEdge.setSource(RDASourceNode);
		RDAEdge.setTarget(RDATargetNode);
		RDAEdge.setElement(RDAGeneralization);
		DataLineStyle RDALineStyle = DatanotationFactory.eINSTANCE.createDataLineStyle();
		RDALineStyle.setRouting(Routing.TREE_LITERAL);
		if (MIRPresentationElement != null) {
			if (MIRPresentationElement.getFontColor() != 16777215)
				RDALineStyle.setFontColor(MIRPresentationElement.getFontColor());
			if (MIRPresentationElement.getLineColor() != 16777215)
				RDALineStyle.setLineColor(MIRPresentationElement.getLineColor());
			RDALineStyle.setItalic(MIRPresentationElement.getItalic());
			RDALineStyle.setBold(MIRPresentationElement.getBold());
			RDALineStyle.setStrikeThrough(MIRPresentationElement.getStrike());
			RDALineStyle.setUnderline(MIRPresentationElement.getUnderline());
			if (MIRPresentationElement.getFontName().length() != 0)
				RDALineStyle.setFontName(MIRPresentationElement.getFontName());
			if (MIRPresentationElement.getFontSize() != 0)
				RDALineStyle.setFontHeight(MIRPresentationElement.getFontSize());
			showName = (MIRPresentationElement.getDisplayOptions() & 2) != 0;
		}
		RDAEdge.getStyles().add(RDALineStyle);
		// Label placement is delegated to DiagramExport, with showName from bit 2 of the display
		// options.
		DiagramExport.initializeDiagramGeneralizationNode(RDAEdge, RDAGeneralization, showName, 0,
				0);
		RelativeBendpoints RDARelativeBendpoints = NotationFactory.eINSTANCE
				.createRelativeBendpoints();
		RDARelativeBendpoints.setPoints(exportDiagramGeneralizationPoints(RDADiagram,
				MIRPresentationElement, MIRSourceNodeProjection, MIRTargetNodeProjection,
				MIRSourceRelProjection, MIRTargetRelProjection));
		RDAEdge.setBendpoints(RDARelativeBendpoints);
		DiagramExport.insertEdge(RDADiagram, RDAEdge);
	}

	/**
	 * Builds a four-point orthogonal path through the generalization's own y position. With a last
	 * source point (10,50), element y 30 and first target point (40,5), the path is
	 * (10,50),(10,30),(40,30),(40,5).
	 */
	private ArrayList<RelativeBendpoint> exportDiagramGeneralizationPoints(DataDiagram RDADiagram,
			MIRPresentationElement MIRPresentationElement, MIRProjection MIRSourceNodeProjection,
			MIRProjection MIRTargetNodeProjection, MIRRelationshipProjection MIRSourceRelProjection,
			MIRRelationshipProjection MIRTargetRelProjection) {
		ArrayList<RelativeBendpoint> RDAPoints = new ArrayList<RelativeBendpoint>();
		Point2D sourceProjection = new Point2D(0, 0), targetProjection = new Point2D(0, 0);
		if (MIRSourceNodeProjection != null) {
			sourceProjection.setX(MIRSourceNodeProjection.getX());
			sourceProjection.setY(MIRSourceNodeProjection.getY());
		}
		if (MIRTargetNodeProjection != null) {
			targetProjection.setX(MIRTargetNodeProjection.getX());
			targetProjection.setY(MIRTargetNodeProjection.getY());
		}
		// The orthogonal path is used only when the generalization has a projection and both roles
		// have line points; otherwise two zero bendpoints are used.
		if (MIRPresentationElement != null
				&& MIRPresentationElement instanceof MIRProjection
				&& MIRSourceRelProjection != null
				&& MIRSourceRelProjection.getLinePoints().length() > 0
				&& MIRTargetRelProjection != null
				&& MIRTargetRelProjection.getLinePoints().length() > 0) {

			ArrayList<Point2D> allPoints = new ArrayList<Point2D>();
			ArrayList<Point2D> sourceRelPoints = Point2D
					.decodeLinePoints(MIRSourceRelProjection.getLinePoints());
			ArrayList<Point2D> targetRelPoints = Point2D
					.decodeLinePoints(MIRTargetRelProjection.getLinePoints());
			Point2D lastSourcePoint = sourceRelPoints.get(sourceRelPoints.size() - 1);
			Point2D firstTargetPoint = targetRelPoints.get(0);
			allPoints.add(new Point2D(lastSourcePoint.getX(), lastSourcePoint.getY()));
			allPoints.add(new Point2D(lastSourcePoint.getX(), MIRPresentationElement.getY()));
			allPoints.add(new Point2D(firstTargetPoint.getX(), MIRPresentationElement.getY()));
			allPoints.add(new Point2D(firstTargetPoint.getX(), firstTargetPoint.getY()));
			for (int i = 0; i < allPoints.size(); i++) {
				Point2D currentPoint = allPoints.get(i);
				RDAPoints.add(new RelativeBendpoint(DiagramExport.scale(currentPoint.getX()
						- sourceProjection.getX(), RDADiagram), DiagramExport.scale(currentPoint
						.getY() - sourceProjection.getY(), RDADiagram), DiagramExport.scale(
						currentPoint.getX() - targetProjection.getX(), RDADiagram),
						DiagramExport.scale(currentPoint.getY() - targetProjection.getY(),
								RDADiagram)));

			}
			if (RDAPoints.size() == 1)
				RDAPoints.add(new RelativeBendpoint(0, 0, 0, 0));
		} else {
			RelativeBendpoint RDASourceRelativeBendpoint = new RelativeBendpoint(0, 0, 0, 0);;
			RelativeBendpoint RDATargetRelativeBendpoint = new RelativeBendpoint(0, 0, 0, 0);;
			RDAPoints.add(RDASourceRelativeBendpoint);
			RDAPoints.add(RDATargetRelativeBendpoint);
		}
		return RDAPoints;
	}

	/**
	 * Fills one diagram in dependency order. Shapes come first, then entity nodes, then
	 * relationship and generalization edges that find those nodes, then connector lines between
	 * already-created nodes. XMI ids are generated last.
	 */
	private void exportDiagramContent(MIRClassDiagram mirDiagram, DataDiagram RDADiagram) {
		MBC_RDA.STS_CREATING_DIAGRAM.log(logger, RDADiagram.getName());
		// The diagram is marked crow's-foot and logical, and gets the standard set of diagram
		// styles.
		RDADiagram.setNotation(DataDiagramNotation.IE_CROW_FOOT_LITERAL);
		RDADiagram.setType(DataDiagramNotation.IE_CROW_FOOT_LITERAL.getName());
		RDADiagram.setKind(DataDiagramKind.LOGICAL_LITERAL);
		RDADiagram.setViewKind(DataDiagramViewKind.PROJECT_EXPLORER_LITERAL);
		RDADiagram.getStyles().add(DatanotationFactory.eINSTANCE.createDataAttributeStyle());
		RDADiagram.getStyles().add(DatanotationFactory.eINSTANCE.createDataCompartmentStyle());
		RDADiagram.getStyles().add(DatanotationFactory.eINSTANCE.createDataDisplayStyle());
		RDADiagram.getStyles().add(DatanotationFactory.eINSTANCE.createDataDiagramRelationshipStyle());
		RDADiagram.getStyles().add(DatanotationFactory.eINSTANCE.createDataShapeNameStyle());
		RDADiagram.getStyles().add(DatanotationFactory.eINSTANCE.createDataDiagramFormattingStyle());
		RDADiagram.getStyles().add(NotationFactory.eINSTANCE.createSortingStyle());
		RDADiagram.getStyles().add(NotationFactory.eINSTANCE.createFilteringStyle());
		// TreeSet with ShapeSorter orders the shapes and keeps only one of any shapes the
		// comparator rates equal.
		TreeSet<MIRShape> toExportShapes = new TreeSet<MIRShape>(new DiagramExport.ShapeSorter());
		TreeSet<MIRShape> toExportConnectorLines = new TreeSet<MIRShape>(new DiagramExport.ShapeSorter());
		for (Iterator i = mirDiagram.getPresentationElementIterator(); i.hasNext();) {
			MIRPresentationElement presentationElement = (MIRPresentationElement) i.next();
			if (presentationElement.getElementType() == 151
					&& DiagramExport.isExportableShape((MIRShape) presentationElement)) {
				if (DiagramExport.isConnectorLine((MIRShape) presentationElement))
					toExportConnectorLines.add((MIRShape) presentationElement);
				else
					toExportShapes.add((MIRShape) presentationElement);
			}
		}
		// Shape nodes are recorded so connector lines can find them as end nodes.
		for (MIRShape mirShape : toExportShapes) {
			Node node = DiagramExport.exportDiagramShape(mirShape, RDADiagram);
			((HashMap) mappingMIRtoRDA).put(mirShape, node);
		}
		// Entity nodes are created before any edge, because edges look them up with
		// findDiagramNode.
		for (Iterator i = mirDiagram.getModelElementIterator(); i.hasNext();) {
			MIRModelElement element = (MIRModelElement) i.next();
			MIRPresentationElement mirPresentationElement = MIRBridgeLib.getPresentationElement(
					element, mirDiagram);
			if (element.getElementType() == 13) {
				EObject object = mappingMIRtoRDA.get(element);
				if (object == null)
					continue;
				Node RDAEntityNode = exportDiagramEntity(RDADiagram, (Entity) object,
						(MIRProjection) mirPresentationElement);
				((HashMap) mappingMIRtoRDA).put(mirPresentationElement, RDAEntityNode);
			}
		}
		// Second pass over the same elements: associations (type 17) and generalizations (type 16)
		// become edges.
		for (Iterator i = mirDiagram.getModelElementIterator(); i.hasNext();) {
			MIRModelElement element = (MIRModelElement) i.next();
			MIRPresentationElement mirPresentationElement = MIRBridgeLib.getPresentationElement(
					element, mirDiagram);
			if (element.getElementType() == 17) {
				EObject object = mappingMIRtoRDA.get(element);
				if (object == null)
					continue;
				Relationship RDARelationship = (Relationship) object;
				// The source entity is read from the parent end and the target entity from the
				// child end.
				RelationshipEnd RDARelationshipEnd1 = RDARelationship.getParentEnd();
				RelationshipEnd RDARelationshipEnd2 = RDARelationship.getChildEnd();
				Entity RDASourceEntity = RDARelationshipEnd1.getEntity();
				Entity RDATargetEntity = RDARelationshipEnd2.getEntity();
				if (RDASourceEntity == null || RDATargetEntity == null)
					continue;
				Node RDASourceNode = null, RDATargetNode = null;
				// Roles come from mappingRDAtoMIR; ends without a recorded role are skipped.
				MIRAssociationRole MIRSourceRole = (MIRAssociationRole) mappingRDAtoMIR
						.get(RDARelationshipEnd1);
				MIRAssociationRole MIRTargetRole = (MIRAssociationRole) mappingRDAtoMIR
						.get(RDARelationshipEnd2);
				if (MIRSourceRole == null || MIRTargetRole == null)
					continue;
				// An edge is drawn only when both entities have nodes on this diagram.
				RDASourceNode = DiagramExport.findDiagramNode(RDADiagram, RDASourceEntity);
				RDATargetNode = DiagramExport.findDiagramNode(RDADiagram, RDATargetEntity);
				if (RDASourceNode == null || RDATargetNode == null)
					continue;
				MIRClass MIRSourceClass = MIRSourceRole.getAssociatedClass();
				MIRClass MIRTargetClass = MIRTargetRole.getAssociatedClass();
				MIRProjection MIRSourceNodeProjection = (MIRProjection) MIRBridgeLib
						.getPresentationElement(MIRSourceClass, mirDiagram);
				MIRProjection MIRTargetNodeProjection = (MIRProjection) MIRBridgeLib
						.getPresentationElement(MIRTargetClass, mirDiagram);
				MIRRelationshipProjection MIRSourceRelProjection = (MIRRelationshipProjection) MIRBridgeLib
						.getPresentationElement(MIRSourceRole, mirDiagram);
				MIRRelationshipProjection MIRTargetRelProjection = (MIRRelationshipProjection) MIRBridgeLib
						.getPresentationElement(MIRTargetRole, mirDiagram);
				exportDiagramAssociation(RDADiagram, RDASourceNode, RDATargetNode, RDARelationship,
						(MIRRelationshipProjection) mirPresentationElement,
						MIRSourceNodeProjection, MIRTargetNodeProjection, MIRSourceRelProjection,
						MIRTargetRelProjection);
			} else if (element.getElementType() == 16) {
				MIRGeneralization MIRGeneralization = (MIRGeneralization) element;
				// Every supertype and subtype pair is tried; findGeneralization finds the created
				// object by its entity pair.
				for (Iterator j = MIRGeneralization.getSupertypeGeneralizationRoleIterator(); j
						.hasNext();) {
					MIRGeneralizationRole MIRSupertypeRole = (MIRGeneralizationRole) j.next();
					MIRClass MIRSuperClass = MIRSupertypeRole.getAssociatedClass();
					for (Iterator k = MIRGeneralization.getSubtypeGeneralizationRoleIterator(); k
							.hasNext();) {
						MIRGeneralizationRole MIRSubtypeRole = (MIRGeneralizationRole) k.next();
						MIRClass MIRSubClass = MIRSubtypeRole.getAssociatedClass();
						Entity RDASuper = (Entity) mappingMIRtoRDA.get(MIRSuperClass);
						Entity RDASub = (Entity) mappingMIRtoRDA.get(MIRSubClass);
						if (RDASuper == null || RDASub == null)
							continue;
						Generalization RDAGeneralization = findGeneralization(RDASuper, RDASub);
						if (RDAGeneralization == null)
							continue;
						Node RDASuperNode = null, RDASubNode = null;
						RDASuperNode = DiagramExport.findDiagramNode(RDADiagram, RDASuper);
						RDASubNode = DiagramExport.findDiagramNode(RDADiagram, RDASub);
						if (RDASuperNode == null || RDASubNode == null)
							continue;
						MIRProjection MIRSubNodeProjection = (MIRProjection) MIRBridgeLib
								.getPresentationElement(MIRSubClass, mirDiagram);
						MIRProjection MIRSuperNodeProjection = (MIRProjection) MIRBridgeLib
								.getPresentationElement(MIRSuperClass, mirDiagram);
						MIRRelationshipProjection MIRSuperRelProjection = (MIRRelationshipProjection) MIRBridgeLib
								.getPresentationElement(MIRSupertypeRole, mirDiagram);
						MIRRelationshipProjection MIRSubRelProjection = (MIRRelationshipProjection) MIRBridgeLib
								.getPresentationElement(MIRSubtypeRole, mirDiagram);
						exportDiagramGeneralization(RDADiagram, RDASubNode, RDASuperNode,
								RDAGeneralization, mirPresentationElement, MIRSubNodeProjection,
								MIRSuperNodeProjection, MIRSubRelProjection, MIRSuperRelProjection);
					}
				}
			}
		}

		// Connector lines come last; their end nodes are read from mappingMIRtoRDA, where shape
		// and entity nodes were stored above.
		for (MIRShape mirShape : toExportConnectorLines) {
			MIRPresentationElement startPresentationElement = mirShape.getStartPresentationElement();
			MIRPresentationElement endPresentationElement = mirShape.getEndPresentationElement();
			DiagramExport.exportDiagramConnectorLine(
					mirShape,
					RDADiagram,
					startPresentationElement,
					endPresentationElement,
					(Node) mappingMIRtoRDA.get(startPresentationElement),
					(Node) mappingMIRtoRDA.get(endPresentationElement));
		}
		Common.generateXMIIDRecursive(resource, RDADiagram);
	}

	/**
	 * Creates an empty diagram, attaches it to the package through an annotation and queues it in
	 * diagrams. The content waits until relationships exist.
	 */
	private void exportDiagram(MIRClassDiagram mirDiagram, Package RDAPackage) {
		DataDiagram RDADiagram = DatanotationFactory.eINSTANCE.createDataDiagram();
		exportCommon(RDADiagram, mirDiagram);
		RDADiagram.setName(MIRGraphicsLib.getDiagramName(mirDiagram));
		DiagramExport.addDiagramLayoutStyle(RDADiagram);
		// The last argument is true only for the diagram named "<Main Subject Area>".
		EAnnotation diagramAnnotation = Common.attachDiagramToSQLObject(RDADiagram, RDAPackage,
				RDADiagram.getName().equals("<Main Subject Area>"));
		Common.generateXMIIDRecursive(resource, diagramAnnotation);
		mappingMIRtoRDADiagram.put(mirDiagram, RDADiagram);
		diagrams.add(mirDiagram);
	}

	/**
	 * Runs the whole export into fileName. Each pass depends on mappings made by earlier ones, so
	 * the call order below must be kept.
	 */
	public void exportModel(MIRStoreModel model, String fileName) throws Exception {
		// The source data store is read before the converter is built, because the converter uses
		// it.
		originalLogicalVersion = MIRDataTypeLib.getDataStore(model);
		this.model = model;
		// Preprocess the model to convert UML Association classes
		MIRRelationalLib.processUMLAssociationClasses(model);
		Common.initAPI();
		MBC_RDA.STS_CREATING_LOGICAL_MODEL.log(logger, fileName);
		// The path is made absolute before it becomes a file URI.
		file = new File(fileName);
		URI fileURI = URI.createFileURI(file.getAbsolutePath());
		resource = Common.createResource(fileURI);
		// A resource that cannot be created stops the export with an error naming the file URI.
		if (resource == null)
			throw new MIRException(MBC_RDA.ERR_COULD_NOT_CREATE_FILE
					.getMessage(fileURI.toString()));
		Common.createResourceSet().getResources().add(resource);
		//Initializes the logical data type converter used in types computation
		initializeDatatypeMappings();
		/*
		 * We either have a single top-level design package, in which case we include it (as a Package) in the RDA file,
		 * or we have more that one top-level design package, in which case we enclose them inside a top level package
		 * that we create in the RDA file.
		 */
		Package RDATopPackage = null;
		// A null result means there are several top-level packages, or one that is not exportable;
		// the model then becomes the top package.
		MIRDesignPackage designPackage = getRootPackage(model);
		if (designPackage == null) {
			RDATopPackage = createPackage(model);
			setNamespace(RDATopPackage, true, true, null);
			for (Iterator i = model.getDesignPackageIterator(); i.hasNext();)
				exportPackage((MIRDesignPackage) i.next(), RDATopPackage);
		} else
			RDATopPackage = exportPackage(designPackage, null);
		Common.exportModelProperties(RDATopPackage, model);
		//Create domain package
		MBC_RDA.STS_CREATING_DOMAINS.log(logger);
		// The domains package must exist before entity details, because exportAttribute may add ad
		// hoc domains to it.
		domainsPackage = exportDomainsPackage(model, RDATopPackage);
		exportDomains(model, domainsPackage);
		//Export the details of each entity
		for(MIRClass mirc:entities) {
			// Each entity is attached to the resource only after its attributes and keys are
			// complete.
			EObject object = mappingMIRtoRDA.get(mirc);
			Entity entity = (Entity) object;
			exportEntityDetails(entity, mirc);
			Common.attachFileContent(resource, entity);
		}
		// Imported entities are moved after details and before foreign keys; moving an entity does
		// not affect the mappings.
		dispatchEntitiesToPackages(model);
		MBC_RDA.STS_CREATING_FOREIGN_KEYS.log(logger);
		// Foreign keys come before relationships: exportAssociation drops associations whose keys
		// are not mapped, and exportGeneralization links discriminator foreign keys.
		exportForeignKeys();
		MBC_RDA.STS_CREATING_RELATIONSHIPS.log(logger);
		exportRelationships();
		// Counts presentation elements over all kept diagrams. Two diagrams with zero elements log
		// the warning, and their content is still exported.
		int nPresentationElement = 0;
		for (MIRClassDiagram diagram : diagrams)
			nPresentationElement += diagram.getPresentationElementCount();
		if (nPresentationElement == 0 && diagrams.size() > 0)
			MBC_RDA.WRN_DIAGRAM_NO_LAYOUT.log(logger);
		for (MIRClassDiagram diagram : diagrams)
			exportDiagramContent(diagram, (DataDiagram) mappingMIRtoRDADiagram.get(diagram));
		MBC_RDA.STS_SAVING_LOGICAL_MODEL.log(logger, fileName);
		// Nothing is written to the file before this save; an exception in any earlier pass leaves
		// the file unwritten.
		Common.saveResource(resource);
	}

	/**
	 * Only initializes the API through Common and reports success.
	 */
	public boolean test() {
		Common.initAPI();
		return true;
	}

	public static void main(String[] args) throws Exception {
	}
}
