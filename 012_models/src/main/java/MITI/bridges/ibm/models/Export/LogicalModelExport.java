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

public class LogicalModelExport
{
	//  CONSTANTS
	private static final String			DOMAINS_PACKAGE		= "<<Domains>>";								
	private static final String			NAMESPACE_DELIMITER = "/";									
	
	//  VARIABLES
	private MIRStoreModel				model = null;	
	private XMLResource					resource = null;															
	private MIRLogger					logger;																		
	private MIRDataStoreVersion			originalLogicalVersion;											

	//  FIELDS
	private HashMap<MIRClassDiagram,	DataDiagram>		mappingMIRtoRDADiagram;									
	private HashMap<MIRObject,			EObject>			mappingMIRtoRDA;										
	private HashMap<SQLObject,			MIRObject>			mappingRDAtoMIR;										
	private HashSet<MIRRelationship>										relationships;											
	private HashSet<MIRClass>											entities;												
	private HashSet<MIRClassDiagram>										diagrams;												
	private HashSet<Generalization>											generalizations;										
	private com.ibm.db.models.logical.Package							domainsPackage;							
	private HashMap<Entity,String>							EntityDispatched = new HashMap<Entity,String>();						
	private File														file;													
	private MIRDataTypeConverter										logicalDataTypeConverter;	

	public LogicalModelExport(MIRLogger logger)
	{
		super();		
		
		this.logger = logger;														
		mappingMIRtoRDA		  = 	new HashMap<MIRObject, EObject>		();				
		mappingRDAtoMIR		  = 	new HashMap<SQLObject, MIRObject>	();				
		mappingMIRtoRDADiagram=	new HashMap<MIRClassDiagram, DataDiagram>();			
		relationships		  = 	new HashSet<MIRRelationship>		();				
		entities			  = 	new HashSet<MIRClass>				();				
		diagrams			  = 	new HashSet<MIRClassDiagram>		();				
		generalizations		  = 	new HashSet<Generalization>			();				
	}
	
	/** Perform common object export - name/label/description/comment and mapping MIR->RDA */
	private void exportCommon(SQLObject rdaObject, MIRModelObject mirObject)
	{
		rdaObject.setName			(mirObject.getName());
		
		if (mirObject.getPhysicalName().length() > 0)
			rdaObject.setLabel		(mirObject.getPhysicalName());
		
		if (0 != mirObject.getDescription().length())
			rdaObject.setDescription(mirObject.getDescription());
		else
			rdaObject.setDescription(mirObject.getComment());
		
		mappingMIRtoRDA.put(mirObject, rdaObject);						
		Common.exportUDPs(rdaObject, mirObject,true);		
		Common.exportNotes(rdaObject, mirObject);							
	}
	
	/** Perform common object export for diagram */
	private void exportCommon(DataDiagram rdaDataDiagram, MIRClassDiagram mirObject)
	{
		rdaDataDiagram.setName			(mirObject.getName());
		
		if (0 != mirObject.getComment().length())
			rdaDataDiagram.setDescription(mirObject.getComment());
		else
			rdaDataDiagram.setDescription(mirObject.getDescription());
		
		Common.exportUDPs(rdaDataDiagram, mirObject,true);	
	}
	
	/** Convert MIR multiplicity to RDA cardinality (valid only for ends of an association) */
	private CardinalityType convertCardinality(MIRAssociationRole mirAssociationRole)
	{
		//  get multiplicity from MIR
		String 			multiplicity		= mirAssociationRole.getMultiplicity();		
		boolean			multiplicitySource	= mirAssociationRole.getSource();			
	
		//  depending on the value, translate it accordingly and return it (because there's a fixed mapping from multiplicities to cardinalities)
		if      (multiplicity.equals("1"))									return CardinalityType.ONE_LITERAL;
		else if (multiplicity.equals("1..*"))								return CardinalityType.ONE_TO_MANY_LITERAL;
		else if (multiplicity.equals("0..*"))								return CardinalityType.ZERO_TO_MANY_LITERAL;
		else if (multiplicity.equals("0..1"))								return CardinalityType.ZERO_TO_ONE_LITERAL;
		else if (multiplicity.equals("0") || multiplicity.equals("0"))		return multiplicitySource ? CardinalityType.ZERO_TO_ONE_LITERAL : CardinalityType.ZERO_TO_MANY_LITERAL;
		else if (multiplicity.equals("n"))									return CardinalityType.ONE_TO_MANY_LITERAL;
		else                                          						return CardinalityType.ZERO_TO_MANY_LITERAL;
	}
		
	/** Convert MIR referential action type to RDA referential integrity action type */
	private RIActionType convertReferentialActionType(byte riActionType)
	{
		if      (riActionType == 0)	return RIActionType.NONE_LITERAL;
		else if	(riActionType == 1)	return RIActionType.NONE_LITERAL;
		else if	(riActionType == 2)	return RIActionType.CASCADE_LITERAL;
		else if	(riActionType == 3)	return RIActionType.RESTRICT_LITERAL;
		else if	(riActionType == 4)	return RIActionType.SET_NULL_LITERAL;
		else if	(riActionType == 5)	return RIActionType.SET_DEFAULT_LITERAL;
		
		return RIActionType.NONE_LITERAL;
	}
	
	/** Getter function for the root package */
	private MIRDesignPackage getRootPackage (MIRStoreModel model)
	{
		//  initialize a collection for the root packages
		ArrayList<MIRDesignPackage> rootPackages = new ArrayList<MIRDesignPackage>();
		
		//  go through the model's root packages and add them to the newly created collection
		for (Iterator packageIterator = model.getDesignPackageIterator(); packageIterator.hasNext();)
		{
			MIRDesignPackage rootPackage = (MIRDesignPackage)packageIterator.next();
			rootPackages.add(rootPackage);
		}
		
		//  if the collection has only one element and the only element is an exportable package, return that element
		if (rootPackages.size() == 1 && isExportablePackage(rootPackages.get(0)))
			return rootPackages.get(0);
		
		return null;
	}
	
	/* Returns true if a package is exportable */
	private boolean isExportablePackage(MIRDesignPackage mirPackage)
	{
		//  if the package is not user defined or its design level is 2, it is not exportable
		if (!mirPackage.getUserDefined()   ||
			 mirPackage.getDesignLevel() ==  2)  return false;
		
		return true;
	}
	
	/** Returns true if a class is exportable */
	private boolean isExportableClass(MIRClass mirClass)
	{
		if (mirClass.getDesignLevel() == 2)				return false;
		
		return true;
	}
	
	/** Returns true if an attribute is exportable */
	private boolean isExportableAttribute(MIRAttribute mirAttribute)
	{
		//  if the attribute's design level is 2, it is not exportable
		if (mirAttribute.getDesignLevel() == 2)			return false;
		
		//  if the attribute's classifier is not an exportable class, the attribute is not exportable
		if (!isExportableClass((MIRClass)mirAttribute.getClassifier()))				return false;
		
		return true;
	}
	
	/** Returns true if an association is exportable */
	private boolean isExportableAssociation(MIRAssociation mirAssociation)
	{
		//  if the association's design level is 2, the association is not exportable
		if (mirAssociation.getDesignLevel() == 2)		return false;
		
		//  if the association has more or less than 2 association roles, the association is not exportable
		if (mirAssociation.getAssociationRoleCount() != 2)									return false;
		
		//  go through the association's roles and make sure their classifiers are exportable
		for (Iterator associationRoleIterator = mirAssociation.getAssociationRoleIterator(); associationRoleIterator.hasNext();)
		{
			MIRAssociationRole mirAssociationRole = (MIRAssociationRole) associationRoleIterator.next();
			if (!isExportableClass(mirAssociationRole.getAssociatedClass()))						return false;
		}
		
		return true;
	}
	
	/** Returns true if a generalization is exportable */
	private boolean isExportableGeneralization(MIRGeneralization mirGeneralization)
	{
		//  if the generalization's design level is 2, the generalization is not exportable
		if (mirGeneralization.getDesignLevel() == 2)			return false;
		
		//  if the generalization has more or less than one supertype generalization role, the generalization is not exportable
		if (mirGeneralization.getSupertypeGeneralizationRoleCount() != 1)							return false;
		
		//  if the classifier of the first subtype generalization role is not exportable, then the generalization is not exportable
		if (! isExportableClass(((MIRGeneralizationRole)
									mirGeneralization.getSubtypeGeneralizationRoleIterator().next()
									).getAssociatedClass()))				return false;
		
		//  go through the subtype generalization roles and make sure at least one classifier is exportable
		boolean hasExportableSubtypeGeneralizationRole = false;
		for (Iterator subtypeGeneralizationRoleIterator = mirGeneralization.getSubtypeGeneralizationRoleIterator(); subtypeGeneralizationRoleIterator.hasNext();)
		{
			MIRGeneralizationRole mirGeneralizationRole = (MIRGeneralizationRole)subtypeGeneralizationRoleIterator.next();
			if (isExportableClass(mirGeneralizationRole.getAssociatedClass()))
			{
				hasExportableSubtypeGeneralizationRole = true;
				break;
			}
		}
	
		if (!hasExportableSubtypeGeneralizationRole)													return false;
	
		return true;
	}
	
	/** Returns true if a key is exportable */
	private boolean isExportableKey(MIRKey mirKey)
	{
		//  if the key's design level is 2, it is not exportable
		if (mirKey.getDesignLevel() == 2)						return false;
		
		//  if the classifier of the key is not exportable, the key is not exportable
		if (!isExportableClass(mirKey.getAssociatedClass()))										return false;
		
		//  if the key is a foreign key, it must pass specific checks
		if (mirKey.getElementType() == 22)
		{
			//  get the candidate key
			MIRForeignKey mirForeignKey = (MIRForeignKey) mirKey;									
			MIRCandidateKey mirCandidateKey = mirForeignKey.getCandidateKey();						
			
			//  if there is no candidate key or the candidate key is not exportable, the foreign key is not exportable
			if (mirCandidateKey == null ||
				! isExportableKey(mirCandidateKey))    													return false;
			
			int exportableChildAttributesCount  = 0;												
			int exportableParentAttributesCount = 0;												
			
			//  count the exportable attributes in the child end of the key
			for (Iterator attributeIterator = mirForeignKey.getAttributeIterator(); attributeIterator.hasNext();)
			{
				MIRAttribute mirAttribute = (MIRAttribute) attributeIterator.next();
				if (isExportableAttribute(mirAttribute))	
					exportableChildAttributesCount++;
			}
			
			//  count the exportable attributes in the parent end of the key
			for (Iterator attributeIterator = mirCandidateKey.getAttributeIterator(); attributeIterator.hasNext();)
			{
				MIRAttribute mirAttribute = (MIRAttribute) attributeIterator.next();
				if (isExportableAttribute(mirAttribute))
					exportableParentAttributesCount++;
			}
			
			//  if the key has a different number of attributes in the parent and child ends, the key is not exportable
			if (exportableChildAttributesCount != exportableParentAttributesCount)						return false;
			
			MIRAssociationRole     mirAssociationRole		= mirForeignKey.getAssociationRole();
			MIRGeneralizationRole  mirGeneralizationRole	= mirForeignKey.getGeneralizationRole();
			
			//  if there is an association role, get its reverse association and check to see if the key is exportable depending on the cardinality of the role and its parent role
			if (mirAssociationRole != null)
			{
				MIRAssociationRole	mirReverseRole			= MIRBridgeLib.findReverseRole(mirAssociationRole);			
				// Many-to-many associations become non-specific relationships, which have no
				// foreign key, so a foreign key on one of them is not exported.
				boolean				manyToManyAssociation	= LogicalModelCommon.isMany(convertCardinality(mirAssociationRole)) && LogicalModelCommon.isMany(convertCardinality(mirReverseRole));
				
				if (!isExportableAssociation(mirAssociationRole.getAssociation()) || manyToManyAssociation)		return false;
			}
			else if (mirGeneralizationRole != null)
			{
				if (! isExportableGeneralization (mirGeneralizationRole.getSubtypeOfGeneralization()))	return false;
			}		
		}
		
		//  go through the key's attributes and find if there is any exportable attribute, in order to declare the key as exportable
		boolean hasExportableAttribute = false;
		for (Iterator attributeIterator = mirKey.getAttributeIterator(); attributeIterator.hasNext();)
		{
			MIRAttribute mirAttribute = (MIRAttribute) attributeIterator.next();
			if (isExportableAttribute(mirAttribute))
			{
				hasExportableAttribute = true;
				break;
			}
		}
		
		//  if there are no attributes in the key or it has no exportable attributes, then the key is not exportable
		if (!hasExportableAttribute)
			return false;
			
		//  if all checks passed, the key is exportable
		return true;
	}
	
	/** Returns true if a derived type is exportable as a domain */
	private boolean isExportableDomain(MIRType mirType)
	{
		//  if the type's design level is 2, it is not an exportable domain
		if (mirType.getDesignLevel() == 2)			return false;
		
		//  if the type is not a derived type, then it is not exportable
		if (mirType.getElementType() != 5)			return false;
		
		//  if the derived type is not user defined, then it is not exportable
		MIRDerivedType mirDerivedType = (MIRDerivedType) mirType;				
		if (! mirDerivedType.getUserDefined ())											return false;
			
		return true;
	}
	
	/*
	 * Returns true if a class diagram is exportable
	 */
	private boolean isExportableDiagram (MIRClassDiagram	mirClassDiagram)
	{
		//  if the diagram's design level is 2, it is not exportable
		if	(mirClassDiagram.getDesignLevel()	== 2)				return false;
	
		//  go through the diagram's model elements to find if there is an exportable class or generalization
		boolean hasExportableClass	= false;
		for (Iterator modelElementIterator = mirClassDiagram.getModelElementIterator(); modelElementIterator.hasNext();)
		{
			MIRModelElement mirModelElement = (MIRModelElement) modelElementIterator.next();
	
			if	(( mirModelElement.getElementType() == 13  && isExportableClass(		(MIRClass) 			mirModelElement)) ||
				( mirModelElement.getElementType() == 16  && isExportableGeneralization((MIRGeneralization) 	mirModelElement)))
			{
				hasExportableClass = true;
				break;
			}
		}
		
		//  if there are no exportable classes in the model, the diagram is still exportable if there are exportable shapes in the presentation elements
		if (!hasExportableClass)
		{
			boolean hasExportableShape = false;
			for (Iterator presentationElementIterator = mirClassDiagram.getPresentationElementIterator(); presentationElementIterator.hasNext();)
			{
				MIRPresentationElement mirPresentationElement = (MIRPresentationElement) presentationElementIterator.next();
	
				if	((mirPresentationElement.getElementType() == 151) && DiagramExport.isExportableShape((MIRShape)mirPresentationElement))
				{
					hasExportableShape = true;				
					break;
				}
			}
			
			if	(!hasExportableShape)															return false;
		}
	
		return true;
	
	}
	
	/** Find the generalization that connects the entities received as parameters. Return null if no generalization is found */
	private Generalization findGeneralization(Entity parent, Entity child)
	{
		//  iterate through the generalizations to find one connecting the two entities
		for (Iterator iterator = generalizations.iterator(); iterator.hasNext();)
		{
			Generalization current = (Generalization) iterator.next();
			if (current.getSubtype() == child && current.getSupertype() == parent)
				return current;
		}
		
		return null;
	}
	
	/** Export generalizations */
	private void exportGeneralization(MIRGeneralization mirGeneralization, int index)
	{	
		MIRClass parentMirClass = ((MIRGeneralizationRole)
									mirGeneralization.getSupertypeGeneralizationRoleIterator().next()
									).getAssociatedClass();						
		Entity parentEntity = (Entity) mappingMIRtoRDA.get(parentMirClass);			
		if (parentEntity == null)		return;
		
		//  construct new generalization set object and set the common properties
		GeneralizationSet generalizationSet = LogicalDataModelFactory.eINSTANCE.createGeneralizationSet();
		exportCommon(generalizationSet, mirGeneralization);
	
		//  if the set has no defined name set it as "Generalization Set" + its index
		if (generalizationSet.getName() == null || generalizationSet.getName().length() == 0)
			generalizationSet.setName("Generalization Set" + index);
		
		Common.attachFileContent(resource, generalizationSet);
		
		//  set the generalization set's complete and disjoint properties as the ones from MIR
		generalizationSet.setComplete(	mirGeneralization.getComplete());
		generalizationSet.setDisjoint(	mirGeneralization.getExclusive());
		
		//  insert the newly created generalizationSet into the list of generalizations of the parent entity
		parentEntity.getGeneralizationSets().add(generalizationSet);
		// Each set becomes the parent's default set, so when a parent has several generalizations
		// the last one exported wins.
		parentEntity.setDefaultSet(generalizationSet); 
	
		//  iterate through the generalization's discriminator attributes and set the generalizationSet's definingAttribute, when appropriate
		for (Iterator discriminatorAttributeIterator = mirGeneralization.getDiscriminatorAttributeIterator(); discriminatorAttributeIterator.hasNext();)
		{
			MIRAttribute mirAttribute = (MIRAttribute) discriminatorAttributeIterator.next();
			Attribute  attribute    = (Attribute) mappingMIRtoRDA.get(mirAttribute);
	
			//  if the generalization set's definingAttribute has not been set yet, the attribute belongs to the parent class and has been exported, set the definingAttribute
			if (generalizationSet.getDefiningAttribute() == null && parentMirClass == (MIRClass) mirAttribute.getClassifier() && attribute != null)
			{
				generalizationSet.setDefiningAttribute(attribute);
			}
		}
	
		//  iterate through the generalization's subtype generalization roles
		for (Iterator subtypeGeneralizationRoleIterator = mirGeneralization.getSubtypeGeneralizationRoleIterator(); subtypeGeneralizationRoleIterator.hasNext();)
		{
			MIRGeneralizationRole mirSubtypeGeneralizationRole = (MIRGeneralizationRole) subtypeGeneralizationRoleIterator.next();
	
			//  if the subtype generalization role's classifier was not exported, move on to the next
			MIRClass     mirSubtypeClass	= mirSubtypeGeneralizationRole.getAssociatedClass();
			Entity subtypeEntity	= (Entity) mappingMIRtoRDA.get(mirSubtypeClass);
			if (subtypeEntity == null)		continue;
	
			Generalization generalization = LogicalDataModelFactory.eINSTANCE.createGeneralization();
			exportCommon(generalization, mirSubtypeGeneralizationRole);
			// The new generalization is added to the generalizations set so that
			// findGeneralization can find it when diagram edges are drawn.
			generalizations.add(generalization);
			Common.attachFileContent(resource, generalization);
	
			//  set the generalization's subtype and supertype to the subtype and parent entities from RDA
			generalization.setSubtype(subtypeEntity);
			generalization.setSupertype(parentEntity);
			generalizationSet.getGeneralizations().add(generalization);
	
			//  if the subtype generalization role's foreign key exists and belongs to the subtype class, set the generalization of the exported foreign key to the newly created generalization
			MIRForeignKey mirForeignKey = mirSubtypeGeneralizationRole.getForeignKey();
			// The foreign key is linked to the generalization only when the subtype class owns it.
			if (mirForeignKey != null && mirSubtypeClass.containsKey(mirForeignKey))
			{
				ForeignKey foreignKey = (ForeignKey) mappingMIRtoRDA.get(mirForeignKey);
				if (foreignKey != null) foreignKey.setGeneralization(generalization);
			}
	
			//  if the foreign key from the subtype generalization role is not null...
			if (mirForeignKey != null)
			{
				//  get the candidate key
				MIRCandidateKey mirCandidateKey = mirForeignKey.getCandidateKey();
				
				//  if the candidate key was exported as an alternate key, set it as the generalization's alternate key
				AlternateKey alternateKey = (AlternateKey) mappingMIRtoRDA.get(mirCandidateKey);
				if (alternateKey != null)
					generalization.setAlternateKey(alternateKey);
				else
				{
					//  otherwise, use the parent class's primary candidate key
					mirCandidateKey = parentMirClass.getPrimaryCandidateKey();
					if (mirCandidateKey != null)
					{
						alternateKey = (AlternateKey) mappingMIRtoRDA.get(mirCandidateKey);
						if (alternateKey != null) generalization.setAlternateKey(alternateKey);
					}
				}
			}
	
			//  iterate through the generalization's discriminator attributes and set the parent entity's definingAttribute if it has not been set yet
			for (Iterator discriminatorAttributeIterator = mirGeneralization.getDiscriminatorAttributeIterator(); discriminatorAttributeIterator.hasNext();)
			{
				MIRAttribute mirAttribute = (MIRAttribute) discriminatorAttributeIterator.next();
				Attribute  attribute    = (Attribute) mappingMIRtoRDA.get(mirAttribute);
	
				// The parent entity's defining attribute follows the same rule as the set's; the
				// guard stops the loop from overwriting it for later subtypes.
				if (parentEntity.getDefiningAttribute() == null && parentMirClass == (MIRClass) mirAttribute.getClassifier() && attribute != null)
				{
					parentEntity.setDefiningAttribute(attribute);
				}
			}
		}
	}
	
	/** Export an MIR association */
	private void exportAssociation(MIRAssociation mirAssociation, int index)
	{
		MIRAssociationRole roleFrom = null;					
		MIRAssociationRole roleTo = null;						
		Entity 	 parentEntity, 									
					childEntity;									
		MIRClass parentMirClass, 								
					childMirClass;									
		MIRCandidateKey candidateKey		= null;				
	
	
		//  iterate through the association's roles and find the source and target role
		for (Iterator associationRoleIterator = mirAssociation.getAssociationRoleIterator(); associationRoleIterator.hasNext();)
		{
			MIRAssociationRole mirAssociationRole = (MIRAssociationRole)associationRoleIterator.next();
			if (mirAssociationRole.getSource())
				if (roleFrom == null)   roleFrom = mirAssociationRole;
				else 					roleTo   = mirAssociationRole;
			else
				if (roleTo   == null)   roleTo   = mirAssociationRole;
				else 					roleFrom = mirAssociationRole;
		}
	
		if (roleFrom == null || roleTo == null)		return;
	
		CardinalityType fromCardinality	= convertCardinality(roleFrom);		
		CardinalityType toCardinality	= convertCardinality(roleTo);		
		
		//  if both roles have the same source flag and only the from role is many, swap from and to
		if (roleFrom.getSource() == roleTo.getSource() &&
			LogicalModelCommon.isMany				(fromCardinality) &&
		   !LogicalModelCommon.isMany				(toCardinality))
		{
			MIRAssociationRole temporaryHold = roleFrom;
			roleFrom = roleTo;
			roleTo = temporaryHold;
			fromCardinality	= convertCardinality(roleFrom);
			toCardinality	= convertCardinality(roleTo);
		}
	
		//  get and check the classes from association roles from and to
		parentMirClass	= roleFrom.getAssociatedClass();
		childMirClass	= roleTo.getAssociatedClass();
	
		if (parentMirClass == null || childMirClass == null)	return;
	
		//  get and check the entities mapped to the MIR classes
		parentEntity   = (Entity) mappingMIRtoRDA.get(parentMirClass);
		childEntity    = (Entity) mappingMIRtoRDA.get(childMirClass);
	
		if (parentEntity == null || childEntity == null)   return;
	
		//  get the child role's foreign key and its candidate key; if either exists but was not exported, return
		MIRForeignKey foreignKey = roleTo.getForeignKey();
		if (foreignKey != null)
			candidateKey = foreignKey.getCandidateKey();
	
		// If the foreign key or its candidate key exists in MIR but was not exported, no
		// relationship is created, so the relationship never refers to a missing key.
		if (candidateKey != null && mappingMIRtoRDA.get(candidateKey) == null)	return;
	
		if (foreignKey != null && mappingMIRtoRDA.get(foreignKey) == null)   return;
	
		//  create the relationship object and export the common properties
		Relationship relationship = LogicalDataModelFactory.eINSTANCE.createRelationship();
		exportCommon(relationship, mirAssociation);
	
		//  if the relationship still has no name, set the name of the parent end association role; otherwise, if the name is still empty set the name to "Relationship " + index
		if (relationship.getName() == null || relationship.getName().length() == 0)
			relationship.setName(roleFrom.getName());
		
		if (relationship.getName() == null || relationship.getName().length() == 0)
			relationship.setName("Relationship " + index);
	
		mappingMIRtoRDA.put(mirAssociation, relationship);
	
		//  set the owning entity to the child entity
		relationship.setOwningEntity(childEntity);
		// Design level 1 marks a non-persistent relationship here, the same test used for
		// attributes.
		relationship.setPersistent(mirAssociation.getDesignLevel() != 1);
	
		//  if both association roles' cardinalities are many, set relationship type to NON_SPECIFIC_LITERAL; otherwise, if the association is aggregate set it to IDENTIFYING_LITERAL or otherwise to NON_IDENTIFYING_LITERAL.
		if (LogicalModelCommon.isMany (fromCardinality) && LogicalModelCommon.isMany (toCardinality))
			relationship.setRelationshipType(RelationshipType.NON_SPECIFIC_LITERAL);
		else if (mirAssociation.getAggregation())
			relationship.setRelationshipType(RelationshipType.IDENTIFYING_LITERAL);
		else
			relationship.setRelationshipType(RelationshipType.NON_IDENTIFYING_LITERAL);
	
		//  if the parent end's cardinality is "1" or "1..*" then set the existenceOptional to false; otherwise, set it to true
		if (fromCardinality.equals(CardinalityType.ONE_LITERAL) || fromCardinality.equals(CardinalityType.ONE_TO_MANY_LITERAL))
			relationship.setExistenceOptional(false);
		else
			relationship.setExistenceOptional(true);
	
		//  add the parent end to the entity and export the common properties
		RelationshipEnd parentEnd = LogicalDataModelFactory.eINSTANCE.createRelationshipEnd();
		exportCommon(parentEnd, roleFrom);
		// These reverse mappings are what exportDiagramContent uses to find the MIR roles of a
		// relationship.
		mappingRDAtoMIR.put(parentEnd, roleFrom);
		relationship.getRelationshipEnds().add(parentEnd);
	
		//  set the parent end's cardinality, then export its name and set its entity to the parent entity and its referential integrity actions (deletion, insertion, update) to the values given in the association role.
		parentEnd.setCardinality(fromCardinality);
		// Each end's verb phrase is the name of the opposite role, while the end's own name comes
		// from its role through exportCommon.
		parentEnd.setVerbPhrase(roleTo.getName());
		parentEnd.setEntity(parentEntity);
		parentEnd.setDeleteAction(convertReferentialActionType(roleFrom.getOnDelete()));
		parentEnd.setInsertAction(convertReferentialActionType(roleFrom.getOnInsert()));
		parentEnd.setUpdateAction(convertReferentialActionType(roleFrom.getOnUpdate()));
	
		//  if the candidate key was exported, set it as the parent end's key
		if (candidateKey != null)
		{
			Key key = (Key) mappingMIRtoRDA.get(candidateKey);
			if (key != null)
				parentEnd.setKey(key);
		}
	
		//  add the child end to the entity and export the common properties
		RelationshipEnd childEnd = LogicalDataModelFactory.eINSTANCE.createRelationshipEnd();
		exportCommon(childEnd, roleTo);
		mappingRDAtoMIR.put(childEnd, roleTo);
		relationship.getRelationshipEnds().add(childEnd);
	
		//  set the child end's cardinality, then export its name and set its entity to the child entity and its referential integrity actions (deletion, insertion, update) to the values given in the association role.
		childEnd.setCardinality(toCardinality);
		childEnd.setVerbPhrase(roleFrom.getName());
		childEnd.setEntity(childEntity);
		childEnd.setDeleteAction(convertReferentialActionType(roleTo.getOnDelete()));
		childEnd.setInsertAction(convertReferentialActionType(roleTo.getOnInsert()));
		childEnd.setUpdateAction(convertReferentialActionType(roleTo.getOnUpdate()));
	
		//  if the foreign key was exported, set it as the child end's key
		if (foreignKey != null)
		{
			Key key = (Key) mappingMIRtoRDA.get(foreignKey);
			if (key != null)
				childEnd.setKey(key);
		}
	
		Common.attachFileContent(resource, relationship);
	}
	
	/** Export all relationships (associations and generalizations) */
	private void exportRelationships()
	{
		// Counters start at 1 and name unnamed associations and generalization sets; the set is a
		// HashSet, so the numbering follows its iteration order.
		int generalizationCount = 1;
		int associationCount 	= 1;
	
		//  iterate through the relationships from the model
		for (Iterator relationshipIterator = relationships.iterator(); relationshipIterator.hasNext();)
		{
			MIRRelationship mirRelationship = (MIRRelationship) relationshipIterator.next();
			
			//  if the relationship is an association, export it as association; otherwise, if it is a generalization, export it as such
			if (mirRelationship.getElementType() ==	17)
				exportAssociation((MIRAssociation) (Object) mirRelationship, associationCount++);
			else if (mirRelationship.getElementType() == 16)
				exportGeneralization((MIRGeneralization) (Object) mirRelationship, generalizationCount++);
		}
	}
	
	/** Create a value object for a bound value according to the MIR data type */
	private ValueObject createValueObject(String value, String mirType)
	{
		ValueObject valueObject = null;
	
		if	(	mirType.compareTo ("AUTOINCREMENT") == 0 ||
				mirType.compareTo ("SQL_INTEGER")   == 0 ||
				mirType.compareTo ("SQL_BIGINT")    == 0 ||
				mirType.compareTo ("SQL_SMALLINT")  == 0 ||
				mirType.compareTo ("SQL_TINYINT")   == 0)
		{
			LongValueObject longValueObject;
			long lValue;
	
			longValueObject = LogicalDataModelFactory.eINSTANCE.createLongValueObject();
			try						{lValue = Long.parseLong (value);}
			catch(NumberFormatException	e){return (null);}
			longValueObject.setValue(new Long (lValue));
	
			valueObject = longValueObject;
		}    
		else if	(	mirType.compareTo ("SQL_DECIMAL") == 0 ||
					mirType.compareTo ("SQL_DOUBLE")  == 0  ||
					mirType.compareTo ("SQL_FLOAT")   == 0  ||
					mirType.compareTo ("SQL_NUMERIC") == 0  ||
					mirType.compareTo ("SQL_REAL")    == 0)
		{
			DoubleValueObject	doubleValueObject;
			double				dValue;
			Method				setValueMethodDouble;
			Method				setValueMethodBigDecimal;
			
			doubleValueObject = LogicalDataModelFactory.eINSTANCE.createDoubleValueObject();
			
			try						{dValue = Double.parseDouble (value);}
			catch(NumberFormatException	e)
			{
				return (null);
			}
			
			//  the setter takes either a Double or a BigDecimal depending on the library version
			setValueMethodDouble = null;
			try
			{
				Class<?>[] argumentTypes = new Class[1];
				argumentTypes[0] = Double.class;
				
				setValueMethodDouble = DoubleValueObject.class.getMethod ("setValue", argumentTypes);
			}
			catch (NoSuchMethodException e) { /* ignore */ }
	
			setValueMethodBigDecimal = null;
			try
			{
				Class<?>[]	argumentTypes = new Class<?>[1];
				argumentTypes[0] = BigDecimal.class;
				
				setValueMethodBigDecimal = DoubleValueObject.class.getMethod ("setValue", argumentTypes);
			}
			catch (NoSuchMethodException e) { /* ignore */ }
			
			if (setValueMethodBigDecimal != null)
			{
				try
				{
					Object[]	arguments = new Object [1];
					// The BigDecimal is built from the parsed double, so it holds the exact binary
					// value of the double and not the original decimal text.
					arguments[0] = new BigDecimal(dValue);
	
					setValueMethodBigDecimal.invoke(doubleValueObject, arguments);
				}
				catch (Exception e) {return (null); }
			}
			else if (setValueMethodDouble != null)
			{
				try
				{
					Object[]	arguments = new Object [1];
					arguments[0] = new Double(dValue);
	
					setValueMethodDouble.invoke(doubleValueObject, arguments);
				}
				catch (Exception e) {return (null); }
			}
			
			valueObject = doubleValueObject;
		}
		else if	(	mirType.compareTo ("SQL_DATE")				== 0 ||
					mirType.compareTo ("SQL_INTERVAL_DAY")		== 0 ||
					mirType.compareTo ("SQL_INTERVAL_DAY_TO_HOUR") == 0 ||
					mirType.compareTo ("SQL_INTERVAL_DAY_TO_MINUTE") == 0 ||
					mirType.compareTo ("SQL_INTERVAL_DAY_TO_SECOND") == 0 ||
					mirType.compareTo ("SQL_INTERVAL_HOUR") == 0 ||
					mirType.compareTo ("SQL_INTERVAL_HOUR_TO_MINUTE") == 0 ||
					mirType.compareTo ("SQL_INTERVAL_HOUR_TO_SECOND") == 0 ||
					mirType.compareTo ("SQL_INTERVAL_MINUTE") == 0 ||
					mirType.compareTo ("SQL_INTERVAL_MINUTE_TO_SECOND") == 0 ||
					mirType.compareTo ("SQL_INTERVAL_MONTH") == 0 ||
					mirType.compareTo ("SQL_INTERVAL_SECOND") == 0 ||
					mirType.compareTo ("SQL_INTERVAL_YEAR") == 0 ||
					mirType.compareTo ("SQL_INTERVAL_YEAR_TO_MONTH") == 0 ||
				    mirType.compareTo ("SQL_TIME")				== 0 ||

					mirType.compareTo ("SQL_TIME_WITH_TIME_ZONE") == 0 ||
					mirType.compareTo ("SQL_TIMESTAMP")			== 0 ||
					mirType.compareTo ("SQL_TIMESTAMP_WITH_TIME_ZONE") == 0)
		{
			// SimpleDateFormat with no pattern uses the default pattern of the default locale, so
			// the date text must follow that locale's short format to parse.
			SimpleDateFormat dateFormat = new SimpleDateFormat();
			DateValueObject dateValueObject;
			Date date = null;
			
			dateValueObject = LogicalDataModelFactory.eINSTANCE.createDateValueObject();
			try
			{
				date = dateFormat.parse(value);
			}
			catch (ParseException e) {return (null);}
	
			dateValueObject.setValue(date);
	
			valueObject = dateValueObject;
		}
	
		return (valueObject);
	}
	
	/** Creates and embeds enumeration constraints into domain. */
	private void exportTypeValues(EnumerationConstraint constraint, Iterator<MIRTypeValue> typeValueIterator)
	{
		//  iterate through the type values
		while (typeValueIterator.hasNext())
		{
			//  get the MIR type value
			MIRTypeValue mirValue = typeValueIterator.next();
			
			//  create an RDA value, export its description and label (from the name of the MIR value) and its name (from the MIR value)
			Value rdaValue = LogicalDataModelFactory.eINSTANCE.createValue();
			rdaValue.setDescription	(mirValue.getDescription());
			rdaValue.setLabel		(mirValue.getName());
			rdaValue.setName		(mirValue.getValue());
			
			constraint.getValue().add(rdaValue);
		}
	}	
	
	/** Get the RDA data type for the MIR type */
	private String computeRdaDataType (MIRType mirType) throws MIRException
	{	
		//  initialize export type info variable
		ExportDataTypeInfo typeInfo	= null;	
		String originalDataType = "";
		String originalNativeDataType = "";
		int originalLength = 0;
		int originalScale = 0;
		
		//  if the type is derived and has native logical data type, convert the data type
		boolean derivedTypeConverted = false;
		// Element type 5 is a derived type. When it carries a native logical data type that the
		// converter knows, that type is used instead of the stored one.
		if	(!mirType.getNativeLogicalDataType().isEmpty() && mirType.getElementType() == 5)
		{
			//  get the derived type
			MIRDerivedType mirDerivedType = (MIRDerivedType)mirType;
			
			//  parse the derived type's native logical data type
			MIRDataTypeLib.MIRParsedType mirParsedType = MIRDataTypeLib.MIRParsedType.parseSqlType(mirDerivedType.getNativeLogicalDataType());
			
			//  get the import type name using the datatype converter
			String typeName = logicalDataTypeConverter.getImportTypeName(mirParsedType.getTypeName());
			
			//  if the import type name is defined, temporarily convert the derived type to the import type
			if (!MIRDataTypeConverter.isUndefined(typeName))
			{
				// The derived type is a shared model object, so its type, native type, length and
				// scale are saved here and put back after conversion; leaving them changed would
				// affect every later lookup of this type.
				originalDataType = mirType.getDataType();
				originalNativeDataType = mirType.getNativeDataType();
				originalLength = mirType.getLength();
				originalScale = mirType.getScale();
	
				//  length and scale from the parsed type, 0 when they cannot be parsed
				int length = 0;  
				int scale  = 0;  
				try	
				{
					length = mirParsedType.getIntLength();
				}
				catch (NumberFormatException e)	{ /* ignore */ }
				try	
				{
					scale  = mirParsedType.getIntScale();
				}
				catch (NumberFormatException e)	{ /* ignore */ }
	
				//  set the derived type's properties
				mirDerivedType.setDataType		(typeName);
				mirDerivedType.setNativeDataType(mirParsedType.getTypeName());
				mirDerivedType.setLength		(length);
				mirDerivedType.setScale			(scale);
	
				//  export the type and set the derived type converted to true
				typeInfo = logicalDataTypeConverter.getExportType(mirDerivedType);	
				derivedTypeConverted = true;
			}
		}
		
		//  if info is still null, get the export type from the type
		if (typeInfo == null)
			typeInfo = logicalDataTypeConverter.getExportType(mirType);	
		
		//  get the export data type's datatype and store it in variable dataType
		String dataType = typeInfo.getStoreDatatype();
		
		// The appended values come from mirType, not from the parsed native type. Example: a type
		// of length 10 and scale 2 whose export type has both gives "(10,2)" after the store type
		// name.
		if	(typeInfo.getHasLength() && typeInfo.getHasScale())
			dataType += "(" + mirType.getLength() + "," + mirType.getScale() + ")";
		else if (typeInfo.getHasLength())
			dataType += "(" + mirType.getLength() + ")";
		
		//  if the derived type was converted, restore its values according to the saved values
		 if	(derivedTypeConverted && mirType.getElementType() == 5)
		{
			//  get the derived type
			MIRDerivedType mirDerivedType = (MIRDerivedType)mirType;
			
			mirDerivedType.setDataType		(originalDataType);
			mirDerivedType.setNativeDataType(originalNativeDataType);
			mirDerivedType.setLength		(originalLength);
			mirDerivedType.setScale			(originalScale);
		}
		 
		return dataType;
	} 
	
	/**
	 * Only the root package gets a target namespace, the file name; the domains package never gets
	 * one, and the other parameters are not read.
	 */
	private void setNamespace(com.ibm.db.models.logical.Package rdaPackage,
								boolean 					rootPackage,
								boolean 					userDefinedPackage,
								com.ibm.db.models.logical.Package parentPackage)
	{
		/*
		 * The domains package gets no target namespace; only a root package gets the file name as target namespace
		 */
		if (! rdaPackage.getName ().equals (DOMAINS_PACKAGE))
		{
			if (rootPackage)
				rdaPackage.setTargetNamespace	(file.getName());
		}
	}	
	
	/** Create a package for the element received as a parameter */
	private com.ibm.db.models.logical.Package createPackage(MIRModelObject mirObject)
	{
		//  log creation of package
		MBC_RDA.STS_CREATING_PACKAGE.log(logger, new Object[]{mirObject.getName()});
		
		//  create an RDA package object
		com.ibm.db.models.logical.Package rdaPackage = LogicalDataModelFactory.eINSTANCE.createPackage();	
		
		exportCommon(rdaPackage, mirObject);
		mappingMIRtoRDA.put(mirObject, rdaPackage);
		Common.attachFileContent(resource, rdaPackage);
	
		return rdaPackage;
	}
	/*
	 * Exports the domain package
	 */
	private com.ibm.db.models.logical.Package exportDomainsPackage (MIRStoreModel model, com.ibm.db.models.logical.Package parentPackage)
	{
		/*
		 * Check if the domains package already exists
		 */
		com.ibm.db.models.logical.Package domainsPackage = null;
		for (Iterator childPackagesIterator = parentPackage.getChildren ().iterator (); childPackagesIterator.hasNext ();)
		{
			com.ibm.db.models.logical.Package childPackage = (com.ibm.db.models.logical.Package) childPackagesIterator.next ();
			if (childPackage.getName ().equals (DOMAINS_PACKAGE))
			{
				domainsPackage = childPackage;
				break;
			}
		}
	
		if (domainsPackage == null)
		{
			domainsPackage = LogicalDataModelFactory.eINSTANCE.createPackage ();
	
			domainsPackage.setName (DOMAINS_PACKAGE);
			domainsPackage.setDescription ("Domains for model " + model.getName ());
	
			setNamespace (domainsPackage, false, false, parentPackage);
	
			Common.attachFileContent(resource, domainsPackage);
	
			parentPackage.getChildren().add (domainsPackage);
		}
	
		return domainsPackage;
	}
	/*
	 * Exports an MIR type as an RDA domain to the specified package
	 */
	private void exportDomain (MIRDerivedType	mirDerivedType,
								com.ibm.db.models.logical.Package		rdaDomainsPackage)
	{
		// Exports a user-defined derived type as an atomic domain in the domains package and also
		// records it in MIRIbmRationalDataArchitectExport.Mir2RdaDomains.
		AtomicDomain rdaAtomicDomain = LogicalDataModelFactory.eINSTANCE.createAtomicDomain();
	
		exportCommon (rdaAtomicDomain, mirDerivedType);
		mappingMIRtoRDA.put  (mirDerivedType, rdaAtomicDomain);
		MIRIbmRationalDataArchitectExport.Mir2RdaDomains.put (mirDerivedType, rdaAtomicDomain);
	
		rdaDomainsPackage.getContents ().add (rdaAtomicDomain);
	
		// The namespace is taken from the package, so the domain must be in the package before
		// this call.
		rdaAtomicDomain.setNamespace (buildNamespace (rdaDomainsPackage));
	
		exportDomainConstraints (mirDerivedType, rdaAtomicDomain);
		Common.attachFileContent(resource, rdaAtomicDomain);
	}
	
	/*
	 * Exports the constraints of the specified domain
	 */
	private void exportDomainConstraints (MIRDerivedType mirDerivedType,
										  Domain	   rdaDomain)
	{
		MIRBusinessRule mirBusinessRule;
	
		/*
		 * Export size contraint if any
		 */
		if (mirDerivedType.getLength () != 0)
		{
			if (MIRBaseTypeList.isMIRNumeric (mirDerivedType.getDataType ()))
			{
				TotalDigitsConstraint rdaTotalDigitsConstraint = LogicalDataModelFactory.eINSTANCE.createTotalDigitsConstraint ();
	
				rdaTotalDigitsConstraint.setName ("");
				rdaTotalDigitsConstraint.setValue (mirDerivedType.getLength ());
	
				rdaDomain.getConstraints ().add (rdaTotalDigitsConstraint);
			}
			else
			{
				LengthConstraint rdaLengthConstraint = LogicalDataModelFactory.eINSTANCE.createLengthConstraint ();
	
				rdaLengthConstraint.setName ("");
				rdaLengthConstraint.setValue (mirDerivedType.getLength ());
	
				rdaDomain.getConstraints ().add (rdaLengthConstraint);
			}
		}
		/*
		 * Export decimal contraint if any
		 */
		if (mirDerivedType.getScale () != 0)
		{
			FractionDigitConstraint rdaFractionDigitConstraint = LogicalDataModelFactory.eINSTANCE.createFractionDigitConstraint ();
	
			rdaFractionDigitConstraint.setName ("");
			rdaFractionDigitConstraint.setValue (mirDerivedType.getScale ());
	
			rdaDomain.getConstraints ().add (rdaFractionDigitConstraint);
		}
		/*
		 * Export minimum value contraint if any
		 */
		if (mirDerivedType.getLowerBound ().length () != 0)
		{
			ValueObject rdaValueObject = createValueObject (mirDerivedType.getLowerBound (), mirDerivedType.getDataType ());
			if (rdaValueObject != null)
			{
				MininumInclusiveConstraint rdaMininumInclusiveConstraint = LogicalDataModelFactory.eINSTANCE.createMininumInclusiveConstraint ();
	
				rdaMininumInclusiveConstraint.setName ("");
				rdaMininumInclusiveConstraint.setValue (rdaValueObject);
	
				rdaDomain.getConstraints ().add (rdaMininumInclusiveConstraint);
			}
		}
		/*
		 * Export maximum value contraint if any
		 */
		if (mirDerivedType.getUpperBound ().length () != 0)
		{
			ValueObject rdaValueObject = createValueObject (mirDerivedType.getUpperBound (), mirDerivedType.getDataType ());
			if (rdaValueObject != null)
			{
				MaximumInclusiveConstraint rdaMaximumInclusiveConstraint = LogicalDataModelFactory.eINSTANCE.createMaximumInclusiveConstraint ();
	
				rdaMaximumInclusiveConstraint.setName ("");
				rdaMaximumInclusiveConstraint.setValue (rdaValueObject);
	
				rdaDomain.getConstraints ().add (rdaMaximumInclusiveConstraint);
			}
		}
		/*
		 * Export enumeration values contraint if any
		 */
		mirBusinessRule = MIRBridgeLib.findAssociatedBusinessRule (mirDerivedType, (byte) 1);
		if (mirBusinessRule != null)
		{
			EnumerationConstraint rdaEnumerationConstraint = LogicalDataModelFactory.eINSTANCE.createEnumerationConstraint ();
	
			rdaEnumerationConstraint.setName (MIRBridgeLib.getPhysicalName (mirBusinessRule));
			rdaEnumerationConstraint.setLabel (mirBusinessRule.getName ());
			rdaEnumerationConstraint.setDescription (mirBusinessRule.getDescription ());
			exportTypeValues (rdaEnumerationConstraint, mirBusinessRule.getTypeValueByPosition ().iterator ());
	
			rdaDomain.getConstraints ().add (rdaEnumerationConstraint);
		}
		else if (mirDerivedType.getTypeValueCount () > 0)
		{
			EnumerationConstraint rdaEnumerationConstraint = LogicalDataModelFactory.eINSTANCE.createEnumerationConstraint ();
	
			rdaEnumerationConstraint.setName ("");
	
			exportTypeValues (rdaEnumerationConstraint, mirDerivedType.getTypeValueByPosition ().iterator ());
	
			rdaDomain.getConstraints ().add (rdaEnumerationConstraint);
		}
		/*
		 * Export pattern values contraint if any
		 */
		mirBusinessRule = MIRBridgeLib.findAssociatedBusinessRule (mirDerivedType, (byte) 3);
		if (mirBusinessRule != null)
		{
			PatternConstraint rdaPatternConstraint = LogicalDataModelFactory.eINSTANCE.createPatternConstraint ();
	
			rdaPatternConstraint.setName (mirBusinessRule.getName ());
			rdaPatternConstraint.getValue ().add (mirBusinessRule.getValue ());
	
			rdaDomain.getConstraints ().add (rdaPatternConstraint);
		}
	}
	
	/*
	 * Exports the domains of the model
	 */
	private void exportDomains(MIRStoreModel model, com.ibm.db.models.logical.Package rdaDomainsPackage) throws Exception
	{
		for (Iterator typeIterator = model.getTypeIterator (); typeIterator.hasNext ();)
		{
			MIRType mirType = (MIRType) typeIterator.next ();
	
			if   (! isExportableDomain (mirType))
				continue;
			MIRDerivedType mirDerivedType = (MIRDerivedType) mirType;
	
			exportDomain (mirDerivedType, rdaDomainsPackage);
		}

		/*
		 * Export the objects that depend on other domains
		 */
		for (Iterator typeIterator = model.getTypeIterator (); typeIterator.hasNext ();)
		{
			MIRType mirType = (MIRType) typeIterator.next ();
	
			if   (! isExportableDomain (mirType))
				continue;
			MIRDerivedType mirDerivedType = (MIRDerivedType) mirType;
	
			AtomicDomain rdaAtomicDomain   = (AtomicDomain) mappingMIRtoRDA.get (mirDerivedType);
			exportDomainBaseType (mirDerivedType, rdaAtomicDomain);
		}
	}
	/*
	 * Exports the domain data type
	 */
	private void exportDomainBaseType (MIRDerivedType mirDerivedType, AtomicDomain rdaAtomicDomain) throws MIRException
	{
		/*
		 * Check for domain dependency
		 */
		MIRConcreteType	mirConcreteType = mirDerivedType.getDerivedFromConcreteType ();
		AtomicDomain		rdaParentAtomicDomain = null;
	
		// When the parent type is an exported domain, a dependency from it to this domain is
		// added; the base type string is computed the same way in both branches.
		if	(	mirConcreteType != null &&
				isExportableDomain (mirConcreteType) &&
				(rdaParentAtomicDomain = (AtomicDomain) mappingMIRtoRDA.get (mirConcreteType)) != null)
		{
			rdaAtomicDomain.setBaseType (computeRdaDataType (mirDerivedType));
	
			EClass eClass = SQLSchemaPackage.eINSTANCE.getDependency ();
			Dependency rdaDependency = (Dependency) SQLSchemaFactory.eINSTANCE.create (eClass);
			
			rdaDependency.setName ("");
			rdaDependency.setTargetEnd (rdaAtomicDomain);
			rdaParentAtomicDomain.getDependencies ().add (rdaDependency);
		}
		else
			rdaAtomicDomain.setBaseType (computeRdaDataType (mirDerivedType));
	}
	/*
	 * Exports an atomic domain specific to an attribute
	 */
	private Domain exportDomainForAttribute (MIRDerivedType mirDerivedType, String name, com.ibm.db.models.logical.Package rdaDomainsPackage) throws MIRException
	{
		AtomicDomain rdaAtomicDomain = (AtomicDomain) mappingMIRtoRDA.get (mirDerivedType);
		if (rdaAtomicDomain == null)
		{
			rdaAtomicDomain = LogicalDataModelFactory.eINSTANCE.createAtomicDomain();
	
			rdaAtomicDomain.setName (name);
			mappingMIRtoRDA.put (mirDerivedType, rdaAtomicDomain);
	
			rdaDomainsPackage.getContents ().add (rdaAtomicDomain);
			
			exportDomainConstraints (mirDerivedType, rdaAtomicDomain);
			exportDomainBaseType (mirDerivedType, rdaAtomicDomain);
			Common.attachFileContent(resource, rdaAtomicDomain);
		}
	
		return (rdaAtomicDomain);
	}
	
	/*
	 * Checks if the two types are different
	 */
	private static boolean isDataTypeDifferent (MIRType mirType1, MIRType mirType2)
	{
		return (! mirType1.getDataType ().equals (mirType2.getDataType ())) ||
				mirType1.getLength () != mirType2.getLength () ||
				mirType1.getScale () != mirType2.getScale ();
	}
	
	/*
	 * Converts the persistence of the class to RDA
	 */
	private boolean convertPersistence (MIRClass mirClass)
	{
		if (mirClass.getDesignLevel () == 1)
		{
			if (model.getDesignLevel () == 2) 
				return (mirClass.getCppPersistent ());
			else
				return (false);
		}
		else
			return (mirClass.getCppPersistent ());
	}
	
	/*
	 * Comparator for exporting entity's attributes in logical mode
	 */
	private class LogicalComparator implements java.util.Comparator <MIRAttribute>
	{
		private MIRPropertyType mirPropertyType;
	
		public LogicalComparator (MIRPropertyType mirPropertyType)
		{
			this.mirPropertyType = mirPropertyType;
		}
	
		@Override
		public int compare (MIRAttribute mirAttribute1, MIRAttribute mirAttribute2)
		{
			String value1 = MIRUdpLib.getPropertyValueValue (mirPropertyType, mirAttribute1);
			String value2 = MIRUdpLib.getPropertyValueValue (mirPropertyType, mirAttribute2);
	
			Integer position1 = null;
			Integer position2 = null;
			try
			{
				position1 = Integer.valueOf (value1);
			}
			catch (NumberFormatException e) { /* no position */ }
			try
			{
				position2 = Integer.valueOf (value2);
			}
			catch (NumberFormatException e) { /* no position */ }
	
			//  attributes without a numeric position are placed after the positioned ones
			if (position1 == null || position2 == null)
				return ((position1 == null ? 1 : 0) - (position2 == null ? 1 : 0));
	
			return (position1.compareTo (position2));
		}
	}
	
	/*
	 * Comparator for exporting entity's attributes in physical mode
	 */
	private class PhysicalComparator implements java.util.Comparator <MIRAttribute>
	{
		@Override
		public int compare (MIRAttribute mirAttribute1, MIRAttribute mirAttribute2)
		{
			return (mirAttribute1.getPosition () - mirAttribute2.getPosition ());			
		}	
	}
	
	/*
	 * Exports a class object to an RDA Entity
	 */
	private Entity exportEntity (MIRClass mirClass) throws Exception
	{
		Entity rdaEntity = LogicalDataModelFactory.eINSTANCE.createEntity();
	
		exportCommon		(rdaEntity, mirClass);
		mappingMIRtoRDA.put (mirClass, rdaEntity);
		mappingRDAtoMIR.put (rdaEntity, mirClass);
		entities.add		(mirClass);
	
		rdaEntity.setPersistent (convertPersistence (mirClass));
	
		return rdaEntity;
	}
	
	/** Exports entity details */
	private void exportEntityDetails(Entity rdaEntity, MIRClass mirClass) throws Exception
	{
		Common.exportVolumetrics(mirClass, rdaEntity, model);
		DimensionalModelExport.exportDimensionalProperties(mirClass, rdaEntity);
	
		MIRSynonym mirSynonym = null;
		// Only the first synonym is used, as the abbreviation.
		for (Iterator synonyms = mirClass.getSynonymIterator(); synonyms.hasNext();)
		{
			mirSynonym = (MIRSynonym) synonyms.next();
			break;
		}
		
		if (mirSynonym != null)
			rdaEntity.setAbbreviation(MIRBridgeLib.getPhysicalName(mirSynonym));
	
		ArrayList<MIRAttribute> list = new ArrayList<MIRAttribute>();
	
		//  convert MIR attributes to ArrayList<MIRAttribute>
		for (Iterator attributeIterator = mirClass.getFeatureIterator(); attributeIterator.hasNext();)
		{
			MIRAttribute mirAttribute = (MIRAttribute)attributeIterator.next();
			if (!isExportableAttribute(mirAttribute))
				continue;
			list.add(mirAttribute);
		}
	
		//  if the attribute Logical Position exists, then order the attributes by this property. Otherwise, order the attributes by their physical position
		MIRPropertyType mirPropertyType = MIRUdpLib.fetchPropertyType(model,
																		(short) 14,
																		"Logical position",
																		(byte) 1,
																		"ERwin",
																		"",
																		"SQL_INTEGER",
																		false);
	
		if (mirPropertyType != null)
			Collections.sort(list, new LogicalComparator(mirPropertyType));
		else
			Collections.sort(list, new PhysicalComparator());
			
		//  export attributes
		for (MIRAttribute attribute : list)
			exportAttribute(attribute, rdaEntity);
	
		//  export business rules
		for (Iterator businessRuleIterator = mirClass.getAssociatedBusinessRuleIterator(); businessRuleIterator.hasNext();)
		{
			MIRBusinessRule mirBusinessRule = (MIRBusinessRule) businessRuleIterator.next();
			exportBusinessRule(mirBusinessRule, rdaEntity);
		}
		
		//  export keys
		int keyIndex = 0;
		for (Iterator keyIterator = mirClass.getKeyIterator(); keyIterator.hasNext();)
		{
			MIRKey mirKey = (MIRKey) keyIterator.next();
			// Only candidate keys are exported here, numbered from 0 in their own sequence.
			if (!isExportableKey(mirKey)) continue;
			
			if (mirKey instanceof MIRCandidateKey)
			{
				MIRCandidateKey mirCandidateKey = (MIRCandidateKey) mirKey;
				exportCandidateKey(mirCandidateKey, rdaEntity, keyIndex++);
			}
		}
	}
	
	/** Checks if the type has constraints */
	private boolean hasConstraints(MIRDerivedType derivedType)
	{
		boolean hasConstraints = false;
		
		//  go through the business rules associated with the derived type
		for (Iterator businessRuleIterator = derivedType.getAssociatedBusinessRuleIterator(); businessRuleIterator.hasNext();)
		{
			MIRBusinessRule businessRule = (MIRBusinessRule)businessRuleIterator.next();
			
			//  if the business rule's type is 0, 1 or 3, then the derived type has constraints
			byte ruleType = businessRule.getType();
			if (ruleType == 0	||
				ruleType	== 1	||
				ruleType	== 3)
				hasConstraints = true;
		}
		
		//  if there is a lower bound, an upper bound, or type values, then the derived type has constraints
		if (!derivedType.getLowerBound()					 .isEmpty() ||
			!derivedType.getUpperBound()					 .isEmpty() ||
			 derivedType.getTypeValueCount()                  > 0)
			hasConstraints = true;
		
		return hasConstraints;
	}
	
	/** Exports MIR attributes to RDA */
	private void exportAttribute(MIRAttribute mirAttribute, Entity rdaEntity) throws Exception
	{
		Attribute rdaAttribute = LogicalDataModelFactory.eINSTANCE.createAttribute();
		
		exportCommon(rdaAttribute, mirAttribute);
		rdaEntity.getAttributes().add(rdaAttribute);
		mappingMIRtoRDA.put (mirAttribute, rdaAttribute);
		
		// Attributes with a native ID are also registered in
		// MIRIbmRationalDataArchitectExport.Mir2RdaEntityAttributes.
		if (!mirAttribute.getNativeId().isEmpty())
			MIRIbmRationalDataArchitectExport.Mir2RdaEntityAttributes.put(mirAttribute.getNativeId(), rdaAttribute);
	
		MIRBusinessRule defaultBusinessRule = MIRBridgeLib.findAssociatedBusinessRule(mirAttribute, (byte) 2);
		
		// The initial value is used as default unless a default-value rule (type 2) exists with
		// design level 2.
		if (defaultBusinessRule == null || defaultBusinessRule.getDesignLevel() != 2)
			rdaAttribute.setDefaultValue(mirAttribute.getInitialValue());
		
		rdaAttribute.setRequired(!mirAttribute.getOptional());
		rdaAttribute.setNamespace(buildNamespace(rdaEntity));
		rdaAttribute.setDerived(mirAttribute.getCppDerived());
		// Design level 1 marks a non-persistent attribute.
		rdaAttribute.setPersistent(mirAttribute.getDesignLevel() != 1);
	
		MIRDerivedType attributeDomain = MIRBridgeLib.getDomain(mirAttribute);
		Domain rdaDomain = null;				
		if (attributeDomain != null && isExportableDomain(attributeDomain))
			rdaDomain = (Domain) mappingMIRtoRDA.get(attributeDomain);
		
		MIRType mirBaseType = mirAttribute.getType();
		String dataType = computeRdaDataType(mirBaseType);	
	
		//  if the domain has been exported, if the data type is the same as the attribute's type or if it has no constraints, use the attribute's type; otherwise, use the new converted data type
		if (rdaDomain != null)
		{
			// The domain is referred to by name when the attribute's type is the domain itself, or
			// when its type has the same data type, length and scale as the domain. A constrained
			// derived type gets its own per-attribute domain, and any other difference falls back
			// to the plain data type.
			if (mirBaseType == attributeDomain)
				rdaAttribute.setDataType(getDataType(rdaDomain));
			else if (mirBaseType instanceof MIRDerivedType && hasConstraints((MIRDerivedType)mirBaseType))
				rdaAttribute.setDataType(getDataType(exportDomainForAttribute((MIRDerivedType)mirBaseType, mirAttribute.getName(), domainsPackage)));
			else if (isDataTypeDifferent(attributeDomain, mirBaseType))
				rdaAttribute.setDataType(dataType);
			else
				rdaAttribute.setDataType(getDataType(rdaDomain));
		}
		else
		{
			if (mirBaseType instanceof MIRDerivedType && hasConstraints((MIRDerivedType)mirBaseType))
				rdaAttribute.setDataType(getDataType(exportDomainForAttribute((MIRDerivedType)mirBaseType, mirAttribute.getName(), domainsPackage)));
			else
				rdaAttribute.setDataType(dataType);
		}
		
		//  export business rules
		for (Iterator businessRuleIterator = mirAttribute.getAssociatedBusinessRuleIterator(); businessRuleIterator.hasNext();)
		{
			MIRBusinessRule mirBusinessRule = (MIRBusinessRule)businessRuleIterator.next();
			exportBusinessRule(mirBusinessRule, rdaEntity);
		}
	}
	
	/** Returns namespace of domain */
	private String buildNamespace(Domain rdaDomain)
	{
		if (rdaDomain == null)		return "";
		
		String namespace = buildNamespace(rdaDomain.getPackage());
		if (!namespace.isEmpty() &&
			!rdaDomain.getName()		    .isEmpty())
			namespace += NAMESPACE_DELIMITER + rdaDomain.getName();
		
		return namespace;
	}
	
	/** Returns namespace of entity */
	private String buildNamespace(Entity rdaEntity)
	{
		if (rdaEntity == null) return "";
		
		String namespace = buildNamespace(rdaEntity.getPackage());
		if (!namespace.isEmpty() && !rdaEntity.getName().isEmpty()) namespace += NAMESPACE_DELIMITER + rdaEntity.getName();
		
		return namespace;
	}
	
	/** Returns the namespace of a package */
	private String buildNamespace(com.ibm.db.models.logical.Package rdaPackage)
	{
		if (rdaPackage == null) return "";
		
		//  get the parent package and recursively concatenate namespaces in the package hierarchy
		com.ibm.db.models.logical.Package parentPackage = rdaPackage.getParent();
		String namespace = buildNamespace(parentPackage);
		
		// Only the topmost package contributes its target namespace; if that is empty, the whole
		// path stays empty and callers fall back to plain names.
		if (parentPackage == null) namespace = rdaPackage.getTargetNamespace();
		if (!namespace.isEmpty() && !rdaPackage.getName().isEmpty())
			namespace += NAMESPACE_DELIMITER + rdaPackage.getName();
		
		return namespace;
	}
	
	/** Returns the data type name for a domain: its namespace path, or its name when it has no namespace */
	private String getDataType (Domain rdaDomain)
	{
		String typeName = rdaDomain.getName();
		String namespace = buildNamespace(rdaDomain);
		
		if (!namespace.isEmpty())
			typeName = namespace;
		
		return (typeName);
	}
	
	/** Export MIR candidate key to RDA */
	private void exportCandidateKey(MIRCandidateKey mirCandidateKey, Entity rdaEntity, int keyIndex)
	{
		SQLObject	rdaKey			= null;
		String defaultKeyName = null;
	
		//  index backing the candidate key, if any
		MIRIndex mirIndex = mirCandidateKey.getIndex();
	
		if (mirCandidateKey.getPrimaryOfClass() != null)
		{
			rdaKey			= LogicalDataModelFactory.eINSTANCE.createPrimaryKey();
			defaultKeyName	= "PrimaryKey" + keyIndex;
		}
		else if (mirCandidateKey.getUniqueKey())
		{
			AlternateKey rdaAlternateKey	= LogicalDataModelFactory.eINSTANCE.createAlternateKey();
			rdaAlternateKey.setPhysicalOption(AlternateKeyPhysicalOption.DEFAULT_CONSTRAINT_LITERAL);
			rdaKey			= rdaAlternateKey;
			defaultKeyName	= "AlternateKey" + keyIndex;
		}
		else
		{
			InversionEntry rdaInversionEntry = LogicalDataModelFactory.eINSTANCE.createInversionEntry();
	
			if (mirIndex != null)
				rdaInversionEntry.setPhysicalOption(InversionEntryPhysicalOption.INDEX_LITERAL);
			else
				rdaInversionEntry.setPhysicalOption(InversionEntryPhysicalOption.NONE_LITERAL);
	
			rdaKey			= rdaInversionEntry;
			defaultKeyName	= "InversionEntry" + keyIndex;
		}
	
		exportCommon(rdaKey, mirCandidateKey);
	
		// The default name carries the per-entity key index, for example "AlternateKey1".
		if (rdaKey.getName().length() == 0)
			rdaKey.setName(defaultKeyName);
	
		mappingMIRtoRDA.put(mirCandidateKey, rdaKey);
	
		if (rdaKey instanceof InversionEntry)
			rdaEntity.getInversionEntries().add(rdaKey);
		else
			rdaEntity.getKeys().add(rdaKey);
	
		// With an index, key attributes follow the order of the index members; otherwise they
		// follow the key's own order. Attributes that were not exported are ignored by
		// exportKeyAttribute.
		if (mirIndex != null)
		{
			//  export the key attributes in the order of the index members
			List<?> indexedColumnList = mirIndex.getIndexMemberByPosition();
			
			for (Iterator index = indexedColumnList.iterator(); index.hasNext();)
			{
				MIRIndexMember mirIndexMember = (MIRIndexMember) index.next();
				MIRAttribute   mirAttribute   = mirIndexMember.getAttribute();
	
				exportKeyAttribute(rdaKey, (Attribute)mappingMIRtoRDA.get(mirAttribute));
			}
		}
		else
		{
			for (Iterator attributeIterator = mirCandidateKey.getAttributeIterator(); attributeIterator.hasNext();)
			{
				MIRAttribute mirAttribute = (MIRAttribute)attributeIterator.next();
				exportKeyAttribute(rdaKey, (Attribute)mappingMIRtoRDA.get(mirAttribute));
			}
		}
	}
	
	/** Method that exports attributes of key */
	private void exportKeyAttribute(SQLObject key, Attribute attribute)
	{
		if (attribute == null || key == null)
			return;
	
		//  If the object is an inversion entry, create a new inversion entry member, associate the attribute with it and add the member to the list of inversion entry's members
		if (key instanceof InversionEntry)
		{
			InversionEntry			inversionEntry		= (InversionEntry) key;
			InversionEntryMember	inversionEntryMember	= LogicalDataModelFactory.eINSTANCE.createInversionEntryMember();
			inversionEntryMember.setAttribute(attribute);
			inversionEntry.getMembers().add(inversionEntryMember);
		}
		else if (key instanceof Key)
			((Key)key).getAttributes().add(attribute);
	}
	
	/*
	 * Exports the given business rule to RDA
	 */
	private void exportBusinessRule (MIRBusinessRule mirBusinessRule,
									  Entity		  rdaEntity)
	{
		if (mirBusinessRule.getType() == 3)
		{
			EntityConstraint rdaEntityConstraint = LogicalDataModelFactory.eINSTANCE.createEntityConstraint();
	
			exportCommon(rdaEntityConstraint, mirBusinessRule);
			rdaEntityConstraint.setLanguageType(LanguageType.SQL_LITERAL);
			rdaEntityConstraint.setExpression(mirBusinessRule.getValue());
			rdaEntityConstraint.setEntity(rdaEntity);
		}
	}
	
	/*
	 * Exports the model foreign keys to RDA
	 */
	private void exportForeignKeys()
	{
		// Foreign keys are built only after every entity's candidate keys exist, because each one
		// must find its parent key in mappingMIRtoRDA.
		for (Iterator entityIterator = entities.iterator(); entityIterator.hasNext();)
		{
			MIRClass mirChildClass = (MIRClass)entityIterator.next();
			Entity rdaChildEntity = (Entity)mappingMIRtoRDA.get(mirChildClass);
			int keyCount = 0;
	
			for (Iterator keyIterator = mirChildClass.getKeyIterator(); keyIterator.hasNext();)
			{
				MIRKey mirKey = (MIRKey)keyIterator.next();
				// Element type 22 marks a foreign key; candidate keys were already exported by
				// exportEntityDetails.
				if (!isExportableKey(mirKey) || mirKey.getElementType() != 22)
					continue;
	
				MIRForeignKey mirForeignKey = (MIRForeignKey)mirKey;
				MIRCandidateKey mirCandidateKey = mirForeignKey.getCandidateKey();
				AlternateKey rdaParentAlternateKey	= (AlternateKey) mappingMIRtoRDA.get(mirCandidateKey);
	
				// A foreign key whose candidate key was not exported is skipped, and
				// exportAssociation then also drops any association that uses it.
				if (rdaParentAlternateKey == null)
					continue;
	
				ForeignKey rdaForeignKey = LogicalDataModelFactory.eINSTANCE.createForeignKey();
				// Default names are numbered per child entity from 0, and the counter advances
				// even when the MIR key has its own name.
				String _defaultName = "ForeignKey" + keyCount++;
	
				exportCommon(rdaForeignKey, mirKey);
	
				if (rdaForeignKey.getName().length() == 0)
					rdaForeignKey.setName(_defaultName);
	
				mappingMIRtoRDA.put(mirKey, rdaForeignKey);
				rdaChildEntity.getKeys().add(rdaForeignKey);
				// XMI IDs are generated here directly because this method never calls
				// Common.attachFileContent for the foreign key.
				Common.generateXMIID(resource, rdaForeignKey);
	
				// The slot array holds the larger of the child attribute count and the parent key
				// size, so every parent key position has a slot.
				int columnCount = Math.max(mirForeignKey.getAttributeCount(), rdaParentAlternateKey.getAttributes().size());
				Attribute[] rdaChildAttributes = new Attribute[columnCount];
				for	(int attributeIndex = 0; attributeIndex < rdaChildAttributes.length; attributeIndex++)
					rdaChildAttributes[attributeIndex] = null;
	
				for (Iterator columnIterator = mirForeignKey.getAttributeIterator(); columnIterator.hasNext();)
				{
					MIRAttribute mirChildAttribute		= (MIRAttribute)columnIterator.next();
					if (! isExportableAttribute(mirChildAttribute))
						continue;
					Attribute childAttribute	= (Attribute) mappingMIRtoRDA.get(mirChildAttribute);
					MIRAttribute mirParentAttribute		= MIRBridgeLib.findParentAttribute(mirChildAttribute, mirForeignKey);
	
					if (mirParentAttribute == null)
						continue;
	
					Attribute rdaParentAttribute	= (Attribute) mappingMIRtoRDA.get(mirParentAttribute);
					if (rdaParentAttribute == null)
						continue;
	
					// Each child attribute goes into the slot at its parent attribute's position
					// in the parent key, so foreign key attributes follow the parent key order.
					// Example: parent key (A,B) with child attributes B2 for B and A2 for A gives
					// [A2,B2].
					int attributeIndex = rdaParentAlternateKey.getAttributes().indexOf(rdaParentAttribute);
	
					// Child attributes whose parent is not in the parent key are left out.
					if (attributeIndex == -1)
						continue;
	
					rdaChildAttributes[attributeIndex] = childAttribute;
				}
	
				// Slots left null are ignored by exportKeyAttribute, so unmatched positions add no
				// attribute.
				for (int attributeIndex = 0; attributeIndex < rdaChildAttributes.length; attributeIndex++)
					exportKeyAttribute(rdaForeignKey, rdaChildAttributes[attributeIndex]);
			}
		}
	}
	
	/**
	 * Moves each entity into the first package in traversal order that imports it; element type 9
	 * is a design package and 2 the model.
	 */
	private void dispatchEntitiesToPackages (MIRModelObject parentObject)
	{
		Iterator iterator = null;
		if (parentObject.getElementType () == 9)
			iterator = ((MIRDesignPackage) parentObject).getImportedNamespaceElementIterator ();
	
		while (iterator != null && iterator.hasNext ())
		{
			MIRNamespaceElement mirElement = (MIRNamespaceElement) iterator.next ();
	
			if (mirElement.getElementType () == 13)
			{
				/*
				 * Get the current package of the entity
				 */
				Entity				rdaEntity = (Entity) mappingMIRtoRDA.get (mirElement);
				com.ibm.db.models.logical.Package				rdaToPackage = (com.ibm.db.models.logical.Package) mappingMIRtoRDA.get (parentObject);
				com.ibm.db.models.logical.Package				rdaFromPackage = null;
	
				if (rdaEntity != null)
				{
					rdaFromPackage = rdaEntity.getPackage ();
				}
	
				// EntityDispatched makes sure an entity is moved only once, so when several
				// packages import it the first one visited keeps it.
				if	(	rdaEntity    != null &&
						rdaToPackage != null &&
						rdaFromPackage != null &&
						EntityDispatched.containsKey (rdaEntity) == false)
				{
					/*
					 * And move it to the new package
					 */
					rdaFromPackage.getContents ().remove (rdaEntity);
					rdaToPackage.getContents ().add (rdaEntity);
					EntityDispatched.put (rdaEntity, rdaToPackage.getName ());
				}
			}
		}
	
		// The recursion descends into nested packages, and from the model into its root packages,
		// after the current package's imports are handled.
		if (parentObject.getElementType () == 9)
		{
			Iterator packageIterator = ((MIRDesignPackage) parentObject).getNamespaceElementIterator ();
	
			while (packageIterator.hasNext ())
			{
				MIRNamespaceElement mirElement = (MIRNamespaceElement) packageIterator.next ();
	
				if (mirElement instanceof MIRDesignPackage)
					dispatchEntitiesToPackages (mirElement);
			}
		}
		else	if (parentObject.getElementType () == 2)
		{
			for (Iterator packageIterator = ((MIRStoreModel) parentObject).getDesignPackageIterator (); packageIterator.hasNext ();)
			{
				MIRDesignPackage mirDesignPackage = (MIRDesignPackage) packageIterator.next ();
	
				dispatchEntitiesToPackages (mirDesignPackage);
			}
		}	
	}
	
	/*
	 * Initialize the logical data type converter
	 */
	private void initializeDatatypeMappings () throws Exception
	{
		MIRDataStoreVersion exportLogicalVersion = new MIRDataStoreVersion("IBM RATIONAL DATA ARCHITECT.LOGICAL",
																			7,
																			6,
																			0);
		logicalDataTypeConverter = new MIRDataTypeConverter ( originalLogicalVersion,
																exportLogicalVersion,
																"IBM RATIONAL DATA ARCHITECT");
	}
	
	/*
	 * Exports an MIR package to RDA
	 */
	private com.ibm.db.models.logical.Package exportPackage(MIRDesignPackage mirPackage, com.ibm.db.models.logical.Package parentPackage) throws Exception
	{
		Iterator namespaceElementIterator = null;
		com.ibm.db.models.logical.Package rdaPackage = null;
	
		if (isExportablePackage (mirPackage))
		{
			rdaPackage = createPackage(mirPackage);
			// Only a package with no parent is treated as root and gets the file name as target
			// namespace.
			setNamespace(rdaPackage, parentPackage == null, mirPackage.getUserDefined(), parentPackage);
			if (parentPackage != null) parentPackage.getChildren().add(rdaPackage);
		}
		else rdaPackage = parentPackage;
	
		namespaceElementIterator = mirPackage.getNamespaceElementIterator();
		if (namespaceElementIterator.hasNext())
			MBC_RDA.STS_CREATING_ENTITIES.log(logger, new Object[0]);
	
		// Entities are created here with only their common properties; associations and
		// generalizations are only collected, because they need every entity to exist first.
		for (; namespaceElementIterator.hasNext();)
		{
			MIRNamespaceElement mirNamespaceElement = (MIRNamespaceElement) namespaceElementIterator.next();
			
			if (mirNamespaceElement.getElementType() == 13 && isExportableClass((MIRClass)mirNamespaceElement))
			{
				Entity rdaEntity;
				if (null != (rdaEntity = exportEntity((MIRClass) mirNamespaceElement)))
					rdaPackage.getContents().add(rdaEntity);
				else
					MBC_RDA.ERR_COULD_NOT_CREATE_ENTITY.log(logger, new Object[]{mirNamespaceElement.getName()});
			}
			else if (mirNamespaceElement.getElementType() == 17 && isExportableAssociation((MIRAssociation)mirNamespaceElement))
				((HashSet) relationships).add((MIRAssociation)mirNamespaceElement);
			else if (mirNamespaceElement.getElementType() == 16 && isExportableGeneralization((MIRGeneralization)mirNamespaceElement))
				((HashSet) relationships).add((MIRGeneralization)mirNamespaceElement);
		}
	
		// Diagrams are created here but filled only at the end of exportModel, once relationships
		// exist.
		for (Iterator diagramIterator = mirPackage.getDiagramIterator(); diagramIterator.hasNext();)
		{
			MIRClassDiagram mirDiagram = (MIRClassDiagram) diagramIterator.next();
			if (isExportableDiagram(mirDiagram))		exportDiagram(mirDiagram, rdaPackage);
		}
	
		// Sub-packages are exported after this package's own content and diagrams.
		for (namespaceElementIterator = mirPackage.getNamespaceElementIterator(); namespaceElementIterator.hasNext();	)
		{
			MIRNamespaceElement namespaceElement = (MIRNamespaceElement) namespaceElementIterator.next();
			
			if (namespaceElement instanceof MIRDesignPackage)
				exportPackage((MIRDesignPackage)namespaceElement, rdaPackage);
		}
	
		return rdaPackage;
	}
	
	/**
	 * Initialize a DataDiagram node and insert it into the DataDiagram
	 */
	private Node exportDiagramEntity (DataDiagram rdaDiagram, Entity rdaEntity, MIRProjection entityProjection)
	{
		//  Create RDA node, set its element to the entity, get its style and add it to the rdaDiagram
		Node rdaNode1 = NotationFactory.eINSTANCE.createNode();
		rdaNode1.setElement(rdaEntity);
		rdaNode1.getStyles().add(DatanotationFactory.eINSTANCE.createDataListCompartmentStyle());
	
		Shape	nameShape      = NotationFactory.eINSTANCE.createShape();
		
		//  If MIR entity projection is !=null, set the font color, font name, font size and text properties (bold, italic...) in the shape of the node
		if (entityProjection != null)
		{
			// The value 0xFFFFFF is treated as "not set" and the tool default is kept, so an
			// explicitly white font color is not carried over either.
			if (entityProjection.getFontColor() != 0xFFFFFF) nameShape.setFontColor		(entityProjection.getFontColor());
			if (entityProjection.getFontName().length() != 0) nameShape.setFontName		(entityProjection.getFontName());
			if (entityProjection.getFontSize() != 0) nameShape.setFontHeight	(entityProjection.getFontSize());
	
			nameShape.setBold			(entityProjection.getBold());
			nameShape.setItalic			(entityProjection.getItalic());
			nameShape.setStrikeThrough	(entityProjection.getStrike());
			nameShape.setUnderline		(entityProjection.getUnderline());
		}
		nameShape.setLayoutConstraint(org.eclipse.gmf.runtime.notation.NotationFactory.eINSTANCE.createBounds());
		nameShape.setElement(rdaEntity);
		nameShape.setType("IEEntityName");
		DiagramExport.insertChild(rdaNode1, nameShape);
	
	
		/******************* KEY COMPARTMENT *******************************/
	
		Node rdaNode2 = NotationFactory.eINSTANCE.createNode();
		rdaNode2.setElement(rdaEntity);
		rdaNode2.setType("entity.ie.key.compartment");
	
		// Display option bit 4 controls the key compartment, 0x10 the non-key compartment and 2
		// the description compartment; a cleared bit hides that compartment. Without a projection
		// every compartment stays visible.
		if	(entityProjection != null &&
			 (entityProjection.getDisplayOptions () & 4) == 0)
			rdaNode2.setVisible (false);
	
		rdaNode2.getStyles().add(DatanotationFactory.eINSTANCE.createDataListCompartmentStyle());
		DiagramExport.insertChild(rdaNode1, rdaNode2);
	
		/******************* NON-KEY COMPARTMENT ***************************/
	
		Node rdaNode3 = NotationFactory.eINSTANCE.createNode();
		rdaNode3.setElement(rdaEntity);
		rdaNode3.setType("entity.ie.nonkey.compartment");
	
		if	(entityProjection != null &&
			 (entityProjection.getDisplayOptions () & 0x10) == 0)
			rdaNode3.setVisible (false);
	
		rdaNode3.getStyles().add(DatanotationFactory.eINSTANCE.createDataListCompartmentStyle());
		DiagramExport.insertChild(rdaNode1, rdaNode3);
	
		/******************* DESCRIPTION COMPARTMENT ***********************/
	
		Node rdaNode4 = NotationFactory.eINSTANCE.createNode();
		// The description compartment has no element set, unlike the key and non-key compartments.
		rdaNode4.setType("entity.ie.description.compartment");
	
		if	(entityProjection != null &&
			 (entityProjection.getDisplayOptions () & 2) == 0)
			rdaNode4.setVisible (false);
		else
			rdaNode4.setVisible (true);
	
		Node rdaNode5 = NotationFactory.eINSTANCE.createNode();
		rdaNode5.setType("IEEntityDescription");
		rdaNode5.setLayoutConstraint(org.eclipse.gmf.runtime.notation.NotationFactory.eINSTANCE.createBounds());
		DiagramExport.insertChild(rdaNode4,rdaNode5);
	
		rdaNode4.getStyles().add(DatanotationFactory.eINSTANCE.createDataListCompartmentStyle());
		DiagramExport.insertChild(rdaNode1,rdaNode4);
	
		/******************* INITIALIZE BOUNDS *****************************/
	
		Bounds layoutConstraint = NotationFactory.eINSTANCE.createBounds();
		if (entityProjection != null)
		{
			// MIR projections give the center of the shape while the bounds need the top-left
			// corner. Example: center x 100 and width 40 give x 80 before scaling. The halving is
			// integer division, so an odd width loses half a unit.
			layoutConstraint.setX(DiagramExport.scale(entityProjection.getX()-entityProjection.getWidth() / 2, rdaDiagram));
			layoutConstraint.setY(DiagramExport.scale(entityProjection.getY()-entityProjection.getHeight() / 2, rdaDiagram));
	
			// Width, height and the autosize flag are passed together so
			// DiagramExport.setBoundsSize can decide whether the size is kept.
			DiagramExport.setBoundsSize(layoutConstraint, DiagramExport.scale(entityProjection.getWidth (), rdaDiagram), DiagramExport.scale(entityProjection.getHeight (), rdaDiagram), entityProjection.getAutoSize ());
		}
		rdaNode1.setLayoutConstraint(layoutConstraint);
	
		TableStyle tableStyle = DatanotationFactory.eINSTANCE.createTableStyle();
		if	(entityProjection != null)
		{
			if (entityProjection.getFontColor() != 0xFFFFFF)
				tableStyle.setFontColor(entityProjection.getFontColor());
	
			if (entityProjection.getLineColor() != 0xFFFFFF)
				tableStyle.setLineColor(entityProjection.getLineColor());
	
			// Unlike font and line colors, the fill color is copied even when it is white.
			tableStyle.setFillColor(entityProjection.getBackgroundColor());
			tableStyle.setItalic(entityProjection.getItalic());
			tableStyle.setBold(entityProjection.getBold());
			tableStyle.setStrikeThrough(entityProjection.getStrike());
			tableStyle.setUnderline(entityProjection.getUnderline());
	
			if (entityProjection.getFontName().length() != 0)
				tableStyle.setFontName(entityProjection.getFontName());
	
			if (entityProjection.getFontSize() != 0)
				tableStyle.setFontHeight(entityProjection.getFontSize());
	
			// Bits 0x100000, 0x400000, 0x800000 and 0x2000000 turn on data type, nullability,
			// foreign key and alternate key display; each flag is written explicitly, so a cleared
			// bit turns the feature off.
			if	((entityProjection.getDisplayOptions () & 0x100000) != 0)
				tableStyle.setShowDataType (true);
			else
				tableStyle.setShowDataType (false);
	
			if	((entityProjection.getDisplayOptions () & 0x400000) != 0)
				tableStyle.setShowNullable (true);
			else
				tableStyle.setShowNullable (false);
	
			if	((entityProjection.getDisplayOptions () & 0x800000) != 0)
				tableStyle.setShowForeignKey (true);
			else
				tableStyle.setShowForeignKey (false);
	
			if	((entityProjection.getDisplayOptions () & 0x2000000) != 0)
				tableStyle.setShowAlternateKey (true);
			else
				tableStyle.setShowAlternateKey (false);
		}
		rdaNode1.getStyles().add(tableStyle);
		DiagramExport.insertChild(rdaDiagram, rdaNode1);
	
		return rdaNode1;
	}
	
	/**
	 * Initialize Edge instance and insert into diagram
	 */
	private void exportDiagramAssociation(DataDiagram			rdaDataDiagram,
											Node					rdaParentNode,
											Node					rdaChildNode,
											Relationship			rdaRelationship,
											MIRRelationshipProjection	mirRelationshipProjection,
											MIRProjection				mirParentProjection,
											MIRProjection				mirChildProjection,
											MIRRelationshipProjection	mirParentRoleProjection,
											MIRRelationshipProjection	mirChildRoleProjection)
	{
		boolean showName       = true;
		boolean showChildName  = true;
		boolean showParentName = true;
		boolean showRi         = true;
	
		Edge								rdaDiagramEdge;
		ArrayList<RelativeBendpoint>		points;
	
		rdaDiagramEdge = NotationFactory.eINSTANCE.createEdge(); 
		rdaDiagramEdge.setSource(rdaParentNode);
		rdaDiagramEdge.setTarget(rdaChildNode);
		rdaDiagramEdge.setElement(rdaRelationship);
		
		DataLineStyle rdaDataLineStyle = DatanotationFactory.eINSTANCE.createDataLineStyle();
		rdaDataLineStyle.setRouting(Routing.RECTILINEAR_LITERAL);
	
		if	(mirRelationshipProjection != null)
		{
			/* Set style */
			if (mirRelationshipProjection.getFontColor() != 0xFFFFFF)
				rdaDataLineStyle.setFontColor(mirRelationshipProjection.getFontColor());
	
			if (mirRelationshipProjection.getLineColor() != 0xFFFFFF)
				rdaDataLineStyle.setLineColor(mirRelationshipProjection.getLineColor());
			
			rdaDataLineStyle.setItalic		(mirRelationshipProjection.getItalic());
			rdaDataLineStyle.setBold			(mirRelationshipProjection.getBold());
			rdaDataLineStyle.setStrikeThrough	(mirRelationshipProjection.getStrike());
			rdaDataLineStyle.setUnderline		(mirRelationshipProjection.getUnderline());
	
			if (mirRelationshipProjection.getFontName().length() != 0)
				rdaDataLineStyle.setFontName(mirRelationshipProjection.getFontName());
	
			if (mirRelationshipProjection.getFontSize() != 0)
				rdaDataLineStyle.setFontHeight(mirRelationshipProjection.getFontSize());
				
			// Display option bit 2 shows the relationship name, 0x10 the child role name and 8 the
			// parent role name; without a projection all of them, and the RI label, stay shown.
			showName = ((mirRelationshipProjection.getDisplayOptions () & 2) != 0);
			showChildName = ((mirRelationshipProjection.getDisplayOptions () & 0x10) != 0);
			showParentName = ((mirRelationshipProjection.getDisplayOptions () & 8) != 0);
		}
	
		rdaDiagramEdge.getStyles().add(rdaDataLineStyle);
	
		PhysicalModelExport.initializeDiagramNode(rdaDiagramEdge, rdaRelationship, "relationship.ie.name", showName, "IERelationship.name", 0, 0);
		PhysicalModelExport.initializeDiagramNode(rdaDiagramEdge, rdaRelationship, "relationship.ie.child.name", showChildName, "IERelationship.childname", 0, 0);
		PhysicalModelExport.initializeDiagramNode(rdaDiagramEdge, rdaRelationship, "relationship.ie.parent.name", showParentName, "IERelationship.parentname", 0, 0);
		PhysicalModelExport.initializeDiagramNode(rdaDiagramEdge, rdaRelationship, "relationship.ie.ri", showRi, "IERelationship.ri", 0, 0);
	
		RelativeBendpoints layoutConstraint = NotationFactory.eINSTANCE.createRelativeBendpoints();
	
		points = exportDiagramAssociationPoints(rdaDataDiagram, mirParentProjection, mirChildProjection, mirParentRoleProjection, mirChildRoleProjection);
	
		layoutConstraint.setPoints(points);
		rdaDiagramEdge.setBendpoints(layoutConstraint);
	
		DiagramExport.insertEdge(rdaDataDiagram, rdaDiagramEdge);
	}
	
	/**
	 * Builds the bendpoints of an association edge from the two role line paths, with each point
	 * stored relative to both the parent and the child node centers.
	 */
	private ArrayList<RelativeBendpoint> exportDiagramAssociationPoints (	DataDiagram						rdaDataDiagram,
																			MIRProjection						mirParentProjection,
																			MIRProjection						mirChildProjection,
																			MIRRelationshipProjection			mirParentRoleProjection,
																			MIRRelationshipProjection			mirChildRoleProjection)
	{
	
		Point2D											parentCenter;
		Point2D											childCenter;	
		ArrayList<RelativeBendpoint>			array = new ArrayList<RelativeBendpoint>();
		ArrayList<Point2D>				from;
		ArrayList<Point2D>				to;
		ArrayList<Point2D>				result;
		
		// Centers default to (0,0) when a projection is missing, and offsets are then taken from
		// the origin.
		parentCenter = new Point2D(0, 0);
		childCenter	 = new Point2D(0, 0);
	
		if (mirParentProjection != null)
		{
			parentCenter.setX(mirParentProjection.getX ());
			parentCenter.setY(mirParentProjection.getY ());
		}
	
		if (mirChildProjection != null)
		{
			childCenter.setX(mirChildProjection.getX ());
			childCenter.setY(mirChildProjection.getY ());
		}
	
		if	(	mirParentRoleProjection != null &&
				mirParentRoleProjection.getLinePoints().length () > 0 &&
				mirChildRoleProjection  != null &&
				mirChildRoleProjection .getLinePoints().length () > 0)
		{
			result =new ArrayList<Point2D>();
	
			from = Point2D.decodeLinePoints (mirParentRoleProjection.getLinePoints ());
			to   = Point2D.decodeLinePoints (mirChildRoleProjection.getLinePoints ());
	
			// The parent role path is walked backwards and the child role path forwards, so the
			// result runs from the parent end to the child end. Example: parent (20,10),(10,10)
			// and child (20,10),(20,30) give (10,10),(20,10),(20,10),(20,30).
			for (int i = from.size () - 1; i >= 0; i--)
			{
				result.add (from.get (i));
			}
	
			for (int i = 0; i < to.size (); i++)
			{
				result.add (to.get (i));
			}
	
			Point2D previousPoint = null;
	
			for (int i = 0; i < result.size (); i++)
			{
				Point2D point2D = (Point2D) result.get (i);
	
				// Consecutive duplicate points are dropped, so in the example above the shared
				// (20,10) is kept once, leaving three bendpoints. Only neighbours are compared; a
				// point repeated later in the path is kept.
				if	(	previousPoint == null ||
						(previousPoint.getX () != point2D.getX () || previousPoint.getY () != point2D.getY ()))
				{
					// The four values are the offset from the parent center, then from the child
					// center, each passed through DiagramExport.scale. Example: point (120,50)
					// with parent center (100,40) and child center (200,90) gives source offset
					// (20,10) and target offset (-80,-40) before scaling.
					array.add (new RelativeBendpoint (DiagramExport.scale (point2D.getX () - parentCenter.getX (), rdaDataDiagram), DiagramExport.scale (point2D.getY () - parentCenter.getY (), rdaDataDiagram), DiagramExport.scale (point2D.getX () - childCenter.getX (), rdaDataDiagram), DiagramExport.scale (point2D.getY () - childCenter.getY (),rdaDataDiagram)));
					previousPoint = point2D;
				}
			}
	
			// When deduplication leaves a single point, a zero bendpoint is appended so the edge
			// always has at least two bendpoints.
			if	(array.size () == 1)
			{
				array.add (new RelativeBendpoint (0, 0, 0,0));
			}
		}		
		else
		{
			// Without role line points on both ends, the edge gets two zero bendpoints, so the
			// target tool decides the route.
			RelativeBendpoint relativeBendpoint1 =
		    new RelativeBendpoint (0, 0, 0,0);
	
			RelativeBendpoint relativeBendpoint2 =
				new RelativeBendpoint (0, 0, 0, 0);
	
			array.add (relativeBendpoint1);
			array.add (relativeBendpoint2);
		}		
	
		return (array);
	}
	
	/**
	 * Initialize Edge instance and insert into diagram
	 */
	private void exportDiagramGeneralization (DataDiagram				rdaDataDiagram,
											  Node					rdaChildNode,
											  Node					rdaParentNode,
											  Generalization			rdaGeneralization,
											  MIRPresentationElement			mirPresentationElement,
											  MIRProjection					mirChildProjection,
											  MIRProjection					mirParentProjection,
											  MIRRelationshipProjection		mirChildRoleProjection,
											  MIRRelationshipProjection		mirParentRoleProjection)
	{
		boolean							showName = true;
	
		Edge								rdaDiagramEdge;
		ArrayList<RelativeBendpoint>		points;
	
		rdaDiagramEdge = NotationFactory.eINSTANCE.createEdge(); 
		rdaDiagramEdge.setSource		(rdaChildNode);
		rdaDiagramEdge.setTarget		(rdaParentNode);
		rdaDiagramEdge.setElement		(rdaGeneralization);
	
		DataLineStyle rdaDataLineStyle = DatanotationFactory.eINSTANCE.createDataLineStyle();
		rdaDataLineStyle.setRouting(Routing.TREE_LITERAL);
	
		if	(mirPresentationElement != null)
		{
			/*
			 * Set style
			 */
			if (mirPresentationElement.getFontColor() != 0xFFFFFF)
				rdaDataLineStyle.setFontColor(mirPresentationElement.getFontColor());
	
			if (mirPresentationElement.getLineColor() != 0xFFFFFF)
				rdaDataLineStyle.setLineColor(mirPresentationElement.getLineColor());
			
			rdaDataLineStyle.setItalic			(mirPresentationElement.getItalic());
			rdaDataLineStyle.setBold			(mirPresentationElement.getBold());
			rdaDataLineStyle.setStrikeThrough	(mirPresentationElement.getStrike());
			rdaDataLineStyle.setUnderline		(mirPresentationElement.getUnderline());
	
			if (mirPresentationElement.getFontName().length() != 0)
				rdaDataLineStyle.setFontName(mirPresentationElement.getFontName());
	
			if (mirPresentationElement.getFontSize() != 0)
				rdaDataLineStyle.setFontHeight(mirPresentationElement.getFontSize());
	
			// Bit 2 of the display options shows the generalization name, as for associations.
			showName = ((mirPresentationElement.getDisplayOptions () & 2) != 0);
		}
	
		rdaDiagramEdge.getStyles().add(rdaDataLineStyle);
	
		DiagramExport.initializeDiagramGeneralizationNode(rdaDiagramEdge,
														  rdaGeneralization,
														  showName,
														  0, 0);
	
		RelativeBendpoints layoutConstraint = NotationFactory.eINSTANCE.createRelativeBendpoints();
	
		points = exportDiagramGeneralizationPoints(rdaDataDiagram,
												   mirPresentationElement,
												   mirChildProjection,
												   mirParentProjection,
												   mirChildRoleProjection,
												   mirParentRoleProjection) ;
	
		layoutConstraint.setPoints(points);
		rdaDiagramEdge.setBendpoints(layoutConstraint);
	
		DiagramExport.insertEdge(rdaDataDiagram, rdaDiagramEdge);
	}
	
	/**
	 * Builds the bendpoints of a generalization edge as an orthogonal route from the child node to
	 * the parent node through the height of the generalization symbol.
	 */
	private ArrayList<RelativeBendpoint>	exportDiagramGeneralizationPoints	(DataDiagram					rdaDataDiagram,
																				 MIRPresentationElement					mirPresentationElement,
																				 MIRProjection					mirChildProjection,
																				 MIRProjection					mirParentProjection,
																				 MIRRelationshipProjection		mirChildRoleProjection,
																				 MIRRelationshipProjection		mirParentRoleProjection)
	{
		Point2D									parentCenter;
		Point2D									childCenter;
		ArrayList<RelativeBendpoint>		array = new ArrayList<RelativeBendpoint>();
	
		parentCenter			= new Point2D(0, 0);
		childCenter			= new Point2D(0, 0);
	
		if	(mirChildProjection != null)
		{
			childCenter.setX(mirChildProjection.getX());
			childCenter.setY(mirChildProjection.getY());
		}
	
		if	(mirParentProjection != null)
		{
			parentCenter.setX(mirParentProjection.getX());
			parentCenter.setY(mirParentProjection.getY());
		}
	
		// Routing by points is done only when the generalization's presentation element is a
		// projection and both role projections carry line points; otherwise two zero bendpoints
		// are used.
		if	(mirPresentationElement != null						&&
				mirPresentationElement instanceof MIRProjection	&&
				mirChildRoleProjection 		!= null						&&
				mirChildRoleProjection.getLinePoints().length () > 0			&&
				mirParentRoleProjection	!= null						&&
				mirParentRoleProjection.getLinePoints().length () > 0)
		{
			ArrayList<Point2D>			child;
			ArrayList<Point2D>			parent;
			ArrayList<Point2D>			result;
			Point2D						childPoint;
			Point2D						parentPoint;
	
			result = new ArrayList<Point2D>();
			child  = Point2D.decodeLinePoints (mirChildRoleProjection.getLinePoints ());
			parent = Point2D.decodeLinePoints (mirParentRoleProjection.getLinePoints ());
	
			// Only the last point of the child path and the first point of the parent path are
			// used; the points in between are replaced by the fixed four-point route.
			childPoint  = (Point2D) child.get(child.size () - 1);
			parentPoint = (Point2D) parent.get(0);
	
			// The route goes up or down from the child point to the symbol's Y, across to the
			// parent X, then to the parent point. Example: child (50,200), symbol Y 120 and parent
			// (80,40) give (50,200),(50,120),(80,120),(80,40).
			result.add (new Point2D (childPoint.getX (), childPoint.getY ()));
			result.add (new Point2D (childPoint.getX (), mirPresentationElement.getY ()));
			result.add (new Point2D (parentPoint.getX (), mirPresentationElement.getY ()));
			result.add (new Point2D (parentPoint.getX (), parentPoint.getY ()));
	
			for (int i = 0; i < result.size (); i++)
			{
				Point2D point2D = (Point2D) result.get (i);
		
				// Offsets are taken from the child center first and the parent center second,
				// matching an edge whose source is the child node.
				array.add (new RelativeBendpoint (DiagramExport.scale (point2D.getX () - childCenter.getX (), rdaDataDiagram),
												  DiagramExport.scale (point2D.getY () - childCenter.getY (), rdaDataDiagram),
												  DiagramExport.scale (point2D.getX () - parentCenter.getX (), rdaDataDiagram),
												  DiagramExport.scale (point2D.getY () - parentCenter.getY (), rdaDataDiagram)));
			}
	
			if	(array.size () == 1)
			{
				array.add (new RelativeBendpoint(0, 0,0, 0));
			}
		}		
		else
		{
			RelativeBendpoint relativeBendpoint1 = new RelativeBendpoint (0, 0, 0, 0);
			RelativeBendpoint relativeBendpoint2 = new RelativeBendpoint (0, 0, 0, 0);
	
			array.add (relativeBendpoint1);
			array.add (relativeBendpoint2);
		}		
	
		return (array);
	}
	/*
	 * Export the content of a MIR diagram to RDA
	 */
	private void exportDiagramContent(MIRClassDiagram mirDiagram, DataDiagram rdaDiagram)
	{
		/*
		 * First setup common attributes
		 */
		MBC_RDA.STS_CREATING_DIAGRAM.log(logger, new Object[]{rdaDiagram.getName()});
		// Every diagram is written as a logical IE crow's-foot diagram, whatever notation the
		// source diagram used; the type string is taken from the same notation literal so the two
		// always agree.
		rdaDiagram.setNotation(DataDiagramNotation.IE_CROW_FOOT_LITERAL);
		rdaDiagram.setType(DataDiagramNotation.IE_CROW_FOOT_LITERAL.getName());
		rdaDiagram.setKind(DataDiagramKind.LOGICAL_LITERAL);
		rdaDiagram.setViewKind(DataDiagramViewKind.PROJECT_EXPLORER_LITERAL);
		rdaDiagram.getStyles().add(DatanotationFactory.eINSTANCE.createDataAttributeStyle());
		rdaDiagram.getStyles().add(DatanotationFactory.eINSTANCE.createDataCompartmentStyle());
		rdaDiagram.getStyles().add(DatanotationFactory.eINSTANCE.createDataDisplayStyle());
		rdaDiagram.getStyles().add(DatanotationFactory.eINSTANCE.createDataDiagramRelationshipStyle());
		rdaDiagram.getStyles().add(DatanotationFactory.eINSTANCE.createDataShapeNameStyle());
		rdaDiagram.getStyles().add(DatanotationFactory.eINSTANCE.createDataDiagramFormattingStyle());
		rdaDiagram.getStyles().add(DatanotationFactory.eINSTANCE.createConnectionLayerStyle());
		rdaDiagram.getStyles().add(NotationFactory.eINSTANCE.createSortingStyle());
		rdaDiagram.getStyles().add(NotationFactory.eINSTANCE.createFilteringStyle());
	
		TreeSet<MIRShape>			shapesList;				
		TreeSet<MIRShape>			lineList;				
	
		shapesList		= new TreeSet<MIRShape>(new DiagramExport.ShapeSorter ());
		lineList		= new TreeSet<MIRShape>(new DiagramExport.ShapeSorter ());
		
		/*
		 * Export shapes from presentation elements
		 */
		for (Iterator presentationElementIterator = mirDiagram.getPresentationElementIterator(); presentationElementIterator.hasNext();)
		{
			MIRPresentationElement mirPresentationElement = (MIRPresentationElement) presentationElementIterator.next();
	
			if   ((mirPresentationElement.getElementType() != 151) || ! DiagramExport.isExportableShape ((MIRShape) mirPresentationElement))
				continue;
			
			if	(DiagramExport.isConnectorLine ((MIRShape) mirPresentationElement))
				lineList.add ((MIRShape) mirPresentationElement);
			else
				shapesList.add ((MIRShape) mirPresentationElement);
		}
		
		// Free-standing shapes are exported and recorded in mappingMIRtoRDA before any entity or
		// connector, because the connector lines at the end look up their start and end nodes in
		// that map.
		for (Iterator shapeIterator = shapesList.iterator(); shapeIterator.hasNext();)
		{
			/*
			 * Export the shape
			 */
			MIRShape mirShape = (MIRShape) shapeIterator.next();
			Node rdaNode = DiagramExport.exportDiagramShape (mirShape, rdaDiagram);
			mappingMIRtoRDA.put (mirShape, rdaNode);
		}
		
		// Entity nodes must all exist before the association and generalization loop below, since
		// edges are attached through DiagramExport.findDiagramNode on this diagram; a class with
		// no exported entity gets no node and so no edges.
		for (Iterator modelElementIterator = mirDiagram.getModelElementIterator(); modelElementIterator.hasNext();)
		{
			MIRModelElement		mirModelElement = (MIRModelElement) modelElementIterator.next();
			MIRPresentationElement			mirPresentationElement = MIRBridgeLib.getPresentationElement (mirModelElement, mirDiagram);
			
			if (mirModelElement.getElementType() == 13)
			{
				Entity rdaEntity = (Entity) mappingMIRtoRDA.get (mirModelElement);
				if (rdaEntity == null)  continue;
				
				// The cast assumes the presentation element of a class is a MIRProjection; a null
				// projection is allowed and gives a node with default bounds and styles.
				Node rdaNode = exportDiagramEntity (rdaDiagram, rdaEntity, (MIRProjection) mirPresentationElement);
				mappingMIRtoRDA.put (mirPresentationElement, rdaNode);
			}
		}
		
		/*
		 * Resolve modelElements and export association connections
		 */
		for (Iterator modelElementIterator = mirDiagram.getModelElementIterator(); modelElementIterator.hasNext();)
		{
			MIRModelElement  mirModelElement   = (MIRModelElement)  modelElementIterator.next();
			MIRPresentationElement       mirPresentationElement = MIRBridgeLib.getPresentationElement (mirModelElement, mirDiagram);
	
			// Element type 17 is handled as an association and 16 as a generalization, the same
			// codes used by exportRelationships.
			if   (mirModelElement.getElementType() == 17)
			{
				// Only associations that exportAssociation turned into a Relationship are drawn;
				// it may have returned early for unmapped keys or missing entities.
				Relationship rdaRelationship = (Relationship) mappingMIRtoRDA.get (mirModelElement);
				if (rdaRelationship == null) continue;
	
				RelationshipEnd rdaParentRelationshipEnd	= rdaRelationship.getParentEnd ();
				RelationshipEnd	rdaChildRelationshipEnd	= rdaRelationship.getChildEnd ();
				Entity		rdaParentEntity			= rdaParentRelationshipEnd.getEntity ();
				Entity        	rdaChildEntity			= rdaChildRelationshipEnd.getEntity ();
	
				if	(rdaParentEntity == null || rdaChildEntity == null) continue;
	
				// The MIR roles are recovered from the relationship ends through mappingRDAtoMIR,
				// which exportAssociation filled, so parent and child here follow its from/to
				// choice and not the MIR source flags.
				MIRAssociationRole mirChildRole  = (MIRAssociationRole) mappingRDAtoMIR.get (rdaChildRelationshipEnd);
				MIRAssociationRole mirParentRole = (MIRAssociationRole) mappingRDAtoMIR.get (rdaParentRelationshipEnd);
	
				if   (mirChildRole == null || mirParentRole == null) continue;
	
				Node rdaParentNode = DiagramExport.findDiagramNode (rdaDiagram, rdaParentEntity);
				Node rdaChildNode  = DiagramExport.findDiagramNode (rdaDiagram, rdaChildEntity);
	
				if   (rdaParentNode == null || rdaChildNode == null)
					continue;
	
				MIRClass mirParentClass = mirParentRole.getAssociatedClass ();
				MIRClass mirChildClass  = mirChildRole.getAssociatedClass ();
	
				MIRProjection mirParentProjection;
				MIRProjection mirChildProjection;
				MIRRelationshipProjection mirParentRoleProjection;
				MIRRelationshipProjection mirChildRoleProjection;
	
				mirParentProjection = (MIRProjection) MIRBridgeLib.getPresentationElement (mirParentClass, mirDiagram);
				mirChildProjection  = (MIRProjection) MIRBridgeLib.getPresentationElement (mirChildClass, mirDiagram);
	
				mirParentRoleProjection	= (MIRRelationshipProjection) MIRBridgeLib.getPresentationElement (mirParentRole, mirDiagram);
				mirChildRoleProjection	= (MIRRelationshipProjection) MIRBridgeLib.getPresentationElement (mirChildRole, mirDiagram);
	
				exportDiagramAssociation	(rdaDiagram,
											rdaParentNode,
											rdaChildNode,
											rdaRelationship,
											(MIRRelationshipProjection) mirPresentationElement,
											mirParentProjection,
											mirChildProjection,
											mirParentRoleProjection,
											mirChildRoleProjection);
			}
			else if   (mirModelElement.getElementType() == 16)
			{
				MIRGeneralization						mirGeneralization = (MIRGeneralization)	mirModelElement;
				Iterator						mirGeneralizationRoleIterator;
				Iterator						mirSubtypeGeneralizationRoleIterator;
				MIRGeneralizationRole					mirGeneralizationRole;
				MIRGeneralizationRole					mirSubtypeGeneralizationRole;
				MIRClass								mirParentClass;
				MIRClass								mirChildClass;
				Entity									rdaParentEntity;
				Entity									rdaChildEntity;
	
				// Every supertype role is paired with every subtype role, so a generalization with
				// one parent and N subtypes yields N edges, each tied to the Generalization found
				// for that entity pair.
				for (mirGeneralizationRoleIterator = mirGeneralization.getSupertypeGeneralizationRoleIterator(); mirGeneralizationRoleIterator.hasNext();)
				{
					mirGeneralizationRole = (MIRGeneralizationRole) mirGeneralizationRoleIterator.next();
					mirParentClass = mirGeneralizationRole.getAssociatedClass();												
	
					for (mirSubtypeGeneralizationRoleIterator = mirGeneralization.getSubtypeGeneralizationRoleIterator(); mirSubtypeGeneralizationRoleIterator.hasNext();)
					{							
						mirSubtypeGeneralizationRole = (MIRGeneralizationRole) mirSubtypeGeneralizationRoleIterator.next();
						mirChildClass = mirSubtypeGeneralizationRole.getAssociatedClass();										
	
						rdaParentEntity	= (Entity) mappingMIRtoRDA.get(mirParentClass);					
						rdaChildEntity	= (Entity) mappingMIRtoRDA.get(mirChildClass);					
						if   (rdaParentEntity == null  || rdaChildEntity  == null) continue;
	
						// Relies on exportRelationships having already run; otherwise the
						// generalizations set is empty and no generalization edge is drawn.
						Generalization rdaGeneralization = findGeneralization (rdaParentEntity, rdaChildEntity);
						if   (rdaGeneralization == null) continue;
	
						Node	rdaParentNode = DiagramExport.findDiagramNode(rdaDiagram, rdaParentEntity);
						Node	rdaChildNode  = DiagramExport.findDiagramNode(rdaDiagram, rdaChildEntity);
	
						if (rdaParentNode == null  ||  rdaChildNode == null) continue;
	
						MIRProjection mirChildProjection	= (MIRProjection) MIRBridgeLib.getPresentationElement(mirChildClass, mirDiagram);
						MIRProjection mirParentProjection	= (MIRProjection) MIRBridgeLib.getPresentationElement(mirParentClass, mirDiagram);
	
						MIRRelationshipProjection mirParentRoleProjection = 
										(MIRRelationshipProjection) MIRBridgeLib.getPresentationElement(mirGeneralizationRole, mirDiagram);
	
						MIRRelationshipProjection mirChildRoleProjection = 
										(MIRRelationshipProjection) MIRBridgeLib.getPresentationElement(mirSubtypeGeneralizationRole, mirDiagram);
	
						/*
						 * Export connection
						 */
						exportDiagramGeneralization (rdaDiagram,
													     rdaChildNode,
													     rdaParentNode,
													     rdaGeneralization,
													     (MIRPresentationElement) mirPresentationElement,
													     mirChildProjection,
													     mirParentProjection,
													     mirChildRoleProjection,
													     mirParentRoleProjection);
					}
				}
			}
		}
		/*
		 * Export LineShape objects
		 */
		for (Iterator LineShapeIterator = lineList.iterator(); LineShapeIterator.hasNext();)
		{
			// Connector lines are exported last because they join nodes created above; either end
			// may be missing from the map, and then a null node is passed.
			MIRShape mirLineShape = (MIRShape) LineShapeIterator.next();
			MIRPresentationElement startPresentationElement = mirLineShape.getStartPresentationElement ();
			MIRPresentationElement endPresentationElement   = mirLineShape.getEndPresentationElement ();
	
			DiagramExport.exportDiagramConnectorLine (
							mirLineShape,
							rdaDiagram, 
							startPresentationElement, 
							endPresentationElement, 
							(Node) mappingMIRtoRDA.get (startPresentationElement), 
							(Node) mappingMIRtoRDA.get (endPresentationElement));
		}
	
		// XMI IDs are generated once the whole diagram tree is built, so nodes added by any of the
		// loops above also get IDs.
		Common.generateXMIIDRecursive(resource, rdaDiagram);
	}
	
	/*
	 * Export a MIR diagram to RDA and attach it to the package
	 */
	private void exportDiagram(MIRClassDiagram mirDiagram, com.ibm.db.models.logical.Package rdaPackage)
	{
		DataDiagram rdaDiagram = DatanotationFactory.eINSTANCE.createDataDiagram();
	
		/*
		 * First setup common attributes
		 */
		exportCommon(rdaDiagram, mirDiagram);
		rdaDiagram.setName(MIRGraphicsLib.getDiagramName(mirDiagram));
	
		/*
		 * Generate style
		 */
		DiagramExport.addDiagramLayoutStyle(rdaDiagram);
	
		/*
		 * Attach diagram to the package
		 */
		EAnnotation rdaAnnotation = Common.attachDiagramToSQLObject(rdaDiagram, rdaPackage, rdaDiagram.getName().equals("<Main Subject Area>"));
		Common.generateXMIIDRecursive(resource, rdaAnnotation);
	
		mappingMIRtoRDADiagram.put(mirDiagram, rdaDiagram);
	
		diagrams.add(mirDiagram);
	}
	
	/*
	 * Export a MIR model to an RDA logical model file
	 */
	public void exportModel (MIRStoreModel mirModel, String designPathName) throws Exception
	{	
		/*
		 * Get the current datastore's version
		 */
		originalLogicalVersion = MIRDataTypeLib.getDataStore(mirModel);
	
		model = mirModel;										
		
		// Association classes are handled in the MIR model before anything is read from it.
		MIRRelationalLib.processUMLAssociationClasses (mirModel);
		
		Common.initAPI();
	
		MBC_RDA.STS_CREATING_LOGICAL_MODEL.log(logger, new Object[]{designPathName});
	
		file = new File (designPathName);			
		URI fileURI = URI.createFileURI (file.getAbsolutePath());
	    resource = Common.createResource(fileURI);
	    if (resource == null)
	    	throw(new MIRException(MBC_RDA.ERR_COULD_NOT_CREATE_FILE.getMessage(new Object[]{fileURI.toString()})));
	
		Common.createResourceSet().getResources().add(resource);
	
		initializeDatatypeMappings();													
		
		/*
		 * Create and attach new RDA model owner package
		 */
		com.ibm.db.models.logical.Package rdaModelOwnerPackage = null;
		
		// A single exportable root package becomes the owner package itself; in every other case a
		// package is built from the model and all root packages go under it.
		MIRDesignPackage rootPackage = getRootPackage(mirModel);
		if(rootPackage == null)
		{
			rdaModelOwnerPackage = createPackage (mirModel);
			setNamespace(rdaModelOwnerPackage, true, true, null);
			
			for (Iterator packagesIterator = mirModel.getDesignPackageIterator(); packagesIterator.hasNext();)
			{
				MIRDesignPackage currentPackage = (MIRDesignPackage)packagesIterator.next();
				exportPackage(currentPackage, rdaModelOwnerPackage);
			}
		}	
		else	rdaModelOwnerPackage = exportPackage(rootPackage, null);
		
		/*
		 * Export package and model properties
		 */
		Common.exportModelProperties(rdaModelOwnerPackage, mirModel);
	
		/*
		 * Export domains
		 */
		MBC_RDA.STS_CREATING_DOMAINS.log(logger, new Object[0]);
	
		// Domains are exported after the packages, so the domains package can sit under the owner
		// package, and before entity details, because exportAttribute needs the exported domains.
		domainsPackage	= exportDomainsPackage (mirModel, rdaModelOwnerPackage);
		exportDomains	(mirModel, domainsPackage);
	
		/*
		 * Export details of entities
		 */
		for (Iterator entityIterator = entities.iterator(); entityIterator.hasNext();)
		{
			MIRClass mirClass = (MIRClass)entityIterator.next();
			Entity rdaEntity = (Entity)mappingMIRtoRDA.get(mirClass);
			// Attributes, candidate keys and business rules are added here and not when the entity
			// is created, because attribute types depend on the domains exported just above.
			exportEntityDetails(rdaEntity, mirClass);
			Common.attachFileContent(resource, rdaEntity);
		}
	
		// Entities are moved into the packages that import them only after their details exist;
		// the move changes their package but not their names.
		dispatchEntitiesToPackages (mirModel);	
		
		MBC_RDA.STS_CREATING_FOREIGN_KEYS.log(logger, new Object[0]);
	
		// Foreign keys need the candidate keys created in exportEntityDetails.
		exportForeignKeys();
	
		MBC_RDA.STS_CREATING_RELATIONSHIPS.log(logger, new Object[0]);
	
		// Relationships need the foreign keys; an association whose foreign key is not in the map
		// is skipped.
		exportRelationships();
	
		int		cptForDiagramWithPresentationElements = 0;
	
		for (Iterator iterator = diagrams.iterator(); iterator.hasNext();)
		{
			MIRClassDiagram mirDiagram = (MIRClassDiagram) iterator.next();
	
			cptForDiagramWithPresentationElements += mirDiagram.getPresentationElementCount ();
		}
	
		// The warning is logged only when diagrams exist and none of them has a single
		// presentation element.
		if	(cptForDiagramWithPresentationElements == 0 && diagrams.size () > 0)
				MBC_RDA.WRN_DIAGRAM_NO_LAYOUT.log(logger, new Object[0]);
	
		for (Iterator diagramIterator = diagrams.iterator(); diagramIterator.hasNext();)
		{
			MIRClassDiagram mirDiagram = (MIRClassDiagram) diagramIterator.next();
			// Diagram content comes last, because edges need the Relationship and Generalization
			// objects and the entity nodes.
			exportDiagramContent (mirDiagram, mappingMIRtoRDADiagram.get (mirDiagram));
		}
	
		MBC_RDA.STS_SAVING_LOGICAL_MODEL.log(logger, new Object[]{designPathName});
	
		Common.saveResource(resource);
	}
	
	public boolean test()
	{
		Common.initAPI();
		
		return true;
	}
	
	public static void main(String[] args) throws Exception
	{
	}
}
