/*
 * Converts a logical data model stored as EMF/XMI resources into an MIRStoreModel, with its
 * packages, entities, attributes, keys, domains, relationships, generalizations and diagrams.
 * importLogicalModel is the entry point: it registers domains from the project's .ddm files, loads
 * the input file, and walks the package tree recursively, following partition links into other
 * files. It then runs fixed passes in order: domain and attribute types, associations,
 * generalizations, diagrams, dimensional properties, foreign key and generalization cleanup, and
 * type factorization. The passes share mappingIBMtoMIR, which maps each source object to the MIR
 * object built for it, so each pass depends on objects an earlier pass stored there.
 */
package MITI.bridges.ibm.models.Import;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.bridgelib.MIRModelFix;
import MITI.bridges.bridgelib.MIRTypeLib;
import MITI.bridges.bridgelib.Point2D;
import MITI.bridges.datatypelib.MIRDataStoreVersion;
import MITI.bridges.datatypelib.MIRDataTypeConverter;
import MITI.bridges.datatypelib.MIRDataTypeLib;
import MITI.bridges.ibm.models.common.Common;
import MITI.bridges.ibm.models.common.LogicalModelCommon;
import MITI.bridges.profiles.ProfileIds;
import MITI.messages.MIRIbmRationalDataArchitectCommon.MBC_RDA;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRAssociation;
import MITI.sdk.MIRAssociationRole;
import MITI.sdk.MIRAssociationRoleNameMap;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRBaseType;
import MITI.sdk.MIRBaseTypeList;
import MITI.sdk.MIRBusinessRule;
import MITI.sdk.MIRCandidateKey;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassDiagram;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRForeignKey;
import MITI.sdk.MIRGeneralization;
import MITI.sdk.MIRGeneralizationRole;
import MITI.sdk.MIRIndex;
import MITI.sdk.MIRIndexMember;
import MITI.sdk.MIRKey;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRModelElement;
import MITI.sdk.MIRModelObject;
import MITI.sdk.MIRNamespace;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRPresentationElement;
import MITI.sdk.MIRProjection;
import MITI.sdk.MIRRelationshipProjection;
import MITI.sdk.MIRShape;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRTypeValue;
import MITI.sdk.util.ObjectCollector;
import MITI.util.log.MIRLogger;

import com.ibm.datatools.datanotation.DataDiagram;
import com.ibm.datatools.datanotation.DataDiagramNotation;
import com.ibm.db.models.logical.AlternateKey;
import com.ibm.db.models.logical.AtomicDomain;
import com.ibm.db.models.logical.Attribute;
import com.ibm.db.models.logical.CardinalityType;
import com.ibm.db.models.logical.DateValueObject;
import com.ibm.db.models.logical.Domain;
import com.ibm.db.models.logical.DomainConstraint;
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
import com.ibm.db.models.logical.ListDomain;
import com.ibm.db.models.logical.LongValueObject;
import com.ibm.db.models.logical.MaximumExclusiveConstraint;
import com.ibm.db.models.logical.MaximumInclusiveConstraint;
import com.ibm.db.models.logical.MaximumLengthConstraint;
import com.ibm.db.models.logical.MinimumExclusiveConstraint;
import com.ibm.db.models.logical.MinimumLengthConstraint;
import com.ibm.db.models.logical.MininumInclusiveConstraint;
import com.ibm.db.models.logical.Package;
import com.ibm.db.models.logical.PackageContent;
import com.ibm.db.models.logical.PatternConstraint;
import com.ibm.db.models.logical.PrimaryKey;
import com.ibm.db.models.logical.RIActionType;
import com.ibm.db.models.logical.Relationship;
import com.ibm.db.models.logical.RelationshipEnd;
import com.ibm.db.models.logical.RelationshipType;
import com.ibm.db.models.logical.TotalDigitsConstraint;
import com.ibm.db.models.logical.UnionDomain;
import com.ibm.db.models.logical.Value;
import com.ibm.db.models.logical.ValueObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.datatools.modelbase.sql.schema.SQLObject;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.LayoutConstraint;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.gmf.runtime.notation.datatype.RelativeBendpoint;

/**
 * One instance imports one logical model. The collections are created only in the constructor and
 * importLogicalModel never clears them, so a second import on the same instance would still see
 * entries from the first.
 */
public class LogicalModelImport
{
  /**
   * Separator placed between a domain's namespace and its name to form the lookup key in
   * domainsByNamespaceName. A type name that contains it but matches no registered domain is
   * reported as an unresolved domain reference.
   */
  public static final String NAMESPACE_DELIMITER = "::";

  /**
   * Target model. importLogicalModel creates it, and every import and type helper adds its objects
   * to it.
   */
  private MIRStoreModel model;
  /**
   * Maps each source object (entity, attribute, key, domain, relationship, end, generalization,
   * diagram, node, edge) to its MIR counterpart. Later passes only connect objects that an earlier
   * pass stored here.
   */
  private HashMap<EObject, MIRObject> mappingIBMtoMIR;
  /**
   * Base types keyed by their MIRBaseTypeList logical name, so raw names that map to the same
   * logical name share one MIRBaseType.
   */
  private HashMap<String, MIRBaseType> baseTypes;
  /**
   * Every domain that may be referenced by a datatype name, keyed as registerDomain builds the
   * key, including domains from .ddm files that are never imported unless referenced.
   */
  private HashMap<String, Domain> domainsByNamespaceName;
  /**
   * Maps a partition-link proxy reference to the root package loaded from the file it points to.
   * importSubModel fills it and importSubDiagram reads it.
   */
  private HashMap<EObject, Package> referenceMapping;
  /**
   * Resource of the main input file, used to read XMI ids for native ids.
   */
  private XMLResource resource;
  /**
   * Holds every loaded resource (domain models, main model, partitions), so cross-file proxies can
   * be resolved by fragment in retrieveClass.
   */
  private ResourceSet resourceSet;
  private LinkedHashSet<Entity> entities;
  private LinkedHashSet<Attribute> attributes;
  /**
   * Every domain type created by importDomain, in creation order, so processDomains can resolve
   * their base types after all packages are loaded.
   */
  private LinkedHashSet<MIRDerivedType> mirDomains;
  /**
   * Reverse of mappingIBMtoMIR, filled by the SQLObject overload of setCommon. processDomain uses
   * it to get the source domain back from an MIR type.
   */
  private Map<MIRObject, SQLObject> mappingMIRtoIBM = new HashMap<>();
  /**
   * Entities whose dimensional properties are imported near the end of importLogicalModel.
   */
  private LinkedHashSet<Entity> dimensionalClassifiers;
  /**
   * Full datatype strings already reported as unknown, so each one is warned about only once.
   */
  private Set<String> unknownDatatypes;
  /**
   * Imported diagrams, post-processed by DiagramImport after all model elements are final.
   */
  private LinkedHashSet<DataDiagram> diagrams;
  /**
   * Every foreign key created by importKey. processForeignKeys deletes those that no relationship
   * or generalization linked to a candidate key.
   */
  private Set<MIRForeignKey> mirForeignKeys;
  /**
   * Set by initializeDatatypeMappings and null until then. retrieveParentType dereferences it, so
   * type resolution must run after that call.
   */
  private MIRDataTypeConverter logicalDataTypeConverter;
  private MIRLogger logger;
  /**
   * Predefined types cached by their native name, so every attribute declared with, for example,
   * INTEGER shares one derived type.
   */
  private HashMap<String, MIRDerivedType> predefinedTypesByName;

  public LogicalModelImport(MIRLogger logger)
  {
    this.logger = logger;

    mappingIBMtoMIR = new HashMap<>();
    baseTypes = new HashMap<>();
    predefinedTypesByName = new HashMap<>();
    domainsByNamespaceName = new HashMap<>();
    mirDomains = new LinkedHashSet<>();
    referenceMapping = new HashMap<>();
    entities = new LinkedHashSet<>();
    attributes = new LinkedHashSet<>();
    dimensionalClassifiers = new LinkedHashSet<>();
    unknownDatatypes = new HashSet<>();
    diagrams = new LinkedHashSet<>();
    mirForeignKeys = new HashSet<>();
  }

  /**
   * Used in warning messages. Attributes are qualified by their entity as "Entity:Attribute"; any
   * other object gives its plain name.
   */
  public String getDisplayName(SQLObject object)
  {
    String displayName = "";

    if (object instanceof Attribute)
    {
      Attribute attribute = (Attribute) object;
      displayName = attribute.getEntity().getName() + ":" + attribute.getName();
    }
    else
    {
      displayName = object.getName();
    }

    return displayName;
  }

  /**
   * Copies the shared properties of a source object onto its MIR object. The physical name comes
   * from the abbreviation for entities and attributes and from the label or name otherwise. The
   * method also records the reverse mapping and imports user-defined properties.
   */
  private void setCommon(MIRModelObject mirObj, SQLObject ibmObj)
  {
    String name = ibmObj.getName();
    String label = ibmObj.getLabel();
    String physicalName = null;

    if (ibmObj instanceof Entity)
    {
      physicalName = ((Entity) ibmObj).getAbbreviation();
    }
    else if (ibmObj instanceof Attribute)
    {
      physicalName = ((Attribute) ibmObj).getAbbreviation();
    }

    mirObj.setName(Common.getPreferredString(name, label));
    mirObj.setPhysicalName(Common.getPreferredString(physicalName, label, name));
    mirObj.setDescription(ibmObj.getDescription());

    // 155: store model element type
    if (mirObj.getElementType() != 155)
    {
      mirObj.setNativeId(Common.getXMIID(resource, ibmObj));
    }

    // Without this entry, processDomain could not find the source domain behind an MIR domain
    // type.
    mappingMIRtoIBM.put(mirObj, ibmObj);

    Common.importUDPs(mirObj, ibmObj, model);
  }

  /**
   * Diagram overload: takes the name as it stands, with no label or abbreviation fallback, and
   * records no reverse mapping.
   */
  private void setCommon(MIRClassDiagram mirObj, DataDiagram ibmObj)
  {
    mirObj.setName(ibmObj.getName());
    mirObj.setNativeId(Common.getXMIID(resource, ibmObj));
    mirObj.setDescription(ibmObj.getDescription());

    Common.importUDPs(mirObj, ibmObj, model);
  }

  /**
   * Returns the single base type for a raw type name, creating and registering it on first use.
   * Its data type and physical name keep the raw name of whichever caller came first for that
   * logical name.
   */
  public MIRBaseType getBaseType(String baseName)
  {
    String name = MIRBaseTypeList.getLogicalName(baseName);
    MIRBaseType mirBaseType = baseTypes.get(name);

    if (mirBaseType == null)
    {
      mirBaseType = new MIRBaseType();
      mirBaseType.setName(name);
      mirBaseType.setDataType(baseName);
      mirBaseType.setPhysicalName(baseName);

      model.addType(mirBaseType);

      baseTypes.put(name, mirBaseType);
    }

    return mirBaseType;
  }

  /**
   * Import predefined IBM native types as "derived" mir types.
   * 
   * @param mirBaseName
   *          MIR base type name
   * @param ibmBaseName
   *          Original IBM base type name
   *          e.g. INT => import to MIR as type INT derived from base type NUMBER
   */
  private MIRDerivedType importPredefinedType(String mirBaseName, String ibmBaseName)
  {
    MIRDerivedType mirType = null;

    if (ibmBaseName != null)
    {
      mirType = predefinedTypesByName.get(ibmBaseName);
    }

    if (mirType == null)
    {
      mirType = new MIRDerivedType();

      if (ibmBaseName == null || ibmBaseName.length() == 0)
      {
        mirType.setName(mirBaseName);
      }
      else
      {
        mirType.setName(ibmBaseName);
      }

      mirType.setPhysicalName(mirBaseName);
      mirType.setUserDefined(false);
      mirType.setDataType(mirBaseName);
      mirType.setNativeDataType(ibmBaseName);

      if (ibmBaseName != null)
      {
        predefinedTypesByName.put(ibmBaseName, mirType);
      }

      model.addType(mirType);

      // derive native datatype from base datatype
      mirType.addDerivedFromConcreteType(getBaseType(mirBaseName));
    }

    return mirType;
  }

  /**
   * Turns a bound value into a string. It handles double, date and long values; any other value
   * object yields "".
   */
  private String convertValueObject(ValueObject valueObject)
  {
    String value = "";

    if (valueObject instanceof DoubleValueObject)
    {
      value = ((DoubleValueObject) valueObject).getValue().toString();
    }
    else if (valueObject instanceof DateValueObject)
    {
      value = ((DateValueObject) valueObject).getValue().toString();
    }
    else if (valueObject instanceof LongValueObject)
    {
      value = ((LongValueObject) valueObject).getValue().toString();
    }

    return value;
  }

  /**
   * Registers the domains of a package and all its child packages for lookup without creating MIR
   * types. Domains loaded from .ddm files become MIR types only when retrieveParentType first
   * meets their name.
   */
  private void registerExternalDomains(com.ibm.db.models.logical.Package ibmPackage)
  {
    for (Iterator<PackageContent> i = ibmPackage.getContents().iterator(); i.hasNext();)
    {
      PackageContent ibmObj = i.next();

      if (ibmObj instanceof Domain)
      {
        registerDomain((Domain) ibmObj);
      }
    }

    for (Object mo : ibmPackage.getChildren())
    {
      if (mo instanceof Package)
      {
        registerExternalDomains((Package) mo);
      }
    }
  }

  /**
   * The key is "namespace::name" when the root package supports namespaces and both parts are
   * non-empty, otherwise the plain name. A later domain with the same key replaces the earlier one
   * in the lookup.
   */
  private void registerDomain(Domain ibmDomain)
  {
    String qualifiedName = ibmDomain.getName();

    com.ibm.db.models.logical.Package ibmRootPackage = ibmDomain.getRootPackage();
    if (ibmRootPackage != null && ibmRootPackage.isNamespaceSupported()
        && ibmDomain.getNamespace() != null && !ibmDomain.getNamespace().isEmpty() && !qualifiedName.isEmpty())
    {
      qualifiedName = ibmDomain.getNamespace() + NAMESPACE_DELIMITER + qualifiedName;
    }

    domainsByNamespaceName.put(qualifiedName, ibmDomain);
  }

  /**
   * Creates the MIR type for a domain and applies its constraints. The base type is resolved later
   * by processDomain, because referenced domains may not be loaded yet. The data type stays empty
   * until then, which processDomain uses as its not-yet-processed marker.
   */
  private MIRDerivedType importDomain(Domain ibmDomain)
  {
    MIRDerivedType mirType = new MIRDerivedType();

    setCommon(mirType, ibmDomain);

    mappingIBMtoMIR.put(ibmDomain, mirType);
    registerDomain(ibmDomain);
    mirDomains.add(mirType);
    model.addType(mirType);

    mirType.setUserDefined(true);

    for (Iterator<DomainConstraint> i = ibmDomain.getConstraints().iterator(); i.hasNext();)
    {
      DomainConstraint ibmConstraint = i.next();

      importDomainConstraint(mirType, ibmConstraint);
    }

    return mirType;
  }

  /**
   * Maps each constraint kind onto the type. Total digits, maximum length and minimum length all
   * set the length, and inclusive and exclusive bounds set the same upper or lower bound. When
   * several such constraints exist, the one applied last wins. Unlisted constraint kinds are
   * ignored.
   */
  private void importDomainConstraint(MIRDerivedType mirType, DomainConstraint ibmConstraint)
  {
    if (ibmConstraint instanceof LengthConstraint)
    {
      LengthConstraint lengthConstraint = (LengthConstraint) ibmConstraint;

      mirType.setLength(lengthConstraint.getValue());
    }
    else if (ibmConstraint instanceof EnumerationConstraint)
    {
      EnumerationConstraint enumerationConstraint = (EnumerationConstraint) ibmConstraint;

      // An enumeration becomes a business rule of type 1 that carries copies of the values, and
      // the domain type also holds the values directly.
      MIRBusinessRule mirRule = new MIRBusinessRule();
      mirRule.setType((byte) 1);

      setCommon(mirRule, enumerationConstraint);

      if (mirRule.getName().length() == 0)
      {
        mirRule.setName("EnumerationConstraint");
      }

      model.addBusinessRule(mirRule);

      mirType.addAssociatedBusinessRule(mirRule);

      for (Iterator<Value> j = enumerationConstraint.getValue().iterator(); j.hasNext();)
      {
        Value ibmValue = j.next();

        // Values without a name carry no value to store, so they are skipped and take no position.
        if (ibmValue.getName() == null)
        {
          continue;
        }

        // The label is preferred as the display name and the value name is the fallback. For label
        // "Active" and name "A", the entry has name "Active" and value "A".
        MIRTypeValue mirTypeValue = new MIRTypeValue();
        mirTypeValue.setName(ibmValue.getLabel());

        if (mirTypeValue.getName().length() == 0)
        {
          mirTypeValue.setName(ibmValue.getName());
        }

        mirTypeValue.setValue(ibmValue.getName());
        mirTypeValue.setDescription(ibmValue.getDescription());
        // Positions follow insertion order among kept values, so the first kept value gets 0 and
        // the next gets 1.
        mirTypeValue.setPosition((short) mirType.getTypeValueCount());

        mirType.addTypeValue(mirTypeValue);

        // Clone MIRTypeValue for MIRBusinessRule
        mirRule.addTypeValue(new MIRTypeValue(mirTypeValue));
      }
    }
    else if (ibmConstraint instanceof MaximumInclusiveConstraint)
    {
      MaximumInclusiveConstraint maximumInclusiveConstraint = (MaximumInclusiveConstraint) ibmConstraint;

      mirType.setUpperBound(convertValueObject(maximumInclusiveConstraint.getValue()));
    }
    else if (ibmConstraint instanceof MaximumExclusiveConstraint)
    {
      MaximumExclusiveConstraint maximumExclusiveConstraint = (MaximumExclusiveConstraint) ibmConstraint;

      mirType.setUpperBound(convertValueObject(maximumExclusiveConstraint.getValue()));
    }
    else if (ibmConstraint instanceof MininumInclusiveConstraint)
    {
      MininumInclusiveConstraint minimumInclusiveConstraint = (MininumInclusiveConstraint) ibmConstraint;

      mirType.setLowerBound(convertValueObject(minimumInclusiveConstraint.getValue()));
    }
    else if (ibmConstraint instanceof MinimumExclusiveConstraint)
    {
      MinimumExclusiveConstraint minimumExclusiveConstraint = (MinimumExclusiveConstraint) ibmConstraint;

      mirType.setLowerBound(convertValueObject(minimumExclusiveConstraint.getValue()));
    }
    else if (ibmConstraint instanceof TotalDigitsConstraint)
    {
      TotalDigitsConstraint totalDigitsConstraint = (TotalDigitsConstraint) ibmConstraint;

      mirType.setLength(totalDigitsConstraint.getValue());
    }
    else if (ibmConstraint instanceof FractionDigitConstraint)
    {
      FractionDigitConstraint fractionDigitConstraint = (FractionDigitConstraint) ibmConstraint;

      mirType.setScale(fractionDigitConstraint.getValue());
    }
    else if (ibmConstraint instanceof MaximumLengthConstraint)
    {
      MaximumLengthConstraint maximumLengthConstraint = (MaximumLengthConstraint) ibmConstraint;

      mirType.setLength(maximumLengthConstraint.getValue());
    }
    else if (ibmConstraint instanceof MinimumLengthConstraint)
    {
      MinimumLengthConstraint minimumLengthConstraint = (MinimumLengthConstraint) ibmConstraint;

      mirType.setLength(minimumLengthConstraint.getValue());
    }
    else if (ibmConstraint instanceof PatternConstraint)
    {
      PatternConstraint patternConstraint = (PatternConstraint) ibmConstraint;

      // Each pattern overwrites the previous one, so only the last pattern in the list is kept.
      for (Iterator<String> i = patternConstraint.getValue().iterator(); i.hasNext();)
      {
        String value = i.next();

        mirType.setPattern(value);
      }
    }
  }

  /**
   * Resolves a datatype name to the type that the attribute or domain `parent` derives from. A
   * null name gives a new undefined type. A registered domain name gives that domain, imported on
   * demand and processed so its own base is set. A name with the delimiter but no domain gives an
   * undefined type plus a warning. Any other name is parsed as a SQL-style type with optional
   * length and scale.
   */
  private MIRDerivedType retrieveParentType(String ibmDatatypeName, MIRObject parent)
  {
    MIRDerivedType mirType = null;

    // no datatype has been found
    if (ibmDatatypeName == null)
    {
      mirType = importPredefinedType("undefined", ibmDatatypeName);
    }
    // if type belong to domain
    else
    {
      Domain ibmDomain = domainsByNamespaceName.get(ibmDatatypeName);

      if (ibmDomain != null)
      {
        mirType = (MIRDerivedType) mappingIBMtoMIR.get(ibmDomain);

        // import type if not imported yet...
        if (mirType == null)
        {
          mirType = importDomain(ibmDomain);
        }

        // connect domain
        if (mirType != null)
        {
          // A domain whose base type names itself would make processDomain resolve it against
          // itself. In that case a predefined type of the same name is used instead.
          if (mirType != parent)
          {
            processDomain(mirType);
          }
          else
          {
            // domain refers to itself
            mirType = importPredefinedType(logicalDataTypeConverter.getImportTypeName(ibmDatatypeName), ibmDatatypeName);
          }
        }
      }
      // type doesn't belong to domain but contains namespace
      else if (ibmDatatypeName.indexOf(NAMESPACE_DELIMITER) != -1)
      {
        MBC_RDA.WRN_CANNOT_RESOLVE_REFERENCE_TO_DOMAIN.log(logger, ibmDatatypeName);

        mirType = importPredefinedType("undefined", ibmDatatypeName);
      }
      // else predefined standard type
      else
      {
        MIRDataTypeLib.MIRParsedType typeLen = MIRDataTypeLib.MIRParsedType.parseSqlType(ibmDatatypeName);
        String ibmDatatypeBaseName = typeLen.getTypeName();
        int length = 0;
        int scale = 0;

        // Length and scale stay 0 when the parsed parts are not plain integers. The raw strings
        // are still used for the type name below.
        try
        {
          length = typeLen.getIntLength();
        }
        catch (NumberFormatException e)
        {
        }

        try
        {
          scale = typeLen.getIntScale();
        }
        catch (NumberFormatException e)
        {
        }

        String mirDatatypeName = logicalDataTypeConverter.getImportTypeName(ibmDatatypeBaseName);

        if (mirDatatypeName != null)
        {
          mirType = importPredefinedType(mirDatatypeName, ibmDatatypeBaseName);
        }
        else
        {
          mirDatatypeName = "undefined";
          mirType = importPredefinedType(mirDatatypeName, ibmDatatypeBaseName);
        }

        // The warning is keyed on the full string, so "FOO(10)" and "FOO(20)" are each reported
        // once.
        if (mirDatatypeName.equals("undefined") && !unknownDatatypes.contains(ibmDatatypeName))
        {
          MBC_RDA.WRN_UNKNOWN_LDM_DATATYPE.log(logger, ibmDatatypeName, parent.getPath());
          unknownDatatypes.add(ibmDatatypeName);
        }

        // A type with length or scale gets its own derived type on top of the cached predefined
        // one, built new on every call and not cached. For a parse giving base DECIMAL, length 10
        // and scale 2, the name is DECIMAL_10_2, with length 10 and scale 2, derived from the
        // shared DECIMAL type.
        if (!typeLen.getLength().isEmpty() || !typeLen.getScale().isEmpty())
        {
          MIRDerivedType mirPredefinedType = new MIRDerivedType();
          String typeBaseName = mirDatatypeName;

          if (ibmDatatypeBaseName != null && ibmDatatypeBaseName.length() != 0)
          {
            typeBaseName = ibmDatatypeBaseName;
          }

          // add length and scale to the derived type's name
          ibmDatatypeBaseName = typeBaseName + ((!typeLen.getLength().isEmpty()) ? "_" + typeLen.getLength() : "");
          ibmDatatypeBaseName += ((!typeLen.getScale().isEmpty()) ? "_" + typeLen.getScale() : "");

          mirPredefinedType.setName(ibmDatatypeBaseName);
          mirPredefinedType.setPhysicalName(ibmDatatypeBaseName);
          mirPredefinedType.setUserDefined(false);
          mirPredefinedType.setDataType(mirDatatypeName);
          mirPredefinedType.setNativeDataType(ibmDatatypeName);

          mirPredefinedType.setLength(length);
          mirPredefinedType.setScale(scale);

          mirPredefinedType.addDerivedFromConcreteType(mirType);

          // addModel is used here rather than model.addType, which the cached types use.
          mirPredefinedType.addModel(model);

          mirType = mirPredefinedType;
        }
      }
    }

    return mirType;
  }

  /**
   * Links a domain type to its base. The early return on a non-empty data type makes each domain
   * processed once, even when it is reached both from processDomains and, recursively, from
   * retrieveParentType for another domain.
   */
  private void processDomain(MIRDerivedType mirType)
  {
    if (mirType.getDataType().length() != 0)
    {
      return;
    }

    Domain ibmType = (Domain) mappingMIRtoIBM.get(mirType);

    // Atomic domains also take the length and scale of a parameterized base when those are
    // non-zero. The domain's own length or scale constraints are kept when the base has 0.
    if (ibmType instanceof AtomicDomain)
    {
      AtomicDomain ibmDomain = (AtomicDomain) ibmType;
      String ibmDatatypeName = ibmDomain.getBaseType();

      MIRDerivedType parent = retrieveParentType(ibmDatatypeName, mirType);

      mirType.addDerivedFromConcreteType(parent);
      mirType.setDataType(parent.getDataType());

      if (parent.getLength() != 0)
      {
        mirType.setLength(parent.getLength());
      }

      if (parent.getScale() != 0)
      {
        mirType.setScale(parent.getScale());
      }

      mirType.setNativeDataType(ibmDatatypeName);
    }
    else if (ibmType instanceof ListDomain)
    {
      ListDomain ibmDomain = (ListDomain) ibmType;
      String ibmDatatypeName = ibmDomain.getItemType();

      MIRDerivedType parent = retrieveParentType(ibmDatatypeName, mirType);

      mirType.addDerivedFromConcreteType(parent);
      mirType.setDataType(parent.getDataType());
      mirType.setNativeDataType(ibmDatatypeName);
    }
    else if (ibmType instanceof UnionDomain)
    {
      // A union domain takes only its first member type as its base. An empty member list passes
      // null, which resolves to an undefined type.
      UnionDomain ibmDomain = (UnionDomain) ibmType;
      EList<String> ibmTypeList = ibmDomain.getMemberTypes();
      Iterator<String> iterator = ibmTypeList.iterator();
      String ibmDatatypeName = null;

      if (iterator.hasNext())
      {
        ibmDatatypeName = iterator.next();
      }

      MIRDerivedType parent = retrieveParentType(ibmDatatypeName, mirType);

      mirType.addDerivedFromConcreteType(parent);
      mirType.setDataType(parent.getDataType());
      mirType.setNativeDataType(ibmDatatypeName);
    }
  }

  /**
   * Must run after the packages are imported and before processDomains, because retrieveParentType
   * needs the converter to map native names onto MIR type names.
   */
  private void initializeDatatypeMappings() throws Exception
  {
    final MIRDataStoreVersion mirDataStoreVersion = new MIRDataStoreVersion("IBM RATIONAL DATA ARCHITECT.LOGICAL", 7, 5, 0);

    logicalDataTypeConverter = new MIRDataTypeConverter(mirDataStoreVersion, "IBM RATIONAL DATA ARCHITECT");

    MIRDataTypeLib.setDataStore(model, mirDataStoreVersion);
  }

  /**
   * Iterates over a copy, because processDomain can import more domains through
   * retrieveParentType, and those are added to mirDomains during the loop.
   */
  private void processDomains()
  {
    for (MIRDerivedType mirType : new ArrayList<>(mirDomains))
    {
      processDomain(mirType);
    }
  }

  /**
   * Runs after processDomains so that every domain an attribute names is registered and resolved.
   */
  private void processAttributes()
  {
    for (Attribute attribute : attributes)
    {
      processAttribute(attribute);
    }
  }

  /**
   * Every attribute in `attributes` was mapped by importEntity, so the cast lookup finds its MIR
   * attribute.
   */
  private void processAttribute(Attribute ibmAttribute)
  {
    MIRAttribute mirAttribute = (MIRAttribute) mappingIBMtoMIR.get(ibmAttribute);

    mirAttribute.addType(retrieveParentType(ibmAttribute.getDataType(), mirAttribute));
  }

  /**
   * Imports a package in order: its entities and domains, its child packages, then partitions
   * linked from other files, which are nested under the same MIR package. Entity keys are imported
   * here. Relationships and generalizations wait for later passes, once every entity has its
   * class.
   */
  private MIRDesignPackage importPackage(Package ibmPackage, MIRNamespace parent) throws MIRException
  {
    MIRDesignPackage mirPackage = new MIRDesignPackage();

    setCommon(mirPackage, ibmPackage);

    mappingIBMtoMIR.put(ibmPackage, mirPackage);

    if (parent != null)
    {
      parent.addNamespaceElementUniqueName(mirPackage);
    }

    mirPackage.setUserDefined(true);

    MBC_RDA.STS_IMPORTING_PACKAGE.log(logger, mirPackage.getName());

    for (Iterator<PackageContent> i = ibmPackage.getContents().iterator(); i.hasNext();)
    {
      PackageContent packageContent = i.next();

      if (packageContent instanceof Entity)
      {
        importEntity((Entity) packageContent, mirPackage);
      }
      else if (packageContent instanceof Domain)
      {
        importDomain((Domain) packageContent);
      }
    }

    for (Object mo : ibmPackage.getChildren())
    {
      if (mo instanceof Package)
      {
        importPackage((Package) mo, mirPackage);
      }
    }

    importSubModel(ibmPackage, mirPackage);

    return mirPackage;
  }

  /**
   * Each relationship appears on both of its entities, so the mapping check keeps it from being
   * imported twice. The entity whose iteration reaches it first becomes `owner`.
   */
  private void importAssociations() throws MIRException
  {
    for (Iterator<Entity> i = entities.iterator(); i.hasNext();)
    {
      Entity entity = i.next();

      MIRClass mirClass = (MIRClass) mappingIBMtoMIR.get(entity);

      if (mirClass == null)
      {
        continue;
      }

      for (Iterator<Relationship> j = entity.getRelationships().iterator(); j.hasNext();)
      {
        Relationship relationship = j.next();
        MIRAssociation mirAssociation = (MIRAssociation) mappingIBMtoMIR.get(relationship);

        if (mirAssociation == null)
        {
          importAssociation(relationship, entity);
        }
      }
    }
  }

  @SuppressWarnings("null")
  private void importAssociation(Relationship relationship, Entity owner) throws MIRException
  {
    RelationshipEnd ibmSourceRole = null;
    RelationshipEnd ibmDestinationRole = null;

    for (Iterator<RelationshipEnd> i = relationship.getRelationshipEnds().iterator(); i.hasNext();)
    {
      RelationshipEnd ibmRole = i.next();

      if (ibmSourceRole == null)
      {
        ibmSourceRole = ibmRole;
      }
      else if (ibmDestinationRole == null)
      {
        ibmDestinationRole = ibmRole;
      }
    }

    if (ibmSourceRole == null || ibmDestinationRole == null)
    {
      return;
    }

    if (ibmSourceRole.getEntity() == null || ibmDestinationRole.getEntity() == null)
    {
      return;
    }

    boolean swapEnds = false;

    // An end with a foreign key is the child and an end with an alternate key is the parent, so
    // either case on the wrong end triggers a swap.
    if ((ibmSourceRole.getKey() != null && ibmSourceRole.getKey() instanceof ForeignKey) || (ibmDestinationRole.getKey() != null && ibmDestinationRole.getKey() instanceof AlternateKey))
    {
      swapEnds = true;
    }
    else if (ibmSourceRole.getKey() == null && ibmDestinationRole.getKey() == null)
    {
      // With no keys, the owner end of a relationship between two entities becomes the
      // destination.
      if (ibmSourceRole.getEntity() != ibmDestinationRole.getEntity() && ibmSourceRole.getEntity() == owner)
      {
        swapEnds = true;
      }
      else if (ibmSourceRole.getEntity() == ibmDestinationRole.getEntity())
      {
        // For a relationship from an entity to itself, a "many" first end with a non-many second
        // end is swapped so that the "one" end becomes the source.
        CardinalityType ibmSourceCardinality = ibmSourceRole.getCardinality();
        CardinalityType ibmDestinationCardinality = ibmDestinationRole.getCardinality();

        if (LogicalModelCommon.isMany(ibmSourceCardinality) && !LogicalModelCommon.isMany(ibmDestinationCardinality))
        {
          swapEnds = true;
        }
      }
    }

    if (swapEnds)
    {
      RelationshipEnd ibmRole = ibmSourceRole;

      ibmSourceRole = ibmDestinationRole;
      ibmDestinationRole = ibmRole;
    }

    ForeignKey ibmForeignKey = null;
    AlternateKey ibmAlternateKey = null;

    if (ibmSourceRole.getKey() != null && ibmSourceRole.getKey() instanceof AlternateKey)
    {
      ibmAlternateKey = (AlternateKey) ibmSourceRole.getKey();
    }

    if (ibmDestinationRole.getKey() != null && ibmDestinationRole.getKey() instanceof ForeignKey)
    {
      ibmForeignKey = (ForeignKey) ibmDestinationRole.getKey();
    }

    Entity ibmSourceEntity = ibmSourceRole.getEntity();
    Entity ibmDestinationEntity = ibmDestinationRole.getEntity();

    if (ibmSourceEntity == null || ibmDestinationEntity == null)
    {
      return;
    }

    MIRClass mirSourceClass = (MIRClass) mappingIBMtoMIR.get(ibmSourceEntity);
    MIRClass mirDestinationClass = (MIRClass) mappingIBMtoMIR.get(ibmDestinationEntity);

    if (mirSourceClass == null || mirDestinationClass == null)
    {
      return;
    }

    MIRAssociation mirAssociation = new MIRAssociation();

    setCommon(mirAssociation, relationship);

    mappingIBMtoMIR.put(relationship, mirAssociation);

    // The association lives in the namespace of the child (destination) class.
    mirDestinationClass.getNamespace().addNamespaceElementUniqueName(mirAssociation);

    if (!relationship.isPersistent())
    {
      mirAssociation.setDesignLevel((byte) 1);
    }

    // Only identifying relationships become aggregations. Non-identifying and non-specific ones
    // are set to false explicitly, and any other type keeps the default.
    if (relationship.getRelationshipType() == RelationshipType.IDENTIFYING_LITERAL)
    {
      mirAssociation.setAggregation(true);
    }
    else if (relationship.getRelationshipType() == RelationshipType.NON_IDENTIFYING_LITERAL)
    {
      mirAssociation.setAggregation(false);
    }
    else if (relationship.getRelationshipType() == RelationshipType.NON_SPECIFIC_LITERAL)
    {
      mirAssociation.setAggregation(false);
    }

    MIRAssociationRole mirSourceRole = new MIRAssociationRole();

    setCommon(mirSourceRole, ibmSourceRole);

    mappingIBMtoMIR.put(ibmSourceRole, mirSourceRole);

    // Role names and referential actions are taken crosswise from the opposite end. The source
    // role shows the destination end's verb phrase and uses the destination end's insert, update
    // and delete actions, and the destination role does the same with the source end.
    mirSourceRole.setName(ibmDestinationRole.getVerbPhrase());
    mirSourceRole.setMultiplicity(convertCardinality(ibmSourceRole.getCardinality()));
    mirSourceRole.addAssociation(mirAssociation);
    mirSourceRole.addAssociatedClass(mirSourceClass);
    mirSourceRole.setOnInsert(convertReferentialActionType(ibmDestinationRole.getInsertAction()));
    mirSourceRole.setOnUpdate(convertReferentialActionType(ibmDestinationRole.getUpdateAction()));
    mirSourceRole.setOnDelete(convertReferentialActionType(ibmDestinationRole.getDeleteAction()));

    // In a non-specific relationship, neither role is marked as the source.
    if (relationship.getRelationshipType() == RelationshipType.NON_SPECIFIC_LITERAL)
    {
      mirSourceRole.setSource(false);
    }
    else
    {
      mirSourceRole.setSource(true);
    }

    MIRAssociationRole mirDestinationRole = new MIRAssociationRole();

    setCommon(mirDestinationRole, ibmDestinationRole);

    mappingIBMtoMIR.put(ibmDestinationRole, mirDestinationRole);

    mirDestinationRole.setName(ibmSourceRole.getVerbPhrase());
    mirDestinationRole.setMultiplicity(convertCardinality(ibmDestinationRole.getCardinality()));
    mirDestinationRole.addAssociation(mirAssociation);
    mirDestinationRole.addAssociatedClass(mirDestinationClass);
    mirDestinationRole.setSource(false);
    mirDestinationRole.setOnInsert(convertReferentialActionType(ibmSourceRole.getInsertAction()));
    mirDestinationRole.setOnUpdate(convertReferentialActionType(ibmSourceRole.getUpdateAction()));
    mirDestinationRole.setOnDelete(convertReferentialActionType(ibmSourceRole.getDeleteAction()));

    validateForeignKey(ibmForeignKey, ibmAlternateKey, null, mirDestinationRole);
  }

  /**
   * Maps referential actions to MIR codes: CASCADE 2, NONE 1, RESTRICT 3, SET_NULL 4, SET_DEFAULT
   * 5. Any other action gives 0.
   */
  private byte convertReferentialActionType(RIActionType action)
  {
    byte type = 0;

    if (action.equals(RIActionType.CASCADE_LITERAL))
    {
      type = 2;
    }
    else if (action.equals(RIActionType.NONE_LITERAL))
    {
      type = 1;
    }
    else if (action.equals(RIActionType.RESTRICT_LITERAL))
    {
      type = 3;
    }
    else if (action.equals(RIActionType.SET_DEFAULT_LITERAL))
    {
      type = 5;
    }
    else if (action.equals(RIActionType.SET_NULL_LITERAL))
    {
      type = 4;
    }

    return type;
  }

  /**
   * Finds or creates the generalization under the supertype that the subtype role will join, so
   * sibling subtypes share one generalization. An existing one is reused when neither side has a
   * discriminator, or when it has exactly one discriminator equal to the supertype's defining
   * attribute. A new generalization is placed in the supertype's namespace.
   */
  private MIRGeneralization getGeneralization(Generalization ibmGeneralization) throws MIRException
  {
    MIRClass mirSupertypeClass = (MIRClass) mappingIBMtoMIR.get(ibmGeneralization.getSupertype());
    Attribute ibmAttribute = null;

    if (ibmGeneralization.getSupertype() != null)
    {
      ibmAttribute = ibmGeneralization.getSupertype().getDefiningAttribute();
    }

    MIRAttribute mirAttribute = null;

    if (ibmAttribute != null)
    {
      mirAttribute = (MIRAttribute) mappingIBMtoMIR.get(ibmAttribute);
    }

    MIRGeneralization mirGeneralization = null;
    Iterator<MIRGeneralizationRole> i = mirSupertypeClass.getGeneralizationRoleIterator();

    while (i.hasNext())
    {
      MIRGeneralizationRole mirGeneralizationRole = i.next();
      MIRGeneralization mirExistingGeneralization = mirGeneralizationRole.getSupertypeOfGeneralization();

      if (mirExistingGeneralization == null)
      {
        continue;
      }

      if ((mirAttribute == null && mirExistingGeneralization.getDiscriminatorAttributeCount() == 0) || (mirAttribute != null && mirExistingGeneralization.getDiscriminatorAttributeCount() == 1 && mirExistingGeneralization.containsDiscriminatorAttribute(mirAttribute)))
      {
        mirGeneralization = mirExistingGeneralization;
        break;
      }
    }

    if (mirGeneralization == null)
    {
      mirGeneralization = createGeneralization(mirSupertypeClass, mirAttribute);

      mirSupertypeClass.getNamespace().addNamespaceElementUniqueName(mirGeneralization);
    }

    return mirGeneralization;
  }

  /**
   * Reports whether `subtype` is already the supertype of a generalization that lists `supertype`
   * among its subtypes. In that case adding the new role would close a two-class loop. Longer
   * cycles are not examined.
   */
  private MIRGeneralization findGeneralization(MIRClass subtype, MIRClass supertype)
  {
    for (Iterator<MIRGeneralizationRole> i = subtype.getGeneralizationRoleIterator(); i.hasNext();)
    {
      MIRGeneralizationRole mirGeneralizationRole = i.next();
      MIRGeneralization mirGeneralization = mirGeneralizationRole.getSupertypeOfGeneralization();

      if (mirGeneralization == null)
      {
        continue;
      }

      for (Iterator<MIRGeneralizationRole> j = mirGeneralization.getSubtypeGeneralizationRoleIterator(); j.hasNext();)
      {
        MIRGeneralizationRole mirRole = j.next();

        if (mirRole.getAssociatedClass() == supertype)
        {
          return mirGeneralization;
        }
      }
    }

    return null;
  }

  private MIRGeneralization createGeneralization(MIRClass superclass, MIRAttribute mirAttribute)
  {
    final boolean cppPolymorphic = true;

    MIRGeneralization mirGeneralization = new MIRGeneralization();

    MIRBridgeLib.getSupertypeGeneralizationRole(mirGeneralization, superclass, cppPolymorphic);

    // the discriminator attribute is optional
    if (mirAttribute != null)
    {
      mirGeneralization.addDiscriminatorAttribute(mirAttribute);
    }

    return mirGeneralization;
  }

  /**
   * Adds the subtype to the supertype's generalization, unless either class is unmapped or the
   * reverse link already exists. On a loop, the generalization's foreign key is deleted, because
   * it would otherwise be left without a role.
   */
  private void importGeneralizationRole(Generalization ibmGeneralization) throws MIRException
  {
    MIRClass mirSubtypeClass = (MIRClass) mappingIBMtoMIR.get(ibmGeneralization.getSubtype());
    MIRClass mirSupertypeClass = (MIRClass) mappingIBMtoMIR.get(ibmGeneralization.getSupertype());

    if (mirSubtypeClass == null || mirSupertypeClass == null)
    {
      return;
    }

    ForeignKey ibmForeignKey = ibmGeneralization.getForeignKey();

    if (findGeneralization(mirSubtypeClass, mirSupertypeClass) != null)
    {
      MBC_RDA.WRN_GENERALIZATION_LOOP.log(logger, mirSupertypeClass.getName(), mirSubtypeClass.getName(), ibmGeneralization.getName());

      MIRForeignKey mirForeignKey = null;

      if (ibmForeignKey != null)
      {
        mirForeignKey = (MIRForeignKey) mappingIBMtoMIR.get(ibmForeignKey);
      }

      if (mirForeignKey != null)
      {
        mirForeignKey.delete();
      }

      return;
    }

    MIRGeneralization mirGeneralization = getGeneralization(ibmGeneralization);

    if (mirGeneralization == null)
    {
      return;
    }

    MIRGeneralizationRole mirGeneralizationRole = MIRBridgeLib.getSubtypeGeneralizationRole(mirGeneralization, mirSubtypeClass, true);

    setCommon(mirGeneralizationRole, ibmGeneralization);

    mappingIBMtoMIR.put(ibmGeneralization, mirGeneralizationRole);

    // The foreign key is checked against the supertype's primary key, whose attributes are paired
    // positionally with the foreign key attributes.
    validateForeignKey(ibmForeignKey, ibmGeneralization.getSupertype().getPrimaryKey(), mirGeneralizationRole, null);
  }

  private void importGeneralizations() throws MIRException
  {
    for (Iterator<Entity> i = entities.iterator(); i.hasNext();)
    {
      Entity entity = i.next();

      for (Iterator<Generalization> j = entity.getGeneralizations().iterator(); j.hasNext();)
      {
        Generalization generalization = j.next();

        importGeneralizationRole(generalization);
      }
    }
  }

  /**
   * Connects an imported foreign key to exactly one role (generalization or association) and to
   * its candidate key, and maps differently named attribute pairs. An unmapped key, such as one
   * skipped for having no attributes, is logged as invalid. Keys left unconnected here are deleted
   * later by processForeignKeys.
   */
  private void validateForeignKey(ForeignKey ibmForeignKey, AlternateKey ibmAlternateKey, MIRGeneralizationRole gr, MIRAssociationRole ar)
  {
    if (ibmForeignKey == null)
    {
      return;
    }

    MIRForeignKey mirForeignKey = (MIRForeignKey) mappingIBMtoMIR.get(ibmForeignKey);
    MIRCandidateKey mirCandidateKey = null;

    if (ibmAlternateKey != null)
    {
      mirCandidateKey = (MIRCandidateKey) mappingIBMtoMIR.get(ibmAlternateKey);
    }

    Entity ibmEntity = ibmForeignKey.getEntity();
    String ibmEntityName = ibmEntity != null ? ibmEntity.getName() : "";
    String ibmFKName = ibmForeignKey.getName();
    String arName = ar != null ? ar.getAssociation().getName() : "";

    if (mirForeignKey == null || mirCandidateKey == null)
    {
      MBC_RDA.ERR_INVALID_FK.log(logger, ibmEntityName, ibmFKName);

      return;
    }

    if (ibmForeignKey.getAttributes().isEmpty() || ibmAlternateKey == null)
    {
      MBC_RDA.ERR_INVALID_FK.log(logger, ibmEntityName, ibmFKName);

      mirForeignKey.delete();

      return;
    }

    // A generalization role that already has a foreign key keeps it.
    if (gr != null && gr.getForeignKey() != null)
    {
      return;
    }

    // A foreign key already bound to an association role is not reused for another role.
    if (mirForeignKey.getAssociationRole() != null)
    {
      MBC_RDA.WRN_CANNOT_CONNECT_ASSOCIATION_ROLE_TO_FK.log(arName, ibmEntityName, ibmFKName);

      return;
    }

    if (gr != null)
    {
      mirForeignKey.addGeneralizationRole(gr);
    }
    else if (ar != null)
    {
      mirForeignKey.addAssociationRole(ar);
    }

    mirForeignKey.addCandidateKey(mirCandidateKey);

    // Pairs attributes by position and stops at the shorter list. With foreign key attributes
    // (CUST_ID, REGION) and key attributes (ID, REGION), only ID to CUST_ID gets a name map,
    // because REGION matches by name.
    Iterator<Attribute> fkAttributesIterator = ibmForeignKey.getAttributes().iterator();
    Iterator<Attribute> pkAttributesIterator = ibmAlternateKey.getAttributes().iterator();

    while (fkAttributesIterator.hasNext() && pkAttributesIterator.hasNext())
    {
      Attribute ibmFKAttribute = fkAttributesIterator.next();
      Attribute ibmPKAttribute = pkAttributesIterator.next();

      MIRAttribute mirPKAttribute = (MIRAttribute) mappingIBMtoMIR.get(ibmPKAttribute);
      MIRAttribute mirFKAttribute = (MIRAttribute) mappingIBMtoMIR.get(ibmFKAttribute);

      // map only attributes whose names differ
      if (mirPKAttribute == null || mirFKAttribute == null || mirPKAttribute.getName().compareTo(mirFKAttribute.getName()) == 0)
      {
        continue;
      }

      MIRAssociationRoleNameMap mirMap = new MIRAssociationRoleNameMap();

      mirForeignKey.addAssociationRoleNameMap(mirMap);

      mirMap.addSourceAttribute(mirPKAttribute);
      mirMap.addDestinationAttribute(mirFKAttribute);
    }
  }

  /**
   * Creates the class for an entity, its attributes, its keys and its constraint rules. Attributes
   * are mapped before keys, because importKey and importInversionEntry look attributes up by the
   * source object. Attribute types are assigned later by processAttributes.
   */
  private void importEntity(Entity ibmEntity, MIRDesignPackage mirNamespace) throws MIRException
  {
    MIRClass mirClass = new MIRClass();

    mappingIBMtoMIR.put(ibmEntity, mirClass);
    setCommon(mirClass, ibmEntity);

    mirClass.setCppClassType((byte) 0);
    mirNamespace.addNamespaceElementUniqueName(mirClass, '~');

    entities.add(ibmEntity);

    if (ibmEntity.isPersistent())
    {
      mirClass.setCppPersistent(true);
    }
    else
    {
      mirClass.setCppPersistent(false);
      mirClass.setDesignLevel((byte) 1);
    }

    int attributePosition = 0;

    for (Iterator<Attribute> i = ibmEntity.getAttributes().iterator(); i.hasNext();)
    {
      Attribute ibmAttribute = i.next();
      MIRAttribute mirAttribute = new MIRAttribute();

      mappingIBMtoMIR.put(ibmAttribute, mirAttribute);

      setCommon(mirAttribute, ibmAttribute);

      // Positions count from 0 in source order, with no gaps.
      mirAttribute.setPosition((short) attributePosition);
      mirAttribute.setInitialValue(ibmAttribute.getDefaultValue());
      mirAttribute.setOptional(!ibmAttribute.isRequired());
      mirAttribute.setCppDerived(ibmAttribute.isDerived());

      if (!ibmAttribute.isPersistent())
      {
        mirAttribute.setDesignLevel((byte) 1);
      }

      mirClass.addFeatureUniqueName(mirAttribute);

      attributes.add(ibmAttribute);

      attributePosition++;
    }

    for (Iterator<Key> j = ibmEntity.getKeys().iterator(); j.hasNext();)
    {
      Key ibmKey = j.next();

      if (ibmKey instanceof InversionEntry)
      {
        importInversionEntry((InversionEntry) ibmKey, mirClass);
      }
      else
      {
        importKey(ibmKey, mirClass);
      }
    }

    for (Iterator<EntityConstraint> k = ibmEntity.getConstraints().iterator(); k.hasNext();)
    {
      EntityConstraint ibmEntityConstraint = k.next();
      MIRBusinessRule mirBusinessRule = new MIRBusinessRule();

      // OCL, English and XML constraints become business rules of type 4, and any other language
      // becomes type 3. The expression text is stored unchanged as the value.
      if (ibmEntityConstraint.getLanguageType().equals(LanguageType.OCL_LITERAL) || ibmEntityConstraint.getLanguageType().equals(LanguageType.ENGLISH_LITERAL) || ibmEntityConstraint.getLanguageType().equals(LanguageType.XML_LITERAL))
      {
        mirBusinessRule.setType((byte) 4);
      }
      else
      {
        mirBusinessRule.setType((byte) 3);
      }

      setCommon(mirBusinessRule, ibmEntityConstraint);

      mirBusinessRule.setValue(ibmEntityConstraint.getExpression());

      model.addBusinessRule(mirBusinessRule);

      mirClass.addAssociatedBusinessRule(mirBusinessRule);
    }

    // Every imported entity is queued for dimensional import, so this set holds the same entities
    // as `entities`.
    dimensionalClassifiers.add(ibmEntity);
  }

  /**
   * Keys with no attributes are only reported and stay unmapped. Alternate keys become unique
   * candidate keys, and a primary key becomes the class's primary candidate key unless one is
   * already set. Foreign keys are tracked for cleanup. Other key kinds produce nothing.
   */
  private void importKey(Key ibmKey, MIRClass mirClass) throws MIRException
  {
    if (ibmKey.getAttributes().size() == 0)
    {
      MBC_RDA.WRN_EMPTY_KEY.log(logger, getDisplayName(ibmKey), getDisplayName(ibmKey.getEntity()));

      return;
    }

    MIRKey mirKey = null;
    MIRIndex mirIndex = null;

    if (ibmKey instanceof AlternateKey)
    {
      MIRCandidateKey mirCandidateKey = new MIRCandidateKey();

      mirCandidateKey.setUniqueKey(true);

      if (ibmKey instanceof PrimaryKey)
      {
        if (mirClass.getPrimaryCandidateKey() == null)
        {
          mirClass.addPrimaryCandidateKey(mirCandidateKey);
        }
        else
        {
          // The second primary key is still added as an ordinary unique candidate key below.
          BLIB.DBG_DEBUG.log("Entity '" + mirClass.getName() + "' contains 2 PrimaryKeys!");
        }
      }

      mirKey = mirCandidateKey;
    }
    else if (ibmKey instanceof ForeignKey)
    {
      MIRForeignKey mirForeignKey = new MIRForeignKey();

      mirKey = mirForeignKey;

      mirForeignKeys.add(mirForeignKey);
    }

    if (mirKey != null)
    {
      setCommon(mirKey, ibmKey);

      mappingIBMtoMIR.put(ibmKey, mirKey);

      mirClass.addKey(mirKey);

      for (Iterator<Attribute> n = ibmKey.getAttributes().iterator(); n.hasNext();)
      {
        Attribute ibmAttribute = n.next();
        MIRAttribute mirAttribute = (MIRAttribute) mappingIBMtoMIR.get(ibmAttribute);

        connectKeyAttribute(mirKey, mirAttribute, mirIndex);
      }
    }
  }

  /**
   * Adds an attribute to a key once, and to the index when one is given. An unmapped (null)
   * attribute is ignored. A repeated attribute is logged and not added again. Index members take
   * positions 0, 1, 2 in insertion order.
   */
  private void connectKeyAttribute(MIRKey mirKey, MIRAttribute mirAttribute, MIRIndex mirIndex)
  {
    if (mirAttribute != null)
    {
      if (!mirKey.containsAttribute(mirAttribute))
      {
        mirKey.addAttribute(mirAttribute);

        if (mirIndex != null)
        {
          MIRIndexMember mirIndexMember = new MIRIndexMember();

          mirIndexMember.setPosition((short) mirIndex.getIndexMemberCount());
          mirIndexMember.addAttribute(mirAttribute);

          mirIndex.addIndexMember(mirIndexMember);
        }
      }
      else
      {
        MIRClass mirClass = mirKey.getAssociatedClass();

        BLIB.DBG_DEBUG.log("Key '" + mirClass.getName() + "." + mirKey.getName() + "' already contains attribute '" + mirAttribute.getName() + "'");
      }
    }
  }

  /**
   * An inversion entry becomes a non-unique candidate key, backed by a non-unique index when its
   * physical option is INDEX. The index is named after the key's physical name. Null attribute
   * entries are skipped, and an entry with only null attributes is treated as empty.
   */
  private void importInversionEntry(InversionEntry ibmEntry, MIRClass mirClass) throws MIRException
  {
    boolean containsAttributes = false;

    for (Iterator<Attribute> i = ibmEntry.getAttributes().iterator(); i.hasNext();)
    {
      Attribute ibmAttribute = i.next();

      if (ibmAttribute != null)
      {
        containsAttributes = true;
      }
    }

    if (!containsAttributes)
    {
      MBC_RDA.WRN_EMPTY_KEY.log(logger, getDisplayName(ibmEntry), getDisplayName(ibmEntry.getEntity()));

      return;
    }

    MIRIndex mirIndex = null;

    MIRCandidateKey mirCandidateKey = new MIRCandidateKey();
    mirCandidateKey.setUniqueKey(false);

    if (ibmEntry.getPhysicalOption().equals(InversionEntryPhysicalOption.INDEX_LITERAL))
    {
      mirIndex = new MIRIndex();

      mirIndex.setUnique(false);
    }

    setCommon(mirCandidateKey, ibmEntry);

    mappingIBMtoMIR.put(ibmEntry, mirCandidateKey);

    mirClass.addKey(mirCandidateKey);

    if (mirIndex != null)
    {
      mirIndex.setName(MIRBridgeLib.getPhysicalName(mirCandidateKey));

      mirClass.addIndex(mirIndex);

      mirCandidateKey.addIndex(mirIndex);
    }

    for (Iterator<Attribute> i = ibmEntry.getAttributes().iterator(); i.hasNext();)
    {
      Attribute ibmAttribute = i.next();

      if (ibmAttribute != null)
      {
        MIRAttribute mirAttribute = (MIRAttribute) mappingIBMtoMIR.get(ibmAttribute);

        connectKeyAttribute(mirCandidateKey, mirAttribute, mirIndex);
      }
    }
  }

  /**
   * Runs after associations and generalizations. Any foreign key that validateForeignKey never
   * connected to a candidate key is deleted.
   */
  private void processForeignKeys()
  {
    for (MIRForeignKey mirForeignKey : mirForeignKeys)
    {
      if (mirForeignKey.getCandidateKey() == null)
      {
        mirForeignKey.delete();
      }
    }
  }

  /**
   * Deletes generalizations that lack a supertype or a subtype role, together with their
   * presentation elements. Such a generalization can exist, for example, when a created
   * generalization never received a subtype.
   */
  private void processGeneralizations()
  {
    // 16: generalization element type
    for (MIRGeneralization mirGeneralization : (Set<MIRGeneralization>) (Set) new ObjectCollector(new short[] { 16 }).collect(model))
    {
      if (mirGeneralization.getSupertypeGeneralizationRoleCount() != 0 && mirGeneralization.getSubtypeGeneralizationRoleCount() != 0)
      {
        continue;
      }

      // The presentation elements are copied first, so deleting them does not change the
      // collection being iterated.
      TreeSet<MIRPresentationElement> presDelete = new TreeSet<>(mirGeneralization.getPresentationPresentationElements());

      for (Iterator<MIRPresentationElement> k = presDelete.iterator(); k.hasNext();)
      {
        MIRPresentationElement mirPresentationElement = k.next();

        mirPresentationElement.delete();
      }

      mirGeneralization.delete();
    }
  }

  /**
   * ONE becomes "1", ONE_TO_MANY "1..*", ZERO_TO_MANY "0..*" and ZERO_TO_ONE "0..1". Any other
   * cardinality is treated as "0..*".
   */
  private String convertCardinality(CardinalityType ibmCardinality)
  {
    String mirCardinality = null;

    if (ibmCardinality.equals(CardinalityType.ONE_LITERAL))
    {
      mirCardinality = "1";
    }
    else if (ibmCardinality.equals(CardinalityType.ONE_TO_MANY_LITERAL))
    {
      mirCardinality = "1..*";
    }
    else if (ibmCardinality.equals(CardinalityType.ZERO_TO_MANY_LITERAL))
    {
      mirCardinality = "0..*";
    }
    else if (ibmCardinality.equals(CardinalityType.ZERO_TO_ONE_LITERAL))
    {
      mirCardinality = "0..1";
    }
    else
    {
      mirCardinality = "0..*";
    }

    return mirCardinality;
  }

  /**
   * Resolves a cross-file proxy by looking its URI fragment up in each loaded resource, stopping
   * at the first Entity found. The result is null when no resource holds an entity with that
   * fragment or when the entity was never imported.
   */
  private MIRClass retrieveClass(URI uri)
  {
    EObject element = null;

    for (Iterator<Resource> it = resourceSet.getResources().iterator(); it.hasNext();)
    {
      Resource eResource = it.next();

      if (eResource == null)
      {
        continue;
      }

      element = eResource.getEObject(uri.fragment());

      if (element != null && element instanceof Entity)
      {
        break;
      }
    }

    if (element != null && element instanceof Entity)
    {
      return (MIRClass) mappingIBMtoMIR.get(element);
    }

    return null;
  }

  /**
   * Builds the MIR diagram in two passes: first nodes (entity projections and free shapes), then
   * edges. Edges need the projections of both end nodes to be in mappingIBMtoMIR already. Free
   * shapes and free connectors get increasing z-order values starting at 0.
   */
  private MIRClassDiagram importDiagram(DataDiagram ibmDiagram) throws MIRException
  {
    MIRClassDiagram mirDiagram = new MIRClassDiagram();

    setCommon(mirDiagram, ibmDiagram);

    mappingIBMtoMIR.put(ibmDiagram, mirDiagram);

    diagrams.add(ibmDiagram);

    DataDiagramNotation notation = ibmDiagram.getNotation();

    // UML, IDEF1X and dependency notation all map to 0 and IE crow's foot maps to 1. Any other
    // notation keeps the diagram's default.
    if (notation.equals(DataDiagramNotation.UML_LITERAL))
    {
      mirDiagram.setNotation((byte) 0);
    }
    else if (notation.equals(DataDiagramNotation.IDEF1X_LITERAL))
    {
      mirDiagram.setNotation((byte) 0);
    }
    else if (notation.equals(DataDiagramNotation.IE_CROW_FOOT_LITERAL))
    {
      mirDiagram.setNotation((byte) 1);
    }
    else if (notation.equals(DataDiagramNotation.DEPENDENCY_LITERAL))
    {
      mirDiagram.setNotation((byte) 0);
    }

    int zOrder = 0;

    EList<Node> nodes = ibmDiagram.getChildren();

    for (Iterator<Node> i = nodes.iterator(); i.hasNext();)
    {
      // Preload mirclass into mirdiagram
      Node ibmNode = i.next();
      EObject ibmElement = ibmNode.getElement();

      // A node can reference an entity in another partition file through a proxy, which is looked
      // up by fragment among all loaded resources.
      if (ibmElement != null && ibmElement.eIsProxy())
      {
        URI uri = EcoreUtil.getURI(ibmElement);
        MIRClass mirClass = retrieveClass(uri);

        if (mirClass != null)
        {
          importDiagramNode(ibmNode, ibmDiagram, mirDiagram, mirClass);
        }
      }

      // Nodes that are not entities, such as notes, become free shapes when DiagramImport accepts
      // their type.
      if ((ibmElement == null) || (!(ibmElement instanceof Entity)))
      {
        if (DiagramImport.isImportableShape(ibmNode.getType()))
        {
          MIRShape mirShape = DiagramImport.createDiagramShape(ibmNode, ibmDiagram, mirDiagram, zOrder);

          if (mirShape != null)
          {
            mappingIBMtoMIR.put(ibmNode, mirShape);

            zOrder++;
          }
        }

        continue;
      }

      MIRClass mirClass = (MIRClass) mappingIBMtoMIR.get(ibmElement);

      if (mirClass != null)
      {
        importDiagramNode(ibmNode, ibmDiagram, mirDiagram, mirClass);
      }
    }

    EList<Edge> edges = ibmDiagram.getEdges();

    for (Iterator<Edge> i = edges.iterator(); i.hasNext();)
    {
      Edge ibmEdge = i.next();
      EObject ibmElement = ibmEdge.getElement();

      if (ibmElement != null && ibmElement instanceof Generalization)
      {
        Generalization ibmGeneralization = (Generalization) ibmElement;

        MIRGeneralizationRole mirGeneralizationRole = (MIRGeneralizationRole) mappingIBMtoMIR.get(ibmGeneralization);

        if (mirGeneralizationRole != null)
        {
          importDiagramGeneralizationEdge(ibmEdge, ibmDiagram, mirDiagram, mirGeneralizationRole);
        }
      }
      else if (ibmElement != null && ibmElement instanceof Relationship)
      {
        Relationship ibmRelationship = (Relationship) ibmElement;

        MIRAssociation mirAssociation = (MIRAssociation) mappingIBMtoMIR.get(ibmRelationship);

        if (mirAssociation != null)
        {
          importDiagramAssociationEdge(ibmEdge, ibmDiagram, mirDiagram, mirAssociation);
        }
      }
      else if (DiagramImport.isImportableShape(ibmEdge.getType()))
      {
        View sourceView = ibmEdge.getSource();
        View targetView = ibmEdge.getTarget();

        if (sourceView == null || targetView == null || !(sourceView instanceof Node) || !(targetView instanceof Node))
        {
          continue;
        }

        MIRObject mirSource = mappingIBMtoMIR.get(sourceView);
        MIRObject mirTarget = mappingIBMtoMIR.get(targetView);

        if (mirSource == null || !(mirSource instanceof MIRPresentationElement))
        {
          continue;
        }

        if (mirTarget == null || !(mirTarget instanceof MIRPresentationElement))
        {
          continue;
        }

        MIRShape mirShape = DiagramImport.createDiagramShape(ibmEdge, ibmDiagram, mirDiagram, zOrder, (MIRPresentationElement) mirSource, (MIRPresentationElement) mirTarget);

        if (mirShape != null)
        {
          mappingIBMtoMIR.put(ibmEdge, mirShape);

          zOrder++;
        }
      }
    }

    return mirDiagram;
  }

  /**
   * Adds the element to the diagram once, creates its projection with the node's styles and
   * compartment visibility, then sizes and places it. A node without Bounds keeps the projection's
   * default size and position.
   */
  private void importDiagramNode(Node ibmNode, DataDiagram ibmDiagram, MIRClassDiagram mirDiagram, MIRModelElement mirClass)
  {
    connectDiagramElement(mirDiagram, mirClass);

    MIRProjection mirProjection = new MIRProjection();

    mirDiagram.addPresentationElement(mirProjection);
    mirProjection.addSubjectModelObject(mirClass);

    mappingIBMtoMIR.put(ibmNode, mirProjection);

    for (Iterator<org.eclipse.gmf.runtime.notation.Style> i = ibmNode.getStyles().iterator(); i.hasNext();)
    {
      org.eclipse.gmf.runtime.notation.Style style = i.next();

      DiagramImport.importStyle(mirProjection, style);
    }

    int displayOptions = 0;

    if (DiagramImport.isVisibleCompartment(ibmNode, "entity.ie.key.compartment"))
    {
      displayOptions |= 4;
    }

    if (DiagramImport.isVisibleCompartment(ibmNode, "entity.ie.nonkey.compartment"))
    {
      displayOptions |= 0x10;
    }

    // show attributes when key or non-key attributes are visible
    if ((displayOptions & 0x14) > 0)
    {
      displayOptions |= 8;
    }

    if (DiagramImport.isVisibleCompartment(ibmNode, "entity.ie.description.compartment"))
    {
      displayOptions |= 2;
    }

    if (DiagramImport.isVisibleAttributeCompartment(ibmNode, "showDataType"))
    {
      displayOptions |= 0x100000;
    }

    if (DiagramImport.isVisibleAttributeCompartment(ibmNode, "showNullable"))
    {
      displayOptions |= 0x400000;
    }

    if (DiagramImport.isVisibleAttributeCompartment(ibmNode, "showForeignKey"))
    {
      displayOptions |= 0x800000;
    }

    if (DiagramImport.isVisibleAttributeCompartment(ibmNode, "showAlternateKey"))
    {
      displayOptions |= 0x2000000;
    }

    mirProjection.setDisplayOptions(displayOptions);

    LayoutConstraint constraint = ibmNode.getLayoutConstraint();

    if (constraint == null || !(constraint instanceof Bounds))
    {
      return;
    }

    Bounds bounds = (Bounds) constraint;

    DiagramImport.setWidth(bounds, ibmDiagram, mirProjection, (byte) 1);
    DiagramImport.setHeight(bounds, ibmDiagram, mirProjection, (byte) 1);
    // The projection position is its center: the converted top-left corner plus half the size. A
    // converted x of 100 with width 80 gives X = 140.
    mirProjection.setX(DiagramImport.getPixelValue(ibmDiagram, bounds.getX()) + mirProjection.getWidth() / 2);
    mirProjection.setY(DiagramImport.getPixelValue(ibmDiagram, bounds.getY()) + mirProjection.getHeight() / 2);
  }

  private void connectDiagramElement(MIRClassDiagram mirDiagram, MIRModelElement mirElement)
  {
    if (!mirDiagram.containsModelElement(mirElement))
    {
      mirDiagram.addModelElement(mirElement);
    }
  }

  /**
   * Draws a generalization edge as a shared generalization symbol plus two role lines. The
   * projections of the generalization, its subtype role and its supertype role are reused when
   * they already exist in this diagram, so several subtype edges into one supertype share one
   * symbol and one supertype line. Bend points are converted relative to the source node's
   * projection.
   */
  private void importDiagramGeneralizationEdge(Edge ibmEdge, DataDiagram ibmDiagram, MIRClassDiagram mirDiagram, MIRGeneralizationRole mirGeneralizationRole)
  {
    Node ibmSourceNode = (Node) ibmEdge.getSource();
    Node ibmTargetNode = (Node) ibmEdge.getTarget();

    if (ibmSourceNode == null || ibmTargetNode == null)
    {
      return;
    }

    MIRProjection mirSourceProjection = (MIRProjection) mappingIBMtoMIR.get(ibmSourceNode);
    MIRProjection mirTargetProjection = (MIRProjection) mappingIBMtoMIR.get(ibmTargetNode);

    MIRGeneralization mirGeneralization = mirGeneralizationRole.getSubtypeOfGeneralization();
    MIRGeneralizationRole mirSupertypeGeneralizationRole = (MIRGeneralizationRole) mirGeneralization.getSupertypeGeneralizationRoleIterator().next();

    connectDiagramElement(mirDiagram, mirGeneralization);

    MIRRelationshipProjection mirGRProjection1 = (MIRRelationshipProjection) MIRBridgeLib.getPresentationElement(mirGeneralizationRole, mirDiagram);

    if (mirGRProjection1 == null)
    {
      mirGRProjection1 = new MIRRelationshipProjection();

      mirGRProjection1.addDiagram(mirDiagram);
      mirGRProjection1.addSubjectModelObject(mirGeneralizationRole);
      mirGRProjection1.setShapeType((byte) 4);
    }

    MIRRelationshipProjection mirGRProjection2 = (MIRRelationshipProjection) MIRBridgeLib.getPresentationElement(mirSupertypeGeneralizationRole, mirDiagram);

    if (mirGRProjection2 == null)
    {
      mirGRProjection2 = new MIRRelationshipProjection();

      mirGRProjection2.addDiagram(mirDiagram);
      mirGRProjection2.addSubjectModelObject(mirSupertypeGeneralizationRole);
      mirGRProjection2.setShapeType((byte) 4);
    }

    MIRProjection mirGeneralizationProjection = (MIRProjection) MIRBridgeLib.getPresentationElement(mirGeneralization, mirDiagram);

    if (mirGeneralizationProjection == null)
    {
      mirGeneralizationProjection = new MIRProjection();

      mirGeneralizationProjection.addDiagram(mirDiagram);
      mirGeneralizationProjection.addSubjectModelObject(mirGeneralization);
      mirGeneralizationProjection.setShapeType((byte) 0);
      mirGeneralizationProjection.setWidth(25);
      mirGeneralizationProjection.setHeight(15);
    }

    for (Iterator<org.eclipse.gmf.runtime.notation.Style> i = ibmEdge.getStyles().iterator(); i.hasNext();)
    {
      org.eclipse.gmf.runtime.notation.Style style = i.next();

      DiagramImport.importStyle(mirGRProjection1, style);
      DiagramImport.importStyle(mirGRProjection2, style);
      DiagramImport.importStyle(mirGeneralizationProjection, style);
    }

    int displayOptions = 0;

    if (DiagramImport.isVisibleCompartment(ibmEdge, "relationship.ie.discriminator"))
    {
      displayOptions |= 2;
    }

    if (DiagramImport.showGeneralizationDiscriminator(ibmDiagram))
    {
      displayOptions |= 0x4000000;
    }

    mirGeneralizationProjection.setDisplayOptions(displayOptions);

    ArrayList<RelativeBendpoint> bendPoints = DiagramImport.getBendpoints(ibmEdge);

    // The symbol sits midway between the last two bend points. The supertype line runs from the
    // symbol to the last point, and the subtype line runs from the symbol back through the earlier
    // points. With points (0,0), (0,50), (0,100), the symbol is at (0,75), the supertype line is
    // (0,75)-(0,100) and the subtype line is (0,75)-(0,50)-(0,0).
    if (bendPoints.size() >= 2)
    {
      RelativeBendpoint ibmTargetRelativeBendpoint = bendPoints.get(bendPoints.size() - 1);
      RelativeBendpoint ibmSourceRelativeBendpoint = bendPoints.get(bendPoints.size() - 2);

      Point2D mirTargetRelativeBendpoint = DiagramImport.convertBendPoint(ibmTargetRelativeBendpoint, ibmDiagram, mirSourceProjection);
      Point2D mirSourceRelativeBendpoint = DiagramImport.convertBendPoint(ibmSourceRelativeBendpoint, ibmDiagram, mirSourceProjection);

      Point2D mirIntersectionPoint = new Point2D((mirTargetRelativeBendpoint.getX() + mirSourceRelativeBendpoint.getX()) / 2, (mirTargetRelativeBendpoint.getY() + mirSourceRelativeBendpoint.getY()) / 2);

      mirGeneralizationProjection.setX(mirIntersectionPoint.getX());
      mirGeneralizationProjection.setY(mirIntersectionPoint.getY());

      ArrayList<Point2D> mirTargetPoints = new ArrayList<>();

      mirTargetPoints.add(mirIntersectionPoint);
      mirTargetPoints.add(mirTargetRelativeBendpoint);

      mirGRProjection2.setLinePoints(Point2D.encodeLinePoints(mirTargetPoints));

      ArrayList<Point2D> mirSourcePoints = new ArrayList<>();

      mirSourcePoints.add(mirIntersectionPoint);

      for (int i = bendPoints.size() - 2; i >= 0; i--)
      {
        RelativeBendpoint ibmRelativeBendpoint = bendPoints.get(i);
        Point2D mirRelativeBendPoint = DiagramImport.convertBendPoint(ibmRelativeBendpoint, ibmDiagram, mirSourceProjection);

        mirSourcePoints.add(mirRelativeBendPoint);
      }

      mirGRProjection1.setLinePoints(Point2D.encodeLinePoints(mirSourcePoints));
    }
    else if (mirGeneralizationProjection.getX() == 0 && mirGeneralizationProjection.getY() == 0)
    {
      mirGeneralizationProjection.setX((mirSourceProjection.getX() + mirTargetProjection.getX()) / 2);
      mirGeneralizationProjection.setY((mirSourceProjection.getY() + mirTargetProjection.getY()) / 2);
    }
  }

  /**
   * Creates an association projection and one line projection per role. The line splits at an
   * intersection point taken from the bend points: the parent role's line ends at the first bend
   * point and the child role's line ends at the last. With fewer than two bend points, both lines
   * are empty and the projection keeps its default position.
   */
  private void importDiagramAssociationEdge(Edge ibmEdge, DataDiagram ibmDiagram, MIRClassDiagram mirDiagram, MIRAssociation mirAssociation)
  {
    Node ibmSourceNode = (Node) ibmEdge.getSource();

    if (ibmSourceNode == null)
    {
      return;
    }

    MIRProjection mirSourceProjection = (MIRProjection) mappingIBMtoMIR.get(ibmSourceNode);

    if (mirSourceProjection == null)
    {
      return;
    }

    connectDiagramElement(mirDiagram, mirAssociation);

    MIRPresentationElement mirProjection = new MIRRelationshipProjection();

    Relationship ibmRelationship = (Relationship) ibmEdge.getElement();
    RelationshipEnd ibmParentRole = ibmRelationship.getParentEnd();
    RelationshipEnd ibmChildRole = ibmRelationship.getChildEnd();

    MIRAssociationRole mirParentRole = (MIRAssociationRole) mappingIBMtoMIR.get(ibmParentRole);
    MIRAssociationRole mirChildRole = (MIRAssociationRole) mappingIBMtoMIR.get(ibmChildRole);

    MIRRelationshipProjection mirParentRoleProjection = new MIRRelationshipProjection();

    mirParentRoleProjection.addSubjectModelObject(mirParentRole);

    MIRRelationshipProjection mirChildRoleProjection = new MIRRelationshipProjection();

    mirChildRoleProjection.addSubjectModelObject(mirChildRole);

    mirDiagram.addPresentationElement(mirParentRoleProjection);
    mirDiagram.addPresentationElement(mirChildRoleProjection);

    if (!mirDiagram.containsPresentationElement(mirProjection))
    {
      mirDiagram.addPresentationElement(mirProjection);
    }

    if (!mirAssociation.containsPresentationPresentationElement(mirProjection))
    {
      mirProjection.addSubjectModelObject(mirAssociation);
    }

    for (Iterator<org.eclipse.gmf.runtime.notation.Style> i = ibmEdge.getStyles().iterator(); i.hasNext();)
    {
      org.eclipse.gmf.runtime.notation.Style style = i.next();

      DiagramImport.importStyle(mirProjection, style);
    }

    int displayOptions = 0;

    // The relationship name sets bit 2, the child role name sets 0x10 and the parent role name
    // sets 8.
    if (DiagramImport.isVisibleCompartment(ibmEdge, "relationship.ie.name"))
    {
      displayOptions |= 2;
    }

    if (DiagramImport.isVisibleCompartment(ibmEdge, "relationship.ie.child.name"))
    {
      displayOptions |= 0x10;
    }

    if (DiagramImport.isVisibleCompartment(ibmEdge, "relationship.ie.parent.name"))
    {
      displayOptions |= 8;
    }

    mirProjection.setDisplayOptions(displayOptions);

    List<RelativeBendpoint> ibmBendPointsList = DiagramImport.getBendpoints(ibmEdge);

    // 17: association element type
    if (mirAssociation.getElementType() == 17)
    {
      Point2D intersectionPoint = null;
      ArrayList<Point2D> targetPoints = new ArrayList<>();
      ArrayList<Point2D> sourcePoints = new ArrayList<>();

      // With two points, the split is their midpoint, and each role line is that point twice
      // followed by its own end point.
      if (ibmBendPointsList.size() == 2)
      {
        RelativeBendpoint ibmSourceBendPoint = ibmBendPointsList.get(0);
        RelativeBendpoint ibmTargetBendPoint = ibmBendPointsList.get(1);

        Point2D mirSourceBendPoint = DiagramImport.convertBendPoint(ibmSourceBendPoint, ibmDiagram, mirSourceProjection);
        Point2D mirTargetBendPoint = DiagramImport.convertBendPoint(ibmTargetBendPoint, ibmDiagram, mirSourceProjection);

        intersectionPoint = new Point2D((mirSourceBendPoint.getX() + mirTargetBendPoint.getX()) / 2, (mirSourceBendPoint.getY() + mirTargetBendPoint.getY()) / 2);

        targetPoints.add(intersectionPoint);
        targetPoints.add(intersectionPoint);
        targetPoints.add(mirTargetBendPoint);

        sourcePoints.add(intersectionPoint);
        sourcePoints.add(intersectionPoint);
        sourcePoints.add(mirSourceBendPoint);
      }
      else if (ibmBendPointsList.size() == 3)
      {
        RelativeBendpoint ibmSourceBendPoint = ibmBendPointsList.get(0);
        RelativeBendpoint ibmBendPoint = ibmBendPointsList.get(1);
        RelativeBendpoint ibmTargetBendPoint = ibmBendPointsList.get(2);

        Point2D mirSourceBendPoint = DiagramImport.convertBendPoint(ibmSourceBendPoint, ibmDiagram, mirSourceProjection);
        Point2D mirBendPoint = DiagramImport.convertBendPoint(ibmBendPoint, ibmDiagram, mirSourceProjection);
        Point2D mirTargetBendPoint = DiagramImport.convertBendPoint(ibmTargetBendPoint, ibmDiagram, mirSourceProjection);

        intersectionPoint = mirBendPoint;

        targetPoints.add(intersectionPoint);
        targetPoints.add(mirBendPoint);
        targetPoints.add(mirTargetBendPoint);

        sourcePoints.add(intersectionPoint);
        sourcePoints.add(mirBendPoint);
        sourcePoints.add(mirSourceBendPoint);
      }
      else if (ibmBendPointsList.size() == 4)
      {
        RelativeBendpoint ibmSourceBendPoint = ibmBendPointsList.get(0);
        RelativeBendpoint ibmBendPoint1 = ibmBendPointsList.get(1);
        RelativeBendpoint ibmBendPoint2 = ibmBendPointsList.get(2);
        RelativeBendpoint ibmTargetBendPoint = ibmBendPointsList.get(3);

        Point2D mirSourceBendPoint = DiagramImport.convertBendPoint(ibmSourceBendPoint, ibmDiagram, mirSourceProjection);
        Point2D mirBendPoint1 = DiagramImport.convertBendPoint(ibmBendPoint1, ibmDiagram, mirSourceProjection);
        Point2D mirBendPoint2 = DiagramImport.convertBendPoint(ibmBendPoint2, ibmDiagram, mirSourceProjection);
        Point2D mirTargetBendPoint = DiagramImport.convertBendPoint(ibmTargetBendPoint, ibmDiagram, mirSourceProjection);

        intersectionPoint = new Point2D((mirBendPoint1.getX() + mirBendPoint2.getX()) / 2, (mirBendPoint1.getY() + mirBendPoint2.getY()) / 2);

        targetPoints.add(intersectionPoint);
        targetPoints.add(mirBendPoint2);
        targetPoints.add(mirTargetBendPoint);

        sourcePoints.add(intersectionPoint);
        sourcePoints.add(mirBendPoint1);
        sourcePoints.add(mirSourceBendPoint);
      }
      else if (ibmBendPointsList.size() == 5 && ibmEdge.getSource() == ibmEdge.getTarget())
      {
        RelativeBendpoint ibmSourceBendPoint = ibmBendPointsList.get(0);
        RelativeBendpoint ibmBendPoint1 = ibmBendPointsList.get(1);
        RelativeBendpoint ibmBendPoint2 = ibmBendPointsList.get(2);
        RelativeBendpoint ibmBendPoint3 = ibmBendPointsList.get(3);
        RelativeBendpoint ibmTargetBendPoint = ibmBendPointsList.get(4);

        Point2D mirSourceBendPoint = DiagramImport.convertBendPoint(ibmSourceBendPoint, ibmDiagram, mirSourceProjection);
        Point2D mirBendPoint1 = DiagramImport.convertBendPoint(ibmBendPoint1, ibmDiagram, mirSourceProjection);
        Point2D mirBendPoint2 = DiagramImport.convertBendPoint(ibmBendPoint2, ibmDiagram, mirSourceProjection);
        Point2D mirBendPoint3 = DiagramImport.convertBendPoint(ibmBendPoint3, ibmDiagram, mirSourceProjection);
        Point2D mirTargetBendPoint = DiagramImport.convertBendPoint(ibmTargetBendPoint, ibmDiagram, mirSourceProjection);

        intersectionPoint = new Point2D((mirBendPoint2.getX() + mirBendPoint3.getX()) / 2, (mirBendPoint2.getY() + mirBendPoint3.getY()) / 2);

        targetPoints.add(intersectionPoint);
        targetPoints.add(mirBendPoint3);
        targetPoints.add(mirTargetBendPoint);

        sourcePoints.add(intersectionPoint);
        sourcePoints.add(mirBendPoint2);
        sourcePoints.add(mirBendPoint1);
        sourcePoints.add(mirSourceBendPoint);
      }
      else if (ibmBendPointsList.size() >= 5)
      {
        RelativeBendpoint ibmSourceBendPoint = ibmBendPointsList.get(0);
        RelativeBendpoint ibmBendPoint1 = ibmBendPointsList.get(1);
        RelativeBendpoint ibmBendPoint2 = ibmBendPointsList.get(2);
        RelativeBendpoint ibmBendPoint3 = ibmBendPointsList.get(3);
        RelativeBendpoint ibmTargetBendPoint = ibmBendPointsList.get(ibmBendPointsList.size() - 1);

        Point2D mirSourceBendPoint = DiagramImport.convertBendPoint(ibmSourceBendPoint, ibmDiagram, mirSourceProjection);
        Point2D mirBendPoint1 = DiagramImport.convertBendPoint(ibmBendPoint1, ibmDiagram, mirSourceProjection);
        Point2D mirBendPoint2 = DiagramImport.convertBendPoint(ibmBendPoint2, ibmDiagram, mirSourceProjection);
        Point2D mirBendPoint3 = DiagramImport.convertBendPoint(ibmBendPoint3, ibmDiagram, mirSourceProjection);
        Point2D mirTargetBendPoint = DiagramImport.convertBendPoint(ibmTargetBendPoint, ibmDiagram, mirSourceProjection);

        intersectionPoint = new Point2D((mirBendPoint2.getX() + mirBendPoint3.getX()) / 2, (mirBendPoint2.getY() + mirBendPoint3.getY()) / 2);

        targetPoints.add(intersectionPoint);
        targetPoints.add(mirBendPoint3);
        targetPoints.add(mirTargetBendPoint);

        sourcePoints.add(intersectionPoint);
        sourcePoints.add(mirBendPoint2);
        sourcePoints.add(mirBendPoint1);
        sourcePoints.add(mirSourceBendPoint);
      }
      else if (ibmBendPointsList.size() < 2)
      {
      }

      assert mirParentRoleProjection != null;
      assert mirChildRoleProjection != null;

      mirParentRoleProjection.setLinePoints(Point2D.encodeLinePoints(sourcePoints));
      mirChildRoleProjection.setLinePoints(Point2D.encodeLinePoints(targetPoints));

      if (intersectionPoint != null)
      {
        mirProjection.setX(intersectionPoint.getX());
        mirProjection.setY(intersectionPoint.getY());
      }
    }
  }

  /**
   * Diagrams are stored in the package's annotations. After a package's own diagrams, its child
   * packages are visited, then linked partitions. This depends on importSubModel having filled
   * referenceMapping while importPackage ran.
   */
  private void importDiagrams(Package ibmPackage) throws MIRException
  {
    MIRDesignPackage mirPackage = (MIRDesignPackage) mappingIBMtoMIR.get(ibmPackage);

    if (mirPackage == null)
    {
      return;
    }

    Iterator<EAnnotation> i = ibmPackage.getEAnnotations().iterator();

    while (i.hasNext())
    {
      EAnnotation eAnnotation = i.next();

      if (eAnnotation == null || !(eAnnotation instanceof EAnnotation))
      {
        continue;
      }

      Iterator<EObject> j = eAnnotation.getContents().iterator();

      while (j.hasNext())
      {
        EObject element = j.next();

        if (element instanceof DataDiagram)
        {
          DataDiagram ibmDiagram = (DataDiagram) element;

          MBC_RDA.STS_IMPORTING_DIAGRAM.log(logger, ibmDiagram.getName());

          mirPackage.addDiagramUniqueName(importDiagram(ibmDiagram));
        }
      }
    }

    for (Iterator<Package> k = ibmPackage.getChildren().iterator(); k.hasNext();)
    {
      Package ibmChild = k.next();

      importDiagrams(ibmChild);
    }

    importSubDiagram(ibmPackage);
  }

  /**
   * For each proxy reference under the partition-link annotation, imports the diagrams of the
   * package that importSubModel loaded for it. References that were not loaded are skipped.
   */
  private void importSubDiagram(Package ibmPackage) throws MIRException
  {
    final String referenceType = "owned_partition_link";

    EAnnotation eAnnotation = ibmPackage.getEAnnotation(referenceType);

    if (eAnnotation == null)
    {
      return;
    }

    EObject owner = null;

    for (Iterator<EObject> i = eAnnotation.getContents().iterator(); i.hasNext();)
    {
      owner = i.next();

      if (!(owner instanceof EAnnotation))
      {
        continue;
      }

      for (Iterator<EObject> j = ((EAnnotation) owner).getReferences().iterator(); j.hasNext();)
      {
        EObject reference = j.next();

        if (reference.eIsProxy())
        {
          Package ibmSubPackage = (Package) referenceMapping.get(reference);

          if (ibmSubPackage == null)
          {
            continue;
          }

          URI uri = EcoreUtil.getURI(reference);

          if (uri != null)
          {
            MBC_RDA.STS_LOADING_SUBMODEL_DIAGRAM.log(logger, uri.toFileString());
          }

          importDiagrams(ibmSubPackage);
        }
      }
    }
  }

  /**
   * Follows the partition-link annotation of a package. Each proxy reference names another file,
   * which is loaded into the shared resource set and whose root package is imported under
   * `parent`. Files that fail to load are skipped. Recording the reference lets importSubDiagram
   * reach the same package later.
   */
  private void importSubModel(Package ibmPackage, MIRDesignPackage parent) throws MIRException
  {
    final String referenceType = "owned_partition_link";

    EAnnotation eAnnotation = ibmPackage.getEAnnotation(referenceType);

    if (eAnnotation == null)
    {
      return;
    }

    EObject owner = null;

    for (Iterator<EObject> i = eAnnotation.getContents().iterator(); i.hasNext();)
    {
      owner = i.next();

      if (!(owner instanceof EAnnotation))
      {
        continue;
      }

      for (Iterator<EObject> j = ((EAnnotation) owner).getReferences().iterator(); j.hasNext();)
      {
        EObject reference = j.next();

        if (reference.eIsProxy())
        {
          URI uri = EcoreUtil.getURI(reference);

          MBC_RDA.STS_LOADING_SUBMODEL.log(logger, uri.toFileString());

          XMLResource loaded = Common.loadResource(uri, resourceSet, false);

          if (loaded == null)
          {
            continue;
          }

          Package ibmSubPackage = (Package) Common.getRootObject(loaded);

          if (ibmSubPackage != null)
          {
            importPackage(ibmSubPackage, parent);

            referenceMapping.put(reference, ibmSubPackage);
          }
        }
      }
    }
  }

  /**
   * Loads a .ddm domain model and only registers its domains. They become MIR types only when an
   * attribute or domain names them.
   */
  public void importDomainModel(File inputFile) throws MIRException
  {
    URI inputUri = URI.createFileURI(inputFile.getAbsolutePath());

    MBC_RDA.STS_LOADING_FILE.log(logger, inputUri.toFileString());

    XMLResource inputResource = Common.loadResource(inputUri, resourceSet, false);

    if (inputResource != null)
    {
      com.ibm.db.models.logical.Package rootPackage = (com.ibm.db.models.logical.Package) Common.getRootObject(inputResource);

      if (rootPackage != null)
      {
        registerExternalDomains(rootPackage);
      }
    }
  }

  /**
   * Runs the whole import and returns the finished model. `extension` is stripped from the file
   * name to form the model name, and ".ddm" selects the DDM format name (anything else selects
   * LDM). The order of the steps below is required, because each pass reads mappings made by
   * earlier ones.
   */
  public MIRStoreModel importLogicalModel(String inputPath, MIRMetadataOrigin metadataOrigin, String projectPath, String toolPath, String extension) throws Exception
  {
    Common.initAPI();

    // Remove extension
    File inputFile = new File(inputPath);
    // replaceFirst treats the extension as a regular expression and removes its first match in the
    // file name.
    String modelName = inputFile.getName().replaceFirst(extension, "");

    com.ibm.db.models.logical.Package rootPackage;
    MIRDesignPackage mirPackage;

    model = new MIRStoreModel();
    model.setName(modelName);
    model.setPhysicalName(modelName.toUpperCase());
    model.setDesignLevel((byte) 1);
    model.setStoreType((byte) 3);

    resourceSet = Common.createResourceSet();

    if (projectPath.isEmpty() == false)
    {
      File projectFile = new File(projectPath);

      if ((projectFile.exists() == false) || (projectFile.isDirectory() == false))
      {
        MBC_RDA.WRN_INCORRECT_PROJECT_DIRECTORY.log(logger, projectFile.getAbsolutePath());
      }
      else
      {
        // Domain model entries are resolved against the parent directory of the project path. Only
        // names ending in .ddm (ignoring case) are loaded, so their domains are registered before
        // the main model refers to them.
        for (String filename : Common.getDomainModelStrings(projectFile))
        {
          File domainFile = new File(projectFile.getParentFile(), filename);

          if (domainFile.getName().toLowerCase().endsWith(".ddm"))
          {
            importDomainModel(domainFile);
          }
        }
      }
    }
    else
    {
      MBC_RDA.WRN_INCORRECT_PROJECT_DIRECTORY.log(logger, projectPath);
    }

    URI inputUri = URI.createFileURI(inputFile.getAbsolutePath());

    MBC_RDA.STS_LOADING_FILE.log(logger, inputUri.toFileString());

    // Unlike the domain and partition loads, the main file is loaded with the last argument true.
    resource = Common.loadResource(inputUri, resourceSet, true);

    rootPackage = (com.ibm.db.models.logical.Package) Common.getRootObject(resource);

    if (rootPackage != null)
    {
      mirPackage = importPackage(rootPackage, null);
      model.addDesignPackage(mirPackage);

      Common.importModelProperties(rootPackage, model);
    }

    initializeDatatypeMappings();

    MBC_RDA.STS_PROCESSING_DOMAINS.log(logger);

    // Domains first, so that attribute types can point at fully resolved domain types.
    processDomains();
    processAttributes();

    MBC_RDA.STS_PROCESSING_RELATIONSHIPS.log(logger);

    // Associations and then generalizations both need every entity's class and keys from
    // importPackage. Generalization loop checks see the generalizations created earlier in the
    // same pass.
    importAssociations();

    MBC_RDA.STS_PROCESSING_GENERALIZATIONS.log(logger);

    importGeneralizations();

    if (rootPackage != null)
    {
      importDiagrams(rootPackage);
    }

    // All entity-level dimensional properties are imported before any attribute-level ones.
    DimensionalModelImport dimensionalImport = new DimensionalModelImport(model, mappingIBMtoMIR);

    for (Iterator<Entity> i = dimensionalClassifiers.iterator(); i.hasNext();)
    {
      Entity ibmEntity = i.next();

      dimensionalImport.importDimensionalProperties(ibmEntity);
    }

    for (Iterator<Entity> j = dimensionalClassifiers.iterator(); j.hasNext();)
    {
      Entity ibmEntity = j.next();

      for (Iterator<Attribute> k = ibmEntity.getAttributes().iterator(); k.hasNext();)
      {
        Attribute ibmAttribute = k.next();

        dimensionalImport.importDimensionalProperties(ibmEntity, ibmAttribute);
      }
    }

    // Cleanup runs only after every relationship, generalization and diagram has had the chance to
    // connect foreign keys and generalizations.
    processForeignKeys();
    processGeneralizations();

    for (DataDiagram ibmDiagram : diagrams)
    {
      // Diagram post-processing runs on the final set of model elements, after cleanup.
      DiagramImport.processDiagram(ibmDiagram, (MIRClassDiagram) mappingIBMtoMIR.get(ibmDiagram), toolPath);
    }

    MBC_RDA.STS_PROCESSING_DATATYPES.log(logger);

    MIRTypeLib.factorizeTypes(model);

    if (extension.equals(".ddm"))
    {
      metadataOrigin.setFormatName("DDM");
    }
    else
    {
      metadataOrigin.setFormatName("LDM");
    }

    metadataOrigin.setFormatVersion("");
    metadataOrigin.setSource(inputPath);
    metadataOrigin.setEncoding(BLIB.BP_ENCODING_ENUM_UTF_8.getId());
    metadataOrigin.setProfileId(ProfileIds.DATA_MODELING__BUSINESS);

    model.addMetadataOrigin(metadataOrigin);

    // Fall back to a default name for an unnamed model
    if (model.getName().isEmpty())
    {
      model.setName("Unknown");
    }

    // The model's modification time is taken from the main input file only.
    MIRBridgeLib.setModelModificationTime(model, new File[] { inputFile });

    MIRModelFix fixer = new MIRModelFix(logger);

    // Final pass that removes objects the import left invalid, before the model is returned.
    fixer.deleteInvalidObjects(model);

    return model;
  }

  /**
   * Only initializes the modeling API and reports success.
   */
  public boolean test()
  {
    Common.initAPI();

    return true;
  }
}
