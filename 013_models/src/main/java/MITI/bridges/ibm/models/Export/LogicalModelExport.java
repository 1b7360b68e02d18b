/*
 * Converts a MIR store model into an RDA logical data model and saves it to an XML resource.
 * exportModel runs the work as a fixed sequence of passes. First it walks the packages, creating
 * entity shells, collecting associations and generalizations, and creating empty diagrams. It then
 * exports domains, fills in each entity's attributes and candidate keys, moves entities into the
 * packages that import them, and adds foreign keys, relationships and diagram contents before
 * saving. Later passes find the objects made by earlier ones through mappingMIRtoRDA, so a pass
 * moved ahead of the pass that fills an entry silently loses that reference.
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
import com.ibm.db.models.logical.PatternConstraint;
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
import org.eclipse.gmf.runtime.notation.datatype.RelativeBendpoint;

/**
 * Nothing resets the maps and sets, so a second exportModel call on the same instance starts with
 * the first call's entries still present.
 */
public class LogicalModelExport
{
	/**
	 * Set at the start of exportModel and read by convertPersistence and by the logical position
	 * lookup in exportEntityDetails.
	 */
	private MIRStoreModel model= null;
	/**
	 * Created in exportModel and passed to every attachFileContent and XMI id call, so no export
	 * helper can run before it is set.
	 */
	private XMLResource resource= null;

	/**
	 * Receives status, warning and error messages through the MBC_RDA message constants.
	 */
	private MIRLogger logger;

	// Data store version of the original model
	private MIRDataStoreVersion 																originalLogicalVersion;
	
	// Mappings between the exported MIR objects and the created RDA objects, used to resolve references
	private HashMap<MIRClassDiagram,  DataDiagram> 											mappingMIRtoRDADiagram;
	/**
	 * Besides model objects, diagram export also stores diagram Nodes here, keyed by MIR shapes
	 * and presentation elements, through a raw-typed cast.
	 */
	private HashMap<MIRObject, EObject> 													mappingMIRtoRDA;
	/**
	 * Filled for entities and relationship ends; exportDiagramContent reads the association role
	 * back from each relationship end to find its projections.
	 */
	private HashMap<SQLObject, MIRObject>						 							mappingRDAtoMIR;
	
	/**
	 * Associations and generalizations that passed the exportable checks during package export;
	 * they become RDA objects only after entities and foreign keys exist.
	 */
	private HashSet<MIRRelationship> 														relationships;
	/**
	 * Classes turned into entity shells; this set drives the entity-detail pass and the
	 * foreign-key pass.
	 */
	private HashSet<MIRClass> 																entities;
	/**
	 * Diagrams whose empty DataDiagram shells were created during package export; their nodes and
	 * edges are filled in last.
	 */
	private HashSet<MIRClassDiagram> 														diagrams; 
	/**
	 * Every RDA generalization created so far, searched linearly by findGeneralization when
	 * drawing diagram edges.
	 */
	private HashSet<Generalization> 														generalizations;
				
	/**
	 * Used both as the name of the created domains package and to find an existing child package
	 * of that name instead of adding a second one.
	 */
	private static final String 															DOMAINS_PACKAGE =				"<<Domains>>";
	/**
	 * Set in exportModel before the entity-detail pass; exportAttribute puts attribute-specific
	 * domains into it.
	 */
	private com.ibm.db.models.logical.Package 												domainsPackage;

	/**
	 * Entities already moved by dispatchEntitiesToPackages, mapped to the receiving package name;
	 * an entity imported by several packages moves only to the first one visited.
	 */
	private HashMap<Entity,String>															EntityDispatched= new HashMap<Entity,String>();
	
	/**
	 * Output file, set from the path given to exportModel.
	 */
	private File file;
		
	/**
	 * Created by initializeDatatypeMappings; computeRdaDataType depends on it, so it must exist
	 * before domains or attributes are exported.
	 */
	private MIRDataTypeConverter logicalDataTypeConverter;

	////////////////////////
	// Constructor
	////////////////////////
	
	public LogicalModelExport(MIRLogger logger)
	{
		// Only the logger comes from outside; the model, resource and converter stay null until
		// exportModel sets them.
		this.logger= logger;
		
		// Storage for all MIR to RDA object mappings
		mappingMIRtoRDA= 																		new HashMap<MIRObject, EObject>();
		mappingRDAtoMIR= 																		new HashMap<SQLObject,MIRObject>();
		mappingMIRtoRDADiagram= 															new HashMap<MIRClassDiagram,DataDiagram>();		
		
		relationships= 																			new HashSet<MIRRelationship>();
		entities= 																				new HashSet<MIRClass>();
		diagrams= 																				new HashSet<MIRClassDiagram>();
		generalizations= 																		new HashSet<Generalization>();
	}
	
	//////////////////////////
	// General MIR>RDA routines
	//////////////////////////
	
	private void exportCommon(SQLObject pSO,MIRModelObject pMIRMO)
	{
		// Copies name, label, description, UDPs and notes from a MIR object. It also registers the
		// pair in mappingMIRtoRDA, so every object passed here can later be found by its MIR
		// source.
		pSO.setName(pMIRMO.getName());
		
		// The label carries the physical name and is left unset when that name is empty; the
		// description falls back to the comment, which may itself be empty.
		if (pMIRMO.getPhysicalName().length()>0)
			pSO.setLabel(pMIRMO.getPhysicalName());
		
		// Description from Description
		if (0 != pMIRMO.getDescription().length())
			pSO.setDescription(pMIRMO.getDescription());
		// Description from Comment
		else  			
			pSO.setDescription(pMIRMO.getComment());
		
		// Register item in MIR>RDA mapping for use in model references
		mappingMIRtoRDA.put(pMIRMO,pSO);
		
		// Attach the UDPs
		Common.exportUDPs(pSO,pMIRMO,true);
		
		// Export the notes 
		Common.exportNotes(pSO, pMIRMO);

	}

	////////////////////////////////
	// DIAGRAM MIR>RDA General Items
	////////////////////////////////
	
	private void exportCommon(DataDiagram pDataDiagram, MIRClassDiagram pMIRCD)
	{
		// Update name
	
		pDataDiagram.setName(pMIRCD.getName());
		// Description/Comment
		if (0 != pMIRCD.getComment().length())
			pDataDiagram.setDescription(pMIRCD.getComment());
		// Description/Description
		else
			pDataDiagram.setDescription(pMIRCD.getDescription());
		
		// Export udps
		Common.exportUDPs(pDataDiagram, pMIRCD, true);
	}
	
	
	/////////////////////////////////////
	// ENTITIES  MIR>RDA General Routines
	/////////////////////////////////////

	// Convert cardinality from MIR to RDA (RDA uses a domain class so we need to do the conversion)
	
	private CardinalityType convertCardinality(MIRAssociationRole r)
	{
		// Maps the MIR multiplicity text to an RDA cardinality by exact match; for example "1..*"
		// gives ONE_TO_MANY, "0..1" gives ZERO_TO_ONE and "n" gives ONE_TO_MANY. Unlisted text
		// such as "2..5" falls through to ZERO_TO_MANY.
		String 				multiplicity;
		boolean 			isSource;

		multiplicity= 	  																			r.getMultiplicity();
		isSource= 																					r.getSource();
		
		// The role direction matters only for multiplicity "0": a source role gets ZERO_TO_ONE and
		// a target role gets ZERO_TO_MANY.
		if (multiplicity.equals("1"))
			return CardinalityType.ONE_LITERAL;
		else if (multiplicity.equals("1..*"))
			return CardinalityType.ONE_TO_MANY_LITERAL;
		else if (multiplicity.equals("0..*"))
			return CardinalityType.ZERO_TO_MANY_LITERAL;	
		else if (multiplicity.equals("0..1"))
			return CardinalityType.ZERO_TO_ONE_LITERAL;
		else if (multiplicity.equals("0") || multiplicity.equals("0"))
			return isSource ? CardinalityType.ZERO_TO_ONE_LITERAL : CardinalityType.ZERO_TO_MANY_LITERAL;
		else if (multiplicity.equals("n"))
			return CardinalityType.ONE_TO_MANY_LITERAL;
		else
			return CardinalityType.ZERO_TO_MANY_LITERAL;
	}
	
	/**
	 * Maps a MIR referential action code to an RDA action: 2 to CASCADE, 3 to RESTRICT, 4 to
	 * SET_NULL and 5 to SET_DEFAULT. Codes 0 and 1, and any other code, give NONE.
	 */
	private RIActionType convertReferentialActionType(byte iMIR)
	{
		if (iMIR==0)
			return RIActionType.NONE_LITERAL;
	    else if (iMIR==1)
	    	return RIActionType.NONE_LITERAL;
	    else if (iMIR==2)
	    	return RIActionType.CASCADE_LITERAL;
	    else if (iMIR==3)
	    	return RIActionType.RESTRICT_LITERAL;
	    else if (iMIR==4)
	    	return RIActionType.SET_NULL_LITERAL;
	    else if (iMIR==5)
	    	return RIActionType.SET_DEFAULT_LITERAL;
	    else
	    	return RIActionType.NONE_LITERAL;
	}
	
	/**
	 * Returns the model's only top-level design package when there is exactly one and it is
	 * exportable. With zero packages, two or more, or a single non-exportable one, it returns
	 * null, and exportModel then wraps the packages in a package built from the store model.
	 */
	private MIRDesignPackage getRootPackage(MIRStoreModel iSM)
	{
		
		ArrayList<MIRDesignPackage> 	theRootPackages= 					null;
		Iterator 						theIterator= 						null;
		
		theRootPackages= new ArrayList<MIRDesignPackage>();
		theIterator= iSM.getDesignPackageIterator();
		while (theIterator.hasNext())
			theRootPackages.add((MIRDesignPackage) theIterator.next());
		
		if (theRootPackages.size()==1 && isExportablePackage(theRootPackages.get(0)))
		{
			return theRootPackages.get(0);
		}
		else return null;		
	}
	
	/**
	 * Only user-defined packages below design level 2 become RDA packages; exportPackage still
	 * walks the contents of a rejected package and places them in the parent.
	 */
	private boolean isExportablePackage(MIRDesignPackage iDP)
	{	
		if (false==iDP.getUserDefined())
			return (false);
		
		if (iDP.getDesignLevel()==2)
			return (false);
		
		return (true);
	}

	/**
	 * Design level 2 is rejected by every isExportable check; classes have no other condition.
	 */
	private boolean isExportableClass(MIRClass iC)
	{
		if (iC.getDesignLevel()==2)
			return (false);
		else return true;
	}
	
	/**
	 * An attribute is exported only if both it and its owner pass; the classifier is cast to
	 * MIRClass, so the owner must be a class.
	 */
	private boolean isExportableAttribute(MIRAttribute iA)
	{		
		if (iA.getDesignLevel()==2)
			return (false);
		else if (false==isExportableClass((MIRClass) iA.getClassifier()))
			return (false);
		else return (true);
	}

	private boolean isExportableAssociation(MIRAssociation iA)
	{	
		Iterator theIterator= 																		null;			
		
		// Requires a binary association whose associated classes are both exportable; an
		// association with three roles is rejected even when every class passes.
		if (iA.getDesignLevel()==2)
			return (false);
		
		// An exportable association has exactly two roles
		else if (iA.getAssociationRoleCount()!=2)
			return (false);
		
		// Confirm that all related class types are valid within the model
		for (theIterator= iA.getAssociationRoleIterator();theIterator.hasNext();)
			if (false==isExportableClass(((MIRAssociationRole) theIterator.next()).getAssociatedClass()))
				return (false);
		
		return (true);					
	}
	
	private boolean isExportableGeneralization(MIRGeneralization iG)
	{
		Iterator theIterator= 																			null;
		
		// An exportable generalization has exactly one supertype and at least one exportable subtype
		if (iG.getDesignLevel()==2)
			return (false);
		else if (iG.getSupertypeGeneralizationRoleCount()!=1)
			return (false);
		else if (false==isExportableClass(((MIRGeneralizationRole) iG.getSubtypeGeneralizationRoleIterator().next()).getAssociatedClass()))
			return (false);
		else
		{
			boolean hasValidSubtypeEntity= false;

			for (theIterator= iG.getSubtypeGeneralizationRoleIterator();theIterator.hasNext();)
					if (isExportableClass(((MIRGeneralizationRole) theIterator.next()).getAssociatedClass()))
					{
						hasValidSubtypeEntity= true;
						break;
					}
			
			if (!hasValidSubtypeEntity)
				return (false);
		}
		
		return (true);					
	}
	
	/**
	 * Decides whether a key becomes an RDA key. Keys with element type 22 are treated as
	 * MIRForeignKey and get extra checks against their referenced key and their role. Every key
	 * also needs at least one exportable attribute.
	 */
	private boolean isExportableKey(MIRKey iK)
	{	
		if (iK.getDesignLevel()==2)
			return (false);
		
		else if (false==isExportableClass(iK.getAssociatedClass()))
			return (false);
		
		else if (iK.getElementType()==22)
		{
			// Missing candidate key 
			MIRForeignKey theMIRFK= 																	((MIRForeignKey) iK);
			Iterator theIterator= 																		null;
			MIRCandidateKey theMIRKey= 																	null;		
			
			// A foreign key with no referenced candidate key, or whose referenced key fails this
			// same check, is dropped.
			if (null==(theMIRKey= theMIRFK.getCandidateKey()))
				return (false);
			else if (false==isExportableKey(theMIRKey))
				return (false);
			else
			{	
				int theCheckSourceCount= 																0;
				int theCheckTargetCount= 																0;
					
				for (theIterator= theMIRFK.getAttributeIterator();theIterator.hasNext();)
					if (isExportableAttribute((MIRAttribute) theIterator.next()))
						theCheckSourceCount++;
					
				for (theIterator= theMIRKey.getAttributeIterator();theIterator.hasNext();)
					if (isExportableAttribute((MIRAttribute) theIterator.next()))
						theCheckTargetCount++;
					
				// The exportable attribute counts on both sides must match; for example a foreign
				// key with two exportable attributes that references a key with three is rejected.
				if (theCheckSourceCount!=theCheckTargetCount)
					return (false);
			}		

			// A foreign key may belong to an association role or a generalization role. The
			// association role is checked first; a key with neither role skips these checks.
			MIRAssociationRole theAssociationRole= theMIRFK.getAssociationRole();
			MIRGeneralizationRole theGeneralizationRole= theMIRFK.getGeneralizationRole();

			// Deal with the Association/Generalization Case
			if (null!=theAssociationRole)
			{
				MIRAssociationRole	theReverseAssociationRole= 												MIRBridgeLib.findReverseRole(theAssociationRole);
				// The pair counts as many-to-many when isMany holds for both the role's
				// cardinality and its reverse role's; foreign keys on such associations are not
				// exported.
				boolean 																				isMMMRelationship= LogicalModelCommon.isMany(convertCardinality(theAssociationRole)) && LogicalModelCommon.isMany(convertCardinality(theReverseAssociationRole));

				if (false==isExportableAssociation(theAssociationRole.getAssociation()) || isMMMRelationship)
					return (false);
			}
			else if (null!=theGeneralizationRole && false==isExportableGeneralization(theGeneralizationRole.getSubtypeOfGeneralization()))
				return (false);
		}
			
		// Check to see if the key possesses any attributes
		boolean	theHasAttributes= 																		false;
		Iterator theIterator= 																			null;
		
		// Applies to candidate and foreign keys alike: a key whose attributes are all filtered out
		// is not exported.
		for (theIterator=iK.getAttributeIterator();theIterator.hasNext();)
			if (isExportableAttribute((MIRAttribute) theIterator.next()))
			{
				theHasAttributes= true;
				break;
			}
		
		if (!theHasAttributes)
		{
			return (false);
		}

		return (true);					
	}
	
	/**
	 * Only user-defined types with element type 5 pass; the cast to MIRDerivedType relies on that
	 * type check having passed.
	 */
	private boolean isExportableDomain(MIRType inT)
	{
		
		if (inT.getDesignLevel()==2)
			return (false);
		else
			if (inT.getElementType()!=5)
				return (false);
			else
				if (false==(((MIRDerivedType) inT)).getUserDefined())
					return (false);
				else
					return (true);
	}
	
	/**
	 * Keeps a diagram that references an exportable class or generalization, or, failing that,
	 * holds at least one shape accepted by DiagramExport. Elements are selected by element type
	 * code before being cast.
	 */
	private boolean isExportableDiagram(MIRClassDiagram iCD)
	{		
		Iterator theIterator= null;
		MIRModelElement theElement= null;
		
		if (iCD.getDesignLevel()==2)
			return (false);
		else
		{
			boolean hasEntity= false;

			// Check for at least one class entity in the class diagram 
			for (theIterator= iCD.getModelElementIterator();theIterator.hasNext();)
			{
				theElement= (MIRModelElement) theIterator.next();
				if (theElement.getElementType()==13
						&& isExportableClass((MIRClass) theElement))
				{
					hasEntity= true;
					break;
				}
				else if 	(theElement.getElementType()==16
						&& isExportableGeneralization((MIRGeneralization) theElement))
				{
					hasEntity= true;
					break;
				}
			}
			
			if (!hasEntity)							
			{
				// Check for at least one shape entity
				MIRPresentationElement	thePE= null;
				for (theIterator= iCD.getPresentationElementIterator();theIterator.hasNext();)
				{
					thePE= (MIRPresentationElement) theIterator.next();
					if (thePE.getElementType()==151 
							&& DiagramExport.isExportableShape((MIRShape) thePE))
					{
						hasEntity= true;
						break;
					}
				}
				if (!hasEntity)
				{
					return (false);
				}
			}
			
			return (true);
		}
	}
	
	/**
	 * Linear search over the generalizations created so far. fromE is the supertype and toE the
	 * subtype; the first match is returned, or null when exportGeneralization never linked that
	 * pair.
	 */
	private Generalization findGeneralization(Entity fromE,Entity toE)
	{
		for (Iterator<Generalization> vX= generalizations.iterator();vX.hasNext();)
		{
			Generalization vG= vX.next();
			if (	vG.getSubtype()==toE
				&&	vG.getSupertype()==fromE )
				return vG;					
		}
		return null;		
	}
	
	////////////////////////
	// Export Generalizations
	////////////////////////
	
	private void exportGeneralization(MIRGeneralization iG, int iGIndex)
	{
		// Creates one RDA Generalization per subtype role whose class was exported as an entity,
		// all sharing the supertype entity. Subtypes without an entity are skipped, and nothing is
		// made when the supertype has none.
		Generalization theGene= 																	null;
		// Only the first supertype role is read; isExportableGeneralization has already required
		// exactly one supertype role for anything in the relationships set.
		MIRClass theSuperClass= 																		((MIRGeneralizationRole) iG.getSupertypeGeneralizationRoleIterator().next()).getAssociatedClass();
		Entity superE= 																				(Entity) mappingMIRtoRDA.get(theSuperClass);
		
		if (superE == null)
		{
			return;
		}
		
		for (Iterator theIterator= iG.getSubtypeGeneralizationRoleIterator();theIterator.hasNext();)
		{
			// Attempt to match up generalization
			MIRGeneralizationRole 	vSubtypeGeneralizationRole= 									(MIRGeneralizationRole) theIterator.next();
			MIRClass 				subC= vSubtypeGeneralizationRole.getAssociatedClass();										
			Entity subE= (Entity) mappingMIRtoRDA.get(subC);
			
			if (subE == null)
			{
				continue;
			}
			
			theGene= LogicalDataModelFactory.eINSTANCE.createGeneralization();
			// The Generalization takes its name, description and UDPs from the subtype role, not
			// from the MIR generalization.
			exportCommon(theGene, vSubtypeGeneralizationRole);
			generalizations.add(theGene);

			Common.attachFileContent(resource, theGene);
			
			theGene.setSubtype(subE);
			theGene.setSupertype(superE);
			
			// Link the subtype's foreign key to the generalization
			MIRForeignKey theFRK= vSubtypeGeneralizationRole.getForeignKey();
			// Only a foreign key owned by the subtype class itself is linked, and only if it was
			// mapped. The mapping exists because exportModel runs exportForeignKeys before this
			// pass.
			if (theFRK != null && true == subC.containsKey(theFRK))
			{
				ForeignKey subFK= (ForeignKey) mappingMIRtoRDA.get(theFRK);
				if (subFK != null)
					subFK.setGeneralization(theGene);
			}
			
			for (Iterator dIt= iG.getDiscriminatorAttributeIterator(); dIt.hasNext(); )
			{
				MIRAttribute pA = (MIRAttribute)dIt.next();
				
				Attribute attr = (Attribute) mappingMIRtoRDA.get(pA);
				
				// The first discriminator attribute that belongs to the superclass and has an RDA
				// attribute becomes the defining attribute. Once it is set, later discriminators
				// and later subtype iterations leave it unchanged.
				if (superE.getDefiningAttribute() == null && theSuperClass == (MIRClass)pA.getClassifier())
				{
					if (attr != null)
					{
						superE.setDefiningAttribute(attr);
					}
				}
			}
		}		
	}
	
	//////////////////////////
	// Export Relationships
	//////////////////////////
	
	private void exportAssociation(MIRAssociation iA,int iRelNum)
	{
		// Turns one binary association into an RDA Relationship owned by the target entity, with
		// one relationship end per role. It returns without output when a role, class or entity is
		// missing, or when a key it needs was not mapped.
		MIRAssociationRole 				tempR= 														null;
		MIRAssociationRole 				srcR= 														null,
										tgtR= 														null;

		CardinalityType 				srcCT,
										tgtCT= 														null;
		
		MIRClass 						srcClass= 													null,
										tgtClass= 													null;
		Entity 							srcEntity= 													null,
										tgtEntity= 													null;
		Relationship 					tempRelationship= 											null;
		RelationshipEnd 				tempRelEnd= 												null;
		MIRForeignKey 					tempFK= 													null;
		MIRCandidateKey 				tempRefKey= 												null;
		
		// Run through association roles to determine source and target
		for (Iterator theIterator= iA.getAssociationRoleIterator();theIterator.hasNext();)
		{
			tempR= (MIRAssociationRole) theIterator.next();
			
			// Roles flagged as source fill srcR first and the others fill tgtR first; when both
			// carry the same flag, the second role spills into the other slot. For example, two
			// source roles give srcR = first and tgtR = second.
			if (tempR.getSource())
			{
				if (srcR == null) 
					srcR= tempR;
				else 
					tgtR= tempR;
			}
			else
			{
				if (tgtR == null) 
					tgtR= tempR;
				else 
					srcR= tempR;
			}
		}
		
		// With exactly two roles both slots are always filled, so this guard stops only
		// associations that have fewer roles.
		if (null==srcR || null==tgtR)
		{
			return;
		}

		srcCT= 																						convertCardinality(srcR);
		tgtCT= 																						convertCardinality(tgtR);

		// When both roles have the same direction, swap them so that the many side is the target
		if (srcR.getSource() == tgtR.getSource() && LogicalModelCommon.isMany(srcCT) && !LogicalModelCommon.isMany(tgtCT))
		{
			tempR= 																					tgtR;
			tgtR= 																					srcR;
			srcR= 																					tempR;
			// Cardinalities are recomputed because they belong to the roles, not the slots. For
			// instance, roles "0..*" then "1" with equal flags swap when isMany accepts the first
			// and not the second.
			srcCT= 																					convertCardinality(srcR);
			tgtCT= 																					convertCardinality(tgtR);
		}		
		
		// Obtain source and target classes 
		srcClass= 																					srcR.getAssociatedClass();
		tgtClass= 																					tgtR.getAssociatedClass();
		if (srcClass==null || tgtClass==null)
		{
			return;
		}
			
		// Obtain the source and target entities
		srcEntity= 																					(Entity) mappingMIRtoRDA.get(srcClass);
		tgtEntity= 																					(Entity) mappingMIRtoRDA.get(tgtClass);
		
		if (srcEntity == null || tgtEntity == null)
		{
			return;
		}
	
		// The referenced and foreign keys must have been exported
		tempFK= 																					tgtR.getForeignKey();
		if (null!=tempFK)
		{
			tempRefKey= 																			tempFK.getCandidateKey();
			// The foreign key lives on the target role; if it references a candidate key that was
			// never exported, the whole relationship is skipped.
			if (tempRefKey!=null && mappingMIRtoRDA.get(tempRefKey)==null)
			{
				return;			
			}
		}
		else
			tempRefKey= 																			null;
		
		// A foreign key that exportForeignKeys did not map also stops the export, so association
		// output depends on that pass having run first.
		if (null!=tempFK && null==mappingMIRtoRDA.get(tempFK))
			return;

		tempRelationship= 																			LogicalDataModelFactory.eINSTANCE.createRelationship();
		exportCommon(tempRelationship, iA);
		// Names fall back in this order: association name, then source role name, then
		// "Relationship N", where N is this association's position in the exportRelationships
		// loop.
		if (tempRelationship.getName()==null || tempRelationship.getName().length()==0)
			tempRelationship.setName(srcR.getName());
		if (tempRelationship.getName()==null || tempRelationship.getName().length()==0)
			tempRelationship.setName("Relationship "+iRelNum);
		mappingMIRtoRDA.put(iA,tempRelationship);
		
		// Entity attachments
		tempRelationship.setOwningEntity(tgtEntity);
		
	    // Persistence is turned off only for design level 1.
	    tempRelationship.setPersistent(iA.getDesignLevel()!=1);

	    // Relationship type
	    if (LogicalModelCommon.isMany(srcCT) && LogicalModelCommon.isMany(tgtCT))
	    	tempRelationship.setRelationshipType(RelationshipType.NON_SPECIFIC_LITERAL);
	    else
	    {	
	    	if (iA.getAggregation())
	    		tempRelationship.setRelationshipType(RelationshipType.IDENTIFYING_LITERAL);
		    else
		    	tempRelationship.setRelationshipType(RelationshipType.NON_IDENTIFYING_LITERAL);
	    }
	    
	    // Existence is mandatory only when the source cardinality is ONE or ONE_TO_MANY; every
	    // other source cardinality, including ZERO_TO_ONE, leaves it optional.
	    if (srcCT.equals(CardinalityType.ONE_LITERAL) || srcCT.equals(CardinalityType.ONE_TO_MANY_LITERAL))
	    	tempRelationship.setExistenceOptional(false);
	    else
	    	tempRelationship.setExistenceOptional(true);			
	    
		////////////////////////////////
		// Source relationship End
		////////////////////////////////
		
		tempRelEnd= 																				LogicalDataModelFactory.eINSTANCE.createRelationshipEnd();
		
		// exportCommon also maps the role to this end in mappingMIRtoRDA, in addition to the
		// reverse entry added below.
		exportCommon(tempRelEnd, srcR);
		
		// NB Attach to mapping so reference can be used for naming
		mappingRDAtoMIR.put(tempRelEnd,srcR);
		
		// Chain relationship end to relationship
		tempRelationship.getRelationshipEnds().add(tempRelEnd);
		
		// Multiplicity etc
		tempRelEnd.setCardinality(srcCT);
		// Each end's verb phrase is the name of the opposite role.
		tempRelEnd.setVerbPhrase(tgtR.getName());
		tempRelEnd.setEntity(srcEntity);
		// Referential actions come from the end's own role, converted by
		// convertReferentialActionType.
		tempRelEnd.setDeleteAction(convertReferentialActionType(srcR.getOnDelete()));
		tempRelEnd.setInsertAction(convertReferentialActionType(srcR.getOnInsert()));
		tempRelEnd.setUpdateAction(convertReferentialActionType(srcR.getOnUpdate()));
		
		// Attach the referenced key (if present and previously mapped)
		if (null!=tempRefKey)
		{
			Key theKey= (Key)mappingMIRtoRDA.get(tempRefKey); 
			if (theKey!=null)
				tempRelEnd.setKey(theKey);
		}
			
		////////////////////////////
		// Target Relationship End
		////////////////////////////
		
		tempRelEnd= 																				LogicalDataModelFactory.eINSTANCE.createRelationshipEnd();
		exportCommon(tempRelEnd, tgtR);
			
		// NB Attach to mapping so reference can be used for naming and as look back for diagram storage
		mappingRDAtoMIR.put(tempRelEnd,tgtR);
			
		// Chain relationship end to relationship
		tempRelationship.getRelationshipEnds().add(tempRelEnd);
			
		// Multiplicity etc
		tempRelEnd.setCardinality(tgtCT);
		tempRelEnd.setVerbPhrase(srcR.getName());
		tempRelEnd.setEntity(tgtEntity);
		tempRelEnd.setDeleteAction(convertReferentialActionType(tgtR.getOnDelete()));
		tempRelEnd.setInsertAction(convertReferentialActionType(tgtR.getOnInsert()));
		tempRelEnd.setUpdateAction(convertReferentialActionType(tgtR.getOnUpdate()));
		
		// Attach the foreign key (if present and previously mapped)
		if (null!=tempFK)
		{
			// The source end received the referenced candidate key; the target end receives the
			// foreign key.
			Key theKey= (Key)mappingMIRtoRDA.get(tempFK);
			if (theKey!=null)
				tempRelEnd.setKey(theKey);
		}	
		
		// The relationship is attached to the resource content only after both ends are complete.
		Common.attachFileContent(resource, tempRelationship);	
	}

	private void exportRelationships()
	{
		// Associations and generalizations are numbered separately, starting at 1, in the
		// HashSet's iteration order, which HashSet does not define.
		int 		theAssociationNumber= 															1,
				theGeneralizationNumber= 														1;
		
		for (Iterator relIt= relationships.iterator(); relIt.hasNext(); )
		{
			MIRRelationship pRel = (MIRRelationship)relIt.next();
			
			// Elements of any other type code are ignored; the double cast through Object allows
			// the relationship to be cast to either subtype.
			if (pRel.getElementType()==17)
				exportAssociation((MIRAssociation)(Object)pRel,theAssociationNumber++);							
			else if (pRel.getElementType()==16)
				exportGeneralization((MIRGeneralization)(Object)pRel,theGeneralizationNumber++);
		}
	}

	////////////////////////
	// Export ... Model
	////////////////////////
	
	private ValueObject createValueObject(String pVal,String iType)
	{
		// Parses a bound value into the RDA value object that matches the MIR base type name:
		// integer types give LongValueObject, decimal and float types give DoubleValueObject, and
		// date, time and interval types give DateValueObject. Unlisted types and unparseable text
		// give null, which exportDomainConstraints treats as no constraint.
		ValueObject		pV;
		
		if (	iType.compareTo("AUTOINCREMENT")==0||
				iType.compareTo("SQL_INTEGER")==0||
				iType.compareTo("SQL_BIGINT")==0||
				iType.compareTo("SQL_SMALLINT")==0||
				iType.compareTo("SQL_TINYINT")==0	)
		{
			LongValueObject		vL;
			long				vLVal;
			
			vLVal= 0;
			
			vL= LogicalDataModelFactory.eINSTANCE.createLongValueObject();

			try
			{
				// For example "42" becomes 42L, while "4.2" throws, so the integer types return
				// null for it.
				vLVal= Long.parseLong(pVal);
			}
			catch (NumberFormatException e)
			{
				return null;
			}
			vL.setValue(new Long(vLVal));
			pV= vL;
		}
		else if (	iType.compareTo("SQL_DECIMAL")==0||
					iType.compareTo("SQL_DOUBLE")==0||
					iType.compareTo("SQL_FLOAT")==0||
					iType.compareTo("SQL_NUMERIC")==0||
					iType.compareTo("SQL_REAL")==0)
		{
			DoubleValueObject 	vL;
			double				vLVal;
			Method				method= null;
			Method				methodF= null;
			
			vLVal= 0;
			vL= LogicalDataModelFactory.eINSTANCE.createDoubleValueObject();

			
			try
			{
				vLVal= Double.parseDouble(pVal);
			}
			catch (NumberFormatException e)
			{
				return null;
			}
			
			// The setter takes either a Double or a BigDecimal depending on the model version
			try
			{
				methodF= DoubleValueObject.class.getMethod("setValue", new Class[] { Double.class });
			}
			catch (NoSuchMethodException e)
			{
			}
			try
			{
				method= DoubleValueObject.class.getMethod("setValue", new Class[] { BigDecimal.class });
			}
			catch (NoSuchMethodException e)
			{
			}
			
			// The BigDecimal setter wins when both setters exist; if neither exists, the value
			// object is still returned, without a value.
			if (method != null)
			{
				try
				{
					// new BigDecimal(double) keeps the double's exact binary value, so a bound of
					// "0.1" is stored with its full binary expansion rather than as 0.1.
					method.invoke(vL, new Object[] { new BigDecimal(vLVal) });
				}
				catch (Exception e)
				{
					return null;
				}
			}
			else if (methodF != null)
			{
				try
				{
					methodF.invoke(vL, new Object[] { new Double(vLVal) });
				}
				catch (Exception e)
				{
					return null;
				}
			}
			pV= vL;
		}
		else if (	iType.compareTo("SQL_DATE")==0||
					iType.compareTo("SQL_INTERVAL_DAY")==0||
					iType.compareTo("SQL_INTERVAL_DAY_TO_HOUR")==0||
					iType.compareTo("SQL_INTERVAL_DAY_TO_MINUTE")==0||
					iType.compareTo("SQL_INTERVAL_DAY_TO_SECOND")==0||
					iType.compareTo("SQL_INTERVAL_HOUR")==0||
					iType.compareTo("SQL_INTERVAL_HOUR_TO_MINUTE")==0||
					iType.compareTo("SQL_INTERVAL_HOUR_TO_SECOND")==0||
					iType.compareTo("SQL_INTERVAL_MINUTE")==0||
					iType.compareTo("SQL_INTERVAL_MINUTE_TO_SECOND")==0||
					iType.compareTo("SQL_INTERVAL_MONTH")==0||
					iType.compareTo("SQL_INTERVAL_SECOND")==0||
					iType.compareTo("SQL_INTERVAL_YEAR")==0||
					iType.compareTo("SQL_INTERVAL_YEAR_TO_MONTH")==0||
					iType.compareTo("SQL_TIME")==0||
					iType.compareTo("SQL_TIME_WITH_TIME_ZONE")==0||
					iType.compareTo("SQL_TIMESTAMP")==0||
					iType.compareTo("SQL_TIMESTAMP_WITH_TIME_ZONE")==0)
		{
			DateValueObject		vL;
			SimpleDateFormat	vFmt;
			Date				vLDate;
			
			vLDate= null;
			
			vL= LogicalDataModelFactory.eINSTANCE.createDateValueObject();
	
			// The no-argument SimpleDateFormat uses the default locale's pattern, so text in any
			// other pattern fails to parse and gives null; interval types go through the same date
			// parse.
			vFmt= new SimpleDateFormat();
			try
			{
				vLDate= vFmt.parse(pVal);
			}
			catch (ParseException e)
			{
				return null;
			}
			
			vL.setValue(vLDate);
			pV= vL;
		}
		else
			return null;
		
		return pV;
	}
	
	/**
	 * Each MIR type value becomes an RDA Value whose name holds the stored value and whose label
	 * holds the MIR name. The order is the iterator's, so callers pass the by-position list.
	 */
	private void exportTypeValues(EnumerationConstraint pEC, Iterator<MIRTypeValue> tvIt)
	{
		for (;tvIt.hasNext();)
		{
			MIRTypeValue vTV= tvIt.next();
			Value vV= LogicalDataModelFactory.eINSTANCE.createValue();
			vV.setDescription(vTV.getDescription());
			vV.setLabel(vTV.getName());
			vV.setName(vTV.getValue());
			pEC.getValue().add(vV);
		}
	}
	
	/**
	 * Builds the RDA type text from the converter's store datatype plus length and scale. For
	 * example, store type X with length 10 and scale 2 gives "X(10,2)", with length only "X(10)",
	 * and with neither just "X".
	 */
	private String computeRdaDataType(MIRType inT) throws MIRException
	{
		String theRdaDataType= 		"";
		
		String dataDataType= "";
		String dataNativeDataType= "";
		int dataLength = 0;
		int dataScale = 0;
		boolean hackedEC = false;
		
		ExportDataTypeInfo dti = null;
        
        // When a derived type carries a native logical type that the converter recognises, the
        // type's fields are overwritten with that parsed type before the lookup. They are restored
        // afterwards, so the caller's MIR object ends up unchanged.
        if (!inT.getNativeLogicalDataType().isEmpty() && inT.getElementType() == 5)
        {
            //
            // We have a native logical datatype: temporarily use it on the type to compute the export type
            //
            
            MIRDerivedType pT = (MIRDerivedType)inT;
            
            String ts = pT.getNativeLogicalDataType();
            MIRDataTypeLib.MIRParsedType pT2 = MIRDataTypeLib.MIRParsedType.parseSqlType(ts);
            ts = pT2.getTypeName();
            
            String mirType = logicalDataTypeConverter.getImportTypeName(ts);

            if (!MIRDataTypeConverter.isUndefined(mirType))
            {
            	dataDataType = inT.getDataType();
                dataNativeDataType = inT.getNativeDataType();
                dataLength = inT.getLength();
                dataScale = inT.getScale();
                
                int rdaLength = 0;
                int rdaScale = 0;
                
                try
                {
                    // An unparseable length or scale falls back to 0.
                    rdaLength = pT2.getIntLength();
                }
                catch (NumberFormatException x)
                {
                }
                try
                {
                    rdaScale = pT2.getIntScale();
                }
                catch (NumberFormatException x)
                {
                }
                pT.setDataType(mirType);
                pT.setNativeDataType(pT2.getTypeName());
                pT.setLength(rdaLength);
                pT.setScale(rdaScale);
                
                dti = logicalDataTypeConverter.getExportType(pT);
                hackedEC = true;
            }
        }
		
        if (dti == null)
        {
            // Used when no native logical type applies, or when the converter leaves its name
            // undefined.
            dti= logicalDataTypeConverter.getExportType(inT);
        }
        
        // Stored datatype
        theRdaDataType= dti.getStoreDatatype();
        
		// Length and scale
		if (dti.getHasLength() && dti.getHasScale())
			theRdaDataType= theRdaDataType + "(" + inT.getLength() + "," + inT.getScale() + ")";		
		else if (dti.getHasLength())
			theRdaDataType= theRdaDataType + "(" + inT.getLength() + ")";		
		
        // Restore the original type settings
		if (hackedEC)
		{
			// Restoring before the return keeps the override invisible to later callers of the
			// same type.
			if (inT.getElementType() == 5)
			{
				((MIRDerivedType)inT).setDataType(dataDataType);
				((MIRDerivedType)inT).setNativeDataType(dataNativeDataType);
				((MIRDerivedType)inT).setLength(dataLength);
				((MIRDerivedType)inT).setScale(dataScale);
			}
		}
		return theRdaDataType;
	}
	
	private void setNamespace(com.ibm.db.models.logical.Package pkg, boolean defaultns, boolean user, com.ibm.db.models.logical.Package parentpkg)
	{
		if (pkg.getName().equals(DOMAINS_PACKAGE))
		{
		}
	}
	
	/**
	 * Logs, creates and registers an RDA package for a MIR object (a design package or, for the
	 * wrapper root, the store model) and attaches it to the resource; the caller links it to its
	 * parent.
	 */
	private com.ibm.db.models.logical.Package createPackage(MIRModelObject mo)
	{
		MBC_RDA.STS_CREATING_PACKAGE.log(logger, new Object[] { mo.getName() });
		com.ibm.db.models.logical.Package pkg = LogicalDataModelFactory.eINSTANCE.createPackage();
		exportCommon(pkg, mo);
		mappingMIRtoRDA.put(mo, pkg);
		Common.attachFileContent(resource, pkg);
		return pkg;
	}
	
	/**
	 * Returns the existing domains child of p or creates one, so calling this again for the same p
	 * adds no second domains package.
	 */
	private com.ibm.db.models.logical.Package exportDomainsPackage(MIRStoreModel model, com.ibm.db.models.logical.Package p)
	{

		com.ibm.db.models.logical.Package dp = null;
		for (Iterator it = p.getChildren().iterator(); it.hasNext(); )
		{
			com.ibm.db.models.logical.Package pc = (com.ibm.db.models.logical.Package)it.next();
			if (pc.getName().equals(DOMAINS_PACKAGE))
			{
				dp = pc;
				break;
			}
		}
		if (dp == null)
		{
			dp = LogicalDataModelFactory.eINSTANCE.createPackage();
			dp.setName(DOMAINS_PACKAGE);
			dp.setDescription("Domains for model " + model.getName());
			setNamespace(dp, false, false, p);
			Common.attachFileContent(resource, dp);
			p.getChildren().add(dp);
		}
		
		return dp;
	}
	
	/**
	 * Creates an AtomicDomain for a derived type and registers it both here and in the shared
	 * Mir2RdaDomains map of MIRIbmRationalDataArchitectExport. Its constraints are added now; its
	 * base type is set later, in the second pass of exportDomains.
	 */
	private void exportDomain(MIRDerivedType dt, com.ibm.db.models.logical.Package dp)
	{
		AtomicDomain ad = LogicalDataModelFactory.eINSTANCE.createAtomicDomain();
		exportCommon(ad,dt);
		mappingMIRtoRDA.put(dt, ad);
		MIRIbmRationalDataArchitectExport.Mir2RdaDomains.put(dt, ad);
		dp.getContents().add(ad);

		
		exportDomainConstraints(dt, ad);
		Common.attachFileContent(resource, ad);
	}
	
	/**
	 * Translates the derived type's restrictions into RDA constraints; a zero length or scale, and
	 * empty bounds, add nothing.
	 */
	private void exportDomainConstraints(MIRDerivedType dt, Domain ad)
	{
		if (dt.getLength() != 0)
		{
			// Length means total digits for numeric base types and a character length otherwise;
			// for example, length 8 on a numeric type yields a TotalDigits constraint of 8.
			if (MIRBaseTypeList.isMIRNumeric(dt.getDataType()))
			{
				TotalDigitsConstraint pC = LogicalDataModelFactory.eINSTANCE.createTotalDigitsConstraint();
				pC.setName("");
				pC.setValue(dt.getLength());
				ad.getConstraints().add(pC);
			}
			else
			{
				LengthConstraint pC = LogicalDataModelFactory.eINSTANCE.createLengthConstraint();
				pC.setName("");
				pC.setValue(dt.getLength());
				ad.getConstraints().add(pC);
			}
		}
		
		if (dt.getScale() != 0)
		{
			FractionDigitConstraint pC = LogicalDataModelFactory.eINSTANCE.createFractionDigitConstraint();
			pC.setName("");
			pC.setValue(dt.getScale());
			ad.getConstraints().add(pC);
		}
		
		if (dt.getLowerBound().length() != 0)
		{
			// A bound that createValueObject cannot parse, or whose base type it does not list, is
			// dropped rather than exported as text.
			ValueObject v = createValueObject(dt.getLowerBound(),dt.getDataType());		

			if (v != null)
			{
				MininumInclusiveConstraint pC = LogicalDataModelFactory.eINSTANCE.createMininumInclusiveConstraint();
				pC.setName("");
				pC.setValue(v);
				ad.getConstraints().add(pC);
			}		
		}
		
		if (dt.getUpperBound().length() != 0)
		{
			ValueObject v = createValueObject(dt.getUpperBound(),dt.getDataType());
			if (v != null)
			{
				MaximumInclusiveConstraint pC = LogicalDataModelFactory.eINSTANCE.createMaximumInclusiveConstraint();
				pC.setName("");
				pC.setValue(v);
				ad.getConstraints().add(pC);
			}			
		}
		
		// A business rule of kind 1 takes precedence over the type's own values for the
		// enumeration; the type values are used only when no such rule is found.
		MIRBusinessRule rule = MIRBridgeLib.findAssociatedBusinessRule(dt,(byte) 1);
		if (rule != null)
		{
			EnumerationConstraint pC = LogicalDataModelFactory.eINSTANCE.createEnumerationConstraint();
			// Name is the physical name
			pC.setName(MIRBridgeLib.getPhysicalName(rule));
			pC.setLabel(rule.getName());
			pC.setDescription(rule.getDescription());
			exportTypeValues(pC,rule.getTypeValueByPosition().iterator());
			ad.getConstraints().add(pC);
		}
		else if (dt.getTypeValueCount() > 0)
		{
			EnumerationConstraint pC = LogicalDataModelFactory.eINSTANCE.createEnumerationConstraint();
			pC.setName("");
			exportTypeValues(pC,dt.getTypeValueByPosition().iterator());
			ad.getConstraints().add(pC);
		}
		
		// A kind 3 business rule adds a pattern constraint whose single pattern is the rule's
		// value.
		rule = MIRBridgeLib.findAssociatedBusinessRule(dt,(byte) 3);
		if (rule != null)
		{
			PatternConstraint pC = LogicalDataModelFactory.eINSTANCE.createPatternConstraint();
			pC.setName(rule.getName());
			pC.getValue().add(rule.getValue());
			ad.getConstraints().add(pC);
		}
	}
	
	/**
	 * Makes two passes over the model types. The first creates every domain and the second sets
	 * base types, so a domain derived from another domain finds its parent in mappingMIRtoRDA
	 * whatever order the types arrive in.
	 */
	private void exportDomains(MIRStoreModel iM, com.ibm.db.models.logical.Package dp) throws Exception
	{
		for (Iterator it = iM.getTypeIterator(); it.hasNext(); )
		{
			MIRType dt = (MIRType)it.next();
			
			if (!isExportableDomain(dt))
			{
				continue;
			}
			else
			{
				exportDomain((MIRDerivedType)dt, dp);
			}
		}

		for (Iterator it = iM.getTypeIterator(); it.hasNext(); )
		{
			MIRType dt = (MIRType)it.next();
			
			if (!isExportableDomain(dt))
			{
				continue;
			}
			else
			{
				exportDomainBaseType((MIRDerivedType)dt, (AtomicDomain)mappingMIRtoRDA.get((MIRDerivedType)dt));
			}
		}
	}

	private void exportDomainBaseType(MIRDerivedType dt, AtomicDomain ad) throws MIRException
	{
		// When the base type is an exported domain, link both domains through a dependency
		MIRConcreteType ct = dt.getDerivedFromConcreteType();
		AtomicDomain pdt = null;
		
		// The dependency is added to the parent domain's list with this domain as its target end,
		// so it points from the parent domain to the derived one.
		if (ct != null && isExportableDomain(ct) && (pdt = (AtomicDomain)mappingMIRtoRDA.get(ct)) != null)
		{
			// Both branches set the same base type text; only the dependency differs.
			ad.setBaseType(computeRdaDataType(dt));
			
			EClass theDependency = SQLSchemaPackage.eINSTANCE.getDependency();
			Dependency pDep = (Dependency)SQLSchemaFactory.eINSTANCE.create(theDependency);
			pDep.setName("");
			pDep.setTargetEnd(ad);
			pdt.getDependencies().add(pDep);
		}
		else
			ad.setBaseType(computeRdaDataType(dt));
	}
	
	/**
	 * Returns the domain already mapped for the type, or creates one in the given package named
	 * after the attribute. Because the new domain is then mapped by type, every later attribute
	 * with the same type reuses it and it keeps the first attribute's name.
	 */
	private Domain exportDomainForAttribute(MIRDerivedType dt,String cName,com.ibm.db.models.logical.Package dp) throws MIRException
	{	
		AtomicDomain ad = (AtomicDomain)mappingMIRtoRDA.get(dt);
		if (ad == null)
		{
			ad = LogicalDataModelFactory.eINSTANCE.createAtomicDomain();
			ad.setName(cName);
			mappingMIRtoRDA.put(dt, ad);
			dp.getContents().add(ad);
			exportDomainConstraints(dt, ad);
			exportDomainBaseType(dt,ad);
			Common.attachFileContent(resource, ad);
		}
		
		return ad;
	}

	/**
	 * Compares only base type name, length and scale; for example, two types with the same name
	 * and length 10 but scales 0 and 2 count as different.
	 */
	private static boolean isDataTypeDifferent(MIRType dt,MIRType sdt)
	{
		if (!(dt.getDataType().equals(sdt.getDataType()))
					|| dt.getLength()!= sdt.getLength() 
					|| dt.getScale()!= sdt.getScale()
		)
		{
			return true;
		}
		else
			return false;					
	}

	/**
	 * A class at design level 1 is persistent only when the model itself is at design level 2 and
	 * the class is marked persistent; any other class takes its persistence flag as it is.
	 */
	private boolean convertPersistence(MIRClass pC)
	{
		if (pC.getDesignLevel()==1)
		{
			if (model.getDesignLevel() != 2)
				return false;
			else return pC.getCppPersistent();
		}
		else return pC.getCppPersistent();		
	}
	
	/**
	 * Compares positions as integers, so "10" sorts after "2" rather than before it, as text
	 * comparison would place it.
	 */
	private class LogicalComparator implements Comparator<MIRAttribute>
	{
		private MIRPropertyType pt;
		
		public LogicalComparator(MIRPropertyType pt)
		{
			this.pt = pt;
			
		}
		
		// Orders attributes by their logical position property
		public int compare(MIRAttribute p1, MIRAttribute p2)
		{
			
			String v1 = MIRUdpLib.getPropertyValueValue(pt,p1);
			String v2 = MIRUdpLib.getPropertyValueValue(pt,p2);
			
			// A value that does not parse counts as the largest position, so such attributes
			// sort after the numbered ones.
			int i1 = Integer.MAX_VALUE;
			int i2 = Integer.MAX_VALUE;
			try
			{
				i1 = Integer.parseInt(v1);
			}
			catch (NumberFormatException e)
			{
			}
			try
			{
				i2 = Integer.parseInt(v2);
			}
			catch (NumberFormatException e)
			{
			}
			return Integer.compare(i1, i2);
		}		
	}
	
	/**
	 * Used by exportEntityDetails when no logical position property type is found.
	 */
	private class PhysicalComparator implements Comparator<MIRAttribute>
	{
		// Orders attributes by their position
		public int compare(MIRAttribute p1, MIRAttribute p2)
		{
			// Small positions keep the subtraction from overflowing.
			return p1.getPosition() - p2.getPosition();
		}
	}
	
	/**
	 * Creates only the entity shell; attributes, keys and rules come later from
	 * exportEntityDetails, once domains exist. Adding the class to entities is what includes it in
	 * those later passes.
	 */
	private Entity exportEntity(MIRClass pC) throws Exception
	{

		// Create the entity
		Entity e = LogicalDataModelFactory.eINSTANCE.createEntity();

		// Attach datamodel common information
		exportCommon(e, pC);
	
		//Link the RDA to MIR definition of the entity 
		mappingMIRtoRDA.put(pC, e);
		// And the reverse (for cross references and overloads)
		mappingRDAtoMIR.put(e, pC);
		entities.add(pC);
		
		e.setPersistent(convertPersistence(pC));
		
		return e;
	}
	
	/*
	 * Second pass through the entities to process the attributes, business rules and candidate keys
	 */
	
	@SuppressWarnings("unchecked")
	private void exportEntityDetails(Entity pE, MIRClass pC) throws Exception
	{
		// Export dimensional table information
		DimensionalModelExport.exportDimensionalProperties(pC,pE);
		
		// Only the first synonym is used; its physical name becomes the entity's abbreviation.
		Iterator synIter = pC.getSynonymIterator();
		MIRSynonym synonym = null;
		
		if (synIter.hasNext())
			synonym = (MIRSynonym)synIter.next();
			
		if (synonym != null)
		{
			pE.setAbbreviation(MIRBridgeLib.getPhysicalName(synonym));
		}
		
		// Attributes are filtered and sorted before export, so RDA attribute order follows the
		// logical position property when one is found, and the MIR position otherwise.
		ArrayList<MIRAttribute> pAttrs = new ArrayList<MIRAttribute>();
		
		for (Iterator icIter = pC.getFeatureIterator();icIter.hasNext();)
	    {
			MIRAttribute attr = (MIRAttribute) icIter.next();
			if (isExportableAttribute(attr))
				pAttrs.add(attr);			
	    }

		MIRPropertyType pt = MIRUdpLib.fetchPropertyType(model, (short)14,"Logical position",(byte)1,"ERwin","","SQL_INTEGER",false);
		if (pt != null)
		{
			Collections.sort(pAttrs, this.new LogicalComparator(pt));
		}
		else
			Collections.sort(pAttrs, this.new PhysicalComparator());
		
		for (Iterator icIter2 = pAttrs.iterator();icIter2.hasNext();)		
	    {
			MIRAttribute attr = (MIRAttribute) icIter2.next();
			// Attributes must exist before keys, because exportCandidateKey looks them up in
			// mappingMIRtoRDA.
			exportAttribute(attr,pE);
	    }
		
		// Export Entity business rules
		for (Iterator aIt= pC.getAssociatedBusinessRuleIterator();aIt.hasNext();)
			exportBusinessRule((MIRBusinessRule) aIt.next(),pE);
	
		// Primary, alternate and inversion entry keys
		int keyCount = 0;
		
		// keyCount counts only candidate keys that pass, so default names run PrimaryKey0,
		// AlternateKey1 and so on within each entity; foreign keys are skipped here and handled by
		// exportForeignKeys.
		for (Iterator aIt= pC.getKeyIterator();aIt.hasNext();)
		{
			MIRKey k = (MIRKey) aIt.next();
			if (isExportableKey(k) && k instanceof MIRCandidateKey)
				exportCandidateKey((MIRCandidateKey)k, pE,keyCount++);
		}
	}
	
	/**
	 * True when the type has a business rule of type 0, 1 or 3, a lower or upper bound, or
	 * enumerated values; exportAttribute then gives the attribute a domain of its own.
	 */
	private boolean hasConstraints(MIRDerivedType dT)
	{
		boolean hasC = false;
		
		for (Iterator it =dT.getAssociatedBusinessRuleIterator(); it.hasNext(); )
		{
			byte t = ((MIRBusinessRule)it.next()).getType();
			if (t == 0 || t == 1 || t == 3)
				hasC = true;
		}
		if (!(dT.getLowerBound().isEmpty()) || !(dT.getUpperBound().isEmpty()) || dT.getTypeValueCount()>0)
			hasC = true;
		
		return hasC;
	}
	
	private void exportAttribute(MIRAttribute iA, Entity iE) throws Exception
	{
		// Create new attribute object
		Attribute				pA= 										LogicalDataModelFactory.eINSTANCE.createAttribute();
	  	Domain 					ad;
		
		// Setup Standard Attribute properties
		exportCommon(pA,iA);
		// Add attribute to owning class
		iE.getAttributes().add(pA);
		
		// Populate corresponding MIR>RDA Map
		mappingMIRtoRDA.put(iA,pA);
		
		// Attributes with a native id are also published in the shared Mir2RdaEntityAttributes
		// map, keyed by that id.
		if (!iA.getNativeId().isEmpty())
			MIRIbmRationalDataArchitectExport.Mir2RdaEntityAttributes.put(iA.getNativeId(),pA);
		
		// The initial value is kept as the default unless its kind 2 business rule sits at design
		// level 2.
		MIRBusinessRule Brule= MIRBridgeLib.findAssociatedBusinessRule(iA, (byte) 2);
		if (Brule!=null && Brule.getDesignLevel()==2)
		{
			// Do not export
		}
		else
			pA.setDefaultValue(iA.getInitialValue());
		
	  	pA.setRequired(!iA.getOptional());
	  	pA.setDerived(iA.getCppDerived());
	  	pA.setPersistent((boolean)(iA.getDesignLevel()!= 1));
    	
	 	// Connect to an existing domain or export a new one
	  	MIRDerivedType dt = MIRBridgeLib.getDomain(iA);
	  	
		// A domain that is not exportable is treated as no domain.
		if (dt != null)
			dt = !isExportableDomain(dt)? null : dt;
	  	
	  	// A null dt looks up null, which HashMap allows, and so yields no domain.
	  	ad = 																					(Domain) mappingMIRtoRDA.get(dt);
 	
	  	String sDD= 																			"";
	  	
		MIRType t= 																				iA.getType();
	  	
		// Computed for every attribute, though only the branches that fall back to a plain type
		// use it.
		sDD= 																					computeRdaDataType(t);
	  	
	  	if (ad != null)
	  	{
			// Cases, in order: if the type is the domain itself, use the domain name. If it is
			// another derived type with constraints, give the attribute its own domain. Otherwise
			// use the domain name, unless name, length or scale differ, in which case use the
			// computed text.
			if (t == dt)
				pA.setDataType(getDataType(ad));
		 	else if (t instanceof MIRDerivedType && hasConstraints((MIRDerivedType)t))
		 	{
		 		// Override on constraints
		 		ad = exportDomainForAttribute((MIRDerivedType)t, iA.getName(), domainsPackage);
		 		pA.setDataType(getDataType(ad));		
		 	}
		 	else
			{
		 		// Find out if datatype is different
		 		if (isDataTypeDifferent(dt,t))
		 			pA.setDataType(sDD);		 		
		 		else 
		 			pA.setDataType(getDataType(ad));		 			
			}
	  	}
	  	else if (t instanceof MIRDerivedType && hasConstraints((MIRDerivedType)t))
	  	{
			// Without an exported domain, a constrained derived type still gets an
			// attribute-specific domain; any other type gets the computed type text.
			ad = exportDomainForAttribute((MIRDerivedType)t, iA.getName(), domainsPackage);
			pA.setDataType(getDataType(ad));
	  	}
	  	else
	  		pA.setDataType(sDD);

		// Only business rules of type 3 produce output, and they become constraints on the owning
		// entity, not on the attribute.
		for (Iterator bIt= iA.getAssociatedBusinessRuleIterator();bIt.hasNext();)
		{
			MIRBusinessRule pBr= (MIRBusinessRule) bIt.next();
			exportBusinessRule(pBr,iE);
		}
	}
	
	/**
	 * Attributes refer to a domain by its name.
	 */
	private String getDataType(Domain ad)
	{
		return ad.getName();
	}
	
	/**
	 * Creates a primary key when the candidate key is a class's primary key, an alternate key when
	 * it is unique, and an inversion entry otherwise, then fills in its attributes.
	 */
	private void exportCandidateKey(MIRCandidateKey iCK, Entity iE,int iCKIndex)
	{
		Key eK= 																		null;
		String sKName= 																	"";
		MIRIndex thePRIX= 																iCK.getIndex();
		
		// Export Key
		if (iCK.getPrimaryOfClass() != null)
		{
			eK= 																		LogicalDataModelFactory.eINSTANCE.createPrimaryKey();
			sKName= 																	"PrimaryKey" + iCKIndex;
		}
		else if (iCK.getUniqueKey())
		{
			eK= 																		LogicalDataModelFactory.eINSTANCE.createAlternateKey();
			sKName= 																	"AlternateKey" + iCKIndex;
		}
		else
		{
			// Standard inversion entry - not unique and only to make it possible to list the candidate key attributes
			eK= 																		LogicalDataModelFactory.eINSTANCE.createInversionEntry();
			sKName= 																	"InversionEntry" + iCKIndex;

			// The physical option records whether an index backs the key.
			if (thePRIX!=null)
				((InversionEntry)eK).setPhysicalOption(InversionEntryPhysicalOption.INDEX_LITERAL);
			else
				((InversionEntry)eK).setPhysicalOption(InversionEntryPhysicalOption.NONE_LITERAL);
		}
		
		Iterator theIterator= null;
		
		exportCommon(eK, iCK);
		
		// The default name applies only when the MIR key's name is empty.
		if (eK.getName().length()==0)
			eK.setName(sKName);			
		
		mappingMIRtoRDA.put(iCK, eK);
		
		iE.getKeys().add(eK);
		
		// With an index, key attributes follow index member position; without one, they follow the
		// key's own attribute order. Attributes with no RDA mapping are skipped by
		// exportKeyAttribute.
		if (thePRIX!=null)
		{
			MIRIndexMember theIxMember= null;	
			MIRAttribute theAttribute= null;
			for (theIterator= thePRIX.getIndexMemberByPosition().iterator();theIterator.hasNext();)
			{
				theIxMember= (MIRIndexMember) theIterator.next();
				theAttribute= theIxMember.getAttribute();
				exportKeyAttribute((SQLObject) eK, (Attribute) mappingMIRtoRDA.get(theAttribute));
		    }		
		}
		else
		{		
			MIRAttribute theAttribute= null;
			for (theIterator= iCK.getAttributeIterator();theIterator.hasNext();)
			{
				theAttribute= (MIRAttribute) theIterator.next();
				exportKeyAttribute((SQLObject) eK, (Attribute) mappingMIRtoRDA.get(theAttribute));
	    	}
		}
	}
	
	/**
	 * Ignores null arguments, so callers can pass unmapped attributes or empty slots straight in.
	 */
	private void exportKeyAttribute(SQLObject iSO, Attribute iA)
	{
		if (null==iA || null==iSO)
			return;
		if (iSO instanceof InversionEntry)
			((Key) iSO).getAttributes().add(iA);
		else if (iSO instanceof Key)
			((Key) iSO).getAttributes().add(iA);
	}
	
	/**
	 * Only type 3 rules become entity constraints, with SQL as the language and the rule value as
	 * the expression; other types are dropped.
	 */
	private void exportBusinessRule(MIRBusinessRule iBR, Entity iE)
	{
		if (iBR.getType()==3)
		{
			EntityConstraint pEC = LogicalDataModelFactory.eINSTANCE.createEntityConstraint();
			exportCommon(pEC,iBR);
			pEC.setLanguageType(LanguageType.SQL_LITERAL);
			pEC.setExpression(iBR.getValue());
			pEC.setEntity(iE);
		}
	}
	
	/**
	 * For each exported class, turns each exportable foreign key whose referenced candidate key
	 * was exported into an RDA ForeignKey on the class's entity, ordering its attributes to line
	 * up with the referenced key.
	 */
	private void exportForeignKeys()
	{
		for (Iterator classIt= entities.iterator();classIt.hasNext();)
		{		
			MIRClass theMIRClass= (MIRClass) classIt.next();
			Entity table= (Entity) mappingMIRtoRDA.get(theMIRClass);
			ForeignKey 					rFK= 														null;
			int theForeignKeyCount= 																0;
			
			for (Iterator theIterator= theMIRClass.getKeyIterator();theIterator.hasNext();)
			{
				MIRKey theR= (MIRKey) theIterator.next();
				
				MIRForeignKey theMIRFK= null;
				MIRCandidateKey theMIRCK= null;
				AlternateKey theRDACK= null;
				
				if (!isExportableKey(theR) || theR.getElementType()!=22)
				{
					continue;		
				}
				else
				{
					//	 Obtain the key information
					theMIRFK= 																			((MIRForeignKey) theR);
					theMIRCK= 																			theMIRFK.getCandidateKey();				
					theRDACK= 																			(AlternateKey) mappingMIRtoRDA.get(theMIRCK);
					
					// Referenced key was not exported
					if (null==theRDACK)
						continue;
					
					rFK= LogicalDataModelFactory.eINSTANCE.createForeignKey();
					
					// The counter advances only for keys that get this far, so default names run
					// ForeignKey0, ForeignKey1 and so on within each class.
					String sKName= "ForeignKey" + theForeignKeyCount++;
					
					exportCommon(rFK, theR);
					
					if (rFK.getName().length()==0)
						rFK.setName(sKName);
					
					// Add the foreign key into the lookup table so that it can be resolved later
					mappingMIRtoRDA.put(theR, rFK);
	
					// Attach foreign key to referencing class
					table.getKeys().add(rFK);
					
					Common.generateXMIID(resource, rFK);
					
					// Go through attributes and hook up to existing parent keys
					MIRAttribute	theChildAttribute= 														null,
									theParentAttribute= 													null;
					
					Iterator cIterator= null;
					Attribute cAttribute;
					
					// Slots match positions in the referenced key. The array is as long as the
					// longer of the two attribute lists, so any index found below fits, and
					// unfilled slots stay null.
					Attribute[] theAttributes= new Attribute[Math.max(theMIRFK.getAttributeCount(),theRDACK.getAttributes().size())];
					
					// Initialise data holder
					for (int ta= 0;ta<theAttributes.length;ta++)
						theAttributes[ta]= 															null;
					
					for (cIterator= theMIRFK.getAttributeIterator();cIterator.hasNext();)
					{	
						theChildAttribute= 																(MIRAttribute) cIterator.next();			
						if (!isExportableAttribute(theChildAttribute))
							continue;
						
						cAttribute= 																(Attribute) mappingMIRtoRDA.get(theChildAttribute);
						// The parent attribute is the referenced-key attribute that this child
						// maps to. A child is left out when it has no parent, when the parent has
						// no RDA attribute, or when the parent is absent from the referenced key.
						theParentAttribute= 														MIRBridgeLib.findParentAttribute(theChildAttribute, theMIRFK);
						
						if (null==theParentAttribute)
							continue;
							
						// Find the RDA attribute corresponding to the parent attribute referenced by the child
						Attribute				theRDAAttribute= 														(Attribute) mappingMIRtoRDA.get(theParentAttribute);
						if (null==theRDAAttribute)
							continue;
						
						int		theIndex;
						
						theIndex= 																		theRDACK.getAttributes().indexOf(theRDAAttribute);							
						
						if (-1==theIndex)
						{
							continue;
						}
						
						// Place the child attribute at the position of its parent attribute in the referenced key
						theAttributes[theIndex]= 														cAttribute;
					}
					
					// For example, referenced key [A, B] with children c mapped to B and d mapped
					// to A fills [d, c]; null slots are skipped by exportKeyAttribute.
					for (int tai= 0;tai<theAttributes.length;tai++)
						exportKeyAttribute(rFK, theAttributes[tai]);	
				}
			}
		}
	}
	
	////////////////////////
	// Dispatch Entities
	////////////////////////
	
	private void dispatchEntitiesToPackages(MIRModelObject mmo)
	{
		// Moves each entity imported by a design package out of its current package and into that
		// package's RDA package, then recurses into nested design packages. Called on the store
		// model, it starts from each top-level design package.
		Iterator 
			iterator = null,
			iterator2;
		
		if (mmo.getElementType() == 9)
			iterator = ((MIRDesignPackage)mmo).getImportedNamespaceElementIterator();
		
		for ( ; iterator != null && iterator.hasNext(); )
		{
			MIRNamespaceElement ne = (MIRNamespaceElement)iterator.next();
			if (ne.getElementType() == 13)
			{
				Entity e = (Entity)mappingMIRtoRDA.get(ne);
				com.ibm.db.models.logical.Package p = (com.ibm.db.models.logical.Package)mappingMIRtoRDA.get(mmo);
				com.ibm.db.models.logical.Package ep = null;
				
				if (e != null)
					ep = e.getPackage();
				
				// A move happens only when the entity already sits in a package, the importer was
				// exported as a package, and the entity has not been moved before.
				if (e != null && p != null && ep != null && !EntityDispatched.containsKey(e))
				{	
					ep.getContents().remove(e);
					p.getContents().add(e);
					EntityDispatched.put(e, p.getName());
				}
			}
		}
		
		if (mmo.getElementType() == 9)
			for (iterator2 = ((MIRDesignPackage)mmo).getNamespaceElementIterator(); iterator2.hasNext(); )
			{
				MIRNamespaceElement ne2 = (MIRNamespaceElement)iterator2.next();
	
				if (ne2 instanceof MIRDesignPackage)
						dispatchEntitiesToPackages(ne2);
			}
		else if (mmo.getElementType() == 2)
		{
			for (iterator2 = ((MIRStoreModel)mmo).getDesignPackageIterator(); iterator2.hasNext(); )
				dispatchEntitiesToPackages((MIRDesignPackage)iterator2.next());
		}
	}

	////////////////////////////////
	// Export ... Initialization
	////////////////////////////////
	
    private void initializeDatatypeMappings() throws Exception
    {
        // The converter maps types from the data store recorded on the input model to the target
        // logical store, so exportModel must set originalLogicalVersion first.
        MIRDataStoreVersion     storeToVersion = null;
        
        storeToVersion = new MIRDataStoreVersion("IBM RATIONAL DATA ARCHITECT.LOGICAL", 7, 5, 0);
          
        logicalDataTypeConverter = new MIRDataTypeConverter(originalLogicalVersion,storeToVersion,"IBM RATIONAL DATA ARCHITECT");
    }

	/*
	 * Exports the package, its entities and diagrams, then its sub packages
	 */
	private com.ibm.db.models.logical.Package exportPackage(MIRDesignPackage mdp, com.ibm.db.models.logical.Package parent) throws Exception
	{
		// For a rejected package no RDA package is made, and its entities, diagrams and
		// sub-packages go into the parent.
		com.ibm.db.models.logical.Package p = null;

		if (isExportablePackage(mdp))
		{
			p = createPackage(mdp);
			setNamespace(p, parent == null, mdp.getUserDefined(), parent);
			if (parent!=null) parent.getChildren().add(p);
		}
		else
			p = parent;
		
		Iterator it = mdp.getNamespaceElementIterator();
		// The status message is logged once per package that has any elements, not once per
		// entity.
		if (it.hasNext())
			MBC_RDA.STS_CREATING_ENTITIES.log(logger, new Object[0]);
			
		for (; it.hasNext(); )
		{
			// Classes become entities immediately; associations and generalizations that pass are
			// only collected, for exportRelationships.
			MIRNamespaceElement mne = (MIRNamespaceElement)it.next();
			
			if (mne.getElementType()==13 && isExportableClass((MIRClass)mne))
			{
				Entity entity= 													exportEntity((MIRClass) mne);
				if (null!=entity)
					p.getContents().add(entity);
				else
				{
					MBC_RDA.ERR_COULD_NOT_CREATE_ENTITY.log(logger,  new Object[] { mne.getName() });
				}
			}
			else if (mne.getElementType()==17 && isExportableAssociation((MIRAssociation) mne))
				((HashSet) relationships).add((MIRAssociation) mne);
			else if (mne.getElementType()==16 && isExportableGeneralization((MIRGeneralization) mne))
				((HashSet) relationships).add((MIRGeneralization) mne);
		}
		
		// Diagrams get their shells now, attached to this package; their contents wait until every
		// relationship exists.
		for (it= mdp.getDiagramIterator();it.hasNext();)
		{
			MIRClassDiagram cd = (MIRClassDiagram) it.next();
			if (isExportableDiagram(cd))
				exportDiagram(cd, p);
		}
		// Sub-packages are visited after this package's own elements, so their entities are
		// exported later in the same walk.
		for (it = mdp.getNamespaceElementIterator(); it.hasNext(); )
		{
			MIRNamespaceElement ne2 = (MIRNamespaceElement)it.next();

			if (ne2 instanceof MIRDesignPackage)
				exportPackage((MIRDesignPackage) ne2, p);
		}
		return p;
	}
	
	/**
	 * Builds an entity node with name, key and non-key compartments, bounds and a table style
	 * taken from the MIR projection, then adds it to the diagram. With a null projection every
	 * compartment stays visible, and bounds and style keep their defaults.
	 */
	private Node exportDiagramEntity(DataDiagram pRDiag, Entity pRE, MIRProjection pMIRPE)
	{
		Node 						aE;
		Node						aEC;
		Node						aNC;
		TableStyle 					cE;
		Bounds 						bounds;
		
		// Create the entity node
		aE= 																	NotationFactory.eINSTANCE.createNode();
		
		aE.setElement(pRE);

		aE.getStyles().add(DatanotationFactory.eINSTANCE.createDataListCompartmentStyle());
		
		// Name compartment
		aNC= 									NotationFactory.eINSTANCE.createNode();
		aNC.setElement(pRE);
		aNC.setType("IEEntityName");

		DiagramExport.insertChild(aE, aNC);			

		// create primary key compartment
		aEC= 									NotationFactory.eINSTANCE.createNode();
		aEC.setElement(pRE);
		aEC.setType("entity.ie.key.compartment");
		// The key compartment is hidden when display option bit 4 is clear; the non-key
		// compartment below uses bit 0x10 in the same way.
		if (pMIRPE != null && !((pMIRPE.getDisplayOptions() & 4) != 0))
			aEC.setVisible(false);
		aEC.getStyles().add(DatanotationFactory.eINSTANCE.createDataListCompartmentStyle());
		
		DiagramExport.insertChild(aE, aEC);

		// create standard attribute compartment
		aEC= 									NotationFactory.eINSTANCE.createNode();
		aEC.setElement(pRE);
		aEC.setType("entity.ie.nonkey.compartment");
		if (pMIRPE != null && !((pMIRPE.getDisplayOptions() & 0x10) != 0))
			aEC.setVisible(false);
		aEC.getStyles().add(DatanotationFactory.eINSTANCE.createDataListCompartmentStyle());

		DiagramExport.insertChild(aE, aEC);
		
		// bounds
		bounds = NotationFactory.eINSTANCE.createBounds();
		if (pMIRPE != null)
		{
			// MIR positions are shape centres, while bounds take the top-left corner; for example,
			// centre (200,100) with width 120 and height 60 gives (140,70) before
			// DiagramExport.scale.
			bounds.setX(DiagramExport.scale(pMIRPE.getX()-(pMIRPE.getWidth()/2),pRDiag));
			bounds.setY(DiagramExport.scale(pMIRPE.getY()-(pMIRPE.getHeight()/2),pRDiag));
			DiagramExport.setBoundsSize(bounds,DiagramExport.scale(pMIRPE.getWidth(),pRDiag),DiagramExport.scale(pMIRPE.getHeight(),pRDiag),pMIRPE.getAutoSize());	
		}
		aE.setLayoutConstraint(bounds);
		cE= DatanotationFactory.eINSTANCE.createTableStyle();
		if (pMIRPE != null)
		{
			// 16777215 means no color
			if (pMIRPE.getFontColor() != 16777215)
				cE.setFontColor(pMIRPE.getFontColor());
			if (pMIRPE.getLineColor() != 16777215)
				cE.setLineColor(pMIRPE.getLineColor());
			cE.setFillColor(pMIRPE.getBackgroundColor());
			cE.setItalic(pMIRPE.getItalic());
			cE.setBold(pMIRPE.getBold());
			cE.setStrikeThrough(pMIRPE.getStrike());
			cE.setUnderline(pMIRPE.getUnderline());
			if (pMIRPE.getFontName().length() != 0)
				cE.setFontName(pMIRPE.getFontName());
			if (pMIRPE.getFontSize() != 0)
				cE.setFontHeight(pMIRPE.getFontSize());	
			// Three further display option bits turn the data type, nullability and foreign key
			// markers on or off.
			if (((pMIRPE.getDisplayOptions() & 0x100000) != 0))
				cE.setShowDataType(true);
			else
				cE.setShowDataType(false);
			if (((pMIRPE.getDisplayOptions() & 0x400000) != 0))
				cE.setShowNullable(true);
			else
				cE.setShowNullable(false);
			if (((pMIRPE.getDisplayOptions() & 0x800000) != 0))
				cE.setShowForeignKey(true);
			else
				cE.setShowForeignKey(false);
		}
		aE.getStyles().add(cE);	
		// Insert shape into diagram
		DiagramExport.insertChild(pRDiag, aE);
		return aE;
	}

	/**
	 * Draws a relationship as a rectilinear edge from the source node to the target node, styled
	 * from the relationship projection, with four label nodes. The name labels follow display
	 * option bits 2, 0x10 and 8, and the referential integrity label is always shown.
	 */
	private void exportDiagramAssociation(DataDiagram pRDiag, Node pRS, Node pRT, Relationship pRR, MIRRelationshipProjection pMIRProjR, MIRProjection pMIREAStart, MIRProjection pMIREAEnd, MIRRelationshipProjection pMIRProjASource, MIRRelationshipProjection pMIRProjATarget)
	{
		boolean					logical= 																		true;
		boolean					cName= 																			true;						// Display children name
		boolean					pName= 																			true;						// Display parent name
		boolean 				ri= 																			true;							// Display referential integrity
		
	    // Create the relationship edge
		Edge relE = NotationFactory.eINSTANCE.createEdge();
	
		relE.setSource(pRS);
		relE.setTarget(pRT);
		relE.setElement(pRR);
		DataLineStyle cR = DatanotationFactory.eINSTANCE.createDataLineStyle();
		cR.setRouting(Routing.RECTILINEAR_LITERAL);
		if (pMIRProjR != null)
		{
			if (pMIRProjR.getFontColor() != 16777215)
				cR.setFontColor(pMIRProjR.getFontColor());
			if (pMIRProjR.getLineColor() != 16777215)
				cR.setLineColor(pMIRProjR.getLineColor());
			cR.setItalic(pMIRProjR.getItalic());
			cR.setBold(pMIRProjR.getBold());
			cR.setStrikeThrough(pMIRProjR.getStrike());
			cR.setUnderline(pMIRProjR.getUnderline());
			if (pMIRProjR.getFontName().length() != 0)
				cR.setFontName(pMIRProjR.getFontName());
			if (pMIRProjR.getFontSize() != 0)
				cR.setFontHeight(pMIRProjR.getFontSize());	
			
			logical= ((pMIRProjR.getDisplayOptions() & 2) != 0);
			cName= ((pMIRProjR.getDisplayOptions() & 0x10) != 0);
			pName= ((pMIRProjR.getDisplayOptions() & 8) != 0);
		}
		relE.getStyles().add(cR);
		// Without a projection, every label defaults to shown.
		PhysicalModelExport.initializeDiagramNode(relE,pRR, "relationship.ie.name", logical, "IERelationship.name", 0, 0);
		PhysicalModelExport.initializeDiagramNode(relE,pRR, "relationship.ie.child.name", cName, "IERelationship.childname", 0, 0);
		PhysicalModelExport.initializeDiagramNode(relE,pRR, "relationship.ie.parent.name", pName, "IERelationship.parentname", 0, 0);
		PhysicalModelExport.initializeDiagramNode(relE,pRR, "relationship.ie.ri", ri, "IERelationship.ri", 0, 0);

		RelativeBendpoints bendpoints = NotationFactory.eINSTANCE.createRelativeBendpoints();
		
		
		ArrayList<RelativeBendpoint> list = exportDiagramAssociationPoints(pRDiag, pMIREAStart, pMIREAEnd, pMIRProjASource, pMIRProjATarget);
		
		bendpoints.setPoints(list);
		relE.setBendpoints(bendpoints);
	
		DiagramExport.insertEdge(pRDiag, relE);
	}

	/**
	 * Each bendpoint stores its offset from the start projection and from the end projection, both
	 * scaled. For example, point (100,50) with start centre (40,50) and end centre (200,80) gives
	 * (60,0) and (-100,-30) before scaling.
	 */
	private ArrayList<RelativeBendpoint> exportDiagramAssociationPoints(DataDiagram pRDiag, MIRProjection pMIREAStart, MIRProjection pMIREAEnd, MIRRelationshipProjection pMIRProjSource, MIRRelationshipProjection pMIRProjTarget)
	{
		ArrayList<RelativeBendpoint> list = new ArrayList<RelativeBendpoint>();
		Point2D s = new Point2D(0,0);
		Point2D e = new Point2D(0,0);
		
		if (pMIREAStart != null)
		{
			s.setX(pMIREAStart.getX());
			s.setY(pMIREAStart.getY());		
		}
		
		if (pMIREAEnd != null)
		{
			e.setX(pMIREAEnd.getX());
			e.setY(pMIREAEnd.getY());		
		}
		
		// Missing role projections or empty line points produce two zero bendpoints.
		if (pMIRProjSource == null || pMIRProjSource.getLinePoints().length() <= 0 || pMIRProjTarget == null || pMIRProjTarget.getLinePoints().length() <= 0)
		{
			RelativeBendpoint b0 = new RelativeBendpoint(0,0,0,0);
			RelativeBendpoint b1 = new RelativeBendpoint(0,0,0,0);
			list.add(b0);
			list.add(b1);
		}
		else
		{
			ArrayList<Point2D> points = new ArrayList<Point2D>();
			ArrayList<Point2D> t0 = Point2D.decodeLinePoints(pMIRProjSource.getLinePoints());
			ArrayList<Point2D> t1 = Point2D.decodeLinePoints(pMIRProjTarget.getLinePoints());
			
			// Source role points in reverse order, followed by the target role points
			for (int i = t0.size()-1; i >= 0; i --)
				points.add((Point2D)t0.get(i));
			for (int i = 0; i < t1.size(); i++)
				points.add((Point2D)t1.get(i));			
			
			Point2D lastP = null;
			for (int i = 0; i < points.size(); i++)
			{
				Point2D p = (Point2D)points.get(i);
				
				// Skip repeated points
				if (lastP == null || (lastP.getX() != p.getX() || lastP.getY() != p.getY()))
				{
					RelativeBendpoint b = new RelativeBendpoint(DiagramExport.scale(p.getX()-s.getX(),pRDiag),DiagramExport.scale(p.getY()-s.getY(),pRDiag),DiagramExport.scale(p.getX()-e.getX(),pRDiag),DiagramExport.scale(p.getY()-e.getY(),pRDiag));
					list.add(b);
					lastP = p;
				}

			}
			// A path that collapses to one distinct point is padded with a zero bendpoint, so the
			// list again has two entries.
			if (list.size() == 1)
			{
				RelativeBendpoint bb = new RelativeBendpoint(0,0,0,0);
				list.add(bb);
			}
		}
		
		return list;
	}
	
	
	/**
	 * Works like the association edge, but with tree routing and a single name label driven by
	 * display option bit 2.
	 */
	private void exportDiagramGeneralization(DataDiagram pRDiag, Node pRS, Node pRT, Generalization pRR, MIRPresentationElement pMIRProjA, MIRProjection pMIREAStart, MIRProjection pMIREAEnd, MIRRelationshipProjection pMIRProjSource, MIRRelationshipProjection pMIRProjTarget)
	{
		boolean					logical= 																		true;
		
	    // Create the generalization edge
		Edge relE = NotationFactory.eINSTANCE.createEdge();
	
		relE.setSource(pRS);
		relE.setTarget(pRT);
		relE.setElement(pRR);
		DataLineStyle cR = DatanotationFactory.eINSTANCE.createDataLineStyle();
		cR.setRouting(Routing.TREE_LITERAL);
		if (pMIRProjA != null)
		{
			if (pMIRProjA.getFontColor() != 16777215)
				cR.setFontColor(pMIRProjA.getFontColor());
			if (pMIRProjA.getLineColor() != 16777215)
				cR.setLineColor(pMIRProjA.getLineColor());
			cR.setItalic(pMIRProjA.getItalic());
			cR.setBold(pMIRProjA.getBold());
			cR.setStrikeThrough(pMIRProjA.getStrike());
			cR.setUnderline(pMIRProjA.getUnderline());
			if (pMIRProjA.getFontName().length() != 0)
				cR.setFontName(pMIRProjA.getFontName());
			if (pMIRProjA.getFontSize() != 0)
				cR.setFontHeight(pMIRProjA.getFontSize());	
			
			logical= ((pMIRProjA.getDisplayOptions() & 2) != 0);
		}
		relE.getStyles().add(cR);
		DiagramExport.initializeDiagramGeneralizationNode(relE,pRR, logical, 0, 0);

		RelativeBendpoints bendpoints = NotationFactory.eINSTANCE.createRelativeBendpoints();
		
		
		ArrayList<RelativeBendpoint> list = exportDiagramGeneralizationPoints(pRDiag, pMIRProjA, pMIREAStart, pMIREAEnd, pMIRProjSource, pMIRProjTarget);
		
		bendpoints.setPoints(list);
		relE.setBendpoints(bendpoints);
	
		DiagramExport.insertEdge(pRDiag, relE);
	}


	/**
	 * Needs the generalization's presentation element to be a projection, because its Y coordinate
	 * sets the horizontal run.
	 */
	private ArrayList<RelativeBendpoint> exportDiagramGeneralizationPoints(DataDiagram pRDiag, MIRPresentationElement pMIRProjA, MIRProjection pMIREAStart, MIRProjection pMIREAEnd, MIRRelationshipProjection pMIRProjSource, MIRRelationshipProjection pMIRProjTarget)
	{
		ArrayList<RelativeBendpoint> list = new ArrayList<RelativeBendpoint>();
		Point2D s = new Point2D(0,0);
		Point2D e = new Point2D(0,0);
		
		if (pMIREAStart != null)
		{
			s.setX(pMIREAStart.getX());
			s.setY(pMIREAStart.getY());		
		}
		
		if (pMIREAEnd != null)
		{
			e.setX(pMIREAEnd.getX());
			e.setY(pMIREAEnd.getY());		
		}
		
		if (pMIRProjA == null || !(pMIRProjA instanceof MIRProjection) || pMIRProjSource == null || pMIRProjSource.getLinePoints().length() <= 0 || pMIRProjTarget == null || pMIRProjTarget.getLinePoints().length() <= 0)
		{
			RelativeBendpoint b0 = new RelativeBendpoint(0,0,0,0);
			RelativeBendpoint b1 = new RelativeBendpoint(0,0,0,0);
			list.add(b0);
			list.add(b1);
		}
		else
		{
			ArrayList<Point2D> points = new ArrayList<Point2D>();
			ArrayList<Point2D> t0 = Point2D.decodeLinePoints(pMIRProjSource.getLinePoints());
			ArrayList<Point2D> t1 = Point2D.decodeLinePoints(pMIRProjTarget.getLinePoints());
			
			// Takes the last point of the source role line and the first point of the target role
			// line. For example, (10,200) and (90,40) with the symbol at y 120 give the path
			// (10,200), (10,120), (90,120), (90,40).
			Point2D s0 = t0.get(t0.size()-1);			
			Point2D s1 = t1.get(0);
			
			// Route through the height of the generalization symbol
			points.add(new Point2D(s0.getX(),s0.getY()));
			points.add(new Point2D(s0.getX(),pMIRProjA.getY()));
			points.add(new Point2D(s1.getX(),pMIRProjA.getY()));
			points.add(new Point2D(s1.getX(),s1.getY()));
			
			for (int i = 0; i < points.size(); i++)
			{
				Point2D p = (Point2D)points.get(i);
				RelativeBendpoint b = new RelativeBendpoint(DiagramExport.scale(p.getX()-s.getX(),pRDiag),DiagramExport.scale(p.getY()-s.getY(),pRDiag),DiagramExport.scale(p.getX()-e.getX(),pRDiag),DiagramExport.scale(p.getY()-e.getY(),pRDiag));

				list.add(b);
			}
			if (list.size() == 1)
			{
				RelativeBendpoint bb = new RelativeBendpoint(0,0,0,0);
				list.add(bb);
			}
		}
		
		return list;
	}
	

	/**
	 * Fills an existing diagram shell in a fixed order: free shapes, entity nodes, relationship
	 * and generalization edges, connector lines, and finally XMI ids for everything added.
	 */
	private void exportDiagramContent(MIRClassDiagram pCD, DataDiagram pRDiag)
	{
		MBC_RDA.STS_CREATING_DIAGRAM.log(logger, new Object[] { pRDiag.getName() });
			
		// IE crow's foot notation for a logical diagram
	    pRDiag.setNotation(DataDiagramNotation.IE_CROW_FOOT_LITERAL);
	    pRDiag.setType(DataDiagramNotation.IE_CROW_FOOT_LITERAL.getName());
	    pRDiag.setKind(DataDiagramKind.LOGICAL_LITERAL);
	    pRDiag.setViewKind(DataDiagramViewKind.PROJECT_EXPLORER_LITERAL);
	    
		pRDiag.getStyles().add(DatanotationFactory.eINSTANCE.createDataAttributeStyle());
		pRDiag.getStyles().add(DatanotationFactory.eINSTANCE.createDataCompartmentStyle());
	    pRDiag.getStyles().add(DatanotationFactory.eINSTANCE.createDataDisplayStyle());
	    pRDiag.getStyles().add(DatanotationFactory.eINSTANCE.createDataDiagramRelationshipStyle());
	    pRDiag.getStyles().add(DatanotationFactory.eINSTANCE.createDataShapeNameStyle());
	    pRDiag.getStyles().add(DatanotationFactory.eINSTANCE.createDataDiagramFormattingStyle());
	    pRDiag.getStyles().add(NotationFactory.eINSTANCE.createSortingStyle());
	    pRDiag.getStyles().add(NotationFactory.eINSTANCE.createFilteringStyle());
	    
	    MIRPresentationElement 	aPE= 																	null;
	    
	    Iterator 				iterator;
	    
	    // ShapeSorter fixes the order in which shapes and connectors are emitted.
	    TreeSet<MIRShape> shapes = new TreeSet<MIRShape>(new DiagramExport.ShapeSorter());
	    TreeSet<MIRShape> connections = new TreeSet<MIRShape>(new DiagramExport.ShapeSorter());
	    	    
		// Split the exportable shapes into connector lines and other shapes
		for (iterator= pCD.getPresentationElementIterator();iterator.hasNext();)
		{
			aPE= 																						(MIRPresentationElement) iterator.next();
			if (aPE.getElementType()==151)
			{
				if (DiagramExport.isExportableShape((MIRShape) aPE))
				{	
					if (DiagramExport.isConnectorLine((MIRShape) aPE))
						connections.add((MIRShape) aPE);
					else
						shapes.add((MIRShape) aPE);
				}
			}
		}
		
		// Export shapes
		for (MIRShape ms : shapes)
		{
			// Each shape's node is mapped by its MIR shape, so the connector lines at the end of
			// this method can find their ends.
			Node cx = DiagramExport.exportDiagramShape(ms, pRDiag);
			((HashMap) mappingMIRtoRDA).put(ms, cx);			
		}

		// Export the diagram entities
		Node 					aE= 															null;
		
		for (iterator= pCD.getModelElementIterator();iterator.hasNext();)
		{
			MIRModelElement mme = 																						(MIRModelElement) iterator.next();
			// Entity nodes are mapped by the class's presentation element in this diagram, which
			// is the key connector lines use for their start and end.
			MIRPresentationElement aPE2 = MIRBridgeLib.getPresentationElement(mme, pCD);
			
			if (mme.getElementType()==13)
			{
				Entity en = (Entity)mappingMIRtoRDA.get(mme);
				// Classes in the diagram that were never exported as entities get no node.
				if (en == null)
				{
					continue;
				}
				aE = exportDiagramEntity(pRDiag,en,(MIRProjection)aPE2);
				((HashMap) mappingMIRtoRDA).put(aPE2, aE);
			}
		}
		
		// Relationships 
		Relationship 				pRR= 															null;
		
		MIRAssociationRole 			mA1= 															null;
		MIRAssociationRole 			mA2= 															null;
		
		Node 						sN= 															null;
		Node 						tN= 															null;
		
		MIRModelElement aMME= 																		null;
		MIRClass mCS;
		MIRClass mCT;
		for (iterator= pCD.getModelElementIterator();iterator.hasNext();)
		{
			aMME= 																					(MIRModelElement) iterator.next();
			aPE= 																					MIRBridgeLib.getPresentationElement(aMME, pCD);
			
			if (aMME.getElementType()==17)
			{
				pRR= 																(Relationship) mappingMIRtoRDA.get(aMME);
				
				if (pRR==null)
				{	
					continue;
				}
				
				// The parent end's entity becomes the edge source and the child end's entity its
				// target.
				RelationshipEnd pRE0 = pRR.getParentEnd();
				RelationshipEnd pRE1 = pRR.getChildEnd();
				
				Entity e0 = pRE0.getEntity();
				Entity e1 = pRE1.getEntity();
				
				if (e0 == null || e1 == null)
				{
					continue;
				}

				// Child and parent roles
				mA1 = 																(MIRAssociationRole) mappingRDAtoMIR.get(pRE1);
				mA2 = 																(MIRAssociationRole) mappingRDAtoMIR.get(pRE0);
				if (mA1==null || mA2==null)
				{	
					continue;
				}
					
				// Both entities must be displayed in the diagram
				if (null!=(sN= DiagramExport.findDiagramNode(pRDiag,e0)) && null!=(tN= DiagramExport.findDiagramNode(pRDiag,e1)))
				{
					mCS=mA2.getAssociatedClass();
					mCT=mA1.getAssociatedClass();
					
					MIRProjection pMIRProjS = (MIRProjection)MIRBridgeLib.getPresentationElement(mCS, pCD);
					MIRProjection pMIRProjT = (MIRProjection)MIRBridgeLib.getPresentationElement(mCT, pCD);
					MIRRelationshipProjection pMIRProjRS = (MIRRelationshipProjection)MIRBridgeLib.getPresentationElement(mA2, pCD);
					MIRRelationshipProjection pMIRProjRT = (MIRRelationshipProjection)MIRBridgeLib.getPresentationElement(mA1, pCD);
					
					exportDiagramAssociation(pRDiag, sN, tN, pRR,(MIRRelationshipProjection)aPE, pMIRProjS, pMIRProjT, pMIRProjRS, pMIRProjRT);
				}		
			}
			else if (aMME.getElementType()==16)
			{
				MIRGeneralization aG= 																((MIRGeneralization) aMME);
				
				// A generalization edge is drawn for each supertype and subtype pair with a linked
				// RDA Generalization; the edge runs from the subtype node to the supertype node.
				for (Iterator superIt = aG.getSupertypeGeneralizationRoleIterator(); superIt.hasNext();)
				{
					MIRGeneralizationRole mgrs= (MIRGeneralizationRole) superIt.next();
					MIRClass mc1 = mgrs.getAssociatedClass();
					
					for (Iterator subIt= aG.getSubtypeGeneralizationRoleIterator();subIt.hasNext();)
					{
						MIRGeneralizationRole mgrst = 											(MIRGeneralizationRole) subIt.next();
						MIRClass mc2 = mgrst.getAssociatedClass();
						
						Entity e1 = (Entity)mappingMIRtoRDA.get(mc1);
						Entity e2 = (Entity)mappingMIRtoRDA.get(mc2);
						
						if (e1==null || e2 == null)
						{
							continue;
						}
						
						Generalization pGR = findGeneralization(e1,e2);
						if (pGR==null)
						{	
							continue;
						}
							
						// Both entities must be displayed in the diagram
						if (null!=(sN= DiagramExport.findDiagramNode(pRDiag,e1)) && null!=(tN= DiagramExport.findDiagramNode(pRDiag,e2)))
						{
							// Start and end projections, and the source and target role lines, are
							// passed in subtype-to-supertype order to match the edge direction.
							MIRProjection pMIRProjS = (MIRProjection)MIRBridgeLib.getPresentationElement(mc2, pCD);
							MIRProjection pMIRProjT = (MIRProjection)MIRBridgeLib.getPresentationElement(mc1, pCD);
							MIRRelationshipProjection pMIRProjRS = (MIRRelationshipProjection)MIRBridgeLib.getPresentationElement(mgrs, pCD);
							
							exportDiagramGeneralization(pRDiag, tN, sN, pGR, aPE, pMIRProjS, pMIRProjT, (MIRRelationshipProjection)MIRBridgeLib.getPresentationElement(mgrst, pCD), pMIRProjRS);
						}	
					}
				}			
			}
			
		}

		// Add connector shapes as the last items in the diagram
		for (MIRShape ms : connections)
		{
			// Connector lines come last because either end may be any node mapped above, shape or
			// entity; an end with no node is passed as null.
			MIRPresentationElement sStart = ms.getStartPresentationElement();
			MIRPresentationElement sEnd = ms.getEndPresentationElement();
			
			DiagramExport.exportDiagramConnectorLine(ms, pRDiag, sStart, sEnd, (Node)mappingMIRtoRDA.get(sStart), (Node)mappingMIRtoRDA.get(sEnd));
		}
		
		// Generate file contents		
	    Common.generateXMIIDRecursive(resource, pRDiag);
	}
	
	/**
	 * Creates only the diagram shell. The name from MIRGraphicsLib replaces the one exportCommon
	 * copied, and the flag passed to attachDiagramToSQLObject is true only for a diagram named
	 * "<Main Subject Area>".
	 */
	private void exportDiagram(MIRClassDiagram pCD, com.ibm.db.models.logical.Package p)
	{
		DataDiagram dd = DatanotationFactory.eINSTANCE.createDataDiagram();
		exportCommon(dd, pCD);
		dd.setName(MIRGraphicsLib.getDiagramName(pCD));
		DiagramExport.addDiagramLayoutStyle(dd);
		EAnnotation a = Common.attachDiagramToSQLObject(dd, p, dd.getName().equals("<Main Subject Area>"));
		// XMI ids are generated for the annotation that holds the diagram.
		Common.generateXMIIDRecursive(resource, a);
		
		mappingMIRtoRDADiagram.put(pCD, dd);
		diagrams.add(pCD);
	}
	
	//////////////////////////
	// Export the logical Model
	//////////////////////////

	public void exportModel(MIRStoreModel iSM, String file) throws Exception
	{
		// Must run first: the data store drives the type converter, and later passes read model.
		originalLogicalVersion= MIRDataTypeLib.getDataStore(iSM);
		model =  iSM;
		// Create associated entities for any UML association classes
		MIRRelationalLib.processUMLAssociationClasses(iSM);		
		
		Common.initAPI();
		
		MBC_RDA.STS_CREATING_LOGICAL_MODEL.log(logger, new Object[] { file });
		
		// Attempt to construct the XML Resource
		this.file = new File(file);
    	URI uri =  org.eclipse.emf.common.util.URI.createFileURI(this.file.getAbsolutePath());
		// A null resource stops the export with a MIRException naming the target URI, before
		// anything is written.
		resource= Common.createResource(uri);
		
		if (null==resource)
		{
			throw new MIRException(MBC_RDA.ERR_COULD_NOT_CREATE_FILE.getMessage(new Object[] { uri.toString() }));
		}
		// The resource is registered in a fresh resource set.
		Common.createResourceSet().getResources().add(resource);
		
		initializeDatatypeMappings();

		// Scan for root package containing the entire model
		com.ibm.db.models.logical.Package containingP = null;
		// With exactly one exportable top-level package, that package is the root; otherwise a
		// package built from the store model contains every top-level package.
		MIRDesignPackage rootMDP = getRootPackage(iSM);
		if (rootMDP == null)
		{
			containingP = createPackage(iSM);
			setNamespace(containingP,true,true, null);
		
			for (Iterator it = iSM.getDesignPackageIterator(); it.hasNext(); )
			{
				MIRDesignPackage mdp = (MIRDesignPackage)it.next();
				exportPackage(mdp, containingP);
			}
		}
		else
		{
			containingP = exportPackage(rootMDP, null);
		}
		
		Common.exportModelProperties(containingP, iSM);
		
		MBC_RDA.STS_CREATING_DOMAINS.log(logger, new Object[0]);
		// The domains package sits under the root package and must exist before the entity-detail
		// pass, which may add attribute-specific domains to it.
		domainsPackage = exportDomainsPackage(iSM, containingP);
		exportDomains(iSM, domainsPackage);		

		Entity 									pE;
		
		// Export the details of each entity
	   for (Iterator icIter= entities.iterator();icIter.hasNext();)		
	    {
			// Entity details run after domains so attributes can name their domains; each entity
			// is attached to the resource once its details are filled.
			MIRClass mc = (MIRClass)icIter.next();
			pE = (Entity)mappingMIRtoRDA.get(mc);
			exportEntityDetails(pE,mc);		
			Common.attachFileContent(resource, pE);
	    }	
		
		// Move the entities into the packages that import them
		dispatchEntitiesToPackages(iSM);

		MBC_RDA.STS_CREATING_FOREIGN_KEYS.log(logger, new Object[0]);
		// Foreign keys need the candidate keys and attributes from the detail pass, and
		// relationships need the foreign keys.
		exportForeignKeys();
		
		MBC_RDA.STS_CREATING_RELATIONSHIPS.log(logger, new Object[0]);
		exportRelationships();
		
		// Warn when the diagrams have no layout
	   int totalDiagramObjectsCount= 												0;
	   
	   // The warning fires when there are diagrams but none of them has any presentation element.
	   for (Iterator icIter= diagrams.iterator();icIter.hasNext();)		
		   totalDiagramObjectsCount+=((MIRClassDiagram) icIter.next()).getPresentationElementCount();
	    
		if (0==totalDiagramObjectsCount && 0<diagrams.size())
			MBC_RDA.WRN_DIAGRAM_NO_LAYOUT.log(logger, new Object[0]);
		
		MIRClassDiagram mcd = null;

		// Diagram contents are exported after all elements and relationships
		for (Iterator i = diagrams.iterator(); i.hasNext(); )
		{
			mcd = (MIRClassDiagram)i.next();
			// Diagram content comes after relationships because edges look up the Relationship and
			// Generalization objects.
			exportDiagramContent(mcd, mappingMIRtoRDADiagram.get(mcd));
		}

		MBC_RDA.STS_SAVING_LOGICAL_MODEL.log(logger,   new Object[] { file });
		Common.saveResource(resource);
	}

	/**
	 * Only initialises the API and reports success.
	 */
	public boolean test()
	{
		Common.initAPI();
		return true;
	}

	public static void main(String[] args) throws Exception 
	{
	    
	}

}
