/*
 * Converts an in-memory MIR store model into an EMF logical data model resource and saves it to a
 * file. The resource holds packages, entities, attributes, keys, domains, relationships,
 * generalization sets and diagrams. exportModel drives a fixed sequence: packages and bare
 * entities first, then domains, entity details, relocation of entities into importing packages,
 * foreign keys, relationships, and finally diagram content. Each later step finds earlier results
 * through the mappingMIRtoRDA map, so an element whose counterpart was never created is silently
 * skipped there. Associations, generalizations, entities and diagrams are gathered into sets
 * during the package walk and processed afterward, and the isExportable predicates decide which
 * MIR elements take part at all.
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
 * All maps and sets are created once in the constructor and exportModel never clears them, so an
 * instance carries the state of one export; a second exportModel call would see lookups left over
 * from the first.
 */
public class LogicalModelExport
{
  private MIRStoreModel                       model;                      // Model to export
  private XMLResource                         resource;                   // Resource to export to
  private MIRLogger                           logger;                     // Logger
  /**
   * Read from the source model at the start of exportModel; initializeDatatypeMappings uses it as
   * the conversion origin, so it must be set before the converter is built.
   */
  private MIRDataStoreVersion                 originalLogicalVersion;

  /**
   * Filled by exportDiagram during the package walk and read back when exportModel fills in
   * diagram content, after relationships exist.
   */
  private HashMap<MIRClassDiagram, DataDiagram> mappingMIRtoRDADiagram; // Map of
                                                                        // MIR
                                                                        // diagrams
                                                                        // to
                                                                        // SQL
                                                                        // diagrams
  private HashMap<MIRObject, EObject>         mappingMIRtoRDA;            // Map
                                                                        // of
                                                                        // MIR
                                                                        // objects
                                                                        // to
                                                                        // RDA
                                                                        // objects
  private HashMap<SQLObject, MIRObject>       mappingRDAtoMIR;            // Map
                                                                        // of
                                                                        // SQL
                                                                        // objects
                                                                        // to
                                                                        // MIR
                                                                        // objects
  private HashSet<MIRRelationship>            relationships;              // Set
                                                                        // of
                                                                        // MIR
                                                                        // relationships
  private HashSet<MIRClass>                   entities;                   // Set
                                                                        // of
                                                                        // MIR
                                                                        // entities
  private HashSet<MIRClassDiagram>            diagrams;                   // Set
                                                                        // of
                                                                        // MIR
                                                                        // diagrams
  private HashSet<Generalization>             generalizations;            // Set
                                                                        // of
                                                                        // exported
                                                                        // generalizations

  private static final String                 DOMAINS_PACKAGE   = "<<Domains>>";
  /**
   * Assigned in exportModel before entity details are exported; exportAttribute creates
   * per-attribute domains inside it, so it must be set by then.
   */
  private com.ibm.db.models.logical.Package   domainsPackage;             // Domain
                                                                        // package
  private HashMap                             EntityDispatched  = new HashMap();

  /**
   * Only its absolute path is used, to build the resource URI.
   */
  private File                                file;                       // Logical
                                                                        // Model
                                                                        // file
  private MIRDataTypeConverter                logicalDataTypeConverter;

  // Constructor
  public LogicalModelExport(MIRLogger logger)
  {
    // exportModel assigns the model and resource before any private method reads them.
    this.model = null;
    this.resource = null;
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
   * Performs the common part of the export for the following entities: Package,
   * Entity, Attribute, Relationship, and Domain.
   * 
   * @param rdaObject
   *          RDA entity
   * @param mirObject
   *          MIR entity
   */
  private void exportCommon(SQLObject rdaObject, MIRModelObject mirObject)
  {
    // The name is always copied, but the label only when a physical name exists, so an empty
    // physical name leaves the label at the object's own default.
    rdaObject.setName(mirObject.getName());
    if (mirObject.getPhysicalName().length() > 0)
    {
      rdaObject.setLabel(mirObject.getPhysicalName());
    }

    // Descriptions take precedence over comments here, the reverse of the diagram overload below.
    if (0 != mirObject.getDescription().length())
    {
      rdaObject.setDescription(mirObject.getDescription());
    }
    else
    {
      // Fall back to the comment when there is no description
      rdaObject.setDescription(mirObject.getComment());
    }
    // Registering here lets later lookup steps find every object passed through this method, even
    // when its caller does not put it into the map itself.
    mappingMIRtoRDA.put(mirObject, rdaObject);
    Common.exportUDPs(rdaObject, mirObject, true);
    Common.exportNotes(rdaObject, mirObject);
  }

  /**
   * Performs the common part of the export for the following entities: Diagram.
   * 
   * @param rdaObject
   *          RDA entity
   * @param mirObject
   *          MIR entity
   */
  private void exportCommon(DataDiagram rdaObject, MIRClassDiagram mirObject)
  {
    rdaObject.setName(mirObject.getName());
    // Diagrams are not registered in mappingMIRtoRDA; exportDiagram records them in
    // mappingMIRtoRDADiagram instead.
    if (0 != mirObject.getComment().length())
    {
      rdaObject.setDescription(mirObject.getComment());
    }
    else
    {
      // Fall back to the description when there is no comment
      rdaObject.setDescription(mirObject.getDescription());
    }
    Common.exportUDPs(rdaObject, mirObject, true);
  }

  /**
   * Returns a converted cardinality.
   * 
   * @param role
   *          association role
   * @return converted cardinality
   */
  private CardinalityType convertCardinality(MIRAssociationRole role)
  {
    // The multiplicity text is matched exactly, so variants such as "1..1" or " 1" fall through to
    // the zero-to-many default at the end.
    String card = role.getMultiplicity();
    boolean isSource = role.getSource();
    if (card.equals("1"))
    {
      return CardinalityType.ONE_LITERAL;
    }
    else if (card.equals("1..*"))
    {
      return CardinalityType.ONE_TO_MANY_LITERAL;
    }
    else if (card.equals("0..*"))
    {
      return CardinalityType.ZERO_TO_MANY_LITERAL;
    }
    else if (card.equals("0..1"))
    {
      return CardinalityType.ZERO_TO_ONE_LITERAL;
    }
    else if (card.equals("0") || card.equals("0"))
    {
      // A bare "0" depends on the role's side: a source role becomes zero-to-one, the other role
      // zero-to-many.
      if (isSource)
      {
        return CardinalityType.ZERO_TO_ONE_LITERAL;
      }
      else
      {
        return CardinalityType.ZERO_TO_MANY_LITERAL;
      }
    }
    else
    if (card.equals("n"))
    {
      // An "n" multiplicity is read as one-to-many.
      return CardinalityType.ONE_TO_MANY_LITERAL;
    }
    else
    {
      // Any other text, for example "2..5", becomes zero-to-many.
      return CardinalityType.ZERO_TO_MANY_LITERAL;
    }
  }

  /**
   * Converts Trans-MIR referential action types to SQL referential action
   * types.
   * 
   * @param action
   *          Trans-MIR referential action types
   * @return SQL referential action type
   */
  private RIActionType convertReferentialActionType(byte action)
  {
    // Codes 0 and 1 both give no action, as does any code outside 0 to 5; codes 2 to 5 give
    // cascade, restrict, set null and set default in that order.
    if (action == 0)
    {
      return RIActionType.NONE_LITERAL;
    }
    else if (action == 1)
    {
      return RIActionType.NONE_LITERAL;
    }
    else if (action == 2)
    {
      return RIActionType.CASCADE_LITERAL;
    }
    else if (action == 3)
    {
      return RIActionType.RESTRICT_LITERAL;
    }
    else if (action == 4)
    {
      return RIActionType.SET_NULL_LITERAL;
    }
    else if (action == 5)
    {
      return RIActionType.SET_DEFAULT_LITERAL;
    }
    else
    {
      return RIActionType.NONE_LITERAL;
    }
  }

  /**
   * Returns the root package node of a given model
   * 
   * @param model
   *          Trans-MIR model
   * @return root package node of the model
   */
  private MIRDesignPackage getRootPackage(MIRStoreModel model)
  {
    // Top-level packages are collected only to count them. A root is returned only when there is
    // exactly one and it passes isExportablePackage; with zero, two or more, null makes
    // exportModel build a wrapper package from the model itself.
    ArrayList list = new ArrayList();
    Iterator ii = model.getDesignPackageIterator();
    while (ii.hasNext())
    {
      list.add((MIRDesignPackage) ii.next());
    }
    if (list.size() == 1 && isExportablePackage((MIRDesignPackage) list.get(0)))
    {
      return (MIRDesignPackage) list.get(0);
    }
    return null;
  }

  /**
   * Checks whether a package can be exported.
   * 
   * @param mirdp
   *          Trans-MIR package
   * @return true if can be exported
   */
  private boolean isExportablePackage(MIRDesignPackage mirdp)
  {
    // A package that is not user-defined, or is at design level 2, gets no counterpart;
    // exportPackage then places its contents in the parent package.
    if (!mirdp.getUserDefined() || mirdp.getDesignLevel() == 2) { return false; }
    return true;
  }

  /**
   * Checks whether a class can be exported.
   * 
   * @param mirc
   *          MIR class
   * @return true if can be exported
   */
  private boolean isExportableClass(MIRClass mirc)
  {
    // Only design level 2 excludes a class; every other level is exported.
    if (mirc.getDesignLevel() == 2) { return false; }
    return true;
  }

  /**
   * Checks whether an attribute can be exported.
   * 
   * @param attribute
   *          MIR attribute
   * @return true if can be exported
   */
  private boolean isExportableAttribute(MIRAttribute attribute)
  {
    if (attribute.getDesignLevel() == 2) { return false; }
    // An attribute follows its owning class, so an attribute of an excluded class is dropped even
    // if its own level allows it. The classifier is cast to MIRClass.
    if (!isExportableClass((MIRClass) attribute.getClassifier())) { return false; }
    return true;
  }

  /**
   * Checks whether an association can be exported.
   * 
   * @param association
   *          MIR association
   * @return true if can be exported
   */
  private boolean isExportableAssociation(MIRAssociation association)
  {
    if (association.getDesignLevel() == 2) { return false; }
    // Only binary associations qualify, and both associated classes must pass isExportableClass.
    if (association.getAssociationRoleCount() != 2)
    {
      return false;
    }
    Iterator ii = association.getAssociationRoleIterator();
    while (ii.hasNext())
    {
      if (!isExportableClass(((MIRAssociationRole) ii.next()).getAssociatedClass())) { return false; }
    }
    return true;
  }

  /**
   * Checks whether a generalization can be exported.
   * 
   * @param generalization
   *          MIR generalization
   * @return true if can be exported
   */
  private boolean isExportableGeneralization(MIRGeneralization generalization)
  {
    if (generalization.getDesignLevel() == 2) { return false; }
    // Exactly one supertype role is required; exportGeneralization reads only the first supertype
    // role.
    if (generalization.getSupertypeGeneralizationRoleCount() != 1)
    {
      return false;
    }
    // The class of the first subtype role must itself be exportable.
    if (!isExportableClass(((MIRGeneralizationRole) generalization.getSubtypeGeneralizationRoleIterator().next())
        .getAssociatedClass()))
    {
      return false;
    }
    // At least one subtype class must be exportable; subtypes whose class produced no entity are
    // later skipped by exportGeneralization.
    boolean validSubtype = false;
    Iterator ii = generalization.getSubtypeGeneralizationRoleIterator();
    while (ii.hasNext())
    {
      if (isExportableClass(((MIRGeneralizationRole) ii.next()).getAssociatedClass()))
      {
        validSubtype = true;
        break;
      }
    }
    if (!validSubtype) { return false; }
    return true;
  }

  /**
   * Checks whether a key can be exported.
   * 
   * @param key
   *          MIR key
   * @return true if can be exported
   */
  private boolean isExportableKey(MIRKey key)
  {
    if (key.getDesignLevel() == 2) { return false; }
    if (!isExportableClass(key.getAssociatedClass())) { return false; }

    // A foreign key also needs its candidate key to pass this same check, recursively, plus equal
    // counts of exportable attributes and an exportable owning association or generalization that
    // is not many-to-many.
    if (key.getElementType() == MIRForeignKey.ELEMENT_TYPE)
    {
      MIRForeignKey fk = (MIRForeignKey) key;
      MIRCandidateKey candidate = fk.getCandidateKey();
      if (candidate == null || !isExportableKey(candidate)) { return false; }
      // For example, a foreign key with three attributes, one of them in an excluded class, counts
      // 2; against a candidate key that counts 3 the foreign key is rejected.
      int attrs_fk = 0;
      int attrs_candidate = 0;
      Iterator iteratorAttribute = fk.getAttributeIterator();
      while (iteratorAttribute.hasNext())
      {
        if (isExportableAttribute((MIRAttribute) iteratorAttribute.next()))
        {
          attrs_fk++;
        }
      }
      iteratorAttribute = candidate.getAttributeIterator();
      while (iteratorAttribute.hasNext())
      {
        if (isExportableAttribute((MIRAttribute) iteratorAttribute.next()))
        {
          attrs_candidate++;
        }
      }
      // Both keys must have the same number of exportable attributes
      if (attrs_fk != attrs_candidate) { return false; }
      MIRAssociationRole ar = fk.getAssociationRole();
      MIRGeneralizationRole gr = fk.getGeneralizationRole();
      if (null != ar)
      {
        MIRAssociationRole rar = MIRBridgeLib.findReverseRole(ar);
        // Many-to-many means both roles' converted cardinalities satisfy
        // LogicalModelCommon.isMany, the same test exportAssociation uses to make a relationship
        // non-specific.
        boolean manyToMany = (LogicalModelCommon.isMany(convertCardinality(ar)) && LogicalModelCommon
            .isMany(convertCardinality(rar)));
        if (!isExportableAssociation(ar.getAssociation()) || manyToMany) { return false; }
      }
      else if (null != gr)
      {
        if (!isExportableGeneralization(gr.getSubtypeOfGeneralization())) { return false; }
      }
    }
    // Every key, foreign or not, needs at least one exportable attribute.
    boolean validAttrs = false;
    Iterator iteratorAttribute = key.getAttributeIterator();
    while (iteratorAttribute.hasNext())
    {
      if (isExportableAttribute((MIRAttribute) iteratorAttribute.next()))
      {
        validAttrs = true;
        break;
      }
    }
    if (!validAttrs) { return false; }

    return true;
  }

  /**
   * Checks whether a domain can be exported.
   * 
   * @param type
   *          MIR domain
   * @return true if can be exported
   */
  private boolean isExportableDomain(MIRType type)
  {
    // Only user-defined derived types outside design level 2 become domains; other types are
    // written as plain data type strings by computeRdaDataType.
    if (type.getDesignLevel() == 2) { return false; }
    if (type.getElementType() != MIRDerivedType.ELEMENT_TYPE) { return false; }
    if (!((MIRDerivedType) type).getUserDefined()) { return false; }
    return true;
  }

  /**
   * Checks whether a MIR diagram can be exported.
   * 
   * @param diagram
   *          MIR diagram
   * @return true if can be exported
   */
  private boolean isExportableDiagram(MIRClassDiagram diagram)
  {
    if (diagram.getDesignLevel() == 2) { return false; }
    // A diagram is kept when it shows an exportable class or generalization or, failing that, an
    // exportable shape.
    boolean hasElementsToExport = false;
    Iterator ii = diagram.getModelElementIterator();
    while (ii.hasNext())
    {
      MIRModelElement melement = (MIRModelElement) ii.next();
      if (melement.getElementType() == MIRClass.ELEMENT_TYPE && isExportableClass((MIRClass) melement)
          || melement.getElementType() == MIRGeneralization.ELEMENT_TYPE
          && isExportableGeneralization((MIRGeneralization) melement))
      {
        hasElementsToExport = true;
        break;
      }
    }
    if (!hasElementsToExport)
    {
      ii = diagram.getPresentationElementIterator();
      while (ii.hasNext())
      {
        MIRPresentationElement pelement = (MIRPresentationElement) ii.next();
        if (pelement.getElementType() == MIRShape.ELEMENT_TYPE && DiagramExport.isExportableShape((MIRShape) pelement))
        {
          hasElementsToExport = true;
          break;
        }
      }
    }
    if (!hasElementsToExport) { return false; }
    return true;
  }

  private Generalization findGeneralization(Entity parent, Entity child)
  {
    // Linear scan over every Generalization recorded by exportGeneralization, matching subtype and
    // supertype by identity. It returns null until exportRelationships has run, which exportModel
    // does before diagram content.
    Iterator ii = generalizations.iterator();
    while (ii.hasNext())
    {
      Generalization gen = (Generalization) ii.next();
      if (gen.getSubtype() == child && gen.getSupertype() == parent) { return gen; }
    }
    return null;
  }

  /**
   * Exports MIR generalization to RDA format.
   * 
   * @param generalization
   *          MIR generalization
   * @param nameIndex
   *          index used in the default generalization set name
   */
  private void exportGeneralization(MIRGeneralization generalization, int nameIndex)
  {
    // Only the first supertype role is read; isExportableGeneralization requires there to be
    // exactly one.
    MIRClass mirSuperClass = ((MIRGeneralizationRole) generalization.getSupertypeGeneralizationRoleIterator().next())
        .getAssociatedClass();
    Entity rdaParentEntity = (Entity) mappingMIRtoRDA.get(mirSuperClass);
    GeneralizationSet rdaGenSet;
    // Without an entity for the supertype nothing at all is created, not even the generalization
    // set.
    if (rdaParentEntity == null) { return; }
    rdaGenSet = LogicalDataModelFactory.eINSTANCE.createGeneralizationSet();
    exportCommon(rdaGenSet, generalization);
    // Unnamed sets get a default name from the generalization counter in exportRelationships,
    // which starts at 1, so the first one processed becomes "Generalization Set1".
    if (rdaGenSet.getName() == null || rdaGenSet.getName().length() == 0)
    {
      rdaGenSet.setName("Generalization Set" + nameIndex);
    }
    Common.attachFileContent(resource, rdaGenSet);
    rdaGenSet.setComplete(generalization.getComplete());
    rdaGenSet.setDisjoint(generalization.getExclusive());
    rdaParentEntity.getGeneralizationSets().add(rdaGenSet);
    // Each call makes its new set the parent's default, so when one parent has several
    // generalizations the set processed last wins, and processing order follows the relationships
    // HashSet.
    rdaParentEntity.setDefaultSet(rdaGenSet);
    // The set's defining attribute is the first discriminator attribute that belongs to the
    // supertype class itself and already has an exported counterpart; discriminators on other
    // classes are ignored.
    Iterator iteratorAttribute = generalization.getDiscriminatorAttributeIterator();
    while (iteratorAttribute.hasNext())
    {
      MIRAttribute mirAttribute = (MIRAttribute) iteratorAttribute.next();
      Attribute rdaAttribute = (Attribute) mappingMIRtoRDA.get(mirAttribute);
      if (rdaGenSet.getDefiningAttribute() == null)
      {
        if (mirSuperClass == mirAttribute.getClassifier())
        {
          if (rdaAttribute != null)
          {
            rdaGenSet.setDefiningAttribute(rdaAttribute);
          }
        }
      }
    }
    Iterator iterator = generalization.getSubtypeGeneralizationRoleIterator();
    while (iterator.hasNext())
    {
      MIRGeneralizationRole mirSubtypeGeneralizationRole = (MIRGeneralizationRole) iterator.next();
      MIRClass mirSubClass = mirSubtypeGeneralizationRole.getAssociatedClass();
      Entity rdaSubEntity = (Entity) mappingMIRtoRDA.get(mirSubClass);
      // Subtypes without an entity are skipped, so a set can hold fewer generalizations than the
      // MIR generalization has subtype roles.
      if (rdaSubEntity == null)
      {
        continue;
      }
      Generalization rdaGen = LogicalDataModelFactory.eINSTANCE.createGeneralization();
      exportCommon(rdaGen, mirSubtypeGeneralizationRole);
      // Recording it here lets findGeneralization locate it later when diagram edges are drawn.
      generalizations.add(rdaGen);
      Common.attachFileContent(resource, rdaGen);
      rdaGen.setSubtype(rdaSubEntity);
      rdaGen.setSupertype(rdaParentEntity);
      rdaGenSet.getGeneralizations().add(rdaGen);
      MIRForeignKey mirFk = mirSubtypeGeneralizationRole.getForeignKey();
      if (null != mirFk)
      {
        // The foreign key is linked only when the subtype class owns it and exportForeignKeys,
        // which exportModel runs before this method, produced a counterpart for it.
        if (mirSubClass.containsKey(mirFk))
        {
          ForeignKey rdaFk = (ForeignKey) mappingMIRtoRDA.get(mirFk);
          if (null != rdaFk)
          {
            rdaFk.setGeneralization(rdaGen);
          }
        }
      }
      MIRCandidateKey mirCandidate;
      MIRCandidateKey mirpkOfSupertype;
      // The alternate key comes from the foreign key's referenced candidate key. If that key has
      // no counterpart, the supertype's primary candidate key is tried instead; with neither, the
      // generalization gets no key.
      if (null != mirFk)
      {
        mirCandidate = mirFk.getCandidateKey();
        AlternateKey rdaAK = (AlternateKey) mappingMIRtoRDA.get(mirCandidate);
        if (null != rdaAK)
        {
          rdaGen.setAlternateKey(rdaAK);
        }
        else
        {
          mirpkOfSupertype = mirSuperClass.getPrimaryCandidateKey();
          if (null != mirpkOfSupertype)
          {
            rdaAK = (AlternateKey) mappingMIRtoRDA.get(mirpkOfSupertype);
            if (null != rdaAK)
            {
              rdaGen.setAlternateKey(rdaAK);
            }
          }
        }
      }
      // The same first-match discriminator rule sets the parent entity's own defining attribute;
      // it runs once per exported subtype, but only the first successful pass has any effect.
      iteratorAttribute = generalization.getDiscriminatorAttributeIterator();
      while (iteratorAttribute.hasNext())
      {
        MIRAttribute mirAttribute = (MIRAttribute) iteratorAttribute.next();
        Attribute rdaAttribute = (Attribute) mappingMIRtoRDA.get(mirAttribute);
        if (rdaParentEntity.getDefiningAttribute() == null)
        {
          if (mirSuperClass == mirAttribute.getClassifier())
          {
            if (rdaAttribute != null)
            {
              rdaParentEntity.setDefiningAttribute(rdaAttribute);
            }
          }
        }
      }
    }
  }

  /**
   * Exports MIR association to RDA format.
   * 
   * @param mirassociation
   *          MIR association
   * @param nameIndex
   *          index used in the default association name
   */
  private void exportAssociation(MIRAssociation mirassociation, int nameIndex)
  {
    MIRAssociationRole mirrole0 = null;
    MIRAssociationRole mirrole1 = null;
    MIRForeignKey mirFk = null;
    Relationship rdaAss = null;
    MIRCandidateKey mirCandidate = null;
    // Roles are sorted by their source flag: a source role goes to slot 0 and a non-source role to
    // slot 1, each overflowing into the other slot when already taken. With two source roles the
    // first becomes role 0; with two non-source roles the first becomes role 1 and the second role
    // 0.
    Iterator ii = mirassociation.getAssociationRoleIterator();
    while (ii.hasNext())
    {
      MIRAssociationRole role = (MIRAssociationRole) ii.next();
      if (role.getSource())
      {
        if (mirrole0 == null)
        {
          mirrole0 = role;
        }
        else
        {
          mirrole1 = role;
        }
      }
      else
      {
        if (mirrole1 == null)
        {
          mirrole1 = role;
        }
        else
        {
          mirrole0 = role;
        }
      }
    }
    // Both slots must be filled before anything is created.
    if (mirrole0 == null || mirrole1 == null) { return; }
    CardinalityType rdaCardinality0 = convertCardinality(mirrole0);
    CardinalityType rdaCardinality1 = convertCardinality(mirrole1);
    // Roles are marked inconsistently - swap them
    if (mirrole0.getSource() == mirrole1.getSource() && LogicalModelCommon.isMany(rdaCardinality0)
        && !LogicalModelCommon.isMany(rdaCardinality1))
    {
      // The swap applies only when both roles share a source flag, role 0 is many and role 1 is
      // not, so the single side ends up as role 0. The cardinalities are recomputed so they keep
      // following their roles.
      MIRAssociationRole temp = mirrole1;
      mirrole1 = mirrole0;
      mirrole0 = temp;
      rdaCardinality0 = convertCardinality(mirrole0);
      rdaCardinality1 = convertCardinality(mirrole1);
    }
    MIRClass mirClass0 = mirrole0.getAssociatedClass();
    MIRClass mirClass1 = mirrole1.getAssociatedClass();
    // A missing class, or a class without an exported entity, on either side drops the association
    // without a message.
    if (mirClass0 == null || mirClass1 == null) { return; }
    Entity rdaEntity0 = (Entity) mappingMIRtoRDA.get(mirClass0);
    Entity rdaEntity1 = (Entity) mappingMIRtoRDA.get(mirClass1);
    if (rdaEntity0 == null || rdaEntity1 == null) { return; }
    // Role 1 carries the foreign key; its referenced candidate key is what role 0's end will point
    // at.
    mirFk = mirrole1.getForeignKey();
    if (null != mirFk)
    {
      mirCandidate = mirFk.getCandidateKey();
    }
    // If the foreign key or its candidate key exists but got no counterpart, the whole
    // relationship is skipped rather than exported without keys.
    if (mirCandidate != null && null == mappingMIRtoRDA.get(mirCandidate)) { return; }
    if (null != mirFk && null == mappingMIRtoRDA.get(mirFk)) { return; }
    rdaAss = LogicalDataModelFactory.eINSTANCE.createRelationship();
    exportCommon(rdaAss, mirassociation);
    // The name falls back from the association's own name to role 0's name, then to "Relationship
    // N", where N is the association counter from exportRelationships, for example "Relationship
    // 4".
    if (rdaAss.getName() == null || rdaAss.getName().length() == 0)
    {
      rdaAss.setName(mirrole0.getName());
    }
    if (rdaAss.getName() == null || rdaAss.getName().length() == 0)
    {
      rdaAss.setName("Relationship " + nameIndex);
    }
    mappingMIRtoRDA.put(mirassociation, rdaAss);
    // The relationship is owned by role 1's entity, the side that holds the foreign key.
    rdaAss.setOwningEntity(rdaEntity1);
    // Design level 1 marks a non-persistent relationship; every other level is persistent.
    rdaAss.setPersistent((mirassociation.getDesignLevel() != 1));
    // Two many sides give a non-specific relationship whatever the aggregation flag; otherwise
    // aggregation chooses identifying over non-identifying.
    if (LogicalModelCommon.isMany(rdaCardinality0) && LogicalModelCommon.isMany(rdaCardinality1))
    {
      rdaAss.setRelationshipType(RelationshipType.NON_SPECIFIC_LITERAL);
    }
    else
    {
      if (mirassociation.getAggregation())
      {
        rdaAss.setRelationshipType(RelationshipType.IDENTIFYING_LITERAL);
      }
      else
      {
        rdaAss.setRelationshipType(RelationshipType.NON_IDENTIFYING_LITERAL);
      }
    }
    // Existence is mandatory only when role 0 converts to one or one-to-many; a role 0
    // multiplicity of "0..1", for example, makes it optional.
    if (rdaCardinality0.equals(CardinalityType.ONE_LITERAL)
        || rdaCardinality0.equals(CardinalityType.ONE_TO_MANY_LITERAL))
    {
      rdaAss.setExistenceOptional(false);
    }
    else
    {
      rdaAss.setExistenceOptional(true);
    }
    RelationshipEnd rdaEnd = LogicalDataModelFactory.eINSTANCE.createRelationshipEnd();
    exportCommon(rdaEnd, mirrole0);
    // This end-to-role mapping lets exportDiagramContent recover each end's MIR role when drawing
    // the edge.
    mappingRDAtoMIR.put(rdaEnd, mirrole0);
    rdaAss.getRelationshipEnds().add(rdaEnd);
    rdaEnd.setCardinality(rdaCardinality0);
    // Each end's verb phrase is the name of the opposite role, and its referential actions are the
    // opposite role's, as the import reads them.
    rdaEnd.setVerbPhrase(mirrole1.getName());
    rdaEnd.setEntity(rdaEntity0);
    rdaEnd.setDeleteAction(convertReferentialActionType(mirrole1.getOnDelete()));
    rdaEnd.setInsertAction(convertReferentialActionType(mirrole1.getOnInsert()));
    rdaEnd.setUpdateAction(convertReferentialActionType(mirrole1.getOnUpdate()));
    // The role 0 end refers to the candidate key and the role 1 end, below, to the foreign key;
    // both counterparts were checked to exist above.
    if (null != mirCandidate)
    {
      Key rdaKey = (Key) mappingMIRtoRDA.get(mirCandidate);
      if (null != rdaKey)
      {
        rdaEnd.setKey(rdaKey);
      }
    }
    rdaEnd = LogicalDataModelFactory.eINSTANCE.createRelationshipEnd();
    exportCommon(rdaEnd, mirrole1);
    mappingRDAtoMIR.put(rdaEnd, mirrole1);
    rdaAss.getRelationshipEnds().add(rdaEnd);
    rdaEnd.setCardinality(rdaCardinality1);
    rdaEnd.setVerbPhrase(mirrole0.getName());
    rdaEnd.setEntity(rdaEntity1);
    rdaEnd.setDeleteAction(convertReferentialActionType(mirrole0.getOnDelete()));
    rdaEnd.setInsertAction(convertReferentialActionType(mirrole0.getOnInsert()));
    rdaEnd.setUpdateAction(convertReferentialActionType(mirrole0.getOnUpdate()));
    if (null != mirFk)
    {
      Key rdaKey = (Key) mappingMIRtoRDA.get(mirFk);
      if (null != rdaKey)
      {
        rdaEnd.setKey(rdaKey);
      }
    }
    Common.attachFileContent(resource, rdaAss);
  }

  /**
   * Exports MIR relationships
   */
  private void exportRelationships()
  {
    // Associations and generalizations are numbered separately, each from 1, for default names.
    // The relationships set is a HashSet, so which element receives which number does not follow
    // model order.
    int nAssociations = 1;
    int nGeneralizations = 1;
    Iterator ii = relationships.iterator();
    while (ii.hasNext())
    {
      MIRRelationship nextRel = (MIRRelationship) ii.next();
      if (nextRel.getElementType() == MIRAssociation.ELEMENT_TYPE)
      {
        exportAssociation((MIRAssociation) (Object) nextRel, nAssociations++);
      }
      else if (nextRel.getElementType() == MIRGeneralization.ELEMENT_TYPE)
      {
        exportGeneralization((MIRGeneralization) (Object) nextRel, nGeneralizations++);
      }
    }
  }

  private ValueObject createValueObject(String value, String dataType)
  {
    // The value object is chosen by the domain's data type name. A type outside the three lists
    // yields null, as does text that cannot be parsed; exportDomainConstraints then drops that
    // bound.
    ValueObject valueObject;
    // Find appropriate value object type
    if (dataType.compareTo("AUTOINCREMENT") == 0 || dataType.compareTo("SQL_INTEGER") == 0
        || dataType.compareTo("SQL_BIGINT") == 0 || dataType.compareTo("SQL_SMALLINT") == 0
        || dataType.compareTo("SQL_TINYINT") == 0)
    {
      valueObject = LogicalDataModelFactory.eINSTANCE.createLongValueObject();
      long val = 0;
      try
      {
        // Integer types accept whole numbers only: "12" becomes 12, while "12.5" or "1e3" returns
        // null.
        val = Long.parseLong(value);
      }
      catch (NumberFormatException e)
      {
        return null;
      }
      ((LongValueObject) valueObject).setValue(new Long(val));
    }
    else if (dataType.compareTo("SQL_DECIMAL") == 0 || dataType.compareTo("SQL_DOUBLE") == 0
        || dataType.compareTo("SQL_FLOAT") == 0 || dataType.compareTo("SQL_NUMERIC") == 0
        || dataType.compareTo("SQL_REAL") == 0)
    {
      valueObject = LogicalDataModelFactory.eINSTANCE.createDoubleValueObject();
      double val = 0.0;
      try
      {
        // Any text Double.parseDouble accepts, such as "12.5" or "1e3", is valid for the decimal
        // family.
        val = Double.parseDouble(value);
      }
      catch (NumberFormatException e)
      {
        return null;
      }
      // The setter of DoubleValueObject may take either a Double or a
      // BigDecimal, so it is looked up by reflection.
      Method m = null;
      Method bm = null;
      try
      {
        m = DoubleValueObject.class.getMethod("setValue", new Class[]
          { Double.class });
      }
      catch (java.lang.NoSuchMethodException e)
      {
      }

      try
      {
        bm = DoubleValueObject.class.getMethod("setValue", new Class[]
          { BigDecimal.class });
      }
      catch (java.lang.NoSuchMethodException e)
      {
      }
      // A BigDecimal setter is preferred when both exist; if neither exists, the value object is
      // returned without a value set.
      if (bm != null)
      {
        try
        {
          bm.invoke(valueObject, new Object[]
            { new BigDecimal(val) });
        }
        catch (java.lang.Exception e)
        {
          return null;
        }
      }
      else if (m != null)
      {
        try
        {
          m.invoke(valueObject, new Object[]
            { new Double(val) });
        }
        catch (java.lang.Exception e)
        {
          return null;
        }
      }
    }
    else if (dataType.compareTo("SQL_DATE") == 0 || dataType.compareTo("SQL_INTERVAL_DAY") == 0
        || dataType.compareTo("SQL_INTERVAL_DAY_TO_HOUR") == 0 || dataType.compareTo("SQL_INTERVAL_DAY_TO_MINUTE") == 0
        || dataType.compareTo("SQL_INTERVAL_DAY_TO_SECOND") == 0 || dataType.compareTo("SQL_INTERVAL_HOUR") == 0
        || dataType.compareTo("SQL_INTERVAL_HOUR_TO_MINUTE") == 0 || dataType.compareTo("SQL_INTERVAL_HOUR_TO_SECOND") == 0
        || dataType.compareTo("SQL_INTERVAL_MINUTE") == 0 || dataType.compareTo("SQL_INTERVAL_MINUTE_TO_SECOND") == 0
        || dataType.compareTo("SQL_INTERVAL_MONTH") == 0 || dataType.compareTo("SQL_INTERVAL_SECOND") == 0
        || dataType.compareTo("SQL_INTERVAL_YEAR") == 0 || dataType.compareTo("SQL_INTERVAL_YEAR_TO_MONTH") == 0
        || dataType.compareTo("SQL_TIME") == 0 || dataType.compareTo("SQL_TIME_WITH_TIME_ZONE") == 0
        || dataType.compareTo("SQL_TIMESTAMP") == 0 || dataType.compareTo("SQL_TIMESTAMP_WITH_TIME_ZONE") == 0)
    {
      valueObject = LogicalDataModelFactory.eINSTANCE.createDateValueObject();
      // SimpleDateFormat built without a pattern uses the default locale's short date and time
      // style, so only text in that form parses; a date without a time part, for instance, returns
      // null.
      SimpleDateFormat f = new SimpleDateFormat();
      Date val = null;
      try
      {
        val = f.parse(value);
      }
      catch (ParseException e)
      {
        return null;
      }
      ((DateValueObject) valueObject).setValue(val);
    }
    else
    {
      valueObject = null;
    }
    return valueObject;
  }

  /**
   * Exports MIR type values
   * 
   * @param constraint
   *          constraint to be updated
   * @param typeValues
   *          iterator over type values
   */
  private void exportTypeValues(EnumerationConstraint constraint, Iterator<MIRTypeValue> typeValues)
  {
    // Each MIR value string becomes the entry's name and the MIR name its label; entries are added
    // in the iterator's order, which both callers supply by position.
    while (typeValues.hasNext())
    {
      MIRTypeValue mirtypeValue = typeValues.next();
      Value rdaTypeValue = LogicalDataModelFactory.eINSTANCE.createValue();
      rdaTypeValue.setDescription(mirtypeValue.getDescription());
      rdaTypeValue.setLabel(mirtypeValue.getName());
      rdaTypeValue.setName(mirtypeValue.getValue());
      constraint.getValue().add(rdaTypeValue);
    }
  }

  private String computeRdaDataType(MIRType mirtype) throws MIRException
  {
    ExportDataTypeInfo exportType = null;

    String origType = "";
    String origNativeType = "";
    int origLength = 0;
    int origScale = 0;
    boolean derivedTypeChanged = false;

    // A derived type with a native logical data type that the converter recognises takes its
    // export type from that native type rather than from its stored data type.
    if (!mirtype.getNativeLogicalDataType().isEmpty()
        && mirtype.getElementType() == MIRDerivedType.ELEMENT_TYPE)
    {
      // The derived type is overwritten in place with the parsed name, length and scale so that
      // both the converter and the suffix below see them; the original values are saved first so
      // they can be put back.
      MIRDerivedType mirderivedtype = (MIRDerivedType) mirtype;
      MIRDataTypeLib.MIRParsedType parsedType = MIRDataTypeLib.MIRParsedType.parseSqlType(mirderivedtype
          .getNativeLogicalDataType());
      String mirtypename_base = logicalDataTypeConverter.getImportTypeName(parsedType.getTypeName());
      if (!MIRDataTypeConverter.isUndefined(mirtypename_base))
      {
        // Native Data type is available and maps to a known ODAM type
        origType = mirtype.getDataType();
        origNativeType = mirtype.getNativeDataType();
        origLength = mirtype.getLength();
        origScale = mirtype.getScale();

        int length = 0, scale = 0;

        // A length or scale that does not parse as an integer falls back to 0.
        try
        {
          length = parsedType.getIntLength();
        }
        catch (NumberFormatException nfe)
        {
        }
        try
        {
          scale = parsedType.getIntScale();
        }
        catch (NumberFormatException nfe)
        {
        }

        mirderivedtype.setDataType(mirtypename_base);
        mirderivedtype.setNativeDataType(parsedType.getTypeName());
        mirderivedtype.setLength(length);
        mirderivedtype.setScale(scale);
        exportType = logicalDataTypeConverter.getExportType(mirderivedtype);
        derivedTypeChanged = true;
      }
    }
    // Use the datatype available in mirtype
    if (null == exportType)
    {
      // Reached when there is no native logical type, the type is not derived, or the parsed name
      // is undefined for the converter.
      exportType = logicalDataTypeConverter.getExportType(mirtype);
    }
    // The suffix reads length and scale from mirtype before the restore step, so on the native
    // path it uses the parsed values. With length 10 and scale 2 the store type name gets
    // "(10,2)"; with length only, length 20 gives "(20)"; otherwise the name stands alone.
    String datatype = exportType.getStoreDatatype();
    if (exportType.getHasLength() && exportType.getHasScale())
    {
      datatype += "(" + mirtype.getLength() + "," + mirtype.getScale() + ")";
    }
    else if (exportType.getHasLength())
    {
      datatype += "(" + mirtype.getLength() + ")";
    }

    // Reset the derivedtype if required
    if (derivedTypeChanged && mirtype.getElementType() == MIRDerivedType.ELEMENT_TYPE)
    {
      MIRDerivedType mirderivedtype = (MIRDerivedType) mirtype;
      mirderivedtype.setDataType(origType);
      mirderivedtype.setNativeDataType(origNativeType);
      mirderivedtype.setLength(origLength);
      mirderivedtype.setScale(origScale);
    }
    return datatype;
  }

  /**
   * Decides whether the package with the specified name can be a root in the
   * RDA folder tree
   * 
   * @param pkg
   * @param isTop
   *          whether the top package or not
   */
  private void setNamespace(com.ibm.db.models.logical.Package pkg, boolean isTop, boolean isUserDefined,
      com.ibm.db.models.logical.Package parent)
  {
    // The result depends only on the package name and isUserDefined: the domains package never
    // supports namespaces, and any other package does exactly when it is user-defined.
    if (pkg.getName().equals("<<Domains>>"))
    {
      pkg.setNamespaceSupported(false);
    }
    else if (isUserDefined)
    {
      pkg.setNamespaceSupported(true);
    }
    else
    {
      pkg.setNamespaceSupported(false);
    }
  }

  private com.ibm.db.models.logical.Package createPackage(MIRModelObject mirobj)
  {
    // Logs progress, copies the common properties and registers the package so that
    // dispatchEntitiesToPackages can find it from its MIR object; the caller links it into its
    // parent.
    MBC_RDA.STS_CREATING_PACKAGE.log(logger, new Object[]
      { mirobj.getName() });
    com.ibm.db.models.logical.Package rdaPckage = LogicalDataModelFactory.eINSTANCE.createPackage();
    exportCommon(rdaPckage, mirobj);
    mappingMIRtoRDA.put(mirobj, rdaPckage);
    Common.attachFileContent(resource, rdaPckage);
    return rdaPckage;
  }

  /**
   * Inserts "Domains" package into the package tree
   * 
   * @param model
   * @param parent
   * @return the inserted "Domains" package
   */
  private com.ibm.db.models.logical.Package exportDomainsPackage(MIRStoreModel model,
      com.ibm.db.models.logical.Package parent)
  {
    com.ibm.db.models.logical.Package pkg = null;
    // An existing child named DOMAINS_PACKAGE is reused, so calling this twice on the same parent
    // still yields one domains package; every child is cast to Package.
    for (Iterator ii = parent.getChildren().iterator(); ii.hasNext();)
    {
      com.ibm.db.models.logical.Package temp = (com.ibm.db.models.logical.Package) ii.next();
      if (temp.getName().equals(DOMAINS_PACKAGE))
      {
        pkg = temp;
        break;
      }
    }
    // package doesn't exist - create a new one
    if (pkg == null)
    {
      pkg = LogicalDataModelFactory.eINSTANCE.createPackage();
      pkg.setName(DOMAINS_PACKAGE);
      pkg.setDescription("Domains for model " + model.getName());
      // The name alone makes its namespace flag false.
      setNamespace(pkg, false, false, parent);
      Common.attachFileContent(resource, pkg);
      parent.getChildren().add(pkg);
    }
    return pkg;
  }

  /**
   * Exports MIR domain to RDA format.
   * 
   * @param mirDomain
   *          MIR domain
   * @param pkg
   */
  private void exportDomain(MIRDerivedType mirDomain, com.ibm.db.models.logical.Package pkg)
  {
    AtomicDomain rdaDomain;
    rdaDomain = LogicalDataModelFactory.eINSTANCE.createAtomicDomain();
    exportCommon(rdaDomain, mirDomain);
    mappingMIRtoRDA.put(mirDomain, rdaDomain);
    // The domain is also put into the shared static Mir2RdaDomains map of
    // MIRIbmRationalDataArchitectExport, keyed by the MIR type.
    MIRIbmRationalDataArchitectExport.Mir2RdaDomains.put(mirDomain, rdaDomain);
    pkg.getContents().add(rdaDomain);
    // No base type is set yet; exportDomains sets it in a second pass once every domain exists.
    exportDomainConstraints(mirDomain, rdaDomain);
    Common.attachFileContent(resource, rdaDomain);
  }

  private void exportDomainConstraints(MIRDerivedType mirDomain, Domain rdaDomain)
  {
    Object tempConstraint;
    MIRBusinessRule rule;
    // A nonzero length becomes a total-digits constraint for numeric data types and a length
    // constraint for others. For example, a numeric type with length 10 and scale 2 gets total
    // digits 10 here and fraction digits 2 below.
    if (mirDomain.getLength() != 0)
    {
      if (MIRBaseTypeList.isMIRNumeric(mirDomain.getDataType()))
      {
        tempConstraint = LogicalDataModelFactory.eINSTANCE.createTotalDigitsConstraint();
        ((TotalDigitsConstraint) tempConstraint).setName("");
        ((TotalDigitsConstraint) tempConstraint).setValue(mirDomain.getLength());
        rdaDomain.getConstraints().add(tempConstraint);
      }
      else
      {
        tempConstraint = LogicalDataModelFactory.eINSTANCE.createLengthConstraint();
        ((LengthConstraint) tempConstraint).setName("");
        ((LengthConstraint) tempConstraint).setValue(mirDomain.getLength());
        rdaDomain.getConstraints().add(tempConstraint);
      }
    }
    if (mirDomain.getScale() != 0)
    {
      tempConstraint = LogicalDataModelFactory.eINSTANCE.createFractionDigitConstraint();
      ((FractionDigitConstraint) tempConstraint).setName("");
      ((FractionDigitConstraint) tempConstraint).setValue(mirDomain.getScale());
      rdaDomain.getConstraints().add(tempConstraint);
    }
    // Bounds are converted by createValueObject using the domain's data type; a null result drops
    // the bound without a message.
    if (mirDomain.getLowerBound().length() != 0)
    {
      ValueObject min = createValueObject(mirDomain.getLowerBound(), mirDomain.getDataType());
      if (min != null)
      {
        tempConstraint = LogicalDataModelFactory.eINSTANCE.createMininumInclusiveConstraint();
        ((MininumInclusiveConstraint) tempConstraint).setName("");
        ((MininumInclusiveConstraint) tempConstraint).setValue(min);
        rdaDomain.getConstraints().add(tempConstraint);
      }
    }
    if (mirDomain.getUpperBound().length() != 0)
    {
      ValueObject max = createValueObject(mirDomain.getUpperBound(), mirDomain.getDataType());
      if (max != null)
      {
        tempConstraint = LogicalDataModelFactory.eINSTANCE.createMaximumInclusiveConstraint();
        ((MaximumInclusiveConstraint) tempConstraint).setName("");
        ((MaximumInclusiveConstraint) tempConstraint).setValue(max);
        rdaDomain.getConstraints().add(tempConstraint);
      }
    }
    // An associated type 1 rule supplies the enumeration, named by the rule's physical name and
    // labelled by its name. Only without such a rule are the domain's own type values used, so the
    // two sources are never combined.
    rule = MIRBridgeLib.findAssociatedBusinessRule(mirDomain, (byte) 1);
    if (rule != null)
    {
      EnumerationConstraint constraint = LogicalDataModelFactory.eINSTANCE.createEnumerationConstraint();
      constraint.setName(MIRBridgeLib.getPhysicalName(rule));
      constraint.setLabel(rule.getName());
      constraint.setDescription(rule.getDescription());
      exportTypeValues(constraint, rule.getTypeValueByPosition().iterator());
      rdaDomain.getConstraints().add(constraint);
    }
    else
    {
      if (mirDomain.getTypeValueCount() > 0)
      {
        EnumerationConstraint constraint = LogicalDataModelFactory.eINSTANCE.createEnumerationConstraint();
        constraint.setName("");
        exportTypeValues(constraint, mirDomain.getTypeValueByPosition().iterator());
        rdaDomain.getConstraints().add(constraint);
      }
    }
    // A type 3 rule adds a pattern constraint whose single value is the rule's value text.
    rule = MIRBridgeLib.findAssociatedBusinessRule(mirDomain, (byte) 3);
    if (rule != null)
    {
      PatternConstraint constraint = LogicalDataModelFactory.eINSTANCE.createPatternConstraint();
      constraint.setName(rule.getName());
      constraint.getValue().add(rule.getValue());
      rdaDomain.getConstraints().add(constraint);
    }
  }

  private void exportDomains(MIRStoreModel model, com.ibm.db.models.logical.Package pkg) throws java.lang.Exception
  {
    // Two passes over the model's types: the first creates every domain and the second sets base
    // types, so a base domain listed after its derived domain is still found in the map.
    Iterator ii = model.getTypeIterator();
    while (ii.hasNext())
    {
      MIRType mirtype = (MIRType) ii.next();
      if (!isExportableDomain(mirtype))
      {
        continue;
      }
      exportDomain((MIRDerivedType) mirtype, pkg);
    }
    ii = model.getTypeIterator();
    while (ii.hasNext())
    {
      MIRType mirtype = (MIRType) ii.next();
      if (!isExportableDomain(mirtype))
      {
        continue;
      }
      MIRDerivedType mirDomain = (MIRDerivedType) mirtype;
      AtomicDomain rdaDomain = (AtomicDomain) mappingMIRtoRDA.get(mirDomain);
      exportDomainBaseType(mirDomain, rdaDomain);
    }
  }

  private void exportDomainBaseType(MIRDerivedType mirDomain, AtomicDomain rdaDomain) throws MIRException
  {
    // The base type string is computed from the domain itself on every branch. A dependency is
    // added only when the concrete base type is an exported domain; it is owned by the base domain
    // and points at the derived one.
    MIRConcreteType mirBaseDomain = mirDomain.getDerivedFromConcreteType();
    AtomicDomain rdaBaseDomain = null;
    if (mirBaseDomain != null && isExportableDomain(mirBaseDomain))
    {
      rdaBaseDomain = (AtomicDomain) mappingMIRtoRDA.get(mirBaseDomain);
      if (rdaBaseDomain != null)
      {
        rdaDomain.setBaseType(computeRdaDataType(mirDomain));
        EClass eDependencyClass = SQLSchemaPackage.eINSTANCE.getDependency();
        Dependency rdaDependency = (Dependency) SQLSchemaFactory.eINSTANCE.create(eDependencyClass);
        rdaDependency.setName("");
        rdaDependency.setTargetEnd(rdaDomain);
        rdaBaseDomain.getDependencies().add(rdaDependency);
      }
      else
      {
        rdaDomain.setBaseType(computeRdaDataType(mirDomain));
      }
    }
    else
    {
      rdaDomain.setBaseType(computeRdaDataType(mirDomain));
    }
  }

  private Domain exportDomainForAttribute(MIRDerivedType mirDomain, String newName, com.ibm.db.models.logical.Package pkg)
      throws MIRException
  {
    // Each MIR type gets at most one domain here: the first attribute that needs it names it, and
    // later attributes of the same type reuse it under that first name. Unlike exportDomain, this
    // copies no common properties and does not touch the static domain map.
    AtomicDomain rdaDomain = (AtomicDomain) mappingMIRtoRDA.get(mirDomain);
    if (rdaDomain == null)
    {
      rdaDomain = LogicalDataModelFactory.eINSTANCE.createAtomicDomain();
      rdaDomain.setName(newName);
      mappingMIRtoRDA.put(mirDomain, rdaDomain);
      pkg.getContents().add(rdaDomain);
      exportDomainConstraints(mirDomain, rdaDomain);
      exportDomainBaseType(mirDomain, rdaDomain);
      Common.attachFileContent(resource, rdaDomain);
    }
    return rdaDomain;
  }

  private static boolean isDataTypeDifferent(MIRType dt1, MIRType dt2)
  {
    // Types differ when their data type name, length or scale differ; for example length 20
    // against length 30 with the same name counts as different.
    return !dt1.getDataType().equals(dt2.getDataType()) || dt1.getLength() != dt2.getLength()
        || dt1.getScale() != dt2.getScale();
  }

  private boolean convertPersistence(MIRClass mirc)
  {
    // A class at design level 1 is persistent only when the model itself is at design level 2 and
    // the class's persistent flag is set; at any other class level the flag alone decides.
    if (mirc.getDesignLevel() == 1)
    {
      if (model.getDesignLevel() != 2) { return false; }
      return mirc.getCppPersistent();
    }
    return mirc.getCppPersistent();
  }

  /**
   * Orders attributes by the value of a user-defined property; exportEntityDetails uses it only
   * when that property type exists in the model.
   */
  private class LogicalComparator implements Comparator<MIRAttribute>
  {
    private MIRPropertyType pt;

    public LogicalComparator(MIRPropertyType pt)
    {
      this.pt = pt;
    }

    public int compare(MIRAttribute attr1, MIRAttribute attr2)
    {
      // Orders attributes by the integer text of the "Logical position" property. A value that is
      // missing or not an integer sorts after all integer values.
      String position1 = MIRUdpLib.getPropertyValueValue(pt, attr1);
      String position2 = MIRUdpLib.getPropertyValueValue(pt, attr2);
      // With Integer.MAX_VALUE as default, values "3", "abc" and "1" sort as "1", "3", "abc".
      int pos1 = Integer.MAX_VALUE, pos2 = Integer.MAX_VALUE;
      try
      {
        pos1 = Integer.parseInt(position1);
      }
      catch (NumberFormatException e)
      {
      }
      try
      {
        pos2 = Integer.parseInt(position2);
      }
      catch (NumberFormatException e)
      {
      }
      // The values are compared rather than subtracted, so extreme ints cannot overflow.
      return Integer.compare(pos1, pos2);
    }
  }

  /**
   * Ascending by the attribute's position; Collections.sort is stable, so attributes with equal
   * positions keep their feature order.
   */
  private class PhysicalComparator implements Comparator<MIRAttribute>
  {
    public int compare(MIRAttribute attr1, MIRAttribute attr2)
    {
      int pos1 = attr1.getPosition();
      int pos2 = attr2.getPosition();
      return pos1 - pos2;
    }
  }

  /**
   * Exports MIR entity.
   * 
   * @param mirc
   */
  private Entity exportEntity(MIRClass mirc) throws Exception
  {
    Entity rdaEntity;
    // Only the entity shell is created here. Attributes, keys and constraints are added later by
    // exportEntityDetails, after domains exist, so that attribute data types can refer to them.
    rdaEntity = LogicalDataModelFactory.eINSTANCE.createEntity();
    exportCommon(rdaEntity, mirc);
    mappingMIRtoRDA.put(mirc, rdaEntity);
    mappingRDAtoMIR.put(rdaEntity, mirc);
    // The entities set later drives exportEntityDetails and exportForeignKeys.
    entities.add(mirc);
    rdaEntity.setPersistent(convertPersistence(mirc));
    return rdaEntity;
  }

  /**
   * Exports MIR entity details.
   * 
   * @param entity
   *          entity
   * @param mirc
   *          original MIR class
   */
  private void exportEntityDetails(Entity entity, MIRClass mirc) throws Exception
  {
    Common.exportVolumetrics(mirc, entity, model);
    DimensionalModelExport.exportDimensionalProperties(mirc, entity);
    MIRSynonym synonym = null;
    // Only the first synonym is used, as the entity's abbreviation.
    for (Iterator ii = mirc.getSynonymIterator(); ii.hasNext();)
    {
      synonym = (MIRSynonym) ii.next();
      break;
    }
    if (synonym != null)
    {
      entity.setAbbreviation(MIRBridgeLib.getPhysicalName(synonym));
    }
    // Export attributes
    ArrayList list = new ArrayList();
    // Every feature is cast to MIRAttribute; attributes failing isExportableAttribute never reach
    // the sort or the export.
    Iterator ii = mirc.getFeatureIterator();
    while (ii.hasNext())
    {
      MIRAttribute mirAttribute = (MIRAttribute) ii.next();
      if (!isExportableAttribute(mirAttribute))
      {
        continue;
      }
      list.add(mirAttribute);
    }
    // Attributes can be sorted according to logical or physical position
    MIRPropertyType logicalPositionType = MIRUdpLib.fetchPropertyType(model, MIRAttribute.ELEMENT_TYPE,
        "Logical position", (byte) 1, "ERwin", "", "SQL_INTEGER", false);
    // If the model has the "Logical position" property type, attributes are sorted by it;
    // otherwise by their physical position.
    if (logicalPositionType != null)
    {
      Collections.sort(list, new LogicalComparator(logicalPositionType));
    }
    else
    {
      Collections.sort(list, new PhysicalComparator());
    }
    Iterator iterator = list.iterator();
    while (iterator.hasNext())
    {
      MIRAttribute mirAttr = (MIRAttribute) iterator.next();
      // The sorted order becomes the attributes' order in the entity.
      exportAttribute(mirAttr, entity);
    }
    // Export business rules
    ii = mirc.getAssociatedBusinessRuleIterator();
    // Class-level rules become entity constraints only when they are type 3; exportBusinessRule
    // ignores other types.
    while (ii.hasNext())
      exportBusinessRule((MIRBusinessRule) ii.next(), entity);
    // Export keys
    int nCandidate = 0;
    // Only candidate keys are exported here; foreign keys wait for exportForeignKeys, which needs
    // every entity's candidate keys in place. The counter advances once per exported candidate
    // key, so the second one's default name ends in 1.
    ii = mirc.getKeyIterator();
    while (ii.hasNext())
    {
      MIRKey key = (MIRKey) ii.next();
      if (!isExportableKey(key))
      {
        continue;
      }
      if (key instanceof MIRCandidateKey)
      {
        MIRCandidateKey candidate = (MIRCandidateKey) key;
        exportCandidateKey(candidate, entity, nCandidate++);
      }
    }
  }

  private boolean hasConstraints(MIRDerivedType mirdt)
  {
    byte type;
    // True when any associated rule has type 0, 1 or 3, or the type has a lower bound, an upper
    // bound or type values. Length and scale alone do not count, so they never earn a type its own
    // domain.
    boolean hasConstraints = false;
    for (Iterator ii = mirdt.getAssociatedBusinessRuleIterator(); ii.hasNext();)
    {
      MIRBusinessRule rules = (MIRBusinessRule) ii.next();
      type = rules.getType();
      if (type == 0 || type == 1 || type == 3)
      {
        hasConstraints = true;
      }
    }
    if (!mirdt.getLowerBound().isEmpty() || !mirdt.getUpperBound().isEmpty() || mirdt.getTypeValueCount() > 0)
    {
      hasConstraints = true;
    }
    return hasConstraints;
  }

  /**
   * Exports MIR attribute.
   * 
   * @param mirAttribute
   *          MIR attribute
   * @param entity
   *          entity
   */
  private void exportAttribute(MIRAttribute mirAttribute, Entity entity) throws Exception
  {
    Attribute rdaAttribute;
    MIRBusinessRule rule;
    MIRType mirDomain;
    Domain rdaDomain = null;
    rdaAttribute = LogicalDataModelFactory.eINSTANCE.createAttribute();
    exportCommon(rdaAttribute, mirAttribute);
    entity.getAttributes().add(rdaAttribute);
    mappingMIRtoRDA.put(mirAttribute, rdaAttribute);
    // An attribute with a native id is also put into the shared static Mir2RdaEntityAttributes map
    // under that id.
    if (!mirAttribute.getNativeId().isEmpty())
    {
      MIRIbmRationalDataArchitectExport.Mir2RdaEntityAttributes.put(mirAttribute.getNativeId(), rdaAttribute);
    }
    // The initial value becomes the default unless a type 2 rule at design level 2 is associated
    // with the attribute.
    rule = MIRBridgeLib.findAssociatedBusinessRule(mirAttribute, (byte) 2);
    if (rule == null || rule.getDesignLevel() != 2)
    {
      rdaAttribute.setDefaultValue(mirAttribute.getInitialValue());
    }
    // Optional maps to not required, and design level 1 maps to not persistent.
    rdaAttribute.setRequired(!mirAttribute.getOptional());
    rdaAttribute.setDerived(mirAttribute.getCppDerived());
    rdaAttribute.setPersistent((mirAttribute.getDesignLevel() != 1));
    mirDomain = MIRBridgeLib.getDomain(mirAttribute);
    // A domain is used only when the attribute's domain is exportable; its counterpart was created
    // by exportDomains, which exportModel runs before attributes.
    if (mirDomain != null && isExportableDomain(mirDomain))
    {
      rdaDomain = (Domain) mappingMIRtoRDA.get(mirDomain);
    }
    // Compute the RDA data type of the attribute - this is not always
    // equal to the ODAM data type - in general it is the Native data type
    // augmented with the length and scale
    String attributeRdaDataType = computeRdaDataType(mirAttribute.getType());
    // Data type choice, in order: the domain's name when the attribute's type is the domain
    // itself; a domain built for the attribute's own constrained derived type; the computed type
    // string when name, length or scale differ from the domain's; otherwise the domain's name.
    if (rdaDomain != null)
    {
      if (mirAttribute.getType() == mirDomain)
      {
        rdaAttribute.setDataType(getDataType(rdaDomain));
      }
      else if ((mirAttribute.getType() instanceof MIRDerivedType)
          && hasConstraints((MIRDerivedType) mirAttribute.getType()))
      {
        // The attribute type has its own constraints, so a domain named
        // after the attribute is exported.
        rdaDomain = exportDomainForAttribute((MIRDerivedType) mirAttribute.getType(), mirAttribute.getName(),
            domainsPackage);
        rdaAttribute.setDataType(getDataType(rdaDomain));
      }
      else if (isDataTypeDifferent(mirDomain, mirAttribute.getType()))
      {
        rdaAttribute.setDataType(attributeRdaDataType);
      }
      else
      {
        rdaAttribute.setDataType(getDataType(rdaDomain));
      }
    }
    else
    {
      // Without an exportable domain, a constrained derived type still gets its own domain named
      // after the attribute; any other type is written as the computed type string.
      if ((mirAttribute.getType() instanceof MIRDerivedType)
          && hasConstraints((MIRDerivedType) mirAttribute.getType()))
      {
        // The attribute type has its own constraints, so a domain named
        // after the attribute is exported.
        rdaDomain = exportDomainForAttribute((MIRDerivedType) mirAttribute.getType(), mirAttribute.getName(),
            domainsPackage);
        rdaAttribute.setDataType(getDataType(rdaDomain));
      }
      else
      {
        rdaAttribute.setDataType(attributeRdaDataType);
      }
    }
    // Export business rules
    Iterator ii = mirAttribute.getAssociatedBusinessRuleIterator();
    // Attribute rules are attached to the owning entity, not to the attribute, and only type 3
    // rules produce anything.
    while (ii.hasNext())
    {
      rule = (MIRBusinessRule) ii.next();
      exportBusinessRule(rule, entity);
    }
  }

  /**
   * Returns the data type for the specified domain
   * 
   * @param domain
   *          the domain
   * @return the data type of the domain
   */
  private String getDataType(Domain domain)
  {
    // A domain-typed attribute stores the domain's name as its data type text, which is how the
    // attribute refers to the domain.
    return domain.getName();
  }

  private void exportCandidateKey(MIRCandidateKey mirkey, Entity entity, int nKey)
  {
    SQLObject rdaKey = null;
    String defaultName = null;
    MIRIndex mirIndex = mirkey.getIndex();
    // A key that is primary for a class becomes a primary key; otherwise a unique key becomes an
    // alternate key and a non-unique one an inversion entry. nKey is shared across kinds, so an
    // entity's first three keys default to PrimaryKey0, AlternateKey1 and InversionEntry2.
    if (mirkey.getPrimaryOfClass() != null)
    {
      PrimaryKey primaryKey = LogicalDataModelFactory.eINSTANCE.createPrimaryKey();
      defaultName = "PrimaryKey" + nKey;
      rdaKey = primaryKey;
    }
    else
    {
      if (mirkey.getUniqueKey())
      {
        AlternateKey rdaAK = LogicalDataModelFactory.eINSTANCE.createAlternateKey();
        rdaAK.setPhysicalOption(AlternateKeyPhysicalOption.DEFAULT_CONSTRAINT_LITERAL);
        defaultName = "AlternateKey" + nKey;
        rdaKey = rdaAK;
      }
      else
      {
        InversionEntry rdaInversion = LogicalDataModelFactory.eINSTANCE.createInversionEntry();
        if (mirIndex != null)
        {
          // The inversion entry's physical option records whether the MIR key has an index.
          rdaInversion.setPhysicalOption(InversionEntryPhysicalOption.INDEX_LITERAL);
        }
        else
        {
          rdaInversion.setPhysicalOption(InversionEntryPhysicalOption.NONE_LITERAL);
        }
        defaultName = "InversionEntry" + nKey;
        rdaKey = rdaInversion;
      }
    }
    exportCommon(rdaKey, mirkey);
    // The default name applies only when the MIR key had no name of its own.
    if (rdaKey.getName().length() == 0)
    {
      rdaKey.setName(defaultName);
    }
    mappingMIRtoRDA.put(mirkey, rdaKey);
    entity.getKeys().add(rdaKey);
    // With an index, attributes follow index member positions; without one, the key's own
    // attribute order. Attributes without a counterpart are dropped by exportKeyAttribute.
    if (mirIndex != null)
    {
      Iterator positions = mirIndex.getIndexMemberByPosition().iterator();
      while (positions.hasNext())
      {
        MIRIndexMember member = (MIRIndexMember) positions.next();
        MIRAttribute mirAttr = member.getAttribute();
        exportKeyAttribute(rdaKey, (Attribute) mappingMIRtoRDA.get(mirAttr));
      }
    }
    else
    {
      Iterator iterator = mirkey.getAttributeIterator();
      while (iterator.hasNext())
      {
        MIRAttribute mirAttr = (MIRAttribute) iterator.next();
        exportKeyAttribute(rdaKey, (Attribute) mappingMIRtoRDA.get(mirAttr));
      }
    }
  }

  private void exportKeyAttribute(SQLObject key, Attribute realAttribute)
  {
    // A null key or attribute, such as an attribute excluded from export or an empty foreign-key
    // slot, is ignored.
    if (realAttribute == null || key == null)
    {
      return;
    }

    // Inversion entries are checked before the general Key case.
    if (key instanceof InversionEntry)
    {
      ((InversionEntry) key).getAttributes().add(realAttribute);
    }
    else if (key instanceof Key)
    {
      ((Key) key).getAttributes().add(realAttribute);
    }
  }

  private void exportBusinessRule(MIRBusinessRule mirrule, Entity entity)
  {
    EntityConstraint constraint;
    // Only type 3 rules produce an entity constraint holding the rule's value as an SQL
    // expression, attached through setEntity; other rule types produce nothing here.
    if (mirrule.getType() == 3)
    {
      constraint = LogicalDataModelFactory.eINSTANCE.createEntityConstraint();
      exportCommon(constraint, mirrule);
      constraint.setLanguageType(LanguageType.SQL_LITERAL);
      constraint.setExpression(mirrule.getValue());
      constraint.setEntity(entity);
    }
  }

  private void exportForeignKeys()
  {
    Iterator entit = entities.iterator();
    while (entit.hasNext())
    {
      MIRClass mirc = (MIRClass) entit.next();
      Entity entity = (Entity) mappingMIRtoRDA.get(mirc);
      // Default names are counted per entity, so two entities can each have a "ForeignKey0".
      int nFk = 0;
      Iterator ii = mirc.getKeyIterator();
      while (ii.hasNext())
      {
        MIRKey mirKey = (MIRKey) ii.next();
        if (!isExportableKey(mirKey))
        {
          continue;
        }
        if (mirKey.getElementType() == MIRForeignKey.ELEMENT_TYPE)
        {
          MIRForeignKey mirFk = (MIRForeignKey) mirKey;
          MIRCandidateKey mirCandidate = mirFk.getCandidateKey();
          // The referenced candidate key's counterpart is cast to AlternateKey; a foreign key
          // whose candidate key has no counterpart is skipped.
          AlternateKey rdaAlternate = (AlternateKey) mappingMIRtoRDA.get(mirCandidate);
          if (rdaAlternate == null)
          {
            continue;
          }
          ForeignKey rdaFk = LogicalDataModelFactory.eINSTANCE.createForeignKey();
          String nameBase = "ForeignKey";
          String foreignKeyDefaultName = nameBase + (nFk++);
          exportCommon(rdaFk, mirKey);
          if (rdaFk.getName().length() == 0)
          {
            rdaFk.setName(foreignKeyDefaultName);
          }
          mappingMIRtoRDA.put(mirKey, rdaFk);
          entity.getKeys().add(rdaFk);
          Common.generateXMIID(resource, rdaFk);
          // The array is sized to the larger attribute count and filled by position in the
          // alternate key. With alternate key (A, B), and attributes fb referencing B and fa
          // referencing A, slot 0 gets fa and slot 1 gets fb, whatever the MIR order.
          Attribute[] rdaAttrs = new Attribute[Math.max(mirFk.getAttributeCount(), rdaAlternate.getAttributes().size())];
          for (int i = 0; i < rdaAttrs.length; i++)
            rdaAttrs[i] = null;
          Iterator iterator = mirFk.getAttributeIterator();
          while (iterator.hasNext())
          {
            MIRAttribute mirAttribute = (MIRAttribute) iterator.next();
            if (!isExportableAttribute(mirAttribute))
            {
              continue;
            }
            Attribute rdaAttribute = (Attribute) mappingMIRtoRDA.get(mirAttribute);
            // Attributes with no parent attribute, a parent without a counterpart, or a parent
            // absent from the alternate key are left out, leaving their slots null.
            MIRAttribute mirReferencedAttribute = MIRBridgeLib.findParentAttribute(mirAttribute, mirFk);
            if (mirReferencedAttribute == null)
            {
              continue;
            }
            Attribute rdaReferencedAttribute = (Attribute) mappingMIRtoRDA.get(mirReferencedAttribute);
            if (rdaReferencedAttribute == null)
            {
              continue;
            }
            int pos = rdaAlternate.getAttributes().indexOf(rdaReferencedAttribute);
            if (pos == -1)
            {
              continue;
            }
            rdaAttrs[pos] = rdaAttribute;
          }
          // Null slots are skipped, so the foreign key can end up with fewer attributes than the
          // array size.
          for (int i = 0; i < rdaAttrs.length; i++)
            exportKeyAttribute(rdaFk, rdaAttrs[i]);
        }
      }
    }
  }

  private void dispatchEntitiesToPackages(MIRModelObject mirpkg)
  {
    Iterator ii = null;
    if (mirpkg.getElementType() == MIRDesignPackage.ELEMENT_TYPE)
    {
      // For a design package, each imported class's entity is moved from its current package into
      // this package's counterpart. EntityDispatched records every moved entity, so when several
      // packages import the same class only the first one visited receives it.
      ii = ((MIRDesignPackage) mirpkg).getImportedNamespaceElementIterator();
    }
    while (ii != null && ii.hasNext())
    {
      MIRNamespaceElement elem = (MIRNamespaceElement) ii.next();
      if (elem.getElementType() == MIRClass.ELEMENT_TYPE)
      {
        Entity entity = (Entity) mappingMIRtoRDA.get(elem);
        com.ibm.db.models.logical.Package desPackage = (com.ibm.db.models.logical.Package) mappingMIRtoRDA.get(mirpkg);
        com.ibm.db.models.logical.Package homePackage = null;
        if (null != entity)
        {
          homePackage = entity.getPackage();
        }
        // Entities with no current package, and packages without a counterpart, leave the entity
        // where it is.
        if (null != entity && null != desPackage && null != homePackage && !EntityDispatched.containsKey(entity))
        {
          homePackage.getContents().remove(entity);
          desPackage.getContents().add(entity);
          EntityDispatched.put(entity, desPackage.getName());
        }
      }
    }
    // Recursion enters nested design packages; started with the model, as exportModel does, it
    // visits each top-level package.
    if (mirpkg.getElementType() == MIRDesignPackage.ELEMENT_TYPE)
    {
      Iterator ij = ((MIRDesignPackage) mirpkg).getNamespaceElementIterator();
      while (ij.hasNext())
      {
        MIRNamespaceElement mirElem = (MIRNamespaceElement) ij.next();
        if (mirElem instanceof MIRDesignPackage)
        {
          dispatchEntitiesToPackages(mirElem);
        }
      }
    }
    else if (mirpkg.getElementType() == MIRStoreModel.ELEMENT_TYPE)
    {
      Iterator ik = ((MIRStoreModel) mirpkg).getDesignPackageIterator();
      while (ik.hasNext())
      {
        MIRDesignPackage mirpak = (MIRDesignPackage) ik.next();
        dispatchEntitiesToPackages(mirpak);
      }
    }
  }

  private void initializeDatatypeMappings() throws Exception
  {
    // The converter maps from the source model's data store version to the logical target version
    // built here; computeRdaDataType depends on it, so this must run before domains and attributes
    // are exported.
    String targetStoreName = "IBM RATIONAL DATA ARCHITECT";
    MIRDataStoreVersion targetVersion = new MIRDataStoreVersion("IBM RATIONAL DATA ARCHITECT.LOGICAL", 7, 6, 0);

    logicalDataTypeConverter = new MIRDataTypeConverter(originalLogicalVersion, targetVersion, targetStoreName);
  }

  private com.ibm.db.models.logical.Package exportPackage(MIRDesignPackage mirpkg,
      com.ibm.db.models.logical.Package parent) throws Exception
  {
    com.ibm.db.models.logical.Package rdaPackage = null;
    com.ibm.db.models.logical.Package targetPackage;
    // An exportable package gets its own counterpart, linked under the parent when there is one; a
    // non-exportable package adds nothing and its contents go straight into the parent.
    if (isExportablePackage(mirpkg))
    {
      rdaPackage = createPackage(mirpkg);
      setNamespace(rdaPackage, parent == null, mirpkg.getUserDefined(), parent);
      if (null != parent)
      {
        parent.getChildren().add(rdaPackage);
      }
      targetPackage = rdaPackage;
    }
    else
    {
      rdaPackage = null;
      targetPackage = parent;
    }
    Iterator namespaceIt = mirpkg.getNamespaceElementIterator();
    // The progress message is logged once per package that has any namespace elements.
    if (namespaceIt.hasNext())
    {
      MBC_RDA.STS_CREATING_ENTITIES.log(logger, new Object[]
        {});
    }
    while (namespaceIt.hasNext())
    {

      MIRNamespaceElement elem = (MIRNamespaceElement) namespaceIt.next();
      // Entities are created bare here. Associations and generalizations that pass their checks
      // are only collected, because they need entities and keys from packages not yet walked.
      if (elem.getElementType() == MIRClass.ELEMENT_TYPE && isExportableClass((MIRClass) elem))
      {
        Entity entity = exportEntity((MIRClass) elem);
        if (null != entity)
        {
          targetPackage.getContents().add(entity);
        }
        else
        {
          MBC_RDA.ERR_COULD_NOT_CREATE_ENTITY.log(logger, new Object[]
            { elem.getName() });
        }
      }
      else if (elem.getElementType() == MIRAssociation.ELEMENT_TYPE && isExportableAssociation((MIRAssociation) elem))
      {
        ((HashSet) relationships).add((MIRAssociation) elem);
      }
      else if (elem.getElementType() == MIRGeneralization.ELEMENT_TYPE
          && isExportableGeneralization((MIRGeneralization) elem))
      {
        ((HashSet) relationships).add((MIRGeneralization) elem);
      }
    }
    // Diagrams are created and attached now but filled in at the end of exportModel, after every
    // entity and relationship exists.
    for (Iterator diagramsIt = mirpkg.getDiagramIterator(); diagramsIt.hasNext();)
    {
      MIRClassDiagram mirdiagram = (MIRClassDiagram) diagramsIt.next();
      if (isExportableDiagram(mirdiagram))
      {
        exportDiagram(mirdiagram, targetPackage);
      }
    }
    // Nested packages are walked after this package's own elements, with targetPackage as parent,
    // so a flattened package passes its own parent down.
    for (Iterator packageIt = mirpkg.getNamespaceElementIterator(); packageIt.hasNext();)
    {
      MIRNamespaceElement elem = (MIRNamespaceElement) packageIt.next();
      if (elem instanceof MIRDesignPackage)
      {
        exportPackage((MIRDesignPackage) elem, targetPackage);
      }
    }
    // Returns the package's counterpart, or the parent when the package was flattened.
    return targetPackage;
  }

  /**
   * Exports MIR diagram entity
   * 
   * @param sqlDiagram
   *          diagram
   * @param entity
   *          entity to export
   * @return exported node of the entity
   * @param projection
   *          Trans-MIR projection
   */
  private Node exportDiagramEntity(DataDiagram sqlDiagram, Entity entity, MIRProjection projection)
  {
    // The node gets three child compartments, for the entity name, key attributes and non-key
    // attributes. Display option bit 4 shows the key compartment and bit 0x10 the non-key one,
    // each hidden when its bit is clear; without a projection both stay visible.
    Node node = NotationFactory.eINSTANCE.createNode();
    node.setElement(entity);
    node.getStyles().add(DatanotationFactory.eINSTANCE.createDataListCompartmentStyle());
    // Name compartment
    Node nodeCompartmentChild = NotationFactory.eINSTANCE.createNode();
    nodeCompartmentChild.setElement(entity);
    nodeCompartmentChild.setType("IEEntityName");
    DiagramExport.insertChild(node, nodeCompartmentChild);
    // Key compartment
    nodeCompartmentChild = NotationFactory.eINSTANCE.createNode();
    nodeCompartmentChild.setElement(entity);
    nodeCompartmentChild.setType("entity.ie.key.compartment");
    if (null != projection)
    {
      if ((projection.getDisplayOptions() & 4) == 0)
      {
        nodeCompartmentChild.setVisible(false);
      }
    }
    nodeCompartmentChild.getStyles().add(DatanotationFactory.eINSTANCE.createDataListCompartmentStyle());
    DiagramExport.insertChild(node, nodeCompartmentChild);
    // Attributes compartment
    nodeCompartmentChild = NotationFactory.eINSTANCE.createNode();
    nodeCompartmentChild.setElement(entity);
    nodeCompartmentChild.setType("entity.ie.nonkey.compartment");
    if (null != projection)
    {
      if ((projection.getDisplayOptions() & 0x10) == 0)
      {
        nodeCompartmentChild.setVisible(false);
      }
    }
    nodeCompartmentChild.getStyles().add(DatanotationFactory.eINSTANCE.createDataListCompartmentStyle());
    DiagramExport.insertChild(node, nodeCompartmentChild);
    // Update the layout info
    Bounds constraint = NotationFactory.eINSTANCE.createBounds();
    if (null != projection)
    {
      // Projection coordinates are taken as the shape's centre, so the left edge is x minus half
      // the width: x 200 and width 100 give 150 before scaling.
      constraint.setX(DiagramExport.scale(projection.getX() - projection.getWidth() / 2, sqlDiagram));
      constraint.setY(DiagramExport.scale(projection.getY() - projection.getHeight() / 2, sqlDiagram));
      DiagramExport.setBoundsSize(constraint, DiagramExport.scale(projection.getWidth(), sqlDiagram),
          DiagramExport.scale(projection.getHeight(), sqlDiagram), projection.getAutoSize());
    }
    // Without a projection the bounds keep their defaults.
    node.setLayoutConstraint(constraint);
    TableStyle style = DatanotationFactory.eINSTANCE.createTableStyle();
    if (null != projection)
    {
      // A font or line colour equal to 16777215 is not written, leaving the style's own value; the
      // fill colour is always copied.
      if (projection.getFontColor() != 16777215)
      {
        style.setFontColor(projection.getFontColor());
      }
      if (projection.getLineColor() != 16777215)
      {
        style.setLineColor(projection.getLineColor());
      }
      style.setFillColor(projection.getBackgroundColor());
      style.setItalic(projection.getItalic());
      style.setBold(projection.getBold());
      style.setStrikeThrough(projection.getStrike());
      style.setUnderline(projection.getUnderline());
      if (projection.getFontName().length() != 0)
      {
        style.setFontName(projection.getFontName());
      }
      if (projection.getFontSize() != 0)
      {
        style.setFontHeight(projection.getFontSize());
      }
      // Display option bits 0x100000, 0x400000 and 0x800000 switch showing data types, nullability
      // and foreign keys on or off.
      if ((projection.getDisplayOptions() & 0x100000) != 0)
      {
        style.setShowDataType(true);
      }
      else
      {
        style.setShowDataType(false);
      }
      if ((projection.getDisplayOptions() & 0x400000) != 0)
      {
        style.setShowNullable(true);
      }
      else
      {
        style.setShowNullable(false);
      }
      if ((projection.getDisplayOptions() & 0x800000) != 0)
      {
        style.setShowForeignKey(true);
      }
      else
      {
        style.setShowForeignKey(false);
      }
    }
    node.getStyles().add(style);
    DiagramExport.insertChild(sqlDiagram, node);
    return node;
  }

  /**
   * Exports MIR diagram association
   * 
   * @param sqlDiagram
   *          diagram
   * @param sourceNode
   *          source node
   * @param targetNode
   *          target node
   * @param relationship
   *          relationship to export
   * @param mirass
   *          association
   * @param sourceClassPresentationElement
   *          source class presentation element
   * @param targetClassPresentationElement
   *          target class presentation element
   * @param sourceRolePresentationElement
   *          source role presentation element
   * @param targetRolePresentationElement
   *          target role presentation element
   */
  private void exportDiagramAssociation(DataDiagram sqlDiagram, Node sourceNode, Node targetNode,
      Relationship relationship, MIRRelationshipProjection mirass,
      MIRProjection sourceClassPresentationElement, MIRProjection targetClassPresentationElement,
      MIRRelationshipProjection sourceRolePresentationElement, MIRRelationshipProjection targetRolePresentationElement)
  {
    Edge edge = NotationFactory.eINSTANCE.createEdge();
    edge.setSource(sourceNode);
    edge.setTarget(targetNode);
    edge.setElement(relationship);
    DataLineStyle layoutStyle = DatanotationFactory.eINSTANCE.createDataLineStyle();
    layoutStyle.setRouting(Routing.RECTILINEAR_LITERAL);
    // Associations are rectilinear
    boolean showName = true;
    boolean showChildName = true;
    boolean showParentName = true;
    boolean showRi = true;
    // Without a projection every label is shown and the style keeps its defaults; with one,
    // display option bits 2, 0x10 and 8 control the name, child-name and parent-name labels.
    if (null != mirass)
    {
      if (mirass.getFontColor() != 16777215)
      {
        layoutStyle.setFontColor(mirass.getFontColor());
      }
      if (mirass.getLineColor() != 16777215)
      {
        layoutStyle.setLineColor(mirass.getLineColor());
      }
      layoutStyle.setItalic(mirass.getItalic());
      layoutStyle.setBold(mirass.getBold());
      layoutStyle.setStrikeThrough(mirass.getStrike());
      layoutStyle.setUnderline(mirass.getUnderline());
      if (mirass.getFontName().length() != 0)
      {
        layoutStyle.setFontName(mirass.getFontName());
      }
      if (mirass.getFontSize() != 0)
      {
        layoutStyle.setFontHeight(mirass.getFontSize());
      }
      showName = ((mirass.getDisplayOptions() & 2) != 0);
      showChildName = ((mirass.getDisplayOptions() & 0x10) != 0);
      showParentName = ((mirass.getDisplayOptions() & 8) != 0);
    }
    edge.getStyles().add(layoutStyle);
    // Four label nodes are added to the edge; the referential integrity label is always shown.
    PhysicalModelExport.initializeDiagramNode(edge, relationship, "relationship.ie.name", showName,
        "IERelationship.name", 0, 0);
    PhysicalModelExport.initializeDiagramNode(edge, relationship, "relationship.ie.child.name", showChildName,
        "IERelationship.childname", 0, 0);
    PhysicalModelExport.initializeDiagramNode(edge, relationship, "relationship.ie.parent.name", showParentName,
        "IERelationship.parentname", 0, 0);
    // Container for the referential integrity label
    PhysicalModelExport.initializeDiagramNode(edge, relationship, "relationship.ie.ri", showRi,
        "IERelationship.ri", 0, 0);
    RelativeBendpoints geometryConstraint = NotationFactory.eINSTANCE.createRelativeBendpoints();
    // Bendpoints are built from the role projections, relative to the two class projections.
    ArrayList<RelativeBendpoint> points = exportDiagramAssociationPoints(sqlDiagram, sourceClassPresentationElement,
        targetClassPresentationElement, sourceRolePresentationElement, targetRolePresentationElement);
    geometryConstraint.setPoints(points);
    edge.setBendpoints(geometryConstraint);
    DiagramExport.insertEdge(sqlDiagram, edge);
  }

  /**
   * Exports an array of points that determine a diagram association.
   * 
   * @param sqlDiagram
   *          SQL diagram
   * @param sourceClassPresentationElement
   *          presentation element of the source class
   * @param targetClassPresentationElement
   *          presentation element of the target class
   * @param sourceRolePresentationElement
   *          presentation element of the source role
   * @param targetRolePresentationElement
   *          presentation element of the target role
   * @return array of points
   */
  private ArrayList<RelativeBendpoint> exportDiagramAssociationPoints(DataDiagram sqlDiagram,
      MIRProjection sourceClassPresentationElement, MIRProjection targetClassPresentationElement,
      MIRRelationshipProjection sourceRolePresentationElement, MIRRelationshipProjection targetRolePresentationElement)
  {
    ArrayList<RelativeBendpoint> points = new ArrayList<RelativeBendpoint>();
    // Each base stays at the origin when its class projection is missing, so offsets from it are
    // then absolute coordinates.
    Point2D sourceBase = new Point2D(0, 0);
    Point2D targetBase = new Point2D(0, 0);
    if (null != sourceClassPresentationElement)
    {
      sourceBase.setX(sourceClassPresentationElement.getX());
      sourceBase.setY(sourceClassPresentationElement.getY());
    }
    if (null != targetClassPresentationElement)
    {
      targetBase.setX(targetClassPresentationElement.getX());
      targetBase.setY(targetClassPresentationElement.getY());
    }
    // If either role has no line points, two zero bendpoints are returned, the minimum an edge
    // needs.
    if (null == sourceRolePresentationElement || sourceRolePresentationElement.getLinePoints().length() <= 0
        || null == targetRolePresentationElement || targetRolePresentationElement.getLinePoints().length() <= 0)
    {
      RelativeBendpoint p1 = new RelativeBendpoint(0, 0, 0, 0);
      RelativeBendpoint p2 = new RelativeBendpoint(0, 0, 0, 0);
      points.add(p1);
      points.add(p2);
      return points;
    }
    // Add the points from the source role to the target role
    ArrayList<Point2D> tempPoints = new ArrayList<Point2D>();
    // The source role's points are walked in reverse and followed by the target role's points in
    // order, forming one path.
    ArrayList<Point2D> srcPoints = Point2D.decodeLinePoints(sourceRolePresentationElement.getLinePoints());
    ArrayList<Point2D> matPoints = Point2D.decodeLinePoints(targetRolePresentationElement.getLinePoints());
    for (int i = srcPoints.size() - 1; i >= 0; --i)
    {
      tempPoints.add(srcPoints.get(i));
    }
    for (int i = 0; i < matPoints.size(); ++i)
    {
      tempPoints.add(matPoints.get(i));
    }
    // Add the points to the diagram
    Point2D lastpoint = null;
    // Consecutive duplicate points are dropped. Source points (50,40),(50,60) reversed give
    // (50,60),(50,40); target points (50,40),(80,40) follow, and the repeated (50,40) is kept
    // once, leaving three bendpoints.
    for (int i = 0; i < tempPoints.size(); ++i)
    {
      // Ignore duplicated points
      Point2D p2d = tempPoints.get(i);
      if (lastpoint != null && lastpoint.getX() == p2d.getX() && lastpoint.getY() == p2d.getY())
      {
        continue;
      }
      // Each bendpoint stores its offset from both the source and target bases, scaled for the
      // diagram; with source base (0,0) and target base (80,40), point (50,40) gives offsets
      // (50,40) and (-30,0) before scaling.
      points.add(new RelativeBendpoint(DiagramExport.scale(p2d.getX() - sourceBase.getX(), sqlDiagram), DiagramExport.scale(p2d.getY()
          - sourceBase.getY(), sqlDiagram), DiagramExport.scale(p2d.getX() - targetBase.getX(), sqlDiagram), DiagramExport.scale(p2d.getY() - targetBase.getY(), sqlDiagram)));
      lastpoint = p2d;
    }
    // Edges must have at least 2 points
    if (points.size() == 1)
    {
      points.add(new RelativeBendpoint(0, 0, 0, 0));
    }
    return points;
  }

  /**
   * Exports MIR diagram generalization.
   * 
   * @param sqlDiagram
   *          diagram
   * @param sourceNode
   *          source node
   * @param targetNode
   *          target node
   * @param generalization
   *          generalization
   * @param mirgen
   *          generalization
   * @param sourceClassPresentationElement
   *          presentation element of the source class
   * @param targetClassPresentationElement
   *          presentation element of the target class
   * @param sourceRolePresentationElement
   *          presentation element of the source role
   * @param targetRolePresentationElement
   *          presentation element of the target role
   */
  private void exportDiagramGeneralization(DataDiagram sqlDiagram, Node sourceNode, Node targetNode,
      Generalization generalization, MIRPresentationElement mirgen, MIRProjection sourceClassPresentationElement,
      MIRProjection targetClassPresentationElement, MIRRelationshipProjection sourceRolePresentationElement,
      MIRRelationshipProjection targetRolePresentationElement)
  {
    Edge edge = NotationFactory.eINSTANCE.createEdge();
    edge.setSource(sourceNode);
    edge.setTarget(targetNode);
    edge.setElement(generalization);
    DataLineStyle layoutStyle = DatanotationFactory.eINSTANCE.createDataLineStyle();
    // The generalization's own presentation element provides styling, and only its display option
    // bit 2 controls the name label.
    layoutStyle.setRouting(Routing.TREE_LITERAL);
    // Generalization arrows are tree arrows
    boolean showName = true;
    if (null != mirgen)
    {
      if (mirgen.getFontColor() != 16777215)
      {
        layoutStyle.setFontColor(mirgen.getFontColor());
      }
      if (mirgen.getLineColor() != 16777215)
      {
        layoutStyle.setLineColor(mirgen.getLineColor());
      }
      layoutStyle.setItalic(mirgen.getItalic());
      layoutStyle.setBold(mirgen.getBold());
      layoutStyle.setStrikeThrough(mirgen.getStrike());
      layoutStyle.setUnderline(mirgen.getUnderline());
      if (mirgen.getFontName().length() != 0)
      {
        layoutStyle.setFontName(mirgen.getFontName());
      }
      if (mirgen.getFontSize() != 0)
      {
        layoutStyle.setFontHeight(mirgen.getFontSize());
      }
      showName = ((mirgen.getDisplayOptions() & 2) != 0);
    }
    edge.getStyles().add(layoutStyle);
    DiagramExport.initializeDiagramGeneralizationNode(edge, generalization, showName, 0, 0);
    RelativeBendpoints geometryConstraint = NotationFactory.eINSTANCE.createRelativeBendpoints();
    // The generalization's presentation is passed on because its y position sets the horizontal
    // leg of the route.
    ArrayList<RelativeBendpoint> points = exportDiagramGeneralizationPoints(sqlDiagram, mirgen,
        sourceClassPresentationElement, targetClassPresentationElement, sourceRolePresentationElement,
        targetRolePresentationElement);
    geometryConstraint.setPoints(points);
    edge.setBendpoints(geometryConstraint);
    DiagramExport.insertEdge(sqlDiagram, edge);
  }

  /**
   * Exports an array of points that determine a diagram generalization.
   * 
   * @param sqlDiagram
   *          SQL diagram
   * @param mirgen
   *          generalization
   * @param sourceClassPresentationElement
   *          presentation element of the source class
   * @param targetClassPresentationElement
   *          presentation element of the target class
   * @param sourceRolePresentationElement
   *          presentation element of the source role
   * @param targetRolePresentationElement
   *          presentation element of the target role
   * @return array of points
   */
  private ArrayList<RelativeBendpoint> exportDiagramGeneralizationPoints(DataDiagram sqlDiagram,
      MIRPresentationElement mirgen, MIRProjection sourceClassPresentationElement,
      MIRProjection targetClassPresentationElement, MIRRelationshipProjection sourceRolePresentationElement,
      MIRRelationshipProjection targetRolePresentationElement)
  {
    ArrayList<RelativeBendpoint> points = new ArrayList<RelativeBendpoint>();
    Point2D sourceBase = new Point2D(0, 0);
    Point2D targetBase = new Point2D(0, 0);
    if (null != sourceClassPresentationElement)
    {
      sourceBase.setX(sourceClassPresentationElement.getX());
      sourceBase.setY(sourceClassPresentationElement.getY());
    }
    if (null != targetClassPresentationElement)
    {
      targetBase.setX(targetClassPresentationElement.getX());
      targetBase.setY(targetClassPresentationElement.getY());
    }
    // The two-zero-point fallback also applies when the generalization's presentation is missing
    // or is not a MIRProjection.
    if (null == mirgen || !(mirgen instanceof MIRProjection) || null == sourceRolePresentationElement
        || sourceRolePresentationElement.getLinePoints().length() <= 0 || null == targetRolePresentationElement
        || targetRolePresentationElement.getLinePoints().length() <= 0)
    {
      RelativeBendpoint p1 = new RelativeBendpoint(0, 0, 0, 0);
      RelativeBendpoint p2 = new RelativeBendpoint(0, 0, 0, 0);
      points.add(p1);
      points.add(p2);
      return points;
    }
    ArrayList<Point2D> tempPoints = new ArrayList<Point2D>();
    ArrayList<Point2D> srcPoints = Point2D.decodeLinePoints(sourceRolePresentationElement.getLinePoints());
    ArrayList<Point2D> matPoints = Point2D.decodeLinePoints(targetRolePresentationElement.getLinePoints());
    // The route has four orthogonal points: the last source role point, the point at the
    // generalization's y below or above it, the point at that y over the target, and the first
    // target role point. Source end (100,300), generalization y 200 and target start (40,100) give
    // (100,300), (100,200), (40,200), (40,100).
    Point2D source = srcPoints.get(srcPoints.size() - 1);
    Point2D target = matPoints.get(0);
    Point2D p1 = new Point2D(source.getX(), source.getY());
    Point2D p2 = new Point2D(source.getX(), mirgen.getY());
    Point2D p3 = new Point2D(target.getX(), mirgen.getY());
    Point2D p4 = new Point2D(target.getX(), target.getY());
    tempPoints.add(p1);
    tempPoints.add(p2);
    tempPoints.add(p3);
    tempPoints.add(p4);
    // Add the points to the diagram
    for (int i = 0; i < tempPoints.size(); ++i)
    {
      Point2D p2d = tempPoints.get(i);
      points.add(new RelativeBendpoint(DiagramExport.scale(p2d.getX() - sourceBase.getX(), sqlDiagram), DiagramExport.scale(p2d.getY()
          - sourceBase.getY(), sqlDiagram), DiagramExport.scale(p2d.getX() - targetBase.getX(), sqlDiagram), DiagramExport.scale(p2d.getY() - targetBase.getY(), sqlDiagram)));
    }
    // Edges must have at least 2 points
    if (points.size() == 1)
    {
      points.add(new RelativeBendpoint(0, 0, 0, 0));
    }
    return points;
  }

  /**
   * Exports diagram contents.
   * 
   * @param mirDiagram
   *          MIR diagram
   * @param rdaDiagram
   *          RDA diagram
   */
  private void exportDiagramContent(MIRClassDiagram mirDiagram, DataDiagram rdaDiagram)
  {
    MBC_RDA.STS_CREATING_DIAGRAM.log(logger, new Object[]
      { rdaDiagram.getName() });

    // Every exported diagram uses IE crow's foot notation, the logical kind and the
    // project-explorer view kind.
    rdaDiagram.setNotation(DataDiagramNotation.IE_CROW_FOOT_LITERAL);
    rdaDiagram.setType(DataDiagramNotation.IE_CROW_FOOT_LITERAL.getName());
    rdaDiagram.setKind(DataDiagramKind.LOGICAL_LITERAL);
    rdaDiagram.setViewKind(DataDiagramViewKind.PROJECT_EXPLORER_LITERAL);

    // Add style information
    rdaDiagram.getStyles().add(DatanotationFactory.eINSTANCE.createDataAttributeStyle());
    rdaDiagram.getStyles().add(DatanotationFactory.eINSTANCE.createDataCompartmentStyle());
    rdaDiagram.getStyles().add(DatanotationFactory.eINSTANCE.createDataDisplayStyle());
    rdaDiagram.getStyles().add(DatanotationFactory.eINSTANCE.createDataDiagramRelationshipStyle());
    rdaDiagram.getStyles().add(DatanotationFactory.eINSTANCE.createDataShapeNameStyle());
    rdaDiagram.getStyles().add(DatanotationFactory.eINSTANCE.createDataDiagramFormattingStyle());
    rdaDiagram.getStyles().add(DatanotationFactory.eINSTANCE.createConnectionLayerStyle());
    rdaDiagram.getStyles().add(NotationFactory.eINSTANCE.createSortingStyle());
    rdaDiagram.getStyles().add(NotationFactory.eINSTANCE.createFilteringStyle());
    // Both sets order their shapes with DiagramExport.ShapeSorter. Connector lines are held apart
    // because they link nodes that must exist before the lines are drawn.
    TreeSet<MIRShape> shapes = new TreeSet<MIRShape>(new DiagramExport.ShapeSorter());
    TreeSet<MIRShape> connectorLines = new TreeSet<MIRShape>(new DiagramExport.ShapeSorter());

    // Export diagram shapes
    for (Iterator shapesIt = mirDiagram.getPresentationElementIterator(); shapesIt.hasNext();)
    {
      MIRPresentationElement mirShape = (MIRPresentationElement) shapesIt.next();
      if (mirShape.getElementType() != MIRShape.ELEMENT_TYPE
          || !DiagramExport.isExportableShape((MIRShape) mirShape))
      {
        continue;
      }
      if (DiagramExport.isConnectorLine((MIRShape) mirShape))
      {
        connectorLines.add((MIRShape) mirShape);
      }
      else
      {
        shapes.add((MIRShape) mirShape);
      }
    }
    for (Iterator shapesIt = shapes.iterator(); shapesIt.hasNext();)
    {
      MIRShape mirShape = (MIRShape) shapesIt.next();
      // Free shape nodes are stored in mappingMIRtoRDA under their presentation element so that
      // connector lines can find them.
      Node shape = DiagramExport.exportDiagramShape(mirShape, rdaDiagram);
      ((HashMap) mappingMIRtoRDA).put(mirShape, shape);
    }

    // Export model entities
    for (Iterator diagramEntityIt = mirDiagram.getModelElementIterator(); diagramEntityIt.hasNext();)
    {
      // A node is created for each class on the diagram that has an exported entity, and stored
      // under its presentation element.
      MIRModelElement mirNamespaceElement = (MIRModelElement) diagramEntityIt.next();
      MIRPresentationElement mirpresentation = MIRBridgeLib.getPresentationElement(mirNamespaceElement, mirDiagram);
      if (mirNamespaceElement.getElementType() == MIRClass.ELEMENT_TYPE)
      {
        Entity entity = (Entity) mappingMIRtoRDA.get(mirNamespaceElement);
        if (entity == null)
        {
          continue;
        }
        Node node = exportDiagramEntity(rdaDiagram, entity, (MIRProjection) mirpresentation);
        ((HashMap) mappingMIRtoRDA).put(mirpresentation, node);
      }
    }

    // Export model associations
    for (Iterator diagramAssociationIt = mirDiagram.getModelElementIterator(); diagramAssociationIt.hasNext();)
    {
      // Edges are drawn in a second pass over the same elements, so both end nodes already exist.
      MIRModelElement mirNamespaceElement = (MIRModelElement) diagramAssociationIt.next();
      MIRPresentationElement mirpresentation = MIRBridgeLib.getPresentationElement(mirNamespaceElement, mirDiagram);
      if (mirNamespaceElement.getElementType() == MIRAssociation.ELEMENT_TYPE)
      {
        Relationship relationship = (Relationship) mappingMIRtoRDA.get(mirNamespaceElement);
        if (relationship == null)
        {
          continue;
        }
        // The edge's source node is the entity of the relationship's parent end and its target the
        // child end's entity; class and role presentations follow the same pairing, with the
        // parent end's role line passed as the source role line.
        RelationshipEnd child = relationship.getChildEnd();
        RelationshipEnd parent = relationship.getParentEnd();
        Entity childEntity = parent.getEntity();
        Entity parentEntity = child.getEntity();
        if (childEntity == null || parentEntity == null)
        {
          continue;
        }
        // Ends are traced back to MIR roles through mappingRDAtoMIR, filled by exportAssociation;
        // a missing entity, role or node skips the edge.
        MIRAssociationRole mirSourceRole = (MIRAssociationRole) mappingRDAtoMIR.get(child);
        MIRAssociationRole mirTargetRole = (MIRAssociationRole) mappingRDAtoMIR.get(parent);
        if (null == mirSourceRole || null == mirTargetRole)
        {
          continue;
        }
        Node childNode = DiagramExport.findDiagramNode(rdaDiagram, childEntity);
        Node parentNode = DiagramExport.findDiagramNode(rdaDiagram, parentEntity);
        if (null == childNode || null == parentNode)
        {
          continue;
        }
        MIRClass mirChildClass = mirTargetRole.getAssociatedClass();
        MIRClass mirParentClass = mirSourceRole.getAssociatedClass();
        MIRProjection mirChildPresentation = (MIRProjection) MIRBridgeLib.getPresentationElement(mirChildClass,
            mirDiagram);
        MIRProjection mirParentPresentation = (MIRProjection) MIRBridgeLib.getPresentationElement(mirParentClass,
            mirDiagram);
        MIRRelationshipProjection mirTargetRolePresentation = (MIRRelationshipProjection) MIRBridgeLib
            .getPresentationElement(mirSourceRole, mirDiagram);
        MIRRelationshipProjection mirSourceRolePresentation = (MIRRelationshipProjection) MIRBridgeLib
            .getPresentationElement(mirTargetRole, mirDiagram);
        exportDiagramAssociation(rdaDiagram, childNode, parentNode, relationship,
            (MIRRelationshipProjection) mirpresentation, mirChildPresentation, mirParentPresentation,
            mirSourceRolePresentation, mirTargetRolePresentation);
      }
      else if (mirNamespaceElement.getElementType() == MIRGeneralization.ELEMENT_TYPE)
      {
        // Each supertype and subtype pair gets its own edge, found through findGeneralization;
        // pairs without an exported Generalization or without nodes on this diagram are skipped.
        MIRGeneralization mirgen = (MIRGeneralization) mirNamespaceElement;
        // Process all pairs child-parent for this generalization
        for (Iterator nextIt = mirgen.getSupertypeGeneralizationRoleIterator(); nextIt.hasNext();)
        {
          MIRGeneralizationRole next = (MIRGeneralizationRole) nextIt.next();
          MIRClass parentClass = next.getAssociatedClass();
          for (Iterator childIt = mirgen.getSubtypeGeneralizationRoleIterator(); childIt.hasNext();)
          {
            MIRGeneralizationRole nextChild = (MIRGeneralizationRole) childIt.next();
            MIRClass childClass = nextChild.getAssociatedClass();
            Entity parentEntityGen = (Entity) mappingMIRtoRDA.get(parentClass);
            Entity childEntityGen = (Entity) mappingMIRtoRDA.get(childClass);
            if (null == parentEntityGen || null == childEntityGen)
            {
              continue;
            }
            Generalization gen = findGeneralization(parentEntityGen, childEntityGen);
            if (gen == null)
            {
              continue;
            }
            Node childGenNode = DiagramExport.findDiagramNode(rdaDiagram, childEntityGen);
            Node parentGenNode = DiagramExport.findDiagramNode(rdaDiagram, parentEntityGen);
            if (null == childGenNode || null == parentGenNode)
            {
              continue;
            }
            MIRProjection mirChildPresentation = (MIRProjection) MIRBridgeLib.getPresentationElement(childClass,
                mirDiagram);
            MIRProjection mirParentPresentation = (MIRProjection) MIRBridgeLib.getPresentationElement(parentClass,
                mirDiagram);
            MIRRelationshipProjection mirTargetRolePresentation = (MIRRelationshipProjection) MIRBridgeLib
                .getPresentationElement(nextChild, mirDiagram);
            MIRRelationshipProjection mirSourceRolePresentation = (MIRRelationshipProjection) MIRBridgeLib
                .getPresentationElement(next, mirDiagram);
            // The subtype's role line is passed as the source role and the supertype's as the
            // target, matching the child-to-parent edge direction.
            exportDiagramGeneralization(rdaDiagram, childGenNode, parentGenNode, gen, mirpresentation,
                mirChildPresentation, mirParentPresentation, mirTargetRolePresentation, mirSourceRolePresentation);
          }
        }
      }
    }
    // Export model connector lines
    for (Iterator it = connectorLines.iterator(); it.hasNext();)
    {
      // Connector lines are drawn last, looking up their end nodes by presentation element; either
      // node may be null when its element produced no node.
      MIRShape mirShape = (MIRShape) it.next();
      MIRPresentationElement startPresentationElement = mirShape.getStartPresentationElement();
      MIRPresentationElement endPresentationElement = mirShape.getEndPresentationElement();
      Node startEntity = (Node) mappingMIRtoRDA.get(startPresentationElement);
      Node endEntity = (Node) mappingMIRtoRDA.get(endPresentationElement);
      DiagramExport.exportDiagramConnectorLine(mirShape, rdaDiagram, startPresentationElement, endPresentationElement,
          startEntity, endEntity);
    }
    // Identifiers are generated after all content is added, so every node and edge above gets one.
    Common.generateXMIIDRecursive(resource, rdaDiagram);
  }

  private void exportDiagram(MIRClassDiagram mirDiagram, com.ibm.db.models.logical.Package rdaPackage)
  {
    // Creates an empty diagram and attaches it to the package; exportModel fills it later through
    // mappingMIRtoRDADiagram.
    DataDiagram rdaDiagram = DatanotationFactory.eINSTANCE.createDataDiagram();
    exportCommon(rdaDiagram, mirDiagram);
    // The name from MIRGraphicsLib replaces the one set by exportCommon, and a name equal to
    // "<Main Subject Area>" sets the flag passed to attachDiagramToSQLObject.
    rdaDiagram.setName(MIRGraphicsLib.getDiagramName(mirDiagram));
    DiagramExport.addDiagramLayoutStyle(rdaDiagram);
    EAnnotation ann = Common.attachDiagramToSQLObject(rdaDiagram, rdaPackage,
        rdaDiagram.getName().equals("<Main Subject Area>"));
    Common.generateXMIIDRecursive(resource, ann);
    mappingMIRtoRDADiagram.put(mirDiagram, rdaDiagram);
    diagrams.add(mirDiagram);
  }

  public void exportModel(MIRStoreModel model, String fileName) throws Exception
  {
    // The source data store version must be read before initializeDatatypeMappings runs.
    this.originalLogicalVersion = MIRDataTypeLib.getDataStore(model);
    this.model = model;
    MIRRelationalLib.processUMLAssociationClasses(model);
    Common.initAPI();
    MBC_RDA.STS_CREATING_LOGICAL_MODEL.log(logger, new Object[]
      { fileName });
    file = new File(fileName);
    URI fileURI = URI.createFileURI(file.getAbsolutePath());
    resource = Common.createResource(fileURI);
    // A null resource stops the export with an error naming the file URI.
    if (resource == null)
    {
      throw new MIRException(MBC_RDA.ERR_COULD_NOT_CREATE_FILE.getMessage(new Object[]
        { fileURI.toString() }));
    }
    Common.createResourceSet().getResources().add(resource);
    initializeDatatypeMappings();
    com.ibm.db.models.logical.Package modelPkg = null;
    // A single exportable top package becomes the root; otherwise a root package is built from the
    // model and every top package is exported under it.
    MIRDesignPackage rootPkg = getRootPackage(model);
    if (rootPkg == null)
    {
      modelPkg = createPackage(model);
      setNamespace(modelPkg, true, true, null);
      for (Iterator it = model.getDesignPackageIterator(); it.hasNext();)
      {
        exportPackage((MIRDesignPackage) it.next(), modelPkg);
      }
    }
    else
    {
      modelPkg = exportPackage(rootPkg, null);
    }
    Common.exportModelProperties(modelPkg, model);
    MBC_RDA.STS_CREATING_DOMAINS.log(logger, new Object[]
      {});
    // The domains package and its domains must exist before entity details, because
    // exportAttribute reads domainsPackage and the domain map.
    domainsPackage = exportDomainsPackage(model, modelPkg);
    exportDomains(model, domainsPackage);
    for (Iterator it = entities.iterator(); it.hasNext();)
    {
      MIRClass mirc = (MIRClass) it.next();
      Entity ent = (Entity) mappingMIRtoRDA.get(mirc);
      exportEntityDetails(ent, mirc);
      Common.attachFileContent(resource, ent);
    }
    // Entities are moved into importing packages only after their details are exported.
    dispatchEntitiesToPackages(model);
    MBC_RDA.STS_CREATING_FOREIGN_KEYS.log(logger, new Object[]
      {});
    // Foreign keys follow entity details because they align with the candidate keys created there,
    // and relationships follow foreign keys because exportAssociation and exportGeneralization
    // look those keys up.
    exportForeignKeys();
    MBC_RDA.STS_CREATING_RELATIONSHIPS.log(logger, new Object[]
      {});
    exportRelationships();
    int totalDiagramElements = 0;
    for (Iterator ij = diagrams.iterator(); ij.hasNext();)
    {
      MIRClassDiagram diag = (MIRClassDiagram) ij.next();
      totalDiagramElements += diag.getPresentationElementCount();
    }
    // A warning is logged when there are diagrams but none has any presentation element; the
    // export continues.
    if (totalDiagramElements == 0 && diagrams.size() > 0)
    {
      MBC_RDA.WRN_DIAGRAM_NO_LAYOUT.log(logger, new Object[]
        {});
    }
    // Diagram content comes last because edges need the relationships and generalizations created
    // above.
    for (Iterator ii = diagrams.iterator(); ii.hasNext();)
    {
      MIRClassDiagram dia = (MIRClassDiagram) ii.next();
      DataDiagram rdaDiagram = mappingMIRtoRDADiagram.get(dia);
      exportDiagramContent(dia, rdaDiagram);
    }
    MBC_RDA.STS_SAVING_LOGICAL_MODEL.log(logger, new Object[]
      { fileName });
    Common.saveResource(resource);
  }

  public boolean test()
  {
    // Only initialises the API through Common.initAPI and reports true unless that call throws.
    Common.initAPI();
    return true;
  }

  public static void main(String[] args) throws Exception
  {

  }
}
