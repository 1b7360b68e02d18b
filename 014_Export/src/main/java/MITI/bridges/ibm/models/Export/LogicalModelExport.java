/*
 * Converts a MIR store model into an RDA logical data model and saves it as an XML resource file.
 * exportModel runs a fixed sequence of passes. First come packages, entities, the collected
 * relationships and empty diagram shells; then domains, entity attributes and candidate keys; then
 * entity moves into importing packages, foreign keys, relationships and generalizations; and last,
 * diagram content. Each pass finds objects built by earlier passes through the shared
 * mappingMIRtoRDA map, so an input that is not yet mapped is skipped. The relationships, entities
 * and diagrams sets carry work from the package pass to the later ones.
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
import com.ibm.db.models.logical.AlternateKeyPhysicalOption;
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
import com.ibm.db.models.logical.GeneralizationSet;
import com.ibm.db.models.logical.InversionEntry;
import com.ibm.db.models.logical.InversionEntryMember;
import com.ibm.db.models.logical.InversionEntryPhysicalOption;
import com.ibm.db.models.logical.Key;
import com.ibm.db.models.logical.LanguageType;
import com.ibm.db.models.logical.LengthConstraint;
import com.ibm.db.models.logical.LogicalDataModelFactory;
import com.ibm.db.models.logical.LongValueObject;
import com.ibm.db.models.logical.MaximumInclusiveConstraint;
import com.ibm.db.models.logical.MininumInclusiveConstraint;
import com.ibm.db.models.logical.PatternConstraint;
import com.ibm.db.models.logical.PrimaryKey;
import com.ibm.db.models.logical.RIActionType;
import com.ibm.db.models.logical.Relationship;
import com.ibm.db.models.logical.RelationshipEnd;
import com.ibm.db.models.logical.RelationshipType;
import com.ibm.db.models.logical.TotalDigitsConstraint;
import com.ibm.db.models.logical.Value;
import com.ibm.db.models.logical.ValueObject;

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

import org.eclipse.datatools.modelbase.sql.schema.Dependency;
import org.eclipse.datatools.modelbase.sql.schema.SQLObject;
import org.eclipse.datatools.modelbase.sql.schema.SQLSchemaFactory;
import org.eclipse.datatools.modelbase.sql.schema.SQLSchemaPackage;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.gmf.runtime.notation.RelativeBendpoints;
import org.eclipse.gmf.runtime.notation.Routing;
import org.eclipse.gmf.runtime.notation.Shape;
import org.eclipse.gmf.runtime.notation.datatype.RelativeBendpoint;

/**
 * One instance holds the state of one export: the maps and sets below are filled by exportModel
 * and never cleared, so calling exportModel twice on the same instance would mix the two models'
 * mappings.
 */
public class LogicalModelExport {
	/**
	 * Source model, set at the start of exportModel; convertPersistence reads its design level and
	 * exportEntityDetails uses it for volumetrics and the logical position UDP lookup.
	 */
	private MIRStoreModel           model = null;
	/**
	 * Output resource created in exportModel; every exported object is attached to it or given an
	 * XMI id through Common, so it must be set before any export pass runs.
	 */
	private XMLResource             resource = null;
	private MIRLogger               logger;
	/**
	 * Data store version of the source model, read in exportModel before
	 * initializeDatatypeMappings builds the converter from it.
	 */
	private MIRDataStoreVersion     originalLogicalVersion;
	
	private HashMap<MIRClassDiagram, DataDiagram> mappingMIRtoRDADiagram;	/*!< Mapping from MIR diagram to RDA diagram*/
	/**
	 * Keys are MIR classes, attributes, keys, associations, roles, packages and types, plus,
	 * during diagram export, MIR shapes and presentation elements mapped to diagram Nodes; each
	 * lookup casts the value to the RDA type it expects and treats null as not exported.
	 */
	private HashMap<MIRObject, EObject> mappingMIRtoRDA;					/*!< Mapping from MIR to RDA*/
	/**
	 * Only entities and relationship ends are put here; exportDiagramContent uses it to get from a
	 * relationship end back to its MIR association role.
	 */
	private HashMap<SQLObject, MIRObject> mappingRDAtoMIR;					/*!< Mapping from RDA to MIR*/

	/**
	 * Filled by exportPackage with exportable associations and generalizations and consumed by
	 * exportRelationships; HashSet order is not defined, so the sequence numbers used in default
	 * names follow that order.
	 */
	private HashSet<MIRRelationship> relationships;							/*!< All the relationships exported*/
	/**
	 * Every class exported as an entity; exportModel walks it for attributes and candidate keys
	 * and exportForeignKeys walks it again for foreign keys.
	 */
	private HashSet<MIRClass> entities;
	/**
	 * Diagrams whose empty DataDiagram was created during the package pass; their nodes and edges
	 * are added only after relationships exist.
	 */
	private HashSet<MIRClassDiagram> diagrams;
	/**
	 * Searched linearly by findGeneralization when drawing generalization edges.
	 */
	private HashSet<Generalization> generalizations;						/*!< All the RDA Generalization objects*/
	
	private static final String DOMAINS_PACKAGE = "<<Domains>>";			/*!< Name used for the domains package*/
	/**
	 * Set by exportModel before the entity details pass, because exportAttribute places pseudo
	 * domains in it.
	 */
	private com.ibm.db.models.logical.Package domainsPackage;				/*!< Package containing all the domains*/
	
	/**
	 * Entities already moved by dispatchEntitiesToPackages, so an entity imported by several
	 * packages is moved only into the first one reached; only the keys are tested, the stored
	 * package name is never read here.
	 */
	private HashMap<Entity, String> EntityDispatched = new HashMap<Entity,String>();
	
	/**
	 * Output file; setNamespace uses its name as the target namespace of the root package.
	 */
	private File file;
	/**
	 * Built by initializeDatatypeMappings; computeRdaDataType needs it, so domains and attributes
	 * can only be exported after that call.
	 */
	private MIRDataTypeConverter logicalDataTypeConverter;
	
	/**
	 * Creates only the collections; the model, resource, file and converter are set later by
	 * exportModel.
	 */
	public LogicalModelExport(MIRLogger logger) {
		this.logger = logger;
		this.mappingMIRtoRDA = new HashMap<MIRObject, EObject>();
		this.mappingRDAtoMIR = new HashMap<SQLObject, MIRObject>();
		this.mappingMIRtoRDADiagram = new HashMap<MIRClassDiagram, DataDiagram>();
		this.relationships = new HashSet<MIRRelationship>();
		this.entities = new HashSet<MIRClass>();
		this.diagrams = new HashSet<MIRClassDiagram>();
		this.generalizations = new HashSet<Generalization>();
	}
	
	/**
	 * Separator used by the buildNamespace methods, e.g. target namespace model.ldm, root package
	 * Model, package Sales and entity Customer give model.ldm/Model/Sales/Customer.
	 */
	private static final String NAMESPACE_DELIMITER = "/";

	/**
	 * <p>Basic export of model object: name, label, description, UDPs and notes.
	 * The MIR object is registered in the MIR to RDA mapping.
	 * 
	 * @param object				RDA object already created
	 * @param modelObject			MIR Model object
	 */
	private void exportCommon(SQLObject object, MIRModelObject modelObject) {
		// The logical name becomes the RDA name; the physical name is kept only as the label, and
		// only when it is non-empty, so an empty physical name leaves the label unset.
		object.setName(modelObject.getName());

		/* The physical name goes to the label */
		if(modelObject.getPhysicalName().length() > 0) 
			object.setLabel(modelObject.getPhysicalName());

		// The description wins over the comment here; the DataDiagram overload uses the opposite
		// priority.
		if (0 != modelObject.getDescription().length())
			object.setDescription(modelObject.getDescription());
		else object.setDescription(modelObject.getComment());

		// Registering here means every object built through exportCommon is already findable by
		// later passes; callers that put the same pair again only overwrite it with the same
		// value.
		mappingMIRtoRDA.put(modelObject, object);

		/* Export UDPs and found attachments */
		Common.exportUDPs(object, modelObject, true);
		Common.exportNotes(object, modelObject);
	}
	
	/**
	 * <p>Export the data diagram
	 * 
	 * @param diagram
	 * @param classDiagram
	 */
	private void exportCommon(DataDiagram diagram, MIRClassDiagram classDiagram) {
		// Diagrams are not put in mappingMIRtoRDA; exportDiagram records them in
		// mappingMIRtoRDADiagram instead and then replaces this name with
		// MIRGraphicsLib.getDiagramName.
		diagram.setName(classDiagram.getName());
		
		// The comment takes priority over the description here, the reverse of the SQLObject
		// overload.
		if (0 != classDiagram.getComment().length())
			diagram.setDescription(classDiagram.getComment());
		else diagram.setDescription(classDiagram.getDescription());

		/* Export UDPs */
		Common.exportUDPs(diagram, classDiagram, true);
	}
	
	/**
	 * <p>Convert the MIRImmr multiplicity string to the RDA cardinality
	 * 
	 * @param role		MIR Association role to check
	 * 
	 * @return RDA cardinality
	 */
	private CardinalityType convertCardinality(MIRAssociationRole role) {
		// The source flag matters only for the plain 0 multiplicity.
		String multip = role.getMultiplicity();
		boolean source = role.getSource();
		CardinalityType rc;
		
		// Examples: 1..* and n both give ONE_TO_MANY, 0 gives ZERO_TO_ONE on a source role and
		// ZERO_TO_MANY otherwise, and any unlisted text such as 2..5 or an empty string falls
		// through to ZERO_TO_MANY.
		if(multip.equals("1"))
			rc = CardinalityType.ONE_LITERAL;
		else if(multip.equals("1..*"))
			rc = CardinalityType.ONE_TO_MANY_LITERAL;
		else if(multip.equals("0..*"))
			rc = CardinalityType.ZERO_TO_MANY_LITERAL;
		else if(multip.equals("0..1"))
			rc = CardinalityType.ZERO_TO_ONE_LITERAL;
		else if(multip.equals("0") || multip.equals("0"))	
			rc = source ? CardinalityType.ZERO_TO_ONE_LITERAL : CardinalityType.ZERO_TO_MANY_LITERAL;
		else if(multip.equals("n")) 
			rc = CardinalityType.ONE_TO_MANY_LITERAL; 
		else rc = CardinalityType.ZERO_TO_MANY_LITERAL;
		
		return rc;
	}
	
	/**
	 * Maps a MIR referential action code: 0 and 1 give NONE, 2 CASCADE, 3 RESTRICT, 4 SET_NULL and
	 * 5 SET_DEFAULT; any other value keeps the NONE set at the start.
	 */
	private RIActionType convertReferentialActionType(byte rule) {
		RIActionType rc = RIActionType.NONE_LITERAL;
		
		if(rule == 0)
			rc = RIActionType.NONE_LITERAL;
		else if(rule == 1) 
			rc = RIActionType.NONE_LITERAL;
		else if(rule == 2)
			rc = RIActionType.CASCADE_LITERAL;
		else if(rule == 3)
			rc = RIActionType.RESTRICT_LITERAL;
		else if(rule == 4)
			rc = RIActionType.SET_NULL_LITERAL;
		else if(rule == 5)
			rc = RIActionType.SET_DEFAULT_LITERAL;
			
		return rc;
	}
	
	/**
	 * <p>Get the root package of the class model.  It returns the root package if:
	 *    1. Only one package
	 *    2. That package is user defined
	 *    3. That package is not a physical package
	 * 
	 * @param model	MIR store model
	 * @return	Design package or <code>null</code> if none found
	 */
	private MIRDesignPackage getRootPackage(MIRStoreModel model) {
		// All design packages are collected only to count them; with zero or several packages, or
		// a single non-exportable one, null is returned and exportModel builds a package from the
		// store model itself.
		ArrayList<MIRDesignPackage> packages = new ArrayList<MIRDesignPackage>();
		
		Iterator<MIRDesignPackage> its2 = model.getDesignPackageIterator();
		while(its2.hasNext()) 
			packages.add((MIRDesignPackage)its2.next());

		if(packages.size() == 1 && isExportablePackage(packages.get(0))) 
			return packages.get(0);
		else return null;
	}

	/**
	 * <p>Determine of the package is exportable
	 * 
	 * @param mirPackage
	 * @return	true if exportable
	 */
	private boolean isExportablePackage(MIRDesignPackage mirPackage) {
		/* Only user defined, non physical packages */
		if(!mirPackage.getUserDefined() || mirPackage.getDesignLevel() == 2)
			return false;
		else return true;
	}
	
	/**
	 * <p>Determine of the class is exportable
	 * 
	 * @param mirClass
	 * 
	 * @return	true if exportable
	 */
	private boolean isExportableClass(MIRClass mirClass) {
		// Design level 2 classes are dropped; the attribute, association, generalization and key
		// checks all end in this test, so excluding a class also drops what hangs on it.
		if(mirClass.getDesignLevel() == 2)
			return false;
		else return true;
	}
	
	/**
	 * <p>Determine if attribute is exportable
	 * 
	 * @param mirAttribute	check
	 * 
	 * @return	true if exportable
	 */
	private boolean isExportableAttribute(MIRAttribute mirAttribute) {
		// An attribute is dropped together with its owning class; the cast assumes the classifier
		// is a MIRClass.
		if(mirAttribute.getDesignLevel() == 2)
			return false;
		else if(!isExportableClass((MIRClass)mirAttribute.getClassifier()))
			return false;
		else return true;
	}

	/**
	 * <p>Determine if association is exportable.  It's exportable if:
	 *    1.  it is not physical and has exactly two roles
	 *    2.  the classes of its roles are exportable
	 *    
	 * @param association
	 * @return	true if exportable
	 */
	private boolean isExportableAssociation(MIRAssociation association) {
		// Three tests in order: design level, exactly two roles, and an exportable class at each
		// role.
		if(association.getDesignLevel() == 2)
			return false;
		else if(association.getAssociationRoleCount() != 2)
			return false;
		else {
			Iterator<MIRAssociationRole> itr = association.getAssociationRoleIterator();
			while(itr.hasNext()) {
				MIRAssociationRole role = (MIRAssociationRole)itr.next();
				if(!isExportableClass(role.getAssociatedClass()))
					return false; 
			}
		}
		
		return true;
	}

	/**
	 * <p>Determine if generalization relation is exportable.  It's exportable if:
	 *    1.  it has exactly one supertype role
	 *    2.  the subtype classes are exportable
	 *    
	 * @param gen
	 * @return	true if exportable
	 */
	private boolean isExportableGeneralization(MIRGeneralization gen) {
		// Needs exactly one supertype role and at least one subtype role, since the first subtype
		// role is read with next() without a hasNext() check; that first subtype's class must be
		// exportable, and the loop then requires some exportable subtype.
		if(gen.getDesignLevel() == 2)
			return false;
		else if(gen.getSupertypeGeneralizationRoleCount() != 1)
			return false;
		else if(!isExportableClass(((MIRGeneralizationRole)gen.getSubtypeGeneralizationRoleIterator().next()).getAssociatedClass()))
			return false;
		else {
			boolean found = false;
			
			Iterator<MIRGeneralizationRole> itr = gen.getSubtypeGeneralizationRoleIterator();
			while(itr.hasNext()) {
				MIRGeneralizationRole role = (MIRGeneralizationRole)itr.next();
				if(isExportableClass(role.getAssociatedClass())) {
					found = true;
					break;
				}
			}
			if(found == false)
				return false;
		}
		
		return true;
	}

	/**
	 * <p>Determine if the key is exportable.  
	 * A foreign key cannot belong to a many to many association.
	 * 
	 * @param candidateKey
	 * @return	true if exportable
	 */
	private boolean isExportableKey(MIRKey candidateKey) {
		// Foreign keys get extra checks before the common one at the end: an exportable candidate
		// key, equal counts of exportable attributes on both sides, and either an exportable
		// association that is not many-to-many or an exportable generalization.
		if(candidateKey.getDesignLevel() == 2)
			return false;
		else if(!isExportableClass(candidateKey.getAssociatedClass()))
			return false;
		else if(candidateKey.getElementType() == 22) {
			// Element type 22 is the one this code treats as a foreign key, hence the cast.
			MIRForeignKey fk = (MIRForeignKey)candidateKey;
			MIRCandidateKey ck = (MIRCandidateKey)fk.getCandidateKey();
			
			// The recursive call checks the referenced key with the same rules; a foreign key with
			// no candidate key is never exported.
			if(ck == null || !isExportableKey(ck))
				return false;
			
			Iterator<MIRAttribute> itr;
			int fkAttrCnt = 0;
			int ckAttrCnt = 0;
			
			itr = fk.getAttributeIterator();
			while(itr.hasNext()) 
				if(isExportableAttribute((MIRAttribute)itr.next()))
					fkAttrCnt++;
			
			itr = ck.getAttributeIterator();
			while(itr.hasNext()) 
				if(isExportableAttribute((MIRAttribute)itr.next()))
					ckAttrCnt++;
			
			// Example: a foreign key with two exportable attributes that references a candidate
			// key with three is rejected, since the attribute lists could not be paired.
			if(fkAttrCnt != ckAttrCnt)
				return false;
			
			MIRAssociationRole role = fk.getAssociationRole();
			MIRGeneralizationRole gen = fk.getGeneralizationRole();
			
			/* Let's make sure we do not have many to many */
			if(role != null) {
				// Both ends are converted with convertCardinality; for example roles 0..* and 1..*
				// are both MANY, so the key belongs to a many-to-many association and is rejected.
				MIRAssociationRole fromRole = MIRBridgeLib.findReverseRole(role);
				CardinalityType cardinality = convertCardinality(role);
				CardinalityType fromCardinality = convertCardinality(fromRole);
				boolean m2m = false;
				
				if(LogicalModelCommon.isMany(cardinality) && LogicalModelCommon.isMany(fromCardinality)) 
					m2m = true;
				
				if(!isExportableAssociation(role.getAssociation()) || m2m == true)
					return false;
			}
			else if(gen != null && !isExportableGeneralization(gen.getSubtypeOfGeneralization()))
					return false;
		}
		
		// Every key, candidate or foreign, needs at least one exportable attribute; a key with no
		// attributes returns false.
		boolean rc = false;
		
		Iterator<MIRAttribute> itr = candidateKey.getAttributeIterator();
		while(itr.hasNext()) {
			MIRAttribute attr = (MIRAttribute)itr.next();
			if(isExportableAttribute(attr)) {
				rc = true;
				break;
			}
		}

		return rc == false ? false : true;
	}

	/**
	 * <p>Determine if the domain is exportable.  It is exportable if:
	 *    1. It is a userdefined derived type
	 *    2. It is not a physical objects
	 *    
	 * @param generalType
	 * 
	 * @return	true if exportable
	 */
	private boolean isExportableDomain(MIRType generalType) {
		// Element type 5 is the one cast to MIRDerivedType, so only user-defined derived types
		// outside design level 2 become domains; base types never do.
		if(generalType.getDesignLevel() == 2)
			return false;
		else if(generalType.getElementType() != 5)
			return false;
		else if(!((MIRDerivedType)generalType).getUserDefined())
			return false;
		else return true;
	}
	
	/**
	 * <p>Determine if the diagram is exportable.  A diagram is exportable if it has an
	 * exportable symbol or if it has any exportable class or generalization association
	 * within it. 
	 * 
	 * @param diagram	diagram to check
	 * @return	true is the diagram is exportable
	 */
	private boolean isExportableDiagram(MIRClassDiagram diagram) {
		// Design level 2 diagrams are never exported; otherwise one exportable class or
		// generalization is enough, and associations alone do not count.
		if(diagram.getDesignLevel() == 2)
			return false;
		
		boolean rc = false;
		
		Iterator<MIRModelElement> itr1 = diagram.getModelElementIterator();
		while(itr1.hasNext()) {
			MIRModelElement me = (MIRModelElement)itr1.next();
			if((me.getElementType() == 13 && isExportableClass((MIRClass)me)) ||
				(me.getElementType() == 16 && isExportableGeneralization((MIRGeneralization)me))) {
				rc = true;
				break;
			}
		}
		
		if(rc == false) {	
			// Only when no such element exists are the presentation elements scanned for an
			// exportable shape, element type 151, which is cast to MIRShape.
			Iterator<MIRPresentationElement> itr2 = diagram.getPresentationElementIterator();
			MIRPresentationElement pe;
			
			/* Look for an exportable shape */
			while(itr2.hasNext()) {
				pe = (MIRPresentationElement)itr2.next();
				if(pe.getElementType() == 151 &&
					DiagramExport.isExportableShape((MIRShape)pe)) {
					rc = true;
					break;					
				}
			}
		}

		return rc;
	}

	/**
	 * <p>Find the RDA Generalization object between <b>supertypeEntity</b> and <b>subtypeEntity</b>.
	 * 
	 * @param supertypeEntity
	 * @param subtypeEntity
	 * 
	 * @return RDA generalization entity
	 */
	private Generalization findGeneralization(Entity supertypeEntity, Entity subtypeEntity) {
		// Matches by object identity on both entities and returns the first hit; generalizations
		// is filled by exportGeneralization, so this only finds anything after exportRelationships
		// has run.
		Iterator<Generalization> itr = generalizations.iterator();
		while(itr.hasNext()) {
			Generalization gen = (Generalization)itr.next();
			if(gen.getSubtype() == subtypeEntity && gen.getSupertype() == supertypeEntity)
				return gen;
		}
		
		return null;
	}
	
	/** 
	 * <p>Export the immr generalization to RDA.
	 * 
	 * @param generalization
	 * @param seqNo
	 */
	private void exportGeneralization(MIRGeneralization generalization, int seqNo) {
		// isExportableGeneralization allowed exactly one supertype role, so the first is the only
		// one.
		MIRGeneralizationRole supertypeRole = (MIRGeneralizationRole)generalization.getSupertypeGeneralizationRoleIterator().next();
		MIRClass superclass = supertypeRole.getAssociatedClass();
  		Entity supertypeEntity = (Entity)mappingMIRtoRDA.get(superclass);
  		Generalization gen;
  		GeneralizationSet genSet;
  		
  		// Without an entity for the superclass nothing is created, and the generalization stays
  		// unmapped.
  		if(supertypeEntity == null) return;
  		
  		genSet = LogicalDataModelFactory.eINSTANCE.createGeneralizationSet();
  		// exportCommon maps the MIR generalization to this GeneralizationSet, not to a single
  		// Generalization.
  		exportCommon(genSet, generalization);
	
		/* Set the generalization name if not one */
		if(genSet.getName() == null || genSet.getName().length() == 0) {
			// Example: the third generalization processed without a name becomes Generalization
			// Set3, with no space before the number.
			genSet.setName("Generalization Set" + seqNo);
		}
		Common.attachFileContent(resource, genSet);

		genSet.setComplete(generalization.getComplete());
		genSet.setDisjoint(generalization.getExclusive());
		// Each set becomes the supertype's default set, so when several generalizations share a
		// supertype the one processed last is the default, which follows the HashSet order in
		// exportRelationships.
		supertypeEntity.getGeneralizationSets().add(genSet);
		supertypeEntity.setDefaultSet(genSet);
		
		Iterator<MIRAttribute> itr;
  		
		/* Export the defining attribute */
		itr = generalization.getDiscriminatorAttributeIterator();
		while(itr.hasNext()) {
			MIRAttribute attribute = (MIRAttribute)itr.next();
			Attribute rdaAttribute = (Attribute)mappingMIRtoRDA.get(attribute);
			
			if(genSet.getDefiningAttribute() == null && superclass == (MIRClass)attribute.getClassifier() && rdaAttribute != null) 
				genSet.setDefiningAttribute(rdaAttribute);
		}
		

		/* Add all generalizations to the generalization set */
		Iterator<MIRGeneralizationRole> itr1 = generalization.getSubtypeGeneralizationRoleIterator();
		while(itr1.hasNext()) {
			MIRGeneralizationRole role = (MIRGeneralizationRole)itr1.next();
			MIRClass subclass = role.getAssociatedClass();
			Entity subtypeEntity = (Entity)mappingMIRtoRDA.get(subclass);
			
			// Subtypes that were not exported as entities are skipped; the rest of the set is
			// still built.
			if(subtypeEntity == null) continue;
				
	  		gen = LogicalDataModelFactory.eINSTANCE.createGeneralization();
	  		// This maps the subtype role to the Generalization, and the set below records it for
	  		// findGeneralization in the diagram pass.
	  		exportCommon(gen, role);	
			generalizations.add(gen);
	  		Common.attachFileContent(resource, gen);
	  		gen.setSubtype(subtypeEntity);
	  		gen.setSupertype(supertypeEntity);
			genSet.getGeneralizations().add(gen);
			
			/* Fill in the the alternate key and foreign key */
			MIRForeignKey mirForeignKey = role.getForeignKey();
			// The RDA foreign key is linked only when the subclass owns it; foreign keys already
			// exist because exportForeignKeys runs first.
			if(mirForeignKey != null && subclass.containsKey(mirForeignKey)) {
				ForeignKey rdaForeignKey = (ForeignKey)mappingMIRtoRDA.get(mirForeignKey);
				if(rdaForeignKey != null) 
					rdaForeignKey.setGeneralization(gen);
			}

			// The alternate key is the RDA key of the foreign key's candidate key, or failing that
			// the superclass's primary candidate key; if neither was exported the generalization
			// has no key.
			if(mirForeignKey != null) {
				MIRCandidateKey candidateKey = mirForeignKey.getCandidateKey();
				AlternateKey ak = (AlternateKey)mappingMIRtoRDA.get(candidateKey);
				
				if(ak != null) 
					gen.setAlternateKey(ak);
				else {
					candidateKey = superclass.getPrimaryCandidateKey();
					if(candidateKey != null) {
						ak = (AlternateKey)mappingMIRtoRDA.get(candidateKey);
						if(ak != null) 
							gen.setAlternateKey(ak);
					}
				}
			}
	  		
			/* Export the defining attribute */
			itr = generalization.getDiscriminatorAttributeIterator();
			while(itr.hasNext()) {
				MIRAttribute attribute = (MIRAttribute)itr.next();
				Attribute rdaAttribute = (Attribute)mappingMIRtoRDA.get(attribute);
				
				if(supertypeEntity.getDefiningAttribute() == null && superclass == (MIRClass)attribute.getClassifier() && rdaAttribute != null) 
					supertypeEntity.setDefiningAttribute(rdaAttribute);
			}
		}
	}
	
	/**
	 * <p>Create the relationship.
	 * 
	 * @param association
	 * @param seqNo
	 */
	
	private void exportAssociation(MIRAssociation association, int seqNo) {
		// Source roles fill end1 and others fill end2; a second role with the same flag takes the
		// other slot, so two source roles give end1 then end2, and two non-source roles give end2
		// then end1.
		MIRAssociationRole roleEnd1 = null, roleEnd2 = null;
		CardinalityType endCardinality1, endCardinality2;
		MIRCandidateKey mirCandidateKey = null;
		
		Iterator<MIRAssociationRole> itr = association.getAssociationRoleIterator();
		while(itr.hasNext()) {
			MIRAssociationRole mirRole = (MIRAssociationRole)itr.next();
			if(mirRole.getSource()) {
				if(roleEnd1 == null)
					roleEnd1 = mirRole;
				else roleEnd2 = mirRole;
			}
			else {
				if(roleEnd2 == null)
					roleEnd2 = mirRole;
				else roleEnd1 = mirRole;
			}
		}
		
		/* Ignore incomplete relations */
		if(roleEnd1 == null || roleEnd2 == null) 
			return;
		
		endCardinality1 = convertCardinality(roleEnd1);
		endCardinality2 = convertCardinality(roleEnd2);
		
		/*
		 * When both roles have the same source flag and only the first one is MANY,
		 * switch them around
		 */
		if(roleEnd1.getSource() == roleEnd2.getSource() && LogicalModelCommon.isMany(endCardinality1) && !LogicalModelCommon.isMany(endCardinality2)) {
			MIRAssociationRole holder = roleEnd2;
		
			roleEnd2 = roleEnd1;
			roleEnd1 = holder;
			endCardinality1 = convertCardinality(roleEnd1);
			endCardinality2 = convertCardinality(roleEnd2);
		}

		MIRClass class1 = roleEnd1.getAssociatedClass();
		MIRClass class2 = roleEnd2.getAssociatedClass();

		// Roles without an associated class, or classes not exported as entities, drop the
		// association.
		if(class1 == null || class2 == null) 
			return;
		
		Entity rdaClass1 = (Entity)mappingMIRtoRDA.get(class1);
		Entity rdaClass2 = (Entity)mappingMIRtoRDA.get(class2);
		
		if(rdaClass1 == null || rdaClass2 == null) return;
		
		/* The keys of the relationship must already be exported */
		MIRForeignKey fk1 = roleEnd2.getForeignKey();
		
		if(fk1 != null) 
			mirCandidateKey = fk1.getCandidateKey();
		
		if(mirCandidateKey != null && mappingMIRtoRDA.get(mirCandidateKey) == null)
			return;
		if(fk1 != null && mappingMIRtoRDA.get(fk1) == null)
			return;

		Relationship rdaRelation = LogicalDataModelFactory.eINSTANCE.createRelationship();
		exportCommon(rdaRelation, association);
		
		/* Set the relation name if not one */
		if(rdaRelation.getName() == null || rdaRelation.getName().length() == 0) {
			rdaRelation.setName(roleEnd1.getName());
		}
		if(rdaRelation.getName() == null || rdaRelation.getName().length() == 0) {
			rdaRelation.setName("Relationship " + seqNo);
		}
		mappingMIRtoRDA.put(association, rdaRelation);

		// The relationship is owned by the end2 entity; its namespace is built now, after
		// dispatchEntitiesToPackages, so it reflects the entity's final package.
		rdaRelation.setOwningEntity(rdaClass2);
		rdaRelation.setNamespace(buildNamespace(rdaClass2));
		// Only design level 1 associations are marked non-persistent.
		rdaRelation.setPersistent(association.getDesignLevel() != 1);
		
		// Both ends MANY gives a non-specific relationship; otherwise aggregation decides between
		// identifying and non-identifying.
		if (LogicalModelCommon.isMany(endCardinality1) && LogicalModelCommon.isMany(endCardinality2))
			rdaRelation.setRelationshipType(RelationshipType.NON_SPECIFIC_LITERAL);
		else {
			if(association.getAggregation())
				rdaRelation.setRelationshipType(RelationshipType.IDENTIFYING_LITERAL);
			else rdaRelation.setRelationshipType(RelationshipType.NON_IDENTIFYING_LITERAL);
		}
		
		// Existence is mandatory only when end1 is ONE or ONE_TO_MANY; for example an end1 of 0..1
		// makes it optional.
		if(!(endCardinality1.equals(CardinalityType.ONE_LITERAL))
				&&!(endCardinality1.equals(CardinalityType.ONE_TO_MANY_LITERAL)))
			rdaRelation.setExistenceOptional(true);
		else rdaRelation.setExistenceOptional(false);
		
		RelationshipEnd rdaRole1 = LogicalDataModelFactory.eINSTANCE.createRelationshipEnd();
		exportCommon(rdaRole1, roleEnd1);
		// The reverse mapping lets exportDiagramContent find this role from the relationship end.
		mappingRDAtoMIR.put(rdaRole1, roleEnd1);
		rdaRelation.getRelationshipEnds().add(rdaRole1);
		
		rdaRole1.setCardinality(endCardinality1);
		// Each end's verb phrase is the name of the opposite role.
		rdaRole1.setVerbPhrase(roleEnd2.getName());
		rdaRole1.setEntity(rdaClass1);
		rdaRole1.setDeleteAction(convertReferentialActionType(roleEnd1.getOnDelete()));
		rdaRole1.setInsertAction(convertReferentialActionType(roleEnd1.getOnInsert()));
		rdaRole1.setUpdateAction(convertReferentialActionType(roleEnd1.getOnUpdate()));
		
		// End1 gets the referenced candidate key's RDA key, while end2 below gets the foreign key
		// itself.
		if(mirCandidateKey != null) {
			Key rdaKey1 = (Key)mappingMIRtoRDA.get(mirCandidateKey);
			
			if(rdaKey1 != null)
				rdaRole1.setKey(rdaKey1);
		}
		RelationshipEnd rdaRole2 = LogicalDataModelFactory.eINSTANCE.createRelationshipEnd();
		exportCommon(rdaRole2, roleEnd2);
		mappingRDAtoMIR.put(rdaRole2, roleEnd2);
		rdaRelation.getRelationshipEnds().add(rdaRole2);
		
		rdaRole2.setCardinality(endCardinality2);
		rdaRole2.setVerbPhrase(roleEnd1.getName());
		rdaRole2.setEntity(rdaClass2);	
		rdaRole2.setDeleteAction(convertReferentialActionType(roleEnd2.getOnDelete()));
		rdaRole2.setInsertAction(convertReferentialActionType(roleEnd2.getOnInsert()));
		rdaRole2.setUpdateAction(convertReferentialActionType(roleEnd2.getOnUpdate()));				

		if(fk1 != null) {
			Key rdaKey2 = (Key)mappingMIRtoRDA.get(fk1);

			if(rdaKey2 != null)
				rdaRole2.setKey(rdaKey2);
		}

		// Attached only after both ends are in place.
		Common.attachFileContent(resource, rdaRelation);
	}
	
	/**
	 * <p>Export the relationships
	 */
	private void exportRelationships() {
		// Associations and generalizations are numbered separately, each from 1, for their default
		// names.
		int seqNo1 = 1;
		int seqNo2 = 1;
		
		Iterator<MIRRelationship> itR = relationships.iterator();
		while(itR.hasNext()) {
			MIRRelationship rel = (MIRRelationship)itR.next();

			// Element type 17 is exported as an association and 16 as a generalization; any other
			// relationship kind is ignored.
			if(rel.getElementType() == 17)
				exportAssociation((MIRAssociation)(Object)rel, seqNo1++);
			else if(rel.getElementType() == 16)
				exportGeneralization((MIRGeneralization)(Object)rel, seqNo2++);
		}
	}
	
	/**
	 * Returns null for a data type not listed below and for a value that does not parse, and
	 * callers then drop the bound constraint. Example: SQL_INTEGER with 12 gives a LongValueObject
	 * of 12, while 12.5 gives null.
	 */
	private ValueObject createValueObject(String value, String sqlType) {
		ValueObject rc = null;
		
		if(sqlType.compareTo("AUTOINCREMENT") == 0 ||
			sqlType.compareTo("SQL_INTEGER") == 0 || 
			sqlType.compareTo("SQL_BIGINT") == 0 ||
			sqlType.compareTo("SQL_SMALLINT") == 0 || 
			sqlType.compareTo("SQL_TINYINT") == 0) {
			LongValueObject valueObject = LogicalDataModelFactory.eINSTANCE.createLongValueObject();
			long newValue;
			try {
				newValue = Long.parseLong(value);
			} catch (NumberFormatException e) {
				return null;
			}
			valueObject.setValue(new Long(newValue));
			rc = valueObject;
		}
		else if(sqlType.compareTo("SQL_DECIMAL") == 0 ||
				sqlType.compareTo("SQL_DOUBLE") == 0 || 
				sqlType.compareTo("SQL_FLOAT") == 0 ||
				sqlType.compareTo("SQL_NUMERIC") == 0 || 
				sqlType.compareTo("SQL_REAL") == 0) {
			DoubleValueObject valueObject = LogicalDataModelFactory.eINSTANCE.createDoubleValueObject();
			double newValue;
			try {
				newValue = Double.parseDouble(value);
			} catch (NumberFormatException e) {
				return null;
			}
			/* The setter takes either a Double or a BigDecimal depending on the API version */
			Method method1 = null;
			Method method2 = null;
			try {
				method1 = DoubleValueObject.class.getMethod("setValue", new Class[]{Double.class});
			} catch (NoSuchMethodException e) {
			}
			try {
				method2 = DoubleValueObject.class.getMethod("setValue", new Class[]{BigDecimal.class});
			} catch (NoSuchMethodException e) {
			}
			try {
				if (null != method2)
					method2.invoke(valueObject, new BigDecimal(newValue));
				else if (null != method1)
					method1.invoke(valueObject, new Double(newValue));
			} catch (Exception e) {
				return null;
			}			
			rc = valueObject;
		}
		else if (sqlType.compareTo("SQL_DATE") == 0 ||
				 sqlType.compareTo("SQL_INTERVAL_DAY") == 0 || 
				 sqlType.compareTo("SQL_INTERVAL_DAY_TO_HOUR") == 0 ||
				 sqlType.compareTo("SQL_INTERVAL_DAY_TO_MINUTE") == 0 || 
				 sqlType.compareTo("SQL_INTERVAL_DAY_TO_SECOND") == 0 ||
				 sqlType.compareTo("SQL_INTERVAL_HOUR") == 0 || 
				 sqlType.compareTo("SQL_INTERVAL_HOUR_TO_MINUTE") == 0 ||
				 sqlType.compareTo("SQL_INTERVAL_HOUR_TO_SECOND") == 0 || 
				 sqlType.compareTo("SQL_INTERVAL_MINUTE") == 0 ||
				 sqlType.compareTo("SQL_INTERVAL_MINUTE_TO_SECOND") == 0 || 
				 sqlType.compareTo("SQL_INTERVAL_MONTH") == 0 ||
				 sqlType.compareTo("SQL_INTERVAL_SECOND") == 0 || 
				 sqlType.compareTo("SQL_INTERVAL_YEAR") == 0 ||
				 sqlType.compareTo("SQL_INTERVAL_YEAR_TO_MONTH") == 0 || 
				 sqlType.compareTo("SQL_TIME") == 0 ||
				 sqlType.compareTo("SQL_TIME_WITH_TIME_ZONE") == 0 || 
				 sqlType.compareTo("SQL_TIMESTAMP") == 0 ||
				 sqlType.compareTo("SQL_TIMESTAMP_WITH_TIME_ZONE") == 0) {
			DateValueObject valueObject = LogicalDataModelFactory.eINSTANCE.createDateValueObject();
			// A SimpleDateFormat without a pattern uses the default locale's pattern, so a bound
			// in any other format, interval types included, yields null.
			SimpleDateFormat formatter = new SimpleDateFormat();
			Date newDate = null;
			try {
				newDate = formatter.parse(value);
			} catch (ParseException e) {
				return null;
			}
			valueObject.setValue(newDate);
			rc = valueObject;
		}
		
		return rc;
	}
	
	/**
	 * Export the type values
	 * 
	 * @param enumConstraint	rda constraint to attach values to
	 * @param itr
	 */
	private void exportTypeValues(EnumerationConstraint enumConstraint, Iterator<MIRTypeValue> itr) {
		// The type value's value becomes the RDA name and its name the label; values are appended
		// in iterator order, and callers pass position-ordered lists.
		while(itr.hasNext()) {
			MIRTypeValue typeValue =(MIRTypeValue)itr.next();
			Value rdaValue = LogicalDataModelFactory.eINSTANCE.createValue();
			
			rdaValue.setDescription(typeValue.getDescription());
			rdaValue.setLabel(typeValue.getName()); // The typer value name is the label
			rdaValue.setName(typeValue.getValue()); 
			enumConstraint.getValue().add(rdaValue);
		}
	}
	
	/**
	 * Produces a store type string, a base name plus (length) or (length,scale). When a derived
	 * type carries a native logical data type that the converter knows, the type is rewritten in
	 * place with the parsed name, length and scale, converted, then restored, so the result
	 * reflects the native type.
	 */
	private String computeRdaDataType(MIRType dataType) throws MIRException {
		String rc = "";
		String rc1 = "", rc2 = "";
		int length1 = 0, length2, scale1 = 0, scale2;
		ExportDataTypeInfo newDataType;
		boolean convert = false;

		newDataType = null;
		if (!dataType.getNativeLogicalDataType().isEmpty() &&
			dataType.getElementType() == 5) {
			MIRDerivedType derivedType = (MIRDerivedType)dataType;
			MIRDataTypeLib.MIRParsedType newType = MIRDataTypeLib.MIRParsedType.parseSqlType(derivedType.getNativeLogicalDataType());
			String dt = logicalDataTypeConverter.getImportTypeName(newType.getTypeName());
			// An undefined mapping keeps the normal path with the type untouched.
			if (!MIRDataTypeConverter.isUndefined(dt)) {
				rc1 = dataType.getDataType();
				rc2 = dataType.getNativeDataType();
				length1 = dataType.getLength();
				scale1 = dataType.getScale();
				/* Set the length and scale */
				try { length2 = newType.getIntLength(); } catch (NumberFormatException nfe) { length2 = 0; }
				try { scale2 = newType.getIntScale(); }  catch (NumberFormatException nfe) { scale2 = 0; }
	
				derivedType.setDataType(dt);
				derivedType.setNativeDataType(newType.getTypeName());
				derivedType.setLength(length2);
				derivedType.setScale(scale2);

				newDataType = logicalDataTypeConverter.getExportType(derivedType);
				convert = true;
			}
		}

		// Reached when no native logical type applies or it did not map.
		if (null == newDataType)
			newDataType = logicalDataTypeConverter.getExportType((MIRType)dataType);
		
		rc = newDataType.getStoreDatatype();

		/* Add the length/scale if the type has length or scale */
		if(newDataType.getHasLength() && newDataType.getHasScale())
			rc += "(" + dataType.getLength() + "," + dataType.getScale() + ")";
		else if(newDataType.getHasLength()) 
			rc += "(" + dataType.getLength() + ")";

		/* Restore the original type */
		if (convert && dataType.getElementType() == 5)
		{
			MIRDerivedType tmpAttrType = (MIRDerivedType)dataType;
			tmpAttrType.setDataType(rc1);
			tmpAttrType.setNativeDataType(rc2);
			tmpAttrType.setLength(length1);
			tmpAttrType.setScale(scale1);
		}

		return rc;
	}
	
    /** 
     * <p> Assign namespace to the package
     * 
     * @param domainsPackage - package to set its namespace.
     */
    private void setNamespace(com.ibm.db.models.logical.Package domainsPackage, boolean rootPackage, boolean userDefinedPackage, com.ibm.db.models.logical.Package parentPackage) {
    	// The domains package takes its parent's full namespace; the root package takes the output
    	// file name, e.g. model.ldm; other packages take their parent's namespace. A non-root
    	// package without a parent keeps no target namespace but is still flagged as supporting
    	// one.
    	if (domainsPackage.getName().equals(DOMAINS_PACKAGE)) {
			domainsPackage.setTargetNamespace(buildNamespace(parentPackage));
			domainsPackage.setNamespaceSupported(true);
    	}
    	else {
    		if (rootPackage)
    			domainsPackage.setTargetNamespace(file.getName());
    		else if (parentPackage != null)
    			domainsPackage.setTargetNamespace(buildNamespace(parentPackage));
    		domainsPackage.setNamespaceSupported(true);
    	}
    }
    
    /**
     * <p>Create the package from the model
     * 
     * @param mirPackage
     * @return the RDA package
     */
	private com.ibm.db.models.logical.Package createPackage(MIRModelObject mirPackage) {
		// Takes a MIRModelObject so the store model itself can serve as the top package; the
		// package is logged, mapped and attached but not linked to a parent here.
		MBC_RDA.STS_CREATING_PACKAGE.log(logger, new Object [] { mirPackage.getName() });
		com.ibm.db.models.logical.Package rdaPackage = LogicalDataModelFactory.eINSTANCE.createPackage();
		exportCommon(rdaPackage, mirPackage);
		mappingMIRtoRDA.put(mirPackage, rdaPackage);
		Common.attachFileContent(resource, rdaPackage);
		return rdaPackage;
	}

	/**
	 * <p> Export the domains package
	 */
	private com.ibm.db.models.logical.Package exportDomainsPackage(MIRStoreModel mirStoreModel, com.ibm.db.models.logical.Package parent) {
		com.ibm.db.models.logical.Package rc = null;
		
		// An existing direct child named <<Domains>> is reused, so repeated calls, or a user
		// package of that name, collect all domains in one place.
		for (Iterator itr = parent.getChildren().iterator(); itr.hasNext();) {
			com.ibm.db.models.logical.Package pkg = (com.ibm.db.models.logical.Package)itr.next();
			if (pkg.getName().equals(DOMAINS_PACKAGE)) {
				rc = pkg;
				break;
			}
		}
		
		/* If no domains package of this name exists, let's create one */
		if (null == rc)	{
			rc = LogicalDataModelFactory.eINSTANCE.createPackage();
			rc.setName(DOMAINS_PACKAGE);
			// The namespace is set before the package joins its parent, using the parent's
			// namespace.
			rc.setDescription("Domains for model " + mirStoreModel.getName());
			this.setNamespace(rc, false, false, parent);
			Common.attachFileContent(resource, rc);
			parent.getChildren().add(rc);
		}
		
		return rc;
	}
	
	/**
	 * <p>Export an individual domain
	 * 
	 * @param mirDerivedType
	 * @param parent	package to attach domain to
	 */
	private void exportDomain(MIRDerivedType mirDerivedType, com.ibm.db.models.logical.Package parent) {
		// Registers the domain locally and in the static Mir2RdaDomains map of
		// MIRIbmRationalDataArchitectExport; the base type is set later by exportDomainBaseType.
		AtomicDomain rdaDomain = LogicalDataModelFactory.eINSTANCE.createAtomicDomain();
		exportCommon(rdaDomain, mirDerivedType);
		mappingMIRtoRDA.put(mirDerivedType, rdaDomain);
		MIRIbmRationalDataArchitectExport.Mir2RdaDomains.put(mirDerivedType, rdaDomain);
		parent.getContents().add(rdaDomain);
		// Built after the domain is added to the parent, so the path includes the domains package.
		rdaDomain.setNamespace(this.buildNamespace(parent));
		exportDomainConstraints(mirDerivedType, rdaDomain);
		Common.attachFileContent(resource, rdaDomain);
	}

	/**
	 * <p>Export Domain constraints.  Note that the domain base type is actually
	 * set elsewhere.  However, by the end of this method, it contains all the 
	 * domain constraints.
	 * 
	 * @param mirDerivedType
	 * @param rdaDomain
	 */
	private void exportDomainConstraints(MIRDerivedType mirDerivedType, Domain rdaDomain) {
		// A length of 0 means no length constraint; numeric types get a total digits constraint
		// and others a length constraint. Example: a numeric domain of length 10 and scale 2 gets
		// TotalDigits 10 and FractionDigits 2, while a string domain of length 30 gets Length 30.
		if (0 != mirDerivedType.getLength()) {
			boolean useTotalDigitConstraint = false;
			
			/* Based on IMMR type, create the RDA constraint object */
			if (MIRBaseTypeList.isMIRNumeric(mirDerivedType.getDataType())) 
				useTotalDigitConstraint = true;
			
			if (useTotalDigitConstraint) {
				TotalDigitsConstraint totalDigits = LogicalDataModelFactory.eINSTANCE.createTotalDigitsConstraint();
				totalDigits.setName("");
				totalDigits.setValue(mirDerivedType.getLength());
				rdaDomain.getConstraints().add(totalDigits);
			} else 	{
				LengthConstraint lengthConstraint = LogicalDataModelFactory.eINSTANCE.createLengthConstraint();
				lengthConstraint.setName("");
				lengthConstraint.setValue(mirDerivedType.getLength());
				rdaDomain.getConstraints().add(lengthConstraint);
			}
		}
		if (0 != mirDerivedType.getScale()) 
		{ 
			FractionDigitConstraint fractionDigits = LogicalDataModelFactory.eINSTANCE.createFractionDigitConstraint();
			fractionDigits.setName("");
			fractionDigits.setValue(mirDerivedType.getScale());
			rdaDomain.getConstraints().add(fractionDigits);
		}
		// Bounds are converted with the domain's data type; a bound that createValueObject cannot
		// convert is dropped without a message.
		if (0 != mirDerivedType.getLowerBound().length())	{
			ValueObject valueObject = createValueObject(mirDerivedType.getLowerBound(), mirDerivedType.getDataType());
			if (null != valueObject) {
				MininumInclusiveConstraint minInclConstraint = LogicalDataModelFactory.eINSTANCE.createMininumInclusiveConstraint();
				minInclConstraint.setName("");
				minInclConstraint.setValue(valueObject);
				rdaDomain.getConstraints().add(minInclConstraint);
			}
  		}
		if (0 != mirDerivedType.getUpperBound().length()) {
			ValueObject valueObject = createValueObject(mirDerivedType.getUpperBound(), mirDerivedType.getDataType());
			if (null != valueObject) {
				MaximumInclusiveConstraint maxInclConstraint = LogicalDataModelFactory.eINSTANCE.createMaximumInclusiveConstraint();
				maxInclConstraint.setName("");
				maxInclConstraint.setValue(valueObject);
				rdaDomain.getConstraints().add(maxInclConstraint);
			}
		}
		
		/* Let's find if the domain as a list of values */
		MIRBusinessRule enumRule = MIRBridgeLib.findAssociatedBusinessRule(mirDerivedType, (byte) 1);
		if (null != enumRule) {
			EnumerationConstraint enumConstraint = LogicalDataModelFactory.eINSTANCE.createEnumerationConstraint();
			enumConstraint.setName(MIRBridgeLib.getPhysicalName(enumRule));
			enumConstraint.setLabel(enumRule.getName());
			enumConstraint.setDescription(enumRule.getDescription());
			exportTypeValues(enumConstraint, enumRule.getTypeValueByPosition().iterator());
			rdaDomain.getConstraints().add(enumConstraint);
		} else if (0 < mirDerivedType.getTypeValueCount()) {
			EnumerationConstraint enumConstraint = LogicalDataModelFactory.eINSTANCE.createEnumerationConstraint();
			enumConstraint.setName("");
			exportTypeValues(enumConstraint, mirDerivedType.getTypeValueByPosition().iterator());
			rdaDomain.getConstraints().add(enumConstraint);
		}
		// A rule found for code 3 becomes a pattern constraint with its value as the single
		// pattern.
		MIRBusinessRule patternRule = MIRBridgeLib.findAssociatedBusinessRule(mirDerivedType, (byte) 3);
		if (null != patternRule) {
			PatternConstraint patternConstraint = LogicalDataModelFactory.eINSTANCE.createPatternConstraint();
			patternConstraint.setName(patternRule.getName());
			patternConstraint.getValue().add(patternRule.getValue());
			rdaDomain.getConstraints().add(patternConstraint);
		}
		
	}

	/**
	 * Two passes: every domain is created and mapped first, so the base type pass can find the
	 * domain of any supertype regardless of iteration order.
	 */
	private void exportDomains(MIRStoreModel mirStoreModel, com.ibm.db.models.logical.Package domainsPackage) throws Exception {
		/* First loop through all the types export the names */
		Iterator<MIRType> itr = mirStoreModel.getTypeIterator();
		while (itr.hasNext()) {
			MIRType mirType = (MIRType)itr.next();
			if (!isExportableDomain(mirType)) continue;
			exportDomain((MIRDerivedType)mirType, domainsPackage);
		}
		
		/* Now export any derived types */
		itr = mirStoreModel.getTypeIterator();
		while (itr.hasNext()) {
			MIRType mirType = (MIRType)itr.next();
			if (!isExportableDomain(mirType)) continue;
			/* Export the derived domains */
			MIRDerivedType mirDerivedType = (MIRDerivedType)mirType;
			exportDomainBaseType(mirDerivedType, (AtomicDomain)mappingMIRtoRDA.get(mirDerivedType));
		}
	}

	/**
	 * Export the domain base type.  The domain must already be created.  This export 
	 * does two things:
	 * 
	 * 1.   Create the subtype/supertype dependency
	 * 2.   Compute the base type
	 *  
	 * @param mirDerivedType
	 * @param rdaDomain (must already be created)
	 * @throws MIRException 
	 */
	private void exportDomainBaseType(MIRDerivedType mirDerivedType, AtomicDomain rdaDomain) throws MIRException {
		// Both branches set the same base type string; the first also adds, to the super domain, a
		// dependency whose target end is this derived domain, and only when the supertype is
		// itself an exported domain.
		MIRConcreteType mirSuperType = mirDerivedType.getDerivedFromConcreteType();
		AtomicDomain rdaSuperDomain = null;
		
		/* Derived type? */
		if (null != mirSuperType && isExportableDomain(mirSuperType) &&
			null != (rdaSuperDomain = (AtomicDomain)mappingMIRtoRDA.get(mirSuperType))) {
			rdaDomain.setBaseType(computeRdaDataType(mirDerivedType));

			/* Create the dependency (derived type to supertype) */
			EClass eClass = SQLSchemaPackage.eINSTANCE.getDependency();
			Dependency subtypeDependency = (Dependency)SQLSchemaFactory.eINSTANCE.create(eClass);
			subtypeDependency.setName("");
			subtypeDependency.setTargetEnd(rdaDomain);
			rdaSuperDomain.getDependencies().add(subtypeDependency);
		}
		else rdaDomain.setBaseType(computeRdaDataType(mirDerivedType));
	}

	/**
	 * <p> Export a pseudo domain for the entity attribute
	 * 
	 * @param mirDerivedType
	 * @param pseudoDomainName
	 * @param parentPackage
	 */
	private Domain exportDomainForAttribute(MIRDerivedType mirDerivedType, String pseudoDomainName, com.ibm.db.models.logical.Package parentPackage) throws MIRException {
		// Keyed by the attribute's type, so one pseudo domain is made per type and later
		// attributes of that type reuse it, named after the first attribute that needed it. It
		// gets constraints and a base type but no description, UDPs or namespace.
		AtomicDomain rdaDomain = (AtomicDomain)mappingMIRtoRDA.get(mirDerivedType);
		
		if (null == rdaDomain) {
			/* Create the pseudo domain but only one */
			rdaDomain = LogicalDataModelFactory.eINSTANCE.createAtomicDomain();
			rdaDomain.setName(pseudoDomainName);
			mappingMIRtoRDA.put(mirDerivedType, rdaDomain);
			parentPackage.getContents().add(rdaDomain);
			exportDomainConstraints(mirDerivedType, rdaDomain);
			exportDomainBaseType(mirDerivedType, rdaDomain);
			Common.attachFileContent(resource, rdaDomain);
		}

		return rdaDomain;
	}

	/**
	 * Compares type name, length and scale; e.g. VARCHAR of length 20 against VARCHAR of length 30
	 * counts as different.
	 */
	private static boolean isDataTypeDifferent(MIRType type1, MIRType type2) {
		return ( !type1.getDataType().equals(type2.getDataType()) || 
				type1.getLength() != type2.getLength() || 
				type1.getScale() != type2.getScale() );
	}
	
	/**
	 * Design level 1 classes are persistent only when the model's design level is 2 and the
	 * class's persistent flag is set; every other class just uses the flag.
	 */
	private boolean convertPersistence(MIRClass mirClass) {
		if(mirClass.getDesignLevel() == 1) {
			if(model.getDesignLevel() != 2)
				return false;

			return mirClass.getCppPersistent();
		}
		
		return mirClass.getCppPersistent();
	}

	/**
	 * This orders attributes by the integer value of a property. Attributes whose value is not an
	 * integer sort after those that have one.
	 */
	private class LogicalComparator implements Comparator<MIRAttribute> {
		/**
		 * UDP property type whose value holds each attribute's position.
		 */
		private MIRPropertyType pt;
		
		public LogicalComparator(MIRPropertyType pt) {
			this.pt = pt;
		}
		
		public int compare(MIRAttribute a1, MIRAttribute a2) {
			// Missing or non-numeric values, which parseInt rejects, become Integer.MAX_VALUE, so
			// e.g. 3 sorts before an empty value; Collections.sort is stable, so ties keep feature
			// order.
			String v1 = MIRUdpLib.getPropertyValueValue(pt, a1);
			String v2 = MIRUdpLib.getPropertyValueValue(pt, a2);

			int p1 = parsePosition(v1);
			int p2 = parsePosition(v2);
			return Integer.compare(p1, p2);
		}
		
		private int parsePosition(String v) {
			try {
				return Integer.parseInt(v);
			} catch (NumberFormatException nfe) {
				return Integer.MAX_VALUE;
			}
		}
	}
	
	private class PhysicalComparator implements Comparator<MIRAttribute> {
		public int compare(MIRAttribute a1, MIRAttribute a2) {
			// Orders by the attributes' stored position, smallest first.
			return a1.getPosition() - a2.getPosition();
		}		
	}
	
	/**
	 * <p> Export the mirClass as an entity.
	 * @param mirClass
	 * 
	 * @return the RDA entity
	 * @throws Exception
	 */
	private Entity exportEntity(MIRClass mirClass) throws Exception {
		// First pass only: the entity is created, mapped both ways and recorded in entities;
		// attributes and keys wait for exportEntityDetails, which runs after all entities and
		// domains exist.
		Entity entity = LogicalDataModelFactory.eINSTANCE.createEntity();
		exportCommon(entity, mirClass);
		mappingMIRtoRDA.put(mirClass, entity);
		mappingRDAtoMIR.put(entity, mirClass);
		entities.add(mirClass);
		
        entity.setPersistent(convertPersistence(mirClass));
		
		return entity;
	}

	/**
	 * <p> Export the rest of the class features. We must do this in several steps because
	 * we must first create all the entities before we can do the relationships and
	 * generalizations.
	 * 
	 * @param entity
	 * @param mirClass
	 * @throws Exception 
	 */
	private void exportEntityDetails(Entity entity, MIRClass mirClass) throws Exception {		
		/* Export statistics UDPs */
		Common.exportVolumetrics(mirClass, entity, model);
		
		/* Export dimensional propeties udp */
		DimensionalModelExport.exportDimensionalProperties(mirClass, entity);
		
		// Only the first synonym is used, giving the abbreviation from its physical name.
		MIRSynonym mirSynonym = null;
		Iterator<MIRSynonym> itr = mirClass.getSynonymIterator();
		if (itr.hasNext()) mirSynonym = itr.next();
		if (null != mirSynonym) entity.setAbbreviation(MIRBridgeLib.getPhysicalName(mirSynonym));
		
		ArrayList<MIRAttribute> attrs = new ArrayList<MIRAttribute>();
		
		/* prepare for the sort on logical order */
		Iterator<MIRAttribute> itr1 = mirClass.getFeatureIterator();
		while(itr1.hasNext()) {
			MIRAttribute mirAttribute = (MIRAttribute)itr1.next();
			if(!isExportableAttribute(mirAttribute)) continue;
			attrs.add(mirAttribute);
		}

		/* Fetch the UDP if there is any; if not use the physical column id */
		MIRPropertyType pt  = MIRUdpLib.fetchPropertyType(model, (short) 14, "Logical position", (byte)1, "ERwin", "", "SQL_INTEGER", false); 
		if (null != pt)
			Collections.sort(attrs, new LogicalComparator(pt));
		else Collections.sort(attrs, new PhysicalComparator());

		/* Export attributes */
		for (MIRAttribute attr: attrs)
			exportAttribute(attr, entity);

		/* Export the business rules */
		Iterator<MIRBusinessRule> itr3 = mirClass.getAssociatedBusinessRuleIterator();
		// Only rules of type 3 produce anything, in exportBusinessRule.
		while(itr3.hasNext())
				exportBusinessRule((MIRBusinessRule)itr3.next(), entity);
			
		/* Create all the candidate keys */
		int seqNo = 0;
		
		// Only candidate keys are created here; foreign keys need the parent keys of other
		// entities and are built later by exportForeignKeys. seqNo counts only exported candidate
		// keys, giving default names such as PrimaryKey0 and AlternateKey1.
		for(Iterator<MIRKey> itr2 = mirClass.getKeyIterator(); itr2.hasNext(); ) {
			MIRKey mirKey = (MIRKey)itr2.next();

			if(!isExportableKey(mirKey))
				continue;
			
			/* Create the primary keys, alternate keys and inversion entries */
			if(mirKey instanceof MIRCandidateKey) {
				MIRCandidateKey mirCandidateKey = (MIRCandidateKey)mirKey;
				exportCandidateKey(mirCandidateKey, entity, seqNo++);
			}
	  	}
	}

	/**
	 * 
	 * @param mirDerivedType - type to check
	 * @return    true if the type has a constraint, false otherwise
	 */
	private boolean hasConstraints(MIRDerivedType mirDerivedType) {
		// True when the type has a business rule of type 0, 1 or 3, a lower or upper bound, or any
		// type values; exportAttribute uses it to decide whether the attribute's own type needs a
		// pseudo domain.
		boolean rc = false;
		
		Iterator<MIRBusinessRule> itr = mirDerivedType.getAssociatedBusinessRuleIterator();
		while (itr.hasNext()) 
		{
			MIRBusinessRule rule = (MIRBusinessRule)itr.next();
			if ((rule.getType() == 1) ||	
					(rule.getType() == 0) ||
					(rule.getType() == 3) ) 
				rc = true;	
		}

		/* Bounds and type values are constraints too */
		 if ( !mirDerivedType.getLowerBound().isEmpty() || 
				 !mirDerivedType.getUpperBound().isEmpty() || mirDerivedType.getTypeValueCount() > 0) 
				rc = true;
		 
		 return rc;
	}
	
	/**
	 * <p> Export the Attribute base domain and its constraints
	 * 
	 * @param mirAttribute
	 * @param entity
	 * @throws Exception 
	 */
	private void exportAttribute(MIRAttribute mirAttribute, Entity entity) throws Exception {
		// The attribute is mapped before keys and foreign keys are built, since they look
		// attributes up here.
		Attribute rdaAttribute = LogicalDataModelFactory.eINSTANCE.createAttribute();
		exportCommon(rdaAttribute, mirAttribute);
		entity.getAttributes().add(rdaAttribute);
		mappingMIRtoRDA.put(mirAttribute, rdaAttribute);
		
		if (!mirAttribute.getNativeId().isEmpty())
		{
			// Attributes with a native id are also published through the static
			// Mir2RdaEntityAttributes map.
			MIRIbmRationalDataArchitectExport.Mir2RdaEntityAttributes.put(mirAttribute.getNativeId(), rdaAttribute);
		}
		
		/* Skip the default value when its business rule is physical */
		MIRBusinessRule mirBRAttributeDef = (MIRBusinessRule) MIRBridgeLib.findAssociatedBusinessRule(mirAttribute, (byte) 2);
		
		// The default value is kept unless the business rule found for code 2 exists at design
		// level 2.
		if (null == mirBRAttributeDef || mirBRAttributeDef.getDesignLevel() != 2)
			rdaAttribute.setDefaultValue(mirAttribute.getInitialValue());
		
		rdaAttribute.setRequired(!mirAttribute.getOptional());
		rdaAttribute.setNamespace(this.buildNamespace(entity));
		rdaAttribute.setDerived(mirAttribute.getCppDerived());

		// Only design level 1 attributes are marked non-persistent.
		rdaAttribute.setPersistent(mirAttribute.getDesignLevel() != 1);
		
		MIRDerivedType mirDomain = MIRBridgeLib.getDomain(mirAttribute);
		Domain rdaDomain = null;
		
		// A domain counts only when it is itself exportable and already mapped.
		if (null != mirDomain && isExportableDomain(mirDomain)) 
			rdaDomain = (Domain)mappingMIRtoRDA.get(mirDomain);
		
		/* Use the domain directly for the base type or if no domain use it directly */
		MIRType mirAttributeType = (MIRType)mirAttribute.getType();
		// Computed up front even when a domain name ends up being used instead.
		String dataType = computeRdaDataType(mirAttributeType);
		
		// With a domain: the domain's name if the attribute uses the domain type itself, a pseudo
		// domain if its own type has constraints, the computed type if name, length or scale
		// differ, else the domain's name. Example: domain VARCHAR(30) and attribute type
		// VARCHAR(40) without constraints gives the computed string.
		if (null != rdaDomain) {
			/* Does the attribute have a plug-in type (derived but also the base type) */ 
			if (mirAttributeType == mirDomain)
				rdaAttribute.setDataType(getDataType(rdaDomain));
			else if (mirAttributeType instanceof MIRDerivedType && hasConstraints((MIRDerivedType)mirAttributeType))
				rdaAttribute.setDataType(getDataType(exportDomainForAttribute((MIRDerivedType)mirAttributeType, mirAttribute.getName(), this.domainsPackage)));
			else if (isDataTypeDifferent(mirDomain, (MIRType)mirAttributeType))
				rdaAttribute.setDataType(dataType);
			else rdaAttribute.setDataType(getDataType(rdaDomain));
		} else if (mirAttributeType instanceof MIRDerivedType && hasConstraints((MIRDerivedType)mirAttributeType))
			rdaAttribute.setDataType(getDataType(exportDomainForAttribute((MIRDerivedType)mirAttributeType, mirAttribute.getName(), this.domainsPackage)));
		else rdaAttribute.setDataType(dataType);
		
		/* Export the business rules */
		Iterator<MIRBusinessRule> itr3 = mirAttribute.getAssociatedBusinessRuleIterator();
		// Attribute rules are attached to the entity, not the attribute.
		while(itr3.hasNext()) 
			exportBusinessRule((MIRBusinessRule)itr3.next(), entity);
	}
		
	/**
	 * <p>Build the namespace of the domain from its package hierarchy, delimited by a / 
	 * 
	 * @param rdaDomain
	 * @return list of package(s) delimited by a / 
	 */
	private String buildNamespace(Domain rdaDomain) {
		// Returns the package namespace plus the domain name; if the package has no namespace the
		// result stays empty and getDataType falls back to the plain name.
		if (null == rdaDomain)
			return "";
		
		String rc = buildNamespace(rdaDomain.getPackage());
		
		if (   !rc.isEmpty()
			&& !rdaDomain.getName().isEmpty())
			rc += NAMESPACE_DELIMITER + rdaDomain.getName();
		
		return rc;
	}
	
	private String buildNamespace(Entity rdaEntity) {
		if (null == rdaEntity)
			return "";
		
		// Same rule as for domains: an empty package namespace gives an empty result.
		String rc = buildNamespace(rdaEntity.getPackage());
		
		if (   !rc.isEmpty()
			&& !rdaEntity.getName().isEmpty())
			rc += NAMESPACE_DELIMITER + rdaEntity.getName();
		
		return rc;
	}
	
	/**
	 * Recurses up to the top package, which starts from its own target namespace, and each level
	 * then appends its name. Example: root Model with target namespace model.ldm and child Sales
	 * gives model.ldm/Model for the root and model.ldm/Model/Sales for the child.
	 */
	private String buildNamespace(com.ibm.db.models.logical.Package rdaPackage) {
		if (null == rdaPackage)
			return "";
		
		com.ibm.db.models.logical.Package parentRdaPackage = (com.ibm.db.models.logical.Package)rdaPackage.getParent();
		String rc = buildNamespace(parentRdaPackage);
		
		if (null == parentRdaPackage)
			rc = rdaPackage.getTargetNamespace();
		
		if (   !rc.isEmpty()
				&& !rdaPackage.getName().isEmpty())
			rc += NAMESPACE_DELIMITER + rdaPackage.getName();
		
		return rc;
	}
	
	private String getDataType(Domain rdaDomain) {
		// Uses the qualified path when one exists, else the plain domain name.
		String rc = rdaDomain.getName();
		String rcTemp = buildNamespace(rdaDomain);
		if (!rcTemp.isEmpty()) rc = rcTemp;
		return rc;
	}
	
	/**
	 * <p>Create the key for the given candidate key
	 * 
	 * @param mirCandidateKey
	 * @param entity
	 * @param seqNo
	 */
	private void exportCandidateKey(MIRCandidateKey mirCandidateKey, Entity entity, int seqNo) {
		// The key kind is chosen in order: primary when the key is a class's primary key,
		// alternate when unique, otherwise an inversion entry whose physical option records
		// whether an index exists.
		String name = null;
		SQLObject rdaKey = null;
		MIRIndex mirIndex = mirCandidateKey.getIndex();
				
		/* Create the primary key, the alternate key or the inversion entry */
		if(mirCandidateKey.getPrimaryOfClass() != null) {
			PrimaryKey primaryKey = LogicalDataModelFactory.eINSTANCE.createPrimaryKey();
			// Default name used only if the key has no name, e.g. seqNo 2 gives PrimaryKey2.
			name = "PrimaryKey" + seqNo;
			rdaKey = primaryKey;
		} else if(mirCandidateKey.getUniqueKey()) {
			AlternateKey alternateKey = LogicalDataModelFactory.eINSTANCE.createAlternateKey();
			alternateKey.setPhysicalOption(AlternateKeyPhysicalOption.DEFAULT_CONSTRAINT_LITERAL);
			name = "AlternateKey" + seqNo;
			rdaKey = alternateKey;
		} else { // Inversion entry
			InversionEntry inversionEntry = LogicalDataModelFactory.eINSTANCE.createInversionEntry();
			
			if (null != mirIndex)
				inversionEntry.setPhysicalOption(InversionEntryPhysicalOption.INDEX_LITERAL);
			else inversionEntry.setPhysicalOption(InversionEntryPhysicalOption.NONE_LITERAL);
			name = "InversionEntry" + seqNo;
			rdaKey = inversionEntry;
		}
		
		exportCommon(rdaKey, mirCandidateKey);
		
		/* The key needs a name */
		if(rdaKey.getName().length() == 0)
			rdaKey.setName(name);
		
		mappingMIRtoRDA.put(mirCandidateKey, rdaKey);
			
		// Inversion entries have their own list on the entity; primary and alternate keys go to
		// the keys list.
		if (rdaKey instanceof InversionEntry)
			entity.getInversionEntries().add((InversionEntry)rdaKey);
		else entity.getKeys().add((Key)rdaKey);
		
		/* 
		 * An index creates an ordering of the attribute to the key.
		 * We must handle it first to respect this ordering in the key 
		 */
		if (null != mirIndex)
		{
			// With an index, members follow the index order; otherwise the key's attribute order.
			// Attributes that were not exported map to null and are skipped in exportKeyAttribute.
			List<MIRIndexMember> mirIndexMembers = (List<MIRIndexMember>)(List)mirIndex.getIndexMemberByPosition();
			for (MIRIndexMember mirIndexMember : mirIndexMembers)
			{
				MIRAttribute mirAttribute =  mirIndexMember.getAttribute();
				exportKeyAttribute(rdaKey, (Attribute) mappingMIRtoRDA.get(mirAttribute));
			}
		}
		else
		{
			Iterator<MIRAttribute> itr = mirCandidateKey.getAttributeIterator();
			while(itr.hasNext()) {
				MIRAttribute attribute = (MIRAttribute)itr.next();
				exportKeyAttribute(rdaKey, (Attribute) mappingMIRtoRDA.get(attribute));
			}
		}
	}
	
	private void exportKeyAttribute(SQLObject key, Attribute rdaAttribute)
	{
		// Nothing is added when either side is missing.
		if ( null == rdaAttribute || null == key)
		{
			return;
		}

		// An inversion entry holds members wrapping attributes and a key holds the attributes
		// directly; any other object is left unchanged.
		if ( key instanceof InversionEntry)
		{
			InversionEntry inversionEntry = (InversionEntry)key;
			InversionEntryMember member = LogicalDataModelFactory.eINSTANCE.createInversionEntryMember();
			member.setAttribute(rdaAttribute);
			inversionEntry.getMembers().add(member);
		}
		else if ( key instanceof Key)
		{
			Key k = (Key)key;
			k.getAttributes().add(rdaAttribute);
		}
			
	}

	/**
	 * <p>Export the business rule.  Only constraint business rules are exported,
	 * as entity constraints.
	 * 
	 * @param mirBusinessRule
	 * @param entity
	 */
	private void exportBusinessRule(MIRBusinessRule mirBusinessRule, Entity entity) {
    	// Only type 3 rules are exported, as SQL expressions; setting the entity links the
    	// constraint to it.
    	if (mirBusinessRule.getType() == 3) {
        	EntityConstraint entityConstraint = LogicalDataModelFactory.eINSTANCE.createEntityConstraint();
        	exportCommon(entityConstraint, mirBusinessRule);
        	entityConstraint.setLanguageType(LanguageType.SQL_LITERAL);
        	entityConstraint.setExpression(mirBusinessRule.getValue());
			entityConstraint.setEntity(entity);
		}
	}
	
	/**
	 * <p>Generate the foreign keys of all the exported entities.  The foreign key
	 * attributes are ordered like the attributes of the parent key.
	 */
	private void exportForeignKeys() {
		// Runs after all entities and candidate keys exist, so any parent key can be found; seqNo
		// restarts at 0 for each entity.
		for (MIRClass mirEntity : entities) {
			Entity entity = (Entity)mappingMIRtoRDA.get(mirEntity);
			int seqNo = 0;
			
			for(Iterator<MIRKey> itr2 = mirEntity.getKeyIterator(); itr2.hasNext(); ) {
				MIRKey mirKey = (MIRKey)itr2.next();

				// Only exportable keys of element type 22, which are cast to MIRForeignKey, are
				// built here.
				if(!isExportableKey(mirKey) || mirKey.getElementType() != 22)
					continue;
				
				MIRForeignKey mirForeignKey = (MIRForeignKey)mirKey;

				/* Is the parent key created? */
				MIRCandidateKey mirCandidateKey = mirForeignKey.getCandidateKey();
				AlternateKey alternateKey = (AlternateKey)mappingMIRtoRDA.get(mirCandidateKey);
				
				// A foreign key whose parent key was not created is skipped.
				if(null == alternateKey)
					continue;
		
				ForeignKey foreignKey = LogicalDataModelFactory.eINSTANCE.createForeignKey();
				SQLObject rdaKey;
				String name = "ForeignKey" + seqNo++;
				rdaKey = foreignKey;

				exportCommon(rdaKey, mirKey);
				
				/* Foreign key needs a name */
				if(rdaKey.getName().length() == 0)
					rdaKey.setName(name);
				
				mappingMIRtoRDA.put(mirKey, rdaKey);
				
				entity.getKeys().add((Key)rdaKey);
				// Gets an XMI id here rather than going through attachFileContent.
				Common.generateXMIID(resource, rdaKey);
								
				/* 
				 * Create all the attributes----FK attribute order
				 * must match that of the parent key key. So we must
				 * reorder them.
				 */
				Attribute[] attributes = new Attribute[Math.max(mirForeignKey.getAttributeCount(), alternateKey.getAttributes().size())];
				for(int index = 0; index < attributes.length; index++)
					attributes[index] = null;
				 
				Iterator<MIRAttribute> itr1 = mirForeignKey.getAttributeIterator();
				while(itr1.hasNext()) {
					MIRAttribute mirAttribute = (MIRAttribute)itr1.next();

					if(!isExportableAttribute(mirAttribute))
						continue;
					
					Attribute rdaAttribute = (Attribute)mappingMIRtoRDA.get(mirAttribute);
					MIRAttribute mirParentAttribute = MIRBridgeLib.findParentAttribute(mirAttribute, mirForeignKey);
					if (null == mirParentAttribute)
						continue;
					Attribute parentRdaAttribute = (Attribute)mappingMIRtoRDA.get(mirParentAttribute);
					if (null == parentRdaAttribute)
						continue;
					int index = alternateKey.getAttributes().indexOf(parentRdaAttribute);
					if(index == -1)
						continue;
					// If two attributes match the same parent attribute, the later one takes the
					// slot.
					attributes[index] = rdaAttribute;
				}
				
				for(int index = 0; index < attributes.length; index++)
					 exportKeyAttribute(rdaKey, attributes[index]);
			}
		}
	}
	
	/**
	 * Move the entity to the correct target package
	 * 
	 * @param modelObject  parent object in the model tree
	 */
	private void dispatchEntitiesToPackages(MIRModelObject modelObject) {
		// Moves each exported entity imported by a design package into that package's RDA package,
		// then recurses: the store model visits its design packages and each package its
		// sub-packages.
		Iterator<MIRModelElement> itr1, itr2;
		itr1 = null;
	
		// Only design packages, element type 9, have imported elements; the store model, element
		// type 2, only recurses.
		if (modelObject.getElementType() == 9) 
			itr1 = ((MIRDesignPackage)modelObject).getImportedNamespaceElementIterator();

		/* Loop throught the imported entities (might actually be your own) and
		 *  move the entity so it is in the correct RDA package
		 */
		while(itr1 != null && itr1.hasNext()) {
			MIRNamespaceElement me = (MIRNamespaceElement)itr1.next();
			
			if (me.getElementType() == 13) {
				Entity entity = (Entity)mappingMIRtoRDA.get(me);
				com.ibm.db.models.logical.Package parentPackage = (com.ibm.db.models.logical.Package)mappingMIRtoRDA.get(modelObject);
				com.ibm.db.models.logical.Package oldPackage = null;
				
				if (null != entity)
					oldPackage = (com.ibm.db.models.logical.Package)entity.getPackage();
				
				/* Did we already export it? */
				if (null != entity && null != parentPackage && null != oldPackage && !EntityDispatched.containsKey(entity))
				{
					oldPackage.getContents().remove(entity);
					parentPackage.getContents().add(entity);
					EntityDispatched.put(entity, parentPackage.getName());
				}
			}
		}
		
		/* Process the sub-packages */
		if (modelObject.getElementType() == 9) {				
			itr2 = ((MIRDesignPackage)modelObject).getNamespaceElementIterator();
			while (itr2.hasNext()) {
				MIRNamespaceElement me = (MIRNamespaceElement)itr2.next();

				if (me instanceof MIRDesignPackage) 
					dispatchEntitiesToPackages((MIRDesignPackage)me);
			}
		} else if (modelObject.getElementType() == 2) {
			Iterator<MIRDesignPackage> itr2a = ((MIRStoreModel)modelObject).getDesignPackageIterator();
			while (itr2a.hasNext())
				dispatchEntitiesToPackages((MIRDesignPackage)itr2a.next());
		}
	}
	
	private void initializeDatatypeMappings() throws Exception {
		// Target version for the converter; this must run after originalLogicalVersion is set.
		MIRDataStoreVersion currentLogicalVersion = new MIRDataStoreVersion("IBM RATIONAL DATA ARCHITECT.LOGICAL", 7, 6, 0);
		
		this.logicalDataTypeConverter = new MIRDataTypeConverter(this.originalLogicalVersion, currentLogicalVersion, "IBM RATIONAL DATA ARCHITECT");
	}

	/**
	 * <p>Create all packages (found or created) 
	 * 
	 * @param mirPackage
	 * @param parentPackage
	 * @return the RDA package holding the package content
	 * @throws Exception 
	 */
	private com.ibm.db.models.logical.Package exportPackage(MIRDesignPackage mirPackage, com.ibm.db.models.logical.Package parentPackage) throws Exception {
		// A package that is not exportable gets no RDA package and its content goes into the
		// parent.
		com.ibm.db.models.logical.Package rdaPackage = null;
		
		/* A non exportable package puts its content into the parent package */
		if (isExportablePackage(mirPackage)) {
			rdaPackage = createPackage(mirPackage);
			// The package is the root when there is no parent; its namespace is set before it
			// joins the parent.
			this.setNamespace(rdaPackage, parentPackage == null, mirPackage.getUserDefined(), parentPackage);
			if (parentPackage != null) 
				parentPackage.getChildren().add(rdaPackage);
		}
		else rdaPackage = parentPackage;
		
		/* First loop through all the entities */
		Iterator<MIRNamespaceElement> itr = mirPackage.getNamespaceElementIterator();
		// Entities are exported at once, while associations and generalizations are only
		// collected, since their end entities may live in packages visited later.
		if (itr.hasNext())
			MBC_RDA.STS_CREATING_ENTITIES.log(logger, new Object[] {});
		
		while (itr.hasNext()) {
			MIRNamespaceElement mME = (MIRNamespaceElement)itr.next();
			if ((mME.getElementType() == 13) && isExportableClass((MIRClass)mME)) {
				Entity entity = exportEntity((MIRClass)mME);
				if (null != entity) {
					rdaPackage.getContents().add(entity);
					entity.setNamespace(buildNamespace(rdaPackage));
				}
				else MBC_RDA.ERR_COULD_NOT_CREATE_ENTITY.log(logger, new Object [] {mME.getName()});
			}
			else if ((mME.getElementType() == 17) && isExportableAssociation((MIRAssociation)mME)) {
				((HashSet)relationships).add((MIRAssociation)mME);
			}
			else if ((mME.getElementType() == 16) && isExportableGeneralization((MIRGeneralization)mME)) {
				((HashSet)relationships).add((MIRGeneralization)mME);
			}
		}		
		
		/* Find the diagrams in this package */
		Iterator<MIRClassDiagram> itr1 = mirPackage.getDiagramIterator();
		// Only an empty diagram is created now; its nodes and edges are added by
		// exportDiagramContent after relationships exist.
		while (itr1.hasNext()) {
			MIRClassDiagram cD = (MIRClassDiagram)itr1.next();
			if (isExportableDiagram(cD)) 
				exportDiagram(cD, rdaPackage);
		}

		/* Now export the sub packages */
		itr = mirPackage.getNamespaceElementIterator();
		// Sub-packages are exported after this package's contents, so their namespaces build on
		// this package.
		while (itr.hasNext()) {
			MIRNamespaceElement mME = (MIRNamespaceElement)itr.next();
			
			if (mME instanceof MIRDesignPackage) 
				exportPackage((MIRDesignPackage)mME, rdaPackage);
		}
		
		return rdaPackage; 
	}
	
	/**
	 * <p>Now create the symbol for the class
	 * 
	 * @param dataDiagram
	 * @param entity
	 * @param mirProjection
	 */
	private Node exportDiagramEntity(DataDiagram dataDiagram, Entity entity, MIRProjection mirProjection) {		
		// Builds the entity node with a name shape, key, non-key and description compartments,
		// then bounds and a table style; a null projection leaves every compartment visible with
		// default styles.
		Node entityNode = NotationFactory.eINSTANCE.createNode();
		TableStyle tableStyle;
		Node node;
		Shape shape;
		Bounds bounds;
		
		entityNode.setElement(entity);
		entityNode.getStyles().add(DatanotationFactory.eINSTANCE.createDataListCompartmentStyle());
		
		shape = NotationFactory.eINSTANCE.createShape();
		if(mirProjection != null) {
    		// A color equal to 16777215 keeps the default rather than being copied.
    		if(mirProjection.getFontColor() != 16777215) 
    			shape.setFontColor(mirProjection.getFontColor());
    		if(mirProjection.getFontName().length() != 0) 
    			shape.setFontName(mirProjection.getFontName());
    		if(mirProjection.getFontSize() != 0) 
    			shape.setFontHeight(mirProjection.getFontSize());
    		shape.setBold(mirProjection.getBold());
    		shape.setItalic(mirProjection.getItalic());
    		shape.setStrikeThrough(mirProjection.getStrike());
    		shape.setUnderline(mirProjection.getUnderline());
		}
		
		shape.setLayoutConstraint(NotationFactory.eINSTANCE.createBounds());
		shape.setElement(entity);
		shape.setType("IEEntityName");
		DiagramExport.insertChild(entityNode, shape);
		
		/* Key compartment */
		node = NotationFactory.eINSTANCE.createNode();
		node.setElement(entity);
		node.setType("entity.ie.key.compartment");
		// Display option bit 4 shows the key compartment, 0x10 the non-key compartment and 2 the
		// description compartment; a cleared bit hides it.
		if(mirProjection != null && (mirProjection.getDisplayOptions() & 4) == 0)
			node.setVisible(false);
		node.getStyles().add(DatanotationFactory.eINSTANCE.createDataListCompartmentStyle());
		DiagramExport.insertChild(entityNode, node);

		/* Non key compartment */
		node = NotationFactory.eINSTANCE.createNode();
		node.setElement(entity);
		node.setType("entity.ie.nonkey.compartment");
		if(mirProjection != null && (mirProjection.getDisplayOptions() & 0x10) == 0)
			node.setVisible(false);
		node.getStyles().add(DatanotationFactory.eINSTANCE.createDataListCompartmentStyle());
		DiagramExport.insertChild(entityNode, node);

		Node descriptionCompartment = NotationFactory.eINSTANCE.createNode();
		node = descriptionCompartment;
		node.setType("entity.ie.description.compartment");
		if(mirProjection != null && (mirProjection.getDisplayOptions() & 2) == 0)
			node.setVisible(false);
		else node.setVisible(true);
		
		Node descriptionNode = NotationFactory.eINSTANCE.createNode();
		descriptionNode.setType("IEEntityDescription");
		descriptionNode.setLayoutConstraint(NotationFactory.eINSTANCE.createBounds());
		DiagramExport.insertChild(descriptionCompartment, descriptionNode);
		
		descriptionCompartment.getStyles().add(DatanotationFactory.eINSTANCE.createDataListCompartmentStyle());
		DiagramExport.insertChild(entityNode, descriptionCompartment);
		
		bounds = NotationFactory.eINSTANCE.createBounds();
		if(mirProjection != null) {
			// MIR coordinates are the center, so the top-left is center minus half the size; e.g.
			// x 300 and width 200 give a left edge of 200 before scaling.
			bounds.setX(DiagramExport.scale(mirProjection.getX() - (mirProjection.getWidth() / 2), dataDiagram));
			bounds.setY(DiagramExport.scale(mirProjection.getY() - (mirProjection.getHeight() / 2), dataDiagram));
			DiagramExport.setBoundsSize(bounds, DiagramExport.scale(mirProjection.getWidth(), dataDiagram), 
								DiagramExport.scale(mirProjection.getHeight(), dataDiagram), mirProjection.getAutoSize());
		}
		entityNode.setLayoutConstraint(bounds);
		
		tableStyle = DatanotationFactory.eINSTANCE.createTableStyle();
		if(mirProjection != null) {
    		if(mirProjection.getFontColor() != 16777215)
    			tableStyle.setFontColor(mirProjection.getFontColor());
    		if(mirProjection.getLineColor() != 16777215)
    			tableStyle.setLineColor(mirProjection.getLineColor());
    		tableStyle.setFillColor(mirProjection.getBackgroundColor());
    		tableStyle.setItalic(mirProjection.getItalic());
    		tableStyle.setBold(mirProjection.getBold());
    		tableStyle.setStrikeThrough(mirProjection.getStrike());
    		tableStyle.setUnderline(mirProjection.getUnderline());
    		if(mirProjection.getFontName().length() != 0) 
    			tableStyle.setFontName(mirProjection.getFontName());
    		if(mirProjection.getFontSize() != 0) 
    			tableStyle.setFontHeight(mirProjection.getFontSize());
			// Bits 0x100000, 0x400000, 0x800000 and 0x2000000 switch the display of data types,
			// nullability, foreign keys and alternate keys in the table.
			if((mirProjection.getDisplayOptions() & 0x100000) != 0)
				tableStyle.setShowDataType(true);
			else tableStyle.setShowDataType(false);
			if((mirProjection.getDisplayOptions() & 0x400000) != 0)
				tableStyle.setShowNullable(true);
			else tableStyle.setShowNullable(false);
			if((mirProjection.getDisplayOptions() & 0x800000) != 0)
				tableStyle.setShowForeignKey(true);
			else tableStyle.setShowForeignKey(false);
			if((mirProjection.getDisplayOptions() & 0x2000000) != 0)
				tableStyle.setShowAlternateKey(true);
			else tableStyle.setShowAlternateKey(false);
		}
		
		entityNode.getStyles().add(tableStyle);
		
		DiagramExport.insertChild(dataDiagram, entityNode);
		
		return entityNode;
	}

	/**
	 * <p>Export the class diagram relationship line.
	 * 
	 * @param dataDiagram
	 * @param fromNode
	 * @param toNode
	 * @param rdaRelation
	 * @param mirRelationshipProjection
	 * @param fromProjection
	 * @param toProjection
	 * @param mirRelationshipProjectionFrom
	 * @param mirRelationshipProjectionTo
	 */
	private void exportDiagramAssociation(DataDiagram dataDiagram, 
										  Node fromNode, Node toNode, 
										  Relationship rdaRelation, 
										  MIRRelationshipProjection mirRelationshipProjection, 
										  MIRProjection fromProjection, 
										  MIRProjection toProjection, 
										  MIRRelationshipProjection mirRelationshipProjectionFrom, 
										  MIRRelationshipProjection mirRelationshipProjectionTo) {
		// Callers pass the parent entity's node as fromNode, so the edge runs parent to child with
		// rectilinear routing.
		Edge edge = NotationFactory.eINSTANCE.createEdge();
		boolean showName = true, showChildNode = true, showParentNode = true, showRi = true;
		
		edge.setSource(fromNode);
		edge.setTarget(toNode);
		edge.setElement(rdaRelation);

		DataLineStyle lineStyle = DatanotationFactory.eINSTANCE.createDataLineStyle();
		lineStyle.setRouting(Routing.RECTILINEAR_LITERAL);
		if(mirRelationshipProjection != null) {
    		if(mirRelationshipProjection.getFontColor() != 16777215)
    			lineStyle.setFontColor(mirRelationshipProjection.getFontColor());
    		if(mirRelationshipProjection.getLineColor() != 16777215)
    			lineStyle.setLineColor(mirRelationshipProjection.getLineColor());
    		lineStyle.setItalic(mirRelationshipProjection.getItalic());
    		lineStyle.setBold(mirRelationshipProjection.getBold());
    		lineStyle.setStrikeThrough(mirRelationshipProjection.getStrike());
    		lineStyle.setUnderline(mirRelationshipProjection.getUnderline());
    		if(mirRelationshipProjection.getFontName().length() != 0) 
    			lineStyle.setFontName(mirRelationshipProjection.getFontName());
    		if(mirRelationshipProjection.getFontSize() != 0) 
    			lineStyle.setFontHeight(mirRelationshipProjection.getFontSize());
			// Bit 2 shows the name label, 0x10 the child name and 8 the parent name; the RI label
			// is always shown.
			showName = (mirRelationshipProjection.getDisplayOptions() & 2) != 0;
			showChildNode = (mirRelationshipProjection.getDisplayOptions() & 0x10) != 0;
			showParentNode = (mirRelationshipProjection.getDisplayOptions() & 8) != 0;
		}
		edge.getStyles().add(lineStyle);
		
		PhysicalModelExport.initializeDiagramNode(edge, rdaRelation, "relationship.ie.name", 
									   showName, "IERelationship.name", 0, 0);
		PhysicalModelExport.initializeDiagramNode(edge, rdaRelation, "relationship.ie.child.name", 
									   showChildNode, "IERelationship.childname", 0, 0);
		PhysicalModelExport.initializeDiagramNode(edge, rdaRelation, "relationship.ie.parent.name", 
									   showParentNode, "IERelationship.parentname", 0, 0);
		PhysicalModelExport.initializeDiagramNode(edge, rdaRelation, "relationship.ie.ri", 
									   showRi, "IERelationship.ri", 0, 0);
		
		RelativeBendpoints bendPoints = NotationFactory.eINSTANCE.createRelativeBendpoints();
		bendPoints.setPoints(exportDiagramAssociationPoints(dataDiagram, fromProjection, toProjection, 
				mirRelationshipProjectionFrom, 	mirRelationshipProjectionTo));
		edge.setBendpoints(bendPoints);
		DiagramExport.insertEdge(dataDiagram,edge);
	}
	
	/**
	 * <p>Create the bendpoint for the association in the diagram
	 * 
	 * @param dataDiagram
	 * @param sourceEntityProjection
	 * @param targetEntityProjection
	 * @param mirSourceLineProjection
	 * @param mIRtargetRoleProjection
	 * @return the bendpoints
	 */
	private ArrayList<RelativeBendpoint> exportDiagramAssociationPoints(
			DataDiagram dataDiagram, MIRProjection sourceEntityProjection, 
		    MIRProjection targetEntityProjection, 
		    MIRRelationshipProjection mirSourceLineProjection, 
		    MIRRelationshipProjection mIRtargetRoleProjection) {
		// Each bendpoint stores its offset from the source center and from the target center.
		// Example: source center (100,100), target center (400,100) and point (250,100) give
		// (150,0,-150,0) before scaling.
		ArrayList<RelativeBendpoint> bendPoints = new ArrayList<RelativeBendpoint>();
		Point2D sourceCenter = new Point2D(0, 0);
		Point2D targetCenter = new Point2D(0, 0);

		/* Get the first and last points */
		if(sourceEntityProjection != null) {
			sourceCenter.setX(sourceEntityProjection.getX());
			sourceCenter.setY(sourceEntityProjection.getY());
		}
		if(targetEntityProjection != null) {
			targetCenter.setX(targetEntityProjection.getX());
			targetCenter.setY(targetEntityProjection.getY());
		}
		
		if(mirSourceLineProjection != null && mirSourceLineProjection.getLinePoints().length() > 0 &&
			mIRtargetRoleProjection != null && mIRtargetRoleProjection.getLinePoints().length() > 0) {
			ArrayList<Point2D> tmpPoints = new ArrayList<Point2D>();
			ArrayList<Point2D> points1, points2;

			points1 = Point2D.decodeLinePoints(mirSourceLineProjection.getLinePoints());
			points2 = Point2D.decodeLinePoints(mIRtargetRoleProjection.getLinePoints());
			
			/* Line to source entity */
			for(int index = points1.size() - 1; index >= 0; index--) {
				tmpPoints.add((Point2D)points1.get(index));
			}
			
			for(int index = 0; index < points2.size(); index++)
				tmpPoints.add((Point2D)points2.get(index));
			
			Point2D lastPoint = null;
			for(int index = 0; index < tmpPoints.size(); index++) {
				Point2D thisPoint = (Point2D)tmpPoints.get(index);
				// Consecutive duplicate points, such as the shared joint of the two lines, are
				// kept once.
				if(lastPoint != null && lastPoint.getX() == thisPoint.getX() && lastPoint.getY() == thisPoint.getY())
					continue;
				bendPoints.add(new RelativeBendpoint(DiagramExport.scale(thisPoint.getX() - sourceCenter.getX(), dataDiagram),
										   DiagramExport.scale(thisPoint.getY() - sourceCenter.getY(), dataDiagram),
										   DiagramExport.scale(thisPoint.getX() - targetCenter.getX(), dataDiagram),
										   DiagramExport.scale(thisPoint.getY() - targetCenter.getY(), dataDiagram)));		
				lastPoint = thisPoint;
			}
			
			// A single remaining point gets a zero point added, so the list never holds exactly
			// one entry.
			if (bendPoints.size() == 1) {
				bendPoints.add(new RelativeBendpoint(0, 0, 0, 0));
			}	
		} else {
			// Without line points on both roles the edge gets two zero bendpoints.
			RelativeBendpoint sourcePoint = new RelativeBendpoint(0, 0, 0, 0);
			RelativeBendpoint targetPoint = new RelativeBendpoint(0, 0, 0, 0);

			bendPoints.add(sourcePoint);
			bendPoints.add(targetPoint);
		}
			
		return bendPoints;
	}

	/**
	 * <p>Export the class diagram generalization line, from the subtype to the supertype.
	 * 
	 * @param dataDiagram
	 * @param childNode
	 * @param parentNode
	 * @param generalization
	 * @param relationshipProjection
	 * @param childProjection
	 * @param parentProjection
	 * @param mirChildLineProjection
	 * @param mirParentLineProjection
	 */
	private void exportDiagramGeneralization(DataDiagram dataDiagram, 
			  								 Node childNode, Node parentNode, 
			  								 Generalization generalization, 
			  								 MIRPresentationElement relationshipProjection, 
			  								 MIRProjection childProjection, 
			  								 MIRProjection parentProjection, 
			  								 MIRRelationshipProjection mirChildLineProjection, 
			  								 MIRRelationshipProjection mirParentLineProjection) {
		// The edge runs from the subtype's node to the supertype's, with tree routing and only a
		// name label.
		Edge edge = NotationFactory.eINSTANCE.createEdge();
		boolean showName = true;
		
		edge.setSource(childNode);
		edge.setTarget(parentNode);
		edge.setElement(generalization);

		DataLineStyle lineStyle = DatanotationFactory.eINSTANCE.createDataLineStyle();
		lineStyle.setRouting(Routing.TREE_LITERAL);
		if(relationshipProjection != null) {
    		if(relationshipProjection.getFontColor() != 16777215) 
    			lineStyle.setFontColor(relationshipProjection.getFontColor());
    		if(relationshipProjection.getLineColor() != 16777215)
    			lineStyle.setLineColor(relationshipProjection.getLineColor());
    		lineStyle.setItalic(relationshipProjection.getItalic());
    		lineStyle.setBold(relationshipProjection.getBold());
    		lineStyle.setStrikeThrough(relationshipProjection.getStrike());
    		lineStyle.setUnderline(relationshipProjection.getUnderline());
    		if(relationshipProjection.getFontName().length() != 0) 
    			lineStyle.setFontName(relationshipProjection.getFontName());
    		if(relationshipProjection.getFontSize() != 0) 
    			lineStyle.setFontHeight(relationshipProjection.getFontSize());
			showName = (relationshipProjection.getDisplayOptions() & 2) != 0;
		}
		edge.getStyles().add(lineStyle);
		
		DiagramExport.initializeDiagramGeneralizationNode(edge, generalization, 
									   showName, 0, 0);
		
		RelativeBendpoints bendPoints = NotationFactory.eINSTANCE.createRelativeBendpoints();
		bendPoints.setPoints(exportDiagramGeneralizationPoints(dataDiagram, 
				relationshipProjection, childProjection, parentProjection, 
				mirChildLineProjection, 	mirParentLineProjection));
		edge.setBendpoints(bendPoints);
		DiagramExport.insertEdge(dataDiagram,edge);
	}
	
	/**
	 * <p>Create the bendpoint for the generalization relationship line in the diagram
	 * 
	 * @param dataDiagram
	 * @param relationshipProjection
	 * @param childProjection
	 * @param parentProjection
	 * @param mirChildLineProjection
	 * @param mirParentLineProjection
	 * @return the bendpoints
	 */
	private ArrayList<RelativeBendpoint> exportDiagramGeneralizationPoints(
			DataDiagram dataDiagram, MIRPresentationElement relationshipProjection, 
			MIRProjection childProjection,	MIRProjection parentProjection, 
		    MIRRelationshipProjection mirChildLineProjection, 
		    MIRRelationshipProjection mirParentLineProjection) {
		ArrayList<RelativeBendpoint> bendPoints = new ArrayList<RelativeBendpoint>();
		Point2D sourceCenter = new Point2D(0, 0);
		Point2D targetCenter = new Point2D(0, 0);

		/* Get the first and last points */
		if(childProjection != null) {
			sourceCenter.setX(childProjection.getX());
			sourceCenter.setY(childProjection.getY());
		}
		if(parentProjection != null) {
			targetCenter.setX(parentProjection.getX());
			targetCenter.setY(parentProjection.getY());
		}
		
		// The relationship projection must be a MIRProjection because its y is used as the
		// horizontal bar of the path.
		if(relationshipProjection != null && relationshipProjection instanceof MIRProjection &&
			mirChildLineProjection != null && mirChildLineProjection.getLinePoints().length() > 0 &&
			mirParentLineProjection != null && mirParentLineProjection.getLinePoints().length() > 0) {
			ArrayList<Point2D> tmpPoints = new ArrayList<Point2D>();
			ArrayList<Point2D> points1, points2;

			points1 = Point2D.decodeLinePoints(mirChildLineProjection.getLinePoints());
			points2 = Point2D.decodeLinePoints(mirParentLineProjection.getLinePoints());
			
			/* Line to source entity */
			Point2D point = (Point2D)points1.get(points1.size() - 1);
			tmpPoints.add(new Point2D(point.getX(), point.getY()));
			tmpPoints.add(new Point2D(point.getX(), relationshipProjection.getY()));

			point = (Point2D)points2.get(0);
			tmpPoints.add(new Point2D(point.getX(), relationshipProjection.getY()));
			tmpPoints.add(new Point2D(point.getX(), point.getY()));

			for(int index = 0; index < tmpPoints.size(); index++) {
				Point2D thisPoint = (Point2D)tmpPoints.get(index);
				bendPoints.add(new RelativeBendpoint(DiagramExport.scale(thisPoint.getX() - sourceCenter.getX(), dataDiagram),
										   DiagramExport.scale(thisPoint.getY() - sourceCenter.getY(), dataDiagram),
										   DiagramExport.scale(thisPoint.getX() - targetCenter.getX(), dataDiagram),
										   DiagramExport.scale(thisPoint.getY() - targetCenter.getY(), dataDiagram)));		
			}
			
			if (bendPoints.size() == 1) {
				bendPoints.add(new RelativeBendpoint(0, 0, 0, 0));
			}	
		} else {
			RelativeBendpoint sourcePoint = new RelativeBendpoint(0, 0, 0, 0);
			RelativeBendpoint targetPoint = new RelativeBendpoint(0, 0, 0, 0);

			bendPoints.add(sourcePoint);
			bendPoints.add(targetPoint);
		}
			
		return bendPoints;
	}

	/**
	 * <p>Export the class model diagram.
	 * 
	 * @param mirClassDiagram
	 * @param dataDiagram
	 */
	private void exportDiagramContent(MIRClassDiagram mirClassDiagram, DataDiagram dataDiagram) {
		// Runs after relationships, so every node and edge can find its RDA element.
		MBC_RDA.STS_CREATING_DIAGRAM.log(logger, new Object [] {dataDiagram.getName()});
		
		/* Export the grouping */
		dataDiagram.setNotation(DataDiagramNotation.IE_CROW_FOOT_LITERAL);
		dataDiagram.setType(DataDiagramNotation.IE_CROW_FOOT_LITERAL.getName());
		dataDiagram.setKind(DataDiagramKind.LOGICAL_LITERAL);
		dataDiagram.setViewKind(DataDiagramViewKind.PROJECT_EXPLORER_LITERAL);

		dataDiagram.getStyles().add(DatanotationFactory.eINSTANCE.createDataAttributeStyle());
		dataDiagram.getStyles().add(DatanotationFactory.eINSTANCE.createDataCompartmentStyle());
		dataDiagram.getStyles().add(DatanotationFactory.eINSTANCE.createDataDisplayStyle());
		dataDiagram.getStyles().add(DatanotationFactory.eINSTANCE.createDataDiagramRelationshipStyle());
		dataDiagram.getStyles().add(DatanotationFactory.eINSTANCE.createDataShapeNameStyle());
		dataDiagram.getStyles().add(DatanotationFactory.eINSTANCE.createDataDiagramFormattingStyle());
		dataDiagram.getStyles().add(DatanotationFactory.eINSTANCE.createConnectionLayerStyle());
		dataDiagram.getStyles().add(NotationFactory.eINSTANCE.createSortingStyle());
		dataDiagram.getStyles().add(NotationFactory.eINSTANCE.createFilteringStyle());

		/* Order the shapes so that the container are before their children 
		 * (there is a container hierarchy) */
		TreeSet<MIRShape> shapes = new TreeSet<MIRShape>(new DiagramExport.ShapeSorter());
		// Connector lines are kept apart and exported last, once every node they may join exists.
		TreeSet<MIRShape> connectorLines = new TreeSet<MIRShape>(new DiagramExport.ShapeSorter());
		MIRPresentationElement mirPE;
		
		/* First export the shapes */
		Iterator<MIRPresentationElement> itr = mirClassDiagram.getPresentationElementIterator();
		while(itr.hasNext()) {
			mirPE = (MIRPresentationElement)itr.next();
			if(mirPE.getElementType() == 151 && 
				DiagramExport.isExportableShape((MIRShape)mirPE)) {
				if(DiagramExport.isConnectorLine((MIRShape)mirPE))
					connectorLines.add((MIRShape)mirPE);
				else shapes.add((MIRShape)mirPE);
			}
		}
		
		// Shape nodes are mapped under their MIR shape so connector lines can find them.
		for(MIRShape mirShape : shapes) {
			Node child = DiagramExport.exportDiagramShape(mirShape, dataDiagram);
			((HashMap)mappingMIRtoRDA).put(mirShape, child);
		}


		/* Export the classes and associations */
		for (Iterator<MIRModelElement> itrME1 = mirClassDiagram.getModelElementIterator(); itrME1.hasNext(); ) {
			MIRModelElement mirMe = (MIRModelElement)itrME1.next();
			MIRPresentationElement mirPE1 = (MIRPresentationElement)MIRBridgeLib.getPresentationElement(mirMe, mirClassDiagram);
			
			if (mirMe.getElementType() == 13) {
				Entity rdaEntity =(Entity)mappingMIRtoRDA.get(mirMe);
				
				if (null == rdaEntity) 
					continue;
				// A null projection gives a node with default bounds and styles.
				Node child = exportDiagramEntity(dataDiagram, rdaEntity, (MIRProjection)mirPE1);
				((HashMap)mappingMIRtoRDA).put(mirPE1, child);
			} 
		}
		
		for (Iterator<MIRModelElement> itrME2 = mirClassDiagram.getModelElementIterator(); itrME2.hasNext(); ) {
			MIRModelElement mirMe = (MIRModelElement)itrME2.next();
			MIRPresentationElement mirPE1 = (MIRPresentationElement)MIRBridgeLib.getPresentationElement(mirMe, mirClassDiagram);
			
			if(mirMe.getElementType() == 17) {
				Relationship rdaRelation = (Relationship)mappingMIRtoRDA.get(mirMe);
				
				if(rdaRelation != null) {
					// The parent end's entity is the line's source and the child end's the target;
					// both ends map back to MIR roles for their line points.
					RelationshipEnd rdaToRelationshipEnd = (RelationshipEnd)rdaRelation.getParentEnd();
					RelationshipEnd rdaFromRelationshipEnd = (RelationshipEnd)rdaRelation.getChildEnd();
					Entity rdaParentEntity = (Entity)rdaToRelationshipEnd.getEntity();
					Entity rdaChildEntity = (Entity)rdaFromRelationshipEnd.getEntity();

					if(rdaParentEntity != null && rdaChildEntity != null) {
						MIRAssociationRole mirFromRole = (MIRAssociationRole)mappingRDAtoMIR.get(rdaFromRelationshipEnd);
						MIRAssociationRole mirToRole = (MIRAssociationRole)mappingRDAtoMIR.get(rdaToRelationshipEnd);
						
						if((mirFromRole != null) && (mirToRole != null)) {
							Node fromShape, toShape;
							
							fromShape = DiagramExport.findDiagramNode(dataDiagram, rdaChildEntity);
							toShape = DiagramExport.findDiagramNode(dataDiagram, rdaParentEntity);
							if((fromShape != null) && (toShape != null)) {
								MIRClass mirFromClass = mirFromRole.getAssociatedClass();
								MIRClass mirToClass = mirToRole.getAssociatedClass();
								MIRProjection mirFromEntityProjection = (MIRProjection)MIRBridgeLib.getPresentationElement(mirFromClass, mirClassDiagram);
								MIRProjection mirToEntityProjection = (MIRProjection) MIRBridgeLib.getPresentationElement(mirToClass, mirClassDiagram);
								MIRRelationshipProjection mirRelationshipProjectionCurrent = (MIRRelationshipProjection) MIRBridgeLib.getPresentationElement(mirFromRole, mirClassDiagram);
								MIRRelationshipProjection mirRelationshipProjectionTo = (MIRRelationshipProjection) MIRBridgeLib.getPresentationElement(mirToRole, mirClassDiagram);

								/* The line goes from the parent entity to the child entity */
								exportDiagramAssociation(dataDiagram, toShape, fromShape, 
												rdaRelation, (MIRRelationshipProjection)mirPE1, 
												mirToEntityProjection,	mirFromEntityProjection, 
												mirRelationshipProjectionTo, 
												mirRelationshipProjectionCurrent);
							}
						}
					}
				}
			} else if (mirMe.getElementType() == 16) {
				MIRGeneralization mirGen = (MIRGeneralization)mirMe;
				// An edge is drawn for each supertype and subtype pair whose RDA Generalization
				// exists; pairs with an unexported class are skipped.
				Iterator<MIRGeneralizationRole> itr2 = mirGen.getSupertypeGeneralizationRoleIterator();
				
				while (itr2.hasNext()) {
					MIRGeneralizationRole mirFromGenRole = (MIRGeneralizationRole)itr2.next();
					MIRClass mirFromGenClass = mirFromGenRole.getAssociatedClass();

					Iterator<MIRGeneralizationRole> itr3 = mirGen.getSubtypeGeneralizationRoleIterator();
					while (itr3.hasNext()) {
						MIRGeneralizationRole mirToGenRole = (MIRGeneralizationRole)itr3.next();
						MIRClass mirToGenClass = mirToGenRole.getAssociatedClass();
						Entity fromRdaEntity = (Entity)mappingMIRtoRDA.get(mirFromGenClass);
						Entity toRdaEntity = (Entity)mappingMIRtoRDA.get(mirToGenClass);
						
						if (null == fromRdaEntity || null == toRdaEntity)
							continue;
						
						Generalization rdaGen = findGeneralization(fromRdaEntity, toRdaEntity);
						
						if(rdaGen == null) continue;

						Node fromShape = DiagramExport.findDiagramNode(dataDiagram, fromRdaEntity);
						Node toShape = DiagramExport.findDiagramNode(dataDiagram, toRdaEntity);
						if((fromShape != null) && (toShape != null)) {
							MIRProjection sourceEntityProjection = (MIRProjection)MIRBridgeLib.getPresentationElement(mirToGenClass, mirClassDiagram);
							MIRProjection targetEntityProjection = (MIRProjection) MIRBridgeLib.getPresentationElement(mirFromGenClass, mirClassDiagram);
							MIRRelationshipProjection mirRelationshipProjectionCurrent = (MIRRelationshipProjection) MIRBridgeLib.getPresentationElement(mirFromGenRole, mirClassDiagram);
							MIRRelationshipProjection mirRelationshipProjectionTo = (MIRRelationshipProjection) MIRBridgeLib.getPresentationElement(mirToGenRole, mirClassDiagram);
							
							// The subtype node is passed as the child and the supertype node as
							// the parent.
							exportDiagramGeneralization(dataDiagram, toShape, fromShape, 
											rdaGen, mirPE1, sourceEntityProjection,	targetEntityProjection, 
											mirRelationshipProjectionTo, 
											mirRelationshipProjectionCurrent);
						}
					}
				}
			}
		}

		/* Create the connector lines */
		for(MIRShape mirShape : connectorLines) {
			MIRPresentationElement fromPE = mirShape.getStartPresentationElement();
			MIRPresentationElement toPE = mirShape.getEndPresentationElement();
			
			// Endpoints are looked up in the map filled above; an endpoint that was not exported
			// gives a null node.
			DiagramExport.exportDiagramConnectorLine(mirShape, dataDiagram, fromPE, toPE, (Node)mappingMIRtoRDA.get(fromPE), (Node)mappingMIRtoRDA.get(toPE));
		}


		// XMI ids are generated only after every node and edge is in place.
		Common.generateXMIIDRecursive(resource, dataDiagram);
	}

	/**
	 * <p> Export the diagram
	 *
	 * @param mirClassDiagram
	 * @param rdaPackage
	 */
	private void exportDiagram(MIRClassDiagram mirClassDiagram, com.ibm.db.models.logical.Package rdaPackage) {
		DataDiagram dataDiagram = DatanotationFactory.eINSTANCE.createDataDiagram();
		
		exportCommon(dataDiagram, mirClassDiagram);
		
		// The name set by exportCommon is replaced by MIRGraphicsLib.getDiagramName.
		dataDiagram.setName(MIRGraphicsLib.getDiagramName(mirClassDiagram));
		DiagramExport.addDiagramLayoutStyle(dataDiagram);
		// The diagram is attached to the package through an annotation; the flag is true only for
		// a diagram named <Main Subject Area>.
		EAnnotation diagramAnnotation = Common.attachDiagramToSQLObject(dataDiagram, rdaPackage, dataDiagram.getName().equals("<Main Subject Area>"));
		Common.generateXMIIDRecursive(resource, diagramAnnotation);
		mappingMIRtoRDADiagram.put(mirClassDiagram, dataDiagram);
		diagrams.add(mirClassDiagram);
	}

	/**
	 * <p>Export the model to an RDA logical model file
	 * 
	 * @param mirStoreModel		Mir Store Model
	 * @param filename			Filename to export to
	 *    
	 * @throws Exception
	 */
	public void exportModel(MIRStoreModel mirStoreModel, String filename) throws Exception {
		// The data store version is read before the converter is built, and association classes
		// are processed before any package is read.
		this.originalLogicalVersion = MIRDataTypeLib.getDataStore(mirStoreModel);
		this.model = mirStoreModel;
		
		MIRRelationalLib.processUMLAssociationClasses(mirStoreModel);
		
		Common.initAPI();

		MBC_RDA.STS_CREATING_LOGICAL_MODEL.log(logger, new Object [] {filename});
		
		/* Start to create the model */
		this.file = new File(filename);
		URI fileUri = URI.createFileURI(file.getAbsolutePath());
		this.resource = Common.createResource(fileUri);
		
		// A resource that cannot be created aborts the export with MIRException.
		if (null == this.resource) 
			throw new MIRException(MBC_RDA.ERR_COULD_NOT_CREATE_FILE.getMessage(new Object [] {fileUri.toString()}));

		Common.createResourceSet().getResources().add(resource);
		
		/* Does the user have its own root package? */
		MIRDesignPackage rootPackage = null;
		com.ibm.db.models.logical.Package modelPackage;
		
		initializeDatatypeMappings();
		
		
		// Without a single exportable root package, the store model becomes the top package and
		// each design package is exported under it; otherwise the root package itself is the top.
		if (null == (rootPackage = getRootPackage(mirStoreModel))) {
			modelPackage = createPackage(mirStoreModel);
			/* Create the model which is used to to set the title */
			this.setNamespace(modelPackage, true, true, null);

			/* If no root package or if physical root package, find all the rest */
			Iterator<MIRDesignPackage> itr = mirStoreModel.getDesignPackageIterator();
			while (itr.hasNext()) 
				exportPackage((MIRDesignPackage)itr.next(), modelPackage);
		}
		else modelPackage = exportPackage(rootPackage, null);
		
		Common.exportModelProperties(modelPackage, mirStoreModel);
			
		/* Now export the domains */
		MBC_RDA.STS_CREATING_DOMAINS.log(logger, new Object[] {});
		// Domains come after packages because the domains package lives under the top package, and
		// before entity details because attributes refer to domains.
		this.domainsPackage = this.exportDomainsPackage(mirStoreModel, modelPackage);
		this.exportDomains(mirStoreModel, this.domainsPackage);
		
		/* Export the entity details */
		for(Iterator<MIRClass> itr = entities.iterator(); itr.hasNext(); ) {
			MIRClass mirClass = (MIRClass)itr.next();
			Entity entity = (Entity)mappingMIRtoRDA.get(mirClass);
			
			exportEntityDetails(entity, mirClass);
			Common.attachFileContent(resource, entity);
		}
		
		/* Now, bring entities to the correct package */
		dispatchEntitiesToPackages(mirStoreModel);
	
		/* We export the foreign keys after creating all the entities to make sure they exist */
		MBC_RDA.STS_CREATING_FOREIGN_KEYS.log(logger, new Object[] {});
		// Foreign keys are built before relationships, which are skipped if their keys are
		// missing.
		this.exportForeignKeys();
			
		/* Now let's create the relations and the generalization set */
		MBC_RDA.STS_CREATING_RELATIONSHIPS.log(logger, new Object[] {});
		this.exportRelationships();
		
		// The warning is logged only when every diagram has no presentation elements.
		int numberOfPresentationElement = 0;
		Iterator<MIRClassDiagram> itrDi1 = diagrams.iterator();
		MIRClassDiagram tmpDiagram;
		
		while (itrDi1.hasNext()) {
			tmpDiagram = (MIRClassDiagram)itrDi1.next();
			numberOfPresentationElement += tmpDiagram.getPresentationElementCount();
		}

		/* Only log as warning if all the diagram were barren */
		if (numberOfPresentationElement == 0 && diagrams.size() > 0)
			MBC_RDA.WRN_DIAGRAM_NO_LAYOUT.log(logger, new Object[] {});

		Iterator<MIRClassDiagram> itrDi2 = diagrams.iterator();
		while (itrDi2.hasNext()) {
			MIRClassDiagram cD = (MIRClassDiagram)itrDi2.next();
		
			exportDiagramContent(cD, (DataDiagram)mappingMIRtoRDADiagram.get(cD));
		}

		MBC_RDA.STS_SAVING_LOGICAL_MODEL.log(logger, new Object[] {filename});
		
		// Writes the resource once all passes are done.
		Common.saveResource(resource);
	}
	
    /**
     * Only initializes the API and reports true.
     */
    public boolean test()  {	    	
    	Common.initAPI();
    	return true;
    }   

	public static void main(String args[]) throws Exception {
	}
}
