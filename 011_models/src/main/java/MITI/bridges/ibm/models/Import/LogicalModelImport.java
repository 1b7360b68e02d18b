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
import com.ibm.xtools.notation.Bounds;
import com.ibm.xtools.notation.Edge;
import com.ibm.xtools.notation.LayoutConstraint;
import com.ibm.xtools.notation.Node;
import com.ibm.xtools.notation.Style;
import com.ibm.xtools.notation.View;
import com.ibm.xtools.notation.datatype.RelativeBendpoint;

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
import java.util.regex.Pattern;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.wst.rdb.internal.models.sql.schema.SQLObject;

/**
 * Importer of Rational Data Architect's logical model as an MIR model.
 *
 */
public class LogicalModelImport {

    /**
     * Joins a domain's namespace and name into the lookup key built by registerDomain; for
     * example, namespace "Common" and name "Money" give "Common::Money". retrieveParentType treats
     * an unregistered type name that contains this delimiter as a reference to a domain it cannot
     * resolve.
     */
    public static final String NAMESPACE_DELIMITER = "::";
    /**
     * The MIR model under construction. importLogicalModel creates it, and it must exist before
     * getBaseType, importPredefinedType or any import pass runs, because they add types and rules
     * to it.
     */
    private MIRStoreModel model;
    /**
     * Keyed by source object (packages, entities, attributes, keys, domains, relationships and
     * their ends, generalizations, diagrams, nodes and edges), valued by the MIR object created
     * for it. Associations, foreign keys, generalizations and diagram edges are all resolved
     * through this map, so the object being referenced has to be imported first.
     */
    private HashMap<EObject, MIRObject> mappingIBMtoMIR;
    /**
     * Keyed by the logical name from MIRBaseTypeList rather than by the raw data type string, so
     * every data type string that maps to the same logical name shares one base type.
     */
    private HashMap<String, MIRBaseType> baseTypes;
    /**
     * Domains by plain name or by "namespace::name". It is filled from the external domain models
     * first and then by importDomain for domains in the main model, and a later entry with the
     * same key replaces the earlier one.
     */
    private HashMap<String, Domain> domainsByNamespaceName;
    /**
     * The main model resource; setCommon reads native XMI ids from it.
     */
    private XMLResource resource;
    private ResourceSet resourceSet;
    /**
     * Every imported entity, in package walk order, so the association and generalization passes
     * visit entities in the same order as the import.
     */
    private LinkedHashSet<Entity> entities;
    /**
     * Every imported attribute; processAttributes gives each one its type after all packages have
     * been walked.
     */
    private LinkedHashSet<Attribute> attributes;
    /**
     * Every MIR domain created by importDomain. Entries can be added while domains are being
     * processed, because retrieveParentType may import a referenced domain on demand.
     */
    private LinkedHashSet<MIRDerivedType> mirDomains;
    /**
     * Reverse of mappingIBMtoMIR, filled by setCommon for model objects only. processDomain relies
     * on it to get back the source Domain of a MIR domain.
     */
    private Map<MIRObject, SQLObject> mappingMIRtoIBM = new HashMap<>();
    /**
     * Every imported entity; after diagram import each one is passed to the dimensional import,
     * once for the entity and once per attribute.
     */
    private LinkedHashSet<Entity> dimensionalClassifiers;
    /**
     * Base type strings already reported as unknown, so the warning appears once per distinct
     * string instead of once per attribute or domain that uses it.
     */
    private Set<String> unknownDatatypes;
    /**
     * Diagrams imported so far; importLogicalModel post-processes each of them near the end of the
     * run.
     */
    private LinkedHashSet<DataDiagram> diagrams;
    /**
     * Every MIR foreign key created by importKey; processForeignKeys deletes those that never
     * received a candidate key.
     */
    private Set<MIRForeignKey> mirForeignKeys;
    /**
     * Maps type names to import type names. initializeDatatypeMappings sets it after the package
     * walk, and retrieveParentType uses it, so no type resolution may happen before that call.
     */
    private MIRDataTypeConverter logicalDataTypeConverter;
    private MIRLogger logger;
    /**
     * Predefined types keyed by native type name. A type created with a null native name is never
     * stored, so each such request creates a new type.
     */
    private HashMap<String, MIRDerivedType> predefinedTypesByName;

    /**
     * The constructor for the IBM logical data model importer.
     *
     * @param logger - logger for logging messages
     */
    public LogicalModelImport(MIRLogger logger) {
        // Only the logger is supplied here. The model, resource set, resource and type converter
        // stay null until importLogicalModel sets them, so getBaseType and importDomainModel
        // depend on that call having started.
        this.logger = logger;
        this.mappingIBMtoMIR = new HashMap();
        this.baseTypes = new HashMap();
        this.predefinedTypesByName = new HashMap();
        this.domainsByNamespaceName = new HashMap();
        this.mirDomains = new LinkedHashSet();
        this.entities = new LinkedHashSet();
        this.attributes = new LinkedHashSet();
        this.dimensionalClassifiers = new LinkedHashSet();
        this.unknownDatatypes = new HashSet();
        this.diagrams = new LinkedHashSet();
        this.mirForeignKeys = new HashSet();
    }

    /**
     * Returns the display name of an SQL object.
     *
     * @param object - the object
     * @return the display name
     */
    public String getDisplayName(SQLObject object) {
        // An attribute is qualified by its entity, so entity "Customer" and attribute "Id" give
        // "Customer:Id"; any other object returns its own name unchanged.
        String name = "";
        if (object instanceof Attribute) {
            Attribute attr = (Attribute) object;
            name = attr.getEntity().getName() + ":" + attr.getName();
        } else {
            name = object.getName();
        }
        return name;
    }

    /**
     * Copies the name, physical name, description, native id and user-defined properties onto the
     * MIR object and records the reverse mapping. Only entities and attributes supply an
     * abbreviation as a physical name candidate; for all other objects that candidate is null, and
     * the choice falls to the label and name.
     */
    private void setCommon(MIRModelObject mirObject, SQLObject object) {
        String name = object.getName();
        String label = object.getLabel();
        String physicalName = null;
        if (object instanceof Entity) {
            physicalName = ((Entity) object).getAbbreviation();
        } else if (object instanceof Attribute) {
            physicalName = ((Attribute) object).getAbbreviation();
        }
        mirObject.setName(Common.getPreferredString(name, label));
        mirObject.setPhysicalName(Common.getPreferredString(physicalName, label, name));

        mirObject.setDescription(object.getDescription());
        // Objects whose element type is 155 get no native id; all others take the XMI id of the
        // source object within the main resource.
        if (mirObject.getElementType() != 155) {
            mirObject.setNativeId(Common.getXMIID(resource, object));
        }
        // processDomain reads this entry back to find the source Domain of a MIR domain, so a
        // domain must pass through here before processDomains runs.
        this.mappingMIRtoIBM.put(mirObject, object);

        // Import custom properties
        Common.importUDPs(mirObject, object, this.model);
    }

    /**
     * Diagram variant: sets only the name and native id, with no description, no reverse mapping
     * and no user-defined properties.
     */
    private void setCommon(MIRClassDiagram mirObject, DataDiagram object) {
        mirObject.setName(object.getName());
        mirObject.setNativeId(Common.getXMIID(resource, object));
    }

    /**
     * Registers a base type, if it is not already registered, and returns its registration.
     *
     * @param dataType - the name of the base type
     * @return the registration of the base type
     */
    public MIRBaseType getBaseType(String dataType) {
        // Returns the cached base type for the logical name, or creates, registers and caches it
        // on first use. For example, two calls whose strings share a logical name return the same
        // instance, and it is added to the model only once. The physical name and data type keep
        // the string from the first call.
        String logicalName = MIRBaseTypeList.getLogicalName(dataType);
        MIRBaseType baseType = this.baseTypes.get(logicalName);
        if (baseType == null) {
            baseType = new MIRBaseType();
            baseType.setName(logicalName);
            baseType.setDataType(dataType);
            baseType.setPhysicalName(dataType);
            this.model.addType(baseType);
            this.baseTypes.put(logicalName, baseType);
        }
        return baseType;
    }

    /**
     * Reuses a predefined type cached under nativeDataType, or creates one derived from the base
     * type for dataType. For example, ("undefined", null) skips the cache lookup and the store, so
     * every such call adds a new type named "undefined" to the model.
     */
    private MIRDerivedType importPredefinedType(String dataType, String nativeDataType) {
        MIRDerivedType derivedType = null;
        // predefined types are stored under their native type name
        // nativeDataType can be null, when the underlying base type can't be resolved, then we store it under the predefined name
        if (nativeDataType != null) {
            derivedType = this.predefinedTypesByName.get(nativeDataType);
        }
        
        if (derivedType == null) {
            derivedType = new MIRDerivedType();
            // The name is the native name when it is non-empty; otherwise it is dataType. An empty
            // native name is still cached under "".
            if (nativeDataType != null && nativeDataType.length() != 0) {
                derivedType.setName(nativeDataType);
            } else {
                derivedType.setName(dataType);
            }
            derivedType.setPhysicalName(dataType);
            derivedType.setUserDefined(false);
            derivedType.setDataType(dataType);
            derivedType.setNativeDataType(nativeDataType);
            // Caching before getBaseType is harmless, because getBaseType works only on baseTypes
            // and never reads this map.
            if (nativeDataType != null) {
                this.predefinedTypesByName.put(nativeDataType, derivedType);
            }
            this.model.addType(derivedType);

            // get the effective base type for the predefined type
            MIRBaseType baseType = getBaseType(dataType);
            derivedType.addDerivedFromConcreteType(baseType);
        }
        return derivedType;
    }

    /**
     * Double, date and long values become their toString text. Any other ValueObject subtype, and
     * a null value (which fails every instanceof test), gives "".
     */
    private String convertValueObject(ValueObject value) {
        if (value instanceof DoubleValueObject) {
            return ((DoubleValueObject) value).getValue().toString();
        } else if (value instanceof DateValueObject) {
            return ((DateValueObject) value).getValue().toString();
        } else if (value instanceof LongValueObject) {
            return ((LongValueObject) value).getValue().toString();
        } else {
            return "";
        }
    }

    /**
     * Registers every Domain in the package's contents and then recurses into child packages. No
     * MIR objects are created here; a registered domain becomes a MIR type only when
     * retrieveParentType resolves a reference to it.
     */
    private void registerExternalDomains(com.ibm.db.models.logical.Package ibmPackage) {
        for (Iterator i = ibmPackage.getContents().iterator(); i.hasNext();) {
            PackageContent packageContent = (PackageContent) i.next();
            if (packageContent instanceof Domain) {
                registerDomain((Domain) packageContent);
            }
        }
        for (Iterator i = ibmPackage.getChildren().iterator(); i.hasNext();) {
            Object child = i.next();
            if (child instanceof com.ibm.db.models.logical.Package) {
                registerExternalDomains((com.ibm.db.models.logical.Package) child);
            }
        }
    }

    /**
     * Stores the domain under its plain name, or under namespace::name when the root package
     * supports namespaces and both the namespace and the name are non-empty. Domains from the main
     * model are registered after the external ones, so they win on equal keys.
     */
    private void registerDomain(Domain ibmDomain) {
        String namespaceName = ibmDomain.getName();
        com.ibm.db.models.logical.Package rootPackage = ibmDomain.getRootPackage();
        if (rootPackage != null && rootPackage.isNamespaceSupported()
                && ibmDomain.getNamespace() != null && !ibmDomain.getNamespace().isEmpty() && !namespaceName.isEmpty()) {
            namespaceName = ibmDomain.getNamespace() + NAMESPACE_DELIMITER + namespaceName;
        }
        // put replaces any earlier domain with the same key instead of keeping both.
        domainsByNamespaceName.put(namespaceName, ibmDomain);
    }

    /**
     * Creates the user-defined MIR type for a domain, maps it both ways, registers it and applies
     * its constraints. Its data type is left empty here; processDomain treats that empty data type
     * as the mark of a domain not yet processed.
     */
    private MIRDerivedType importDomain(Domain ibmDomain) {
        MIRDerivedType derivedType = new MIRDerivedType();
        setCommon(derivedType, ibmDomain);
        this.mappingIBMtoMIR.put(ibmDomain, derivedType);
        //make sure the heavy weight domains are registered along with the external domains
        registerDomain(ibmDomain);
        // Queued for processDomains, which fills in the base type, data type and native type.
        this.mirDomains.add(derivedType);

        this.model.addType(derivedType);
        derivedType.setUserDefined(true);

        // Constraints are applied in source order, which decides which value remains when several
        // constraints write the same field.
        for (Iterator j = ibmDomain.getConstraints().iterator(); j.hasNext();) {
            DomainConstraint constraint = (DomainConstraint) j.next();
            importDomainConstraint(derivedType, constraint);
        }
        return derivedType;
    }

    /**
     * Maps one constraint onto the domain type. Length, total digits, maximum length and minimum
     * length all write the length, so the last of them wins. The inclusive and exclusive forms of
     * a bound both write the same upper or lower bound, and every pattern value overwrites the
     * previous one. Unlisted constraint kinds are ignored.
     */
    private void importDomainConstraint(MIRDerivedType derivedType, DomainConstraint constraint) {
        if (constraint instanceof LengthConstraint) {
            LengthConstraint lengthConstraint = (LengthConstraint) constraint;
            derivedType.setLength(lengthConstraint.getValue());
        } else if (constraint instanceof EnumerationConstraint) {
            EnumerationConstraint enumerationConstraint = (EnumerationConstraint) constraint;
            MIRBusinessRule businessRule = new MIRBusinessRule();
            // An enumeration becomes a business rule of type 1 owned by the model and associated
            // with the domain. When its name is empty it gets the name "EnumerationConstraint".
            businessRule.setType((byte) 1);
            setCommon(businessRule, enumerationConstraint);
            if (businessRule.getName().length() == 0) {
                businessRule.setName("EnumerationConstraint");
            }

            this.model.addBusinessRule(businessRule);

            derivedType.addAssociatedBusinessRule(businessRule);
            // Values with a null name are skipped. Each kept value takes its label as its name,
            // falling back to the value name when the label is empty, and its value is the value
            // name.
            for (Iterator k = enumerationConstraint.getValue().iterator(); k.hasNext();) {
                Value eval = (Value) k.next();
                if (eval.getName() == null) {
                    continue;
                }

                MIRTypeValue mirTypeValue = new MIRTypeValue();
                mirTypeValue.setName(eval.getLabel());
                if (mirTypeValue.getName().length() == 0) {
                    mirTypeValue.setName(eval.getName());
                }
                mirTypeValue.setValue(eval.getName());
                mirTypeValue.setDescription(eval.getDescription());
                // The position is the count before adding, so kept values get 0, 1, 2 in order,
                // and skipped values leave no gaps.
                mirTypeValue.setPosition((short) derivedType.getTypeValueCount());
                derivedType.addTypeValue(mirTypeValue);

                // The rule gets its own copy of each value instead of sharing the instance held by
                // the domain type.
                MIRTypeValue mirBusinessRuleTypeValue = new MIRTypeValue(mirTypeValue);
                businessRule.addTypeValue(mirBusinessRuleTypeValue);
            }
        } else if (constraint instanceof MaximumInclusiveConstraint) {
            MaximumInclusiveConstraint maximumInclusiveConstraint = (MaximumInclusiveConstraint) constraint;
            // The bound is stored as text produced by convertValueObject, so an unsupported value
            // kind sets an empty bound.
            derivedType.setUpperBound(convertValueObject(maximumInclusiveConstraint.getValue()));
        } else if (constraint instanceof MaximumExclusiveConstraint) {
            MaximumExclusiveConstraint maximumExclusiveConstraint = (MaximumExclusiveConstraint) constraint;
            derivedType.setUpperBound(convertValueObject(maximumExclusiveConstraint.getValue()));
        } else if (constraint instanceof MininumInclusiveConstraint) {
            MininumInclusiveConstraint mininumInclusiveConstraint = (MininumInclusiveConstraint) constraint;
            derivedType.setLowerBound(convertValueObject(mininumInclusiveConstraint.getValue()));
        } else if (constraint instanceof MinimumExclusiveConstraint) {
            MinimumExclusiveConstraint minimumExclusiveConstraint = (MinimumExclusiveConstraint) constraint;
            derivedType.setLowerBound(convertValueObject(minimumExclusiveConstraint.getValue()));
        } else if (constraint instanceof TotalDigitsConstraint) {
            TotalDigitsConstraint totalDigitsConstraint = (TotalDigitsConstraint) constraint;
            derivedType.setLength(totalDigitsConstraint.getValue());
        } else if (constraint instanceof FractionDigitConstraint) {
            FractionDigitConstraint fractionDigitConstraint = (FractionDigitConstraint) constraint;
            derivedType.setScale(fractionDigitConstraint.getValue());
        } else if (constraint instanceof MaximumLengthConstraint) {
            MaximumLengthConstraint maximumLengthConstraint = (MaximumLengthConstraint) constraint;
            derivedType.setLength(maximumLengthConstraint.getValue());
        } else if (constraint instanceof MinimumLengthConstraint) {
            MinimumLengthConstraint minimumLengthConstraint = (MinimumLengthConstraint) constraint;
            derivedType.setLength(minimumLengthConstraint.getValue());
        } else if (constraint instanceof PatternConstraint) {
            PatternConstraint patternConstraint = (PatternConstraint) constraint;
            // Only the last pattern string remains on the type.
            for (Iterator patternValue = patternConstraint.getValue().iterator(); patternValue.hasNext();) {
                String dataPattern = (String) patternValue.next();
                derivedType.setPattern(dataPattern);
            }
        }
    }

    /**
     * Resolves a type reference to a MIR derived type. A null reference becomes an "undefined"
     * predefined type. A registered domain becomes its MIR domain, imported on demand and
     * processed first. An unregistered name containing "::" logs a warning and becomes
     * "undefined". Anything else is parsed as an SQL type, turned into a predefined type through
     * the converter and, when a length or scale is given, wrapped in a derived type that carries
     * them.
     */
    private MIRDerivedType retrieveParentType(String baseType, MIRObject mirObject) {
        MIRDerivedType parentType;
        // This case is reached, for example, by a union domain with no member types.
        if (baseType == null) {
            parentType = importPredefinedType("undefined", baseType);
        } else {
            // check if it is a domain
            Domain ibmDomain = this.domainsByNamespaceName.get(baseType);
            // A domain referenced before its own package was walked gets imported here through
            // importDomain, so reference order across packages does not matter.
            if (ibmDomain != null) {
                parentType = (MIRDerivedType) this.mappingIBMtoMIR.get(ibmDomain);
                if (parentType == null) {
                    parentType = importDomain(ibmDomain);
                }
                if (parentType != null) {
                    // A domain whose base type names itself would make processDomain call back
                    // into itself without end, because its data type is still empty at this point.
                    // It gets a predefined type built from its own name instead.
                    if (parentType != mirObject) {
                        processDomain(parentType);
                    } else {
                        String physicalDataType = this.logicalDataTypeConverter.getImportTypeName(baseType);
                        parentType = importPredefinedType(physicalDataType, baseType);
                    }
                }
            } else // reference to external/outside domain
            if (baseType.indexOf(NAMESPACE_DELIMITER) != -1) {
                // Logs a warning and falls back to "undefined" because the namespace-qualified
                // name matched no registered domain.
                MBC_RDA.WRN_CANNOT_RESOLVE_REFERENCE_TO_DOMAIN.log(this.logger, new Object[]{baseType});
                parentType = importPredefinedType("undefined", baseType);
            } else // predefined type
            {
                // If parsing yields type name DECIMAL, length "10" and scale "2", the result
                // further down is a derived type named DECIMAL_10_2 whose parent is the predefined
                // DECIMAL type.
                MIRDataTypeLib.MIRParsedType parsedType = MIRDataTypeLib.MIRParsedType.parseSqlType(baseType);
                String resolvedDataType = parsedType.getTypeName();
                int length = 0;
                int scale = 0;
                // Length and scale stay 0 when the parsed text is not an integer, for example when
                // it is empty for a type without a length.
                try {
                    //some types have no length
                    length = parsedType.getIntLength();
                } catch (NumberFormatException e) {
                }
                try {
                    scale = parsedType.getIntScale();
                } catch (NumberFormatException e) {
                }

                // A null result means the converter does not know the type; it is then kept under
                // the data type "undefined" with the parsed name as its native name.
                String physicalDataType = this.logicalDataTypeConverter.getImportTypeName(resolvedDataType);
                if (physicalDataType != null) {
                    parentType = importPredefinedType(physicalDataType, resolvedDataType);
                } else {
                    physicalDataType = "undefined";
                    parentType = importPredefinedType("undefined", resolvedDataType);
                }
                // The warning names the original string and the path of the first object using it;
                // later uses of the same string stay silent.
                if (physicalDataType.equals("undefined") && this.unknownDatatypes.contains(baseType) == false) {
                    MBC_RDA.WRN_UNKNOWN_LDM_DATATYPE.log(this.logger, new Object[]{baseType, mirObject.getPath()});
                    this.unknownDatatypes.add(baseType);
                }

                // A new derived type is made on each call here, with no cache, so every attribute
                // or domain with a length or scale gets its own type.
                if (!parsedType.getLength().isEmpty() || !parsedType.getScale().isEmpty()) {
                    MIRDerivedType derivedType = new MIRDerivedType();
                    // The name falls back to the converter's name when parsing gave no type name;
                    // a length and scale are each appended after an underscore.
                    String mirName = ((resolvedDataType != null) && (resolvedDataType.length() != 0)) ? resolvedDataType : physicalDataType;
                    mirName += (!parsedType.getLength().isEmpty()) ? ("_" + parsedType.getLength()) : "";
                    mirName += (!parsedType.getScale().isEmpty()) ? ("_" + parsedType.getScale()) : "";
                    derivedType.setName(mirName);
                    derivedType.setPhysicalName(mirName);
                    derivedType.setUserDefined(false);
                    derivedType.setDataType(physicalDataType);
                    derivedType.setNativeDataType(baseType);
                    derivedType.setLength(length);
                    derivedType.setScale(scale);

                    // get the effective base type for the predefined type
                    derivedType.addDerivedFromConcreteType(parentType);
                    // Attached with addModel instead of this.model.addType, the method used for
                    // the predefined and base types.
                    derivedType.addModel(this.model);
                    parentType = derivedType;
                }
            }
        }
        return parentType;
    }

    /**
     * Links a MIR domain to its parent type and copies the parent's data type. For example, an
     * atomic domain with base type VARCHAR(20) gets a VARCHAR_20 parent and takes its data type
     * and length 20.
     */
    private void processDomain(MIRDerivedType mirDomain) {
        // the domain has already been processed, do nothing
        if (mirDomain.getDataType().length() != 0) {
            return;
        }
        // Domains that are not atomic, list or union domains, or have no reverse mapping, keep an
        // empty data type and so stay unprocessed.
        MIRDerivedType parentType;
        Domain ibmDomain = (Domain) this.mappingMIRtoIBM.get(mirDomain);
        // When the base type is another domain, retrieveParentType processes that domain first, so
        // its data type is already set when it is copied here.
        if (ibmDomain instanceof AtomicDomain) {
            AtomicDomain atomicDomain = (AtomicDomain) ibmDomain;
            // get the basetype
            String baseType = atomicDomain.getBaseType();
            parentType = retrieveParentType(baseType, mirDomain);
            mirDomain.addDerivedFromConcreteType(parentType);
            mirDomain.setDataType(parentType.getDataType());
            // The parent's length and scale replace those from the domain's own constraints only
            // when they are non-zero.
            if (parentType.getLength() != 0) {
                mirDomain.setLength(parentType.getLength());
            }
            if (parentType.getScale() != 0) {
                mirDomain.setScale(parentType.getScale());
            }
            mirDomain.setNativeDataType(baseType);
        } else if (ibmDomain instanceof ListDomain) {
            // A list domain takes its data type from its item type and copies no length or scale.
            ListDomain listDomain = (ListDomain) ibmDomain;
            String baseType = listDomain.getItemType();
            parentType = retrieveParentType(baseType, mirDomain);
            mirDomain.addDerivedFromConcreteType(parentType);
            mirDomain.setDataType(parentType.getDataType());
            mirDomain.setNativeDataType(baseType);
        } else if (ibmDomain instanceof UnionDomain) {
            UnionDomain unionDomain = (UnionDomain) ibmDomain;
            // Only the first member type of a union is used. With no members, the reference is
            // null and resolves to "undefined".
            Iterator i = unionDomain.getMemberTypes().iterator();
            String baseType = null;
            if (i.hasNext()) {
                baseType = (String) i.next();
            }
            parentType = retrieveParentType(baseType, mirDomain);
            mirDomain.addDerivedFromConcreteType(parentType);
            mirDomain.setDataType(parentType.getDataType());
            mirDomain.setNativeDataType(baseType);
        }
    }

    /**
     * Creates the type converter for this data store and registers the data store on the model. It
     * has to run after importLogicalModel has created the model and before any type is resolved.
     */
    private void initializeDatatypeMappings() throws Exception {
        MIRDataStoreVersion importedVersion = new MIRDataStoreVersion("IBM RATIONAL DATA ARCHITECT.LOGICAL", 6, 1, 1);
        this.logicalDataTypeConverter = new MIRDataTypeConverter(importedVersion, "IBM RATIONAL DATA ARCHITECT");

        //register the data store
        MIRDataTypeLib.setDataStore(this.model, importedVersion);
    }

    /**
     * Iterates a copy because processDomain can call importDomain for referenced domains, which
     * adds to mirDomains mid-loop; those new domains are processed on the spot through
     * retrieveParentType.
     */
    private void processDomains() {
        for (MIRDerivedType domain : new ArrayList<>(mirDomains)) {
            processDomain(domain);
        }
    }

    /**
     * Each attribute gets exactly one type added. Domains it references are already processed by
     * this point, or are processed on demand.
     */
    private void processAttributes() {
        for (Attribute attribute : attributes) {
            processAttribute(attribute);
        }
    }

    /**
     * The attribute is always mapped, since importEntity adds it to the map and to the attributes
     * set together.
     */
    private void processAttribute(Attribute ibmAttribute) {
        MIRAttribute mirAttribute = (MIRAttribute) this.mappingIBMtoMIR.get(ibmAttribute);

        // get our attribute type.
        String baseType = ibmAttribute.getDataType();
        MIRDerivedType parentType = retrieveParentType(baseType, mirAttribute);
        mirAttribute.addType(parentType);
    }

    /**
     * Creates a design package for the source package, adds it under its parent namespace when
     * there is one, and imports the entities and domains of its contents before recursing into
     * child packages. The entities list therefore follows a depth-first, parent-first order.
     */
    private MIRDesignPackage importPackage(com.ibm.db.models.logical.Package ibmPackage,
                                           MIRNamespace parentNamespace) throws MIRException {
        MIRDesignPackage designPackage = new MIRDesignPackage();
        setCommon(designPackage, ibmPackage);
        this.mappingIBMtoMIR.put(ibmPackage, designPackage);

        // The root package has no parent namespace; importLogicalModel attaches it to the model
        // directly.
        if (parentNamespace != null) {
            parentNamespace.addNamespaceElementUniqueName(designPackage);
        }

        designPackage.setUserDefined(true);

        MBC_RDA.STS_IMPORTING_PACKAGE.log(this.logger, new Object[]{designPackage.getName()});

        // process this package
        for (Iterator i = ibmPackage.getContents().iterator(); i.hasNext();) {
            // Content kinds other than entities and domains are not imported by this walk.
            PackageContent packageContent = (PackageContent) i.next();

            if (packageContent instanceof Entity) {
                Entity entity = (Entity) packageContent;
                importEntity(entity, designPackage);
            } else if (packageContent instanceof Domain) {
                Domain domain = (Domain) packageContent;
                importDomain(domain);
            }
        }

        // process the package children
        for (Iterator i = ibmPackage.getChildren().iterator(); i.hasNext();) {
            // Children that are not logical packages are skipped.
            Object child = i.next();
            if (child instanceof com.ibm.db.models.logical.Package) {
                importPackage((com.ibm.db.models.logical.Package) child, designPackage);
            }
        }

        return designPackage;
    }

    private void importAssociations() throws MIRException {
        // import relationships
        for (Entity entity : entities) {
            // An entity without a MIR class contributes no associations from this side.
            MIRClass mirForeignClass = (MIRClass) this.mappingIBMtoMIR.get(entity);
            if (mirForeignClass == null) {
                continue;
            }

            for (Iterator j = entity.getRelationships().iterator(); j.hasNext();) {
                Relationship relationship = (Relationship) j.next();

                MIRAssociation mirAssociation = (MIRAssociation) this.mappingIBMtoMIR.get(relationship);
                // A relationship is listed by the entities at both of its ends, so the mapping
                // check keeps it from being imported twice. One that returned early without a
                // mapping is attempted again, and skipped again, from the other end.
                if (mirAssociation == null) {
                    importAssociation(relationship, entity);
                }
            }
        }
    }

    /**
     * Turns a relationship into an association with two roles, one for the parent end and one for
     * the child end. It then attaches the child end's foreign key, checked against the parent
     * end's alternate key, to the child role.
     */
    private void importAssociation(Relationship relationship, Entity referencedEntity) throws MIRException {
        // make sure we know both ends of this relationship.
        RelationshipEnd parentEnd = null;
        RelationshipEnd childEnd = null;
        Iterator k = relationship.getRelationshipEnds().iterator();
        // Only the first two ends count; the loop still calls next for the rest so it can finish.
        while (k.hasNext()) {
            // Any end after the second is read and ignored.
            if (parentEnd == null) {
                parentEnd = (RelationshipEnd) k.next();
            } else if (childEnd == null) {
                childEnd = (RelationshipEnd) k.next();
            } else {
                k.next();
            }
        } // End while k.hasNext() loop

        // A relationship with fewer than two ends is not imported and stays unmapped.
        if (parentEnd == null || childEnd == null) {
            return;
        }

        // just because two ends are found  doesn't mean both are valid
        if (parentEnd.getEntity() == null || childEnd.getEntity() == null) {
            return;
        }
        
        boolean swapRoles = false;

        // The ends are swapped when the first end holds a foreign key or the second holds an
        // alternate key, so the foreign key ends up on the child and the alternate key on the
        // parent.
        if (((parentEnd.getKey() != null) && (parentEnd.getKey() instanceof ForeignKey)) || ((childEnd.getKey() != null) && (childEnd.getKey() instanceof AlternateKey))) {
            // check if the parent/child ends have to be swapped
            swapRoles = true;
        } else if ((parentEnd.getKey() == null) && (childEnd.getKey() == null)) {
            CardinalityType pCardType;
            CardinalityType cCardType;
            // With no keys at either end and two different entities, the first end is demoted to
            // child when it belongs to the entity currently being walked.
            if ((parentEnd.getEntity() != childEnd.getEntity()) && (parentEnd.getEntity() == referencedEntity)) {
                swapRoles = true;
            } else if (parentEnd.getEntity() == childEnd.getEntity()) {
                // A self relationship is swapped when the first end is many and the second is not.
                // For example, ends with cardinalities 0..* and 1 become parent 1 and child 0..*.
                pCardType = parentEnd.getCardinality();
                cCardType = childEnd.getCardinality();
                if (LogicalModelCommon.isMany(pCardType) && LogicalModelCommon.isMany(cCardType) == false) {
                    swapRoles = true;
                }
            }
        }


        if (swapRoles) {
            RelationshipEnd tmp = parentEnd;
            parentEnd = childEnd;
            childEnd = tmp;
        }

        // validate the foreign key before converting it into association role name map
        ForeignKey ibmFK = null;
        AlternateKey ibmCandidateKey = null;
        // Keys of the wrong kind on either end are ignored; validateForeignKey returns at once
        // when no foreign key was found.
        if ((parentEnd.getKey() != null) && (parentEnd.getKey() instanceof AlternateKey)) {
            ibmCandidateKey = (AlternateKey) parentEnd.getKey();
        }
        if ((childEnd.getKey() != null) && (childEnd.getKey() instanceof ForeignKey)) {
            ibmFK = (ForeignKey) childEnd.getKey();
        }

        Entity parentClass = parentEnd.getEntity();
        Entity childClass = childEnd.getEntity();
        if ((parentClass == null) || (childClass == null)) {
            return;
        }

        // Both entities must have MIR classes; otherwise nothing is created and the relationship
        // stays unmapped.
        MIRClass mirParentClass = (MIRClass) this.mappingIBMtoMIR.get(parentClass);
        MIRClass mirChildClass = (MIRClass) this.mappingIBMtoMIR.get(childClass);

        if ((mirParentClass == null) || (mirChildClass == null)) {
            return;
        }

        // Create a relationship from the domain ibmModel Relationship.
        MIRAssociation mirAssociation = new MIRAssociation();
        setCommon(mirAssociation, relationship);
        this.mappingIBMtoMIR.put(relationship, mirAssociation);
        // The association belongs to the child class's namespace.
        mirChildClass.getNamespace().addNamespaceElementUniqueName(mirAssociation);

        // Identifying relationships become aggregations; non-identifying and non-specific ones do
        // not. Any other type leaves the association's default.
        if (relationship.getRelationshipType() == RelationshipType.IDENTIFYING_LITERAL) {
            mirAssociation.setAggregation(true);
        } else if (relationship.getRelationshipType() == RelationshipType.NON_IDENTIFYING_LITERAL) {
            mirAssociation.setAggregation(false);
        } else if (relationship.getRelationshipType() == RelationshipType.NON_SPECIFIC_LITERAL) {
            mirAssociation.setAggregation(false);
        }

        //If it is Non Specific type, then the parent role will be the destination
        //Otherwise, it is source

        // Create an association from parent end
        MIRAssociationRole mirAssociationRole1 = new MIRAssociationRole();
        // The parent role takes its name from the child end's verb phrase, its multiplicity from
        // the parent end, and its insert, update and delete actions from the child end.
        setCommon(mirAssociationRole1, parentEnd);
        this.mappingIBMtoMIR.put(parentEnd, mirAssociationRole1);
        
        //this verb phrase is from the child end, but this will be the parent assoc. role.
        mirAssociationRole1.setName(childEnd.getVerbPhrase());
        mirAssociationRole1.setMultiplicity(convertCardinality(parentEnd.getCardinality()));
        mirAssociationRole1.addAssociation(mirAssociation);
        mirAssociationRole1.addAssociatedClass(mirParentClass);
        mirAssociationRole1.setOnInsert(convertReferentialActionType(childEnd.getInsertAction()));
        mirAssociationRole1.setOnUpdate(convertReferentialActionType(childEnd.getUpdateAction()));
        mirAssociationRole1.setOnDelete(convertReferentialActionType(childEnd.getDeleteAction()));
        //by default, the source of the association would be the parent
        if (relationship.getRelationshipType() == RelationshipType.NON_SPECIFIC_LITERAL) {
            // The parent role is the source except for non-specific relationships.
            mirAssociationRole1.setSource(false);
        } else {
            mirAssociationRole1.setSource(true);
        }

        // Create an association to child end
        MIRAssociationRole mirAssociationRole2 = new MIRAssociationRole();
        // The child role mirrors the parent role: its name and actions come from the parent end
        // and its multiplicity from the child end, and it is never the source.
        setCommon(mirAssociationRole2, childEnd);
        this.mappingIBMtoMIR.put(childEnd, mirAssociationRole2);
        
        //this verb phrase is from the parent end, but this will be the child assoc. role.
        mirAssociationRole2.setName(parentEnd.getVerbPhrase());
        mirAssociationRole2.setMultiplicity(convertCardinality(childEnd.getCardinality()));
        mirAssociationRole2.addAssociation(mirAssociation);
        mirAssociationRole2.addAssociatedClass(mirChildClass);
        //Default setting is not source
        mirAssociationRole2.setSource(false);
        mirAssociationRole2.setOnInsert(convertReferentialActionType(parentEnd.getInsertAction()));
        mirAssociationRole2.setOnUpdate(convertReferentialActionType(parentEnd.getUpdateAction()));
        mirAssociationRole2.setOnDelete(convertReferentialActionType(parentEnd.getDeleteAction()));
        
        //validate the foreign key and convert it into an association role name map
        validateForeignKey(ibmFK, ibmCandidateKey, null, mirAssociationRole2);
    }

    /**
     * Maps each listed referential action to a fixed code; any other value yields 0.
     */
    private byte convertReferentialActionType(RIActionType riAction) {
        if (riAction.equals(RIActionType.CASCADE_LITERAL)) {
            return 2;
        } else if (riAction.equals(RIActionType.NONE_LITERAL)) {
            return 1;
        } else if (riAction.equals(RIActionType.RESTRICT_LITERAL)) {
            return 3;
        } else if (riAction.equals(RIActionType.SET_DEFAULT_LITERAL)) {
            return 5;
        } else if (riAction.equals(RIActionType.SET_NULL_LITERAL)) {
            return 4;
        } else {
            return 0;
        }
    }

    /**
     * Finds or creates the generalization for a supertype and its defining attribute. An existing
     * generalization on the supertype is reused when both have no discriminator, or when it has
     * exactly one discriminator and that is the same attribute. Sibling subtypes therefore share
     * one generalization.
     */
    private MIRGeneralization getGeneralization(Generalization ibmGeneralization) throws MIRException {
        MIRClass mirClass = (MIRClass) this.mappingIBMtoMIR.get(ibmGeneralization.getSupertype());
        Attribute discriminatorAttribute = null;
        // The supertype's defining attribute is the discriminator; with no MIR counterpart it
        // counts as none.
        if (ibmGeneralization.getSupertype() != null) {
            discriminatorAttribute = ibmGeneralization.getSupertype().getDefiningAttribute();
        }

        MIRAttribute mirDiscriminator = null;
        if (discriminatorAttribute != null) {
            mirDiscriminator = (MIRAttribute) this.mappingIBMtoMIR.get(discriminatorAttribute);
        }

        MIRGeneralization mirGeneralization = null;
        // Matching discriminator found?
        for (Iterator i = mirClass.getGeneralizationRoleIterator(); i.hasNext();) {
            // Get the supertype generalization
            MIRGeneralizationRole bridgeGeneralizationRole = (MIRGeneralizationRole) i.next();
            // Only roles where this class is the supertype are considered.
            MIRGeneralization bridgeGeneralization = bridgeGeneralizationRole.getSupertypeOfGeneralization();
            if (bridgeGeneralization == null) {
                continue;
            }

            if ((mirDiscriminator == null && bridgeGeneralization.getDiscriminatorAttributeCount() == 0) || (mirDiscriminator != null && bridgeGeneralization.getDiscriminatorAttributeCount() == 1 && bridgeGeneralization.containsDiscriminatorAttribute(mirDiscriminator))) {
                mirGeneralization = bridgeGeneralization;
                break;
            }
        }
        // A new generalization goes into the supertype's namespace.
        if (mirGeneralization == null) {
            mirGeneralization = createGeneralization(mirClass, mirDiscriminator);
            mirClass.getNamespace().addNamespaceElementUniqueName(mirGeneralization);
        }
        return mirGeneralization;
    }

    /**
     * Returns the first generalization in which supertypeClass is the supertype and subTypeClass
     * is a subtype, or null. importGeneralizationRole calls it with the two classes reversed to
     * catch a generalization that points back; only such a direct cycle between two classes is
     * detected.
     */
    private MIRGeneralization findGeneralization(MIRClass supertypeClass, MIRClass subTypeClass) {
        // Does supertype have a generalization that links supertype and subtype?
        for (Iterator i = supertypeClass.getGeneralizationRoleIterator(); i.hasNext();) {
            MIRGeneralizationRole bridgeGeneralizationRole = (MIRGeneralizationRole) i.next();
            MIRGeneralization bridgeGeneralization = bridgeGeneralizationRole.getSupertypeOfGeneralization();
            if (bridgeGeneralization == null) {
                continue;
            }
            // Each subtype role of the generalization is compared with the class by identity.
            for (Iterator j = bridgeGeneralization.getSubtypeGeneralizationRoleIterator(); j.hasNext();) {
                MIRGeneralizationRole bridgeSubtype = (MIRGeneralizationRole) j.next();
                if (bridgeSubtype.getAssociatedClass() != subTypeClass) {
                    continue;
                }

                return bridgeGeneralization;
            }
        }
        return null;
    }

    /**
     * Creates a generalization with the given class as supertype and, when one is given, a single
     * discriminator attribute.
     */
    private MIRGeneralization createGeneralization(MIRClass supertype, MIRAttribute mirDiscriminator) {
        MIRGeneralization mirGeneralization = new MIRGeneralization();
        MIRBridgeLib.getSupertypeGeneralizationRole(mirGeneralization, supertype, true);
        if (mirDiscriminator != null) {
            mirGeneralization.addDiscriminatorAttribute(mirDiscriminator);
        }
        return mirGeneralization;
    }

    // create generalization if they don't exist, importing their generalization role and if that contains attributes and a
    // primary key, import that as well.
    private void importGeneralizationRole(Generalization ibmGeneralization) throws MIRException {
        // Both entities need MIR classes; otherwise the generalization is skipped and stays
        // unmapped.
        MIRClass subtypeClass = (MIRClass) this.mappingIBMtoMIR.get(ibmGeneralization.getSubtype());
        MIRClass supertypeClass = (MIRClass) this.mappingIBMtoMIR.get(ibmGeneralization.getSupertype());

        if (subtypeClass == null || supertypeClass == null) {
            return;
        }

        // The foreign key is read before the loop check so that it can be deleted when the
        // generalization is rejected.
        ForeignKey ibmFK = ibmGeneralization.getForeignKey();
        
        // Check for generalization loop
        MIRGeneralization loopDetect = findGeneralization(subtypeClass, supertypeClass);
        // A reverse generalization already exists, so this one is dropped with a warning and its
        // foreign key is deleted.
        if (loopDetect != null) {
            MBC_RDA.WRN_GENERALIZATION_LOOP.log(this.logger,
                    new Object[]{supertypeClass.getName(), subtypeClass.getName(), ibmGeneralization.getName()});
            MIRForeignKey mirFK = ibmFK == null ? null : (MIRForeignKey) this.mappingIBMtoMIR.get(ibmFK);
            if (mirFK != null) {
                // delete foreign key
                mirFK.delete();
            }
            return;
        }
        // Generalization has subtype/supertype.

        // Look to see if we have matching discriminator
        MIRGeneralization mirGeneralization = getGeneralization(ibmGeneralization);
        // getGeneralization always returns one, so this return is not taken in practice.
        if (mirGeneralization == null) {
            return;
        }

        // The subtype role carries the source generalization's name and description, and its
        // mapping lets diagram edges find it.
        MIRGeneralizationRole subtypeRole = MIRBridgeLib.getSubtypeGeneralizationRole(mirGeneralization, subtypeClass, true);
        // Name and description go here.
        setCommon(subtypeRole, ibmGeneralization);
        this.mappingIBMtoMIR.put(ibmGeneralization, subtypeRole);

        //validate the foreign key and convert it into a generalization role name map
        AlternateKey ibmCandKey = null;
        // The supertype's primary key acts as the candidate key, so the subtype's foreign key is
        // checked against it.
        ibmCandKey = ibmGeneralization.getSupertype().getPrimaryKey();

        validateForeignKey(ibmFK, ibmCandKey, subtypeRole, null);
    }

    /**
     * Runs after associations. For each entity it walks the generalizations that entity lists,
     * which may include ones whose subtype is another entity.
     */
    private void importGeneralizations() throws MIRException {
        // import generalization
        for (Iterator i = this.entities.iterator(); i.hasNext();) {
            Entity entity = (Entity) i.next();

            for (Iterator j = entity.getGeneralizations().iterator(); j.hasNext();) {
                Generalization ibmGeneralization = (Generalization) j.next();
                importGeneralizationRole(ibmGeneralization);
            }
        }
    }

    /**
     * Connects a foreign key to its candidate key and to one role, a subtype generalization role
     * or an association role, and adds attribute name maps. The call sites pass exactly one of the
     * two roles. Invalid keys are logged and, when the key's attributes or candidate key are
     * missing, deleted.
     */
    private void validateForeignKey(ForeignKey ibmFK, AlternateKey ibmCandidateKey, MIRGeneralizationRole mirSubtypeRole, MIRAssociationRole mirSourceRole) {
        // No foreign key on the relationship or generalization means nothing to connect.
        if (ibmFK == null) {
            return;
        }

        MIRForeignKey mirFK = (MIRForeignKey) this.mappingIBMtoMIR.get(ibmFK);
        MIRCandidateKey mirCandKey = null;
        if (ibmCandidateKey != null) {
            mirCandKey = (MIRCandidateKey) this.mappingIBMtoMIR.get(ibmCandidateKey);
        }

        Entity ibmEntity = ibmFK.getEntity();
        String entityName = (ibmEntity != null) ? ibmEntity.getName() : "";
        String fkName = ibmFK.getName();
        String roleName = ((mirSourceRole != null) ? mirSourceRole.getAssociation().getName() : "");
        // When either MIR key is missing, the error is logged and the foreign key is kept for now;
        // processForeignKeys deletes it later if it still has no candidate key.
        if ((mirFK == null) || (mirCandKey == null)) {
            MBC_RDA.ERR_INVALID_FK.log(this.logger, new Object[]{entityName, fkName});
            return;
        }

        //the key has no attributes or no candidate key
        if ((ibmFK.getAttributes().isEmpty()) || (ibmCandidateKey == null)) {
            // An empty foreign key is deleted at once.
            MBC_RDA.ERR_INVALID_FK.log(this.logger, new Object[]{entityName, fkName});
            mirFK.delete();
            return;
        }

        //the foreign key is already connected to either a generalization role or an association role
        if (mirSubtypeRole != null && mirSubtypeRole.getForeignKey() != null) {
            return;
        }
        // A foreign key already used by an association role is left as it is, with a warning.
        if (mirFK.getAssociationRole() != null) {
            MBC_RDA.WRN_CANNOT_CONNECT_ASSOCIATION_ROLE_TO_FK.log(new Object[]{roleName, entityName, fkName});
            return;
        }

        // The subtype role is preferred; the association role is used only when no subtype role is
        // given.
        if (mirSubtypeRole != null) {
            mirFK.addGeneralizationRole(mirSubtypeRole);
        } else if (mirSourceRole != null) {
            mirFK.addAssociationRole(mirSourceRole);
        }
        mirFK.addCandidateKey(mirCandKey);

        // Foreign key attributes and candidate key attributes are paired by position, and pairing
        // stops at the shorter list.
        Iterator k = ibmFK.getAttributes().iterator();
        Iterator l = ibmCandidateKey.getAttributes().iterator();

        MIRAssociationRoleNameMap mirNameMap = null;

        for (; k.hasNext() && l.hasNext();) {

            Attribute ibmSourceColumn = (Attribute) k.next();
            Attribute ibmTargetColumn = (Attribute) l.next();

            // In each name map the candidate key attribute is the source and the foreign key
            // attribute the destination. For example, CUST_ID paired with ID gives a map from ID
            // to CUST_ID, while a pair named ID and ID gives no map.
            MIRAttribute mirSourceColumn = (MIRAttribute) this.mappingIBMtoMIR.get(ibmTargetColumn);
            MIRAttribute mirTargetColumn = (MIRAttribute) this.mappingIBMtoMIR.get(ibmSourceColumn);

            //only differently named associated columns need a name map
            if (mirSourceColumn == null || mirTargetColumn == null || mirSourceColumn.getName().compareTo(mirTargetColumn.getName()) == 0) {
                continue;
            }
            // A new name map is added for each differing pair.
            mirNameMap = new MIRAssociationRoleNameMap();
            mirFK.addAssociationRoleNameMap(mirNameMap);
            mirNameMap.addSourceAttribute(mirSourceColumn);
            mirNameMap.addDestinationAttribute(mirTargetColumn);
        }
    }

    /**
     * Creates the MIR class for an entity and then, in order, its attributes, keys and constraint
     * rules. Keys come after attributes because importKey and importInversionEntry look the
     * attributes up in mappingIBMtoMIR.
     */
    private void importEntity(Entity entity, MIRDesignPackage designPackage) throws MIRException {
        MIRClass mirClass = new MIRClass();
        // Mapped before setCommon; the class also goes into entities and dimensionalClassifiers.
        this.mappingIBMtoMIR.put(entity, mirClass);
        setCommon(mirClass, entity);

        mirClass.setCppClassType((byte) 0);

        // Add class to the design package
        designPackage.addNamespaceElementUniqueName(mirClass, '~');
        this.entities.add(entity);

        // A non-persistent entity is marked not persistent and set to design level 1.
        if (entity.isPersistent()) {
            mirClass.setCppPersistent(true);
        } else {
            mirClass.setCppPersistent(false);
            mirClass.setDesignLevel((byte) 1);
        }
        // Create attributes
        int position = 0;

        //initialize MIR attributes from IBM attribute.
        for (Iterator i = entity.getAttributes().iterator(); i.hasNext();) {
            // Attributes are numbered 0, 1, 2 in source order. Their types are added later in
            // processAttributes, once domains are available.
            Attribute attribute = (Attribute) i.next();

            MIRAttribute mirAttribute = new MIRAttribute();
            this.mappingIBMtoMIR.put(attribute, mirAttribute);
            setCommon(mirAttribute, attribute);

            // Mandatory?
            // Default value?
            mirAttribute.setPosition((short) position);
            // Required attributes become non-optional; the default value becomes the initial
            // value.
            mirAttribute.setInitialValue(attribute.getDefaultValue());
            mirAttribute.setOptional(!(attribute.isRequired()));
            mirClass.addFeatureUniqueName(mirAttribute);

            this.attributes.add(attribute);
            ++position;
        }

        //import keys
        for (Iterator i = entity.getKeys().iterator(); i.hasNext();) {
            // Inversion entries take their own path, because they become non-unique keys with an
            // optional index.
            Key key = (Key) i.next();
            if (key instanceof InversionEntry) {
                importInversionEntry((InversionEntry) key, mirClass);
            } else {
                importKey(key, mirClass);
            }
        }

        // import the entity constraints as business rules
        for (Iterator i = entity.getConstraints().iterator(); i.hasNext();) {
            EntityConstraint entityConstraint = (EntityConstraint) i.next();

            MIRBusinessRule businessRule = new MIRBusinessRule();

            // Constraints written in OCL, English or XML become business rules of type 4; all
            // other language types give type 3. The constraint expression becomes the rule value.
            if (entityConstraint.getLanguageType().equals(LanguageType.OCL_LITERAL) || entityConstraint.getLanguageType().equals(LanguageType.ENGLISH_LITERAL) || entityConstraint.getLanguageType().equals(LanguageType.XML_LITERAL)) {
                businessRule.setType((byte) 4);
            } else {
                businessRule.setType((byte) 3);
            }

            setCommon(businessRule, entityConstraint);
            businessRule.setValue(entityConstraint.getExpression());

            this.model.addBusinessRule(businessRule);
            mirClass.addAssociatedBusinessRule(businessRule);
        }

        // Every entity is queued for the dimensional import, whether or not it has dimensional
        // properties.
        this.dimensionalClassifiers.add(entity);
    }

    /**
     * Creates a MIR key for a key with at least one attribute. Alternate keys, primary keys
     * included, become unique candidate keys, and foreign keys become foreign keys tracked for
     * later cleanup. Any other key kind produces nothing.
     */
    private void importKey(Key ibmKey, MIRClass ownerClass) throws MIRException {

        //make sure the key has attributes
        if (ibmKey.getAttributes().size() == 0) {
            // A key with no attributes is reported with its entity's name and not imported.
            MBC_RDA.WRN_EMPTY_KEY.log(this.logger, new Object[]{getDisplayName(ibmKey), getDisplayName(ibmKey.getEntity())});
            return;
        }

        // mirIndex stays null here, so connectKeyAttribute adds no index members for these keys.
        MIRKey mirKey = null;
        MIRIndex mirIndex = null;
        //Candidate keys
        if (ibmKey instanceof AlternateKey) {
            // An entity keeps only its first primary key as primary; a second one is still
            // imported as an ordinary candidate key and noted in a debug log.
            MIRCandidateKey candidateKey = new MIRCandidateKey();
            //this also implies unique
            candidateKey.setUniqueKey(true);
            if (ibmKey instanceof PrimaryKey) {
                if (ownerClass.getPrimaryCandidateKey() == null) {
                    ownerClass.addPrimaryCandidateKey(candidateKey);
                } else {
                    BLIB.DBG_DEBUG.log(new Object[]{"Entity '" + ownerClass.getName() + "' contains 2 PrimaryKeys!"});
                }
            }
            mirKey = candidateKey;
        } else if (ibmKey instanceof ForeignKey) {
            // Foreign keys get their candidate key and role later, in validateForeignKey.
            MIRForeignKey foreignKey = new MIRForeignKey();
            mirKey = foreignKey;
            this.mirForeignKeys.add(foreignKey);
        }

        // Keys of any other kind leave mirKey null and are neither mapped nor attached.
        if (mirKey != null) {
            setCommon(mirKey, ibmKey);
            this.mappingIBMtoMIR.put(ibmKey, mirKey);
            ownerClass.addKey(mirKey);

            // Populate the attributes associated with key.
            for (Iterator i = ibmKey.getAttributes().iterator(); i.hasNext();) {
                // Attributes without a MIR counterpart are skipped inside connectKeyAttribute.
                Attribute column = (Attribute) i.next();
                MIRAttribute mirColumn = (MIRAttribute) this.mappingIBMtoMIR.get(column);
                connectKeyAttribute(mirKey, mirColumn, mirIndex);

            }
        }
    }

    /**
     * Adds an attribute to a key once, and to the index as a new member when an index is given. A
     * null attribute is ignored, and a duplicate is only logged.
     */
    private void connectKeyAttribute(MIRKey mirKey, MIRAttribute mirColumn, MIRIndex mirIndex) {
        if (mirColumn == null) {
            return;
        }

        if (mirKey.containsAttribute(mirColumn) == false) {
            mirKey.addAttribute(mirColumn);
            if (mirIndex != null) {
                MIRIndexMember mirIndexMember = new MIRIndexMember();
                // The member position is the count before adding, so members are numbered 0, 1, 2
                // in key order.
                mirIndexMember.setPosition((short) mirIndex.getIndexMemberCount());
                mirIndexMember.addAttribute(mirColumn);
                mirIndex.addIndexMember(mirIndexMember);
            }
        } else {
            MIRClass mirClass = mirKey.getAssociatedClass();
            BLIB.DBG_DEBUG.log(new Object[]{"Key '" + mirClass.getName() + "." + mirKey.getName() + "' already contains attribute '" + mirColumn.getName() + "'"});
        }
    }

    /**
     * Turns an inversion entry into a non-unique candidate key, with a non-unique index when its
     * physical option is INDEX. An entry whose attributes are all null is reported as empty and
     * skipped.
     */
    private void importInversionEntry(InversionEntry ibmEntry, MIRClass ownerClass) throws MIRException {

        // Only checks for at least one non-null attribute; the attributes are attached further
        // down.
        boolean hasAttribute = false;
        for (Iterator i = ibmEntry.getAttributes().iterator(); i.hasNext();) {
            Attribute column = (Attribute) i.next();
            if (column == null) {
                continue;
            }
            hasAttribute = true;
        }

        if (hasAttribute == false) {
            MBC_RDA.WRN_EMPTY_KEY.log(this.logger, new Object[]{getDisplayName(ibmEntry), getDisplayName(ibmEntry.getEntity())});
            return;
        }

        MIRIndex mirIndex = null;
        //Candidate keys
        MIRCandidateKey mirKey = new MIRCandidateKey();
        //it may not imply unique
        mirKey.setUniqueKey(false);
        // Only the INDEX physical option creates an index.
        if (ibmEntry.getPhysicalOption().equals(InversionEntryPhysicalOption.INDEX_LITERAL)) {
            mirIndex = new MIRIndex();
            mirIndex.setUnique(false);
        }

        setCommon(mirKey, ibmEntry);
        this.mappingIBMtoMIR.put(ibmEntry, mirKey);
        ownerClass.addKey(mirKey);

        // The index is named after the key's physical name and linked to both the class and the
        // key.
        if (mirIndex != null) {
            mirIndex.setName(MIRBridgeLib.getPhysicalName(mirKey));
            ownerClass.addIndex(mirIndex);
            mirKey.addIndex(mirIndex);
        }

        //populate the attributes associated with key
        for (Iterator i = ibmEntry.getAttributes().iterator(); i.hasNext();) {
            // Null attributes are skipped again here, matching the check above.
            Attribute column = (Attribute) i.next();
            if (column == null) {
                continue;
            }
            MIRAttribute mirColumn = (MIRAttribute) this.mappingIBMtoMIR.get(column);
            connectKeyAttribute(mirKey, mirColumn, mirIndex);

        }
    }

    /**
     * Deletes the foreign keys that are not connected to a candidate key.
     */
    private void processForeignKeys() {
        // Runs after every association and generalization has called validateForeignKey, so any
        // key still without a candidate key will not get one.
        for (MIRForeignKey foreignKey : mirForeignKeys) {
            if (foreignKey.getCandidateKey() == null) {
                foreignKey.delete();
            }
        }
    }

    /**
     * Deletes each generalization that lacks either a supertype role or a subtype role, along with
     * its presentation elements.
     */
    private void processGeneralizations() {
        // Collects the model's objects of element type 16, which the loop treats as
        // generalizations.
        ObjectCollector gc = new ObjectCollector(new short[]{16});
        Set gens = (Set) gc.collect(this.model);
        for (Iterator i = gens.iterator(); i.hasNext();) {
            MIRGeneralization generalization = (MIRGeneralization) i.next();
            if (generalization.getSupertypeGeneralizationRoleCount() == 0 || generalization.getSubtypeGeneralizationRoleCount() == 0) {
                // The presentation elements are copied before deletion so that deleting them does
                // not disturb the collection being iterated.
                for (Iterator j = new TreeSet(generalization.getPresentationPresentationElements()).iterator(); j.hasNext();) {
                    MIRPresentationElement mirPresentationElement = (MIRPresentationElement) j.next();
                    mirPresentationElement.delete();
                }

                generalization.delete();
            }
        }
    }

    /**
     * For example, ONE gives "1" and ZERO_TO_ONE gives "0..1"; any cardinality not listed gives
     * "0..*".
     */
    private String convertCardinality(CardinalityType cardinality) {
        if (cardinality.equals(CardinalityType.ONE_LITERAL)) {
            return "1";
        } else if (cardinality.equals(CardinalityType.ONE_TO_MANY_LITERAL)) {
            return "1..*";
        } else if (cardinality.equals(CardinalityType.ZERO_TO_MANY_LITERAL)) {
            return "0..*";
        } else if (cardinality.equals(CardinalityType.ZERO_TO_ONE_LITERAL)) {
            return "0..1";
        } else {
            return "0..*";
        }
    }

    /**
     * Resolves a proxy entity reference by looking up its URI fragment in each loaded resource.
     * The first resource that yields an Entity wins. It returns that entity's class, or null when
     * no resource yields an Entity or the entity was not imported.
     */
    private MIRClass retrieveClass(URI classUri) {
        EObject eobj = null;
        for (Iterator i = resourceSet.getResources().iterator(); i.hasNext();) {
            Resource resource = (Resource) i.next();
            if (resource == null) {
                continue;
            }

            // Only the fragment is used, so the resource named in the URI plays no part in the
            // lookup.
            eobj = resource.getEObject(classUri.fragment());
            if (eobj != null && eobj instanceof Entity) {
                break;
            }
        }
        if (eobj == null || !(eobj instanceof Entity)) {
            return null;
        }

        // Entities from a resource that was only loaded, such as a domain model, have no mapping
        // and give null.
        return (MIRClass) this.mappingIBMtoMIR.get(eobj);
    }

    /**
     * Builds a class diagram in two passes: nodes first, creating projections for entities and
     * other importable shapes, then edges, which look up the node projections created in the first
     * pass.
     */
    private MIRClassDiagram importDiagram(DataDiagram ibmDiagram) throws MIRException {
        MIRClassDiagram mirClassDiagram = new MIRClassDiagram();
        setCommon(mirClassDiagram, ibmDiagram);
        ((HashMap) this.mappingIBMtoMIR).put(ibmDiagram, mirClassDiagram);
        // Tracked for the post-processing step at the end of importLogicalModel.
        this.diagrams.add(ibmDiagram);

        //import the notation
        DataDiagramNotation mirNotation = ibmDiagram.getNotation();
        // UML, IDEF1X and dependency notations give 0, and IE crow's foot gives 1; other notations
        // keep the default.
        if (mirNotation.equals(DataDiagramNotation.UML_LITERAL)) {
            mirClassDiagram.setNotation((byte) 0);
        } else if (mirNotation.equals(DataDiagramNotation.IDEF1X_LITERAL)) {
            mirClassDiagram.setNotation((byte) 0);
        } else if (mirNotation.equals(DataDiagramNotation.IE_CROW_FOOT_LITERAL)) {
            mirClassDiagram.setNotation((byte) 1);
        } else if (mirNotation.equals(DataDiagramNotation.DEPENDENCY_LITERAL)) {
            mirClassDiagram.setNotation((byte) 0);
        }

        //iterate through all elements within the diagram
        //import entities and packages, in all other cases import also the associations.
        int cProjection = 0;
        // cProjection counts only the shapes actually created and is passed to each new shape.
        for (Iterator i = ibmDiagram.getChildren().iterator(); i.hasNext();) {
            Node ibmNode = (Node) i.next();

            //entities or packages are direct elements of the diagram
            EObject element = ibmNode.getElement();
            // A proxy element is resolved through the resource set to an imported class.
            if (element != null && element.eIsProxy() == true) {
                URI classUri = EcoreUtil.getURI(element);
                MIRClass mirClass = retrieveClass(classUri);
                if (mirClass != null) {
                    importDiagramNode(ibmNode, ibmDiagram, mirClassDiagram, mirClass);
                }
            }
            // Entity nodes become class projections; nodes whose entity was not imported are
            // dropped.
            if (element != null && element instanceof Entity) {
                MIRClass mirClass = (MIRClass) this.mappingIBMtoMIR.get(element);
                if (mirClass != null) {
                    importDiagramNode(ibmNode, ibmDiagram, mirClassDiagram, mirClass);
                }
                continue;
            }

            //if this node has one of the importable shape types, definitelly process it, no matter if an element is defined for it or not
            if (DiagramImport.isImportableShape(ibmNode.getType()) == false) {
                continue;
            }

            // Nodes for other importable shapes become standalone shapes and are mapped, so that
            // edges between them can be found below.
            MIRShape mirShape = DiagramImport.createDiagramShape(ibmNode, ibmDiagram, mirClassDiagram, cProjection);
            if (mirShape != null) {
                ((HashMap) this.mappingIBMtoMIR).put(ibmNode, mirShape);
                ++cProjection;
            }
        }

        //the note to note or note to something else connections, they miss the element
        //we cannot relay on the element, which for generalizations and associations is set
        //so, we have to relay on the edge type
        for (Iterator i = ibmDiagram.getEdges().iterator(); i.hasNext();) {
            // Edges whose element is a generalization or a relationship are drawn only when their
            // MIR counterpart exists.
            Edge edge = (Edge) i.next();

            EObject element = edge.getElement();
            if (element != null && element instanceof Generalization) {
                MIRGeneralizationRole role = (MIRGeneralizationRole) this.mappingIBMtoMIR.get(element);
                if (role != null) {
                    importDiagramGeneralizationEdge(edge, ibmDiagram, mirClassDiagram, role);
                }
                continue;
            }
            if (element != null && element instanceof Relationship) {
                MIRAssociation object = (MIRAssociation) this.mappingIBMtoMIR.get(element);
                if (object != null) {
                    importDiagramAssociationEdge(edge, ibmDiagram, mirClassDiagram, object);
                }
                continue;
            }

            // Any other edge is kept only when its type is importable.
            if (DiagramImport.isImportableShape(edge.getType()) == false) {
                continue;
            }

            // Such an edge needs two node ends that are already mapped to presentation elements.
            View ibmSource = edge.getSource();
            View ibmTarget = edge.getTarget();
            if (ibmSource == null || ibmTarget == null || !(ibmSource instanceof Node) || !(ibmTarget instanceof Node)) {
                continue;
            }

            MIRObject mirSource = (MIRObject) this.mappingIBMtoMIR.get(ibmSource);
            MIRObject mirTarget = (MIRObject) this.mappingIBMtoMIR.get(ibmTarget);
            if (mirSource == null || !((Object) mirSource instanceof MIRPresentationElement) || mirTarget == null || !((Object) mirTarget instanceof MIRPresentationElement)) {
                continue;
            }

            // Mapped so that later edges can attach to this one.
            MIRShape mirShape = DiagramImport.createDiagramShape(edge, ibmDiagram, mirClassDiagram, cProjection, (MIRPresentationElement) (Object) mirSource,
                    (MIRPresentationElement) (Object) mirTarget);
            if (mirShape != null) {
                ((HashMap) this.mappingIBMtoMIR).put(edge, mirShape);
                ++cProjection;
            }

        }

        return mirClassDiagram;
    }

    /**
     * Adds the element to the diagram, creates its projection and copies styles, compartment
     * visibility and bounds onto it.
     */
    private void importDiagramNode(Node ibmNode, DataDiagram ibmDiagram, MIRClassDiagram mirClassDiagram, MIRModelElement mirElement) {
        connectDiagramElement(mirClassDiagram, mirElement);

        // Mapped by node, so generalization and association edges can find the projections at
        // their ends.
        MIRProjection mirPresentationElement = new MIRProjection();
        mirClassDiagram.addPresentationElement(mirPresentationElement);
        mirPresentationElement.addSubjectModelObject(mirElement);
        ((HashMap) this.mappingIBMtoMIR).put(ibmNode, mirPresentationElement);

        //import the styles
        for (Iterator i = ibmNode.getStyles().iterator(); i.hasNext();) {
            Style ibmStyle = (Style) i.next();
            DiagramImport.importStyle(mirPresentationElement, ibmStyle);
        }

        //import visibility of the compartments
        int displayOptions = 0;

        //key and non-key compartments
        if (DiagramImport.isVisibleCompartment(ibmNode, "entity.ie.key.compartment")) {
            // Compartment visibility becomes bits. For example, a visible key compartment and a
            // visible description compartment give 4 | 8 | 2 = 14, because 8 is added whenever the
            // key or non-key compartment shows.
            displayOptions = displayOptions | 4;
        }
        if (DiagramImport.isVisibleCompartment(ibmNode, "entity.ie.nonkey.compartment")) {
            displayOptions = displayOptions | 0x10;
        }
        //set when either of the two compartments above is visible
        if ((displayOptions & (4 | 0x10)) > 0) {
            displayOptions = displayOptions | 8;
        }
        if (DiagramImport.isVisibleCompartment(ibmNode, "entity.ie.description.compartment")) {
            displayOptions = displayOptions | 2;
        }

        // Attribute display switches add their own bits, such as 0x100000 for data types.
        if (DiagramImport.isVisibleAttributeCompartment(ibmNode, "showDataType")) {
            displayOptions = displayOptions | 0x100000;
        }
        if (DiagramImport.isVisibleAttributeCompartment(ibmNode, "showNullable")) {
            displayOptions = displayOptions | 0x400000;
        }
        if (DiagramImport.isVisibleAttributeCompartment(ibmNode, "showForeignKey")) {
            displayOptions = displayOptions | 0x800000;
        }
        if (DiagramImport.isVisibleAttributeCompartment(ibmNode, "showAlternateKey")) {
            displayOptions = displayOptions | 0x2000000;
        }

        mirPresentationElement.setDisplayOptions(displayOptions);

        // Without Bounds the projection keeps its default size and position.
        LayoutConstraint ibmLayoutc = ibmNode.getLayoutConstraint();
        if (ibmLayoutc == null || !(ibmLayoutc instanceof Bounds)) {
            return;
        }
        //import the location
        Bounds bounds = (Bounds) ibmLayoutc;
        // Width and height are set first, because the position below depends on them.
        DiagramImport.setWidth(bounds, ibmDiagram, mirPresentationElement, (byte) 1);
        DiagramImport.setHeight(bounds, ibmDiagram, mirPresentationElement, (byte) 1);
        // The MIR position is the centre of the shape. For example, a left edge of 100 pixels and
        // a width of 80 give X = 140.
        mirPresentationElement.setX(DiagramImport.getPixelValue(ibmDiagram, bounds.getX()) + mirPresentationElement.getWidth() / 2);
        mirPresentationElement.setY(DiagramImport.getPixelValue(ibmDiagram, bounds.getY()) + mirPresentationElement.getHeight() / 2);
    }

    /**
     * Adds the element to the diagram only when it is not already there, since several nodes or
     * edges can show the same element.
     */
    private void connectDiagramElement(MIRClassDiagram mirDiagram, MIRModelElement mirElement) {
        if (mirDiagram.containsModelElement(mirElement) == false) {
            mirDiagram.addModelElement(mirElement);
        }
    }

    /**
     * Draws one subtype edge of a generalization. The subtype role projection, the supertype role
     * projection and the generalization projection are each reused when already present on the
     * diagram, so sibling subtypes share one generalization symbol and one supertype line.
     */
    private void importDiagramGeneralizationEdge(Edge ibmEdge, DataDiagram ibmDiagram, MIRClassDiagram mirClassDiagram,
            MIRGeneralizationRole mirSubtypeRole) {
        Node ibmSource = (Node) ibmEdge.getSource();
        Node ibmTarget = (Node) ibmEdge.getTarget();
        if (ibmSource == null || ibmTarget == null) {
            return;
        }

        // Bendpoints are converted relative to the projection of the edge's source node, held in
        // mirTarget.
        MIRProjection mirTarget = (MIRProjection) this.mappingIBMtoMIR.get(ibmSource);
        MIRProjection mirSource = (MIRProjection) this.mappingIBMtoMIR.get(ibmTarget);
        MIRGeneralization mirGeneralization = mirSubtypeRole.getSubtypeOfGeneralization();

        // The first supertype role; every generalization made by createGeneralization has one.
        MIRGeneralizationRole mirSupertypeRole = (MIRGeneralizationRole) mirGeneralization.getSupertypeGeneralizationRoleIterator().next();

        //supertype role is the root mapper.
        connectDiagramElement(mirClassDiagram, mirGeneralization);

        // Relationship projections are created only when missing, with shape type 4.
        MIRRelationshipProjection mirSubtypeProjection = (MIRRelationshipProjection) MIRBridgeLib.getPresentationElement(mirSubtypeRole, mirClassDiagram);
        if (mirSubtypeProjection == null) {
            mirSubtypeProjection = new MIRRelationshipProjection();
            mirSubtypeProjection.addDiagram(mirClassDiagram);
            mirSubtypeProjection.addSubjectModelObject(mirSubtypeRole);
            mirSubtypeProjection.setShapeType((byte) 4);
        }

        MIRRelationshipProjection mirSupertypeProjection = (MIRRelationshipProjection) MIRBridgeLib.getPresentationElement(mirSupertypeRole,
                mirClassDiagram);
        if (mirSupertypeProjection == null) {
            mirSupertypeProjection = new MIRRelationshipProjection();
            mirSupertypeProjection.addDiagram(mirClassDiagram);
            mirSupertypeProjection.addSubjectModelObject(mirSupertypeRole);
            mirSupertypeProjection.setShapeType((byte) 4);
        }

        // A new generalization projection gets shape type 0 and a size of 25 by 15.
        MIRProjection mirGeneralizationProjection = (MIRProjection) MIRBridgeLib.getPresentationElement(mirGeneralization, mirClassDiagram);
        if (mirGeneralizationProjection == null) {
            mirGeneralizationProjection = new MIRProjection();
            mirGeneralizationProjection.addDiagram(mirClassDiagram);
            mirGeneralizationProjection.addSubjectModelObject(mirGeneralization);
            mirGeneralizationProjection.setShapeType((byte) 0);
            mirGeneralizationProjection.setWidth(25);
            mirGeneralizationProjection.setHeight(15);
        }


        //import the styles
        for (Iterator i = ibmEdge.getStyles().iterator(); i.hasNext();) {
            // Each edge style is applied to all three projections.
            Style ibmStyle = (Style) i.next();

            DiagramImport.importStyle(mirSubtypeProjection, ibmStyle);
            DiagramImport.importStyle(mirSupertypeProjection, ibmStyle);
            DiagramImport.importStyle(mirGeneralizationProjection, ibmStyle);
        }

        //import the settings
        int displayOptions = 0;

        //display the discriminator if it is visible
        if (DiagramImport.isVisibleCompartment(ibmEdge, "relationship.ie.discriminator")) {
            // A visible discriminator compartment sets bit 2; the diagram-level discriminator
            // setting adds 0x4000000.
            displayOptions = displayOptions | 2;
        }
        if (DiagramImport.showGeneralizationDiscriminator(ibmDiagram)) {
            displayOptions = displayOptions | 0x4000000;
        }

        mirGeneralizationProjection.setDisplayOptions(displayOptions);

        //import the location and the source/target locations
        ArrayList ibmBendpoints = DiagramImport.getBendpoints(ibmEdge);
        //on the assumption that the connector is correct, it has at least 2 points
        if (ibmBendpoints.size() >= 2) {
            // The generalization symbol sits at the midpoint of the last two bendpoints.
            RelativeBendpoint ibmTarget2Bendpoint = (RelativeBendpoint) ibmBendpoints.get(ibmBendpoints.size() - 1);
            RelativeBendpoint ibmSource2Bendpoint = (RelativeBendpoint) ibmBendpoints.get(ibmBendpoints.size() - 2);

            // All points are converted relative to the same source-node projection.
            Point2D mirSourcePT2 = DiagramImport.convertBendPoint(ibmSource2Bendpoint, ibmDiagram, mirTarget);
            Point2D mirTargetPT2 = DiagramImport.convertBendPoint(ibmTarget2Bendpoint, ibmDiagram, mirTarget);
            //the middle point of the last two bend points
            Point2D mirMiddlePT2 = new Point2D((mirSourcePT2.getX() + mirTargetPT2.getX()) / 2, 
                    (mirSourcePT2.getY() + mirTargetPT2.getY()) / 2);
            // For example, points A, B and C place the symbol at the midpoint M of B and C.
            mirGeneralizationProjection.setX(mirMiddlePT2.getX());
            mirGeneralizationProjection.setY(mirMiddlePT2.getY());
            
            //from the target PT2 to the class
            ArrayList pmirSupertypeLinePoints = new ArrayList();
            // With points A, B and C, the supertype line runs from M to C.
            pmirSupertypeLinePoints.add(mirMiddlePT2);
            pmirSupertypeLinePoints.add(mirTargetPT2);
            mirSupertypeProjection.setLinePoints(Point2D.encodeLinePoints(pmirSupertypeLinePoints));

            //the remaining points, back towards the source class
            ArrayList mirSourcePoints = new ArrayList();
            // With points A, B and C, the subtype line runs from M to B and then back to A.
            mirSourcePoints.add(mirMiddlePT2);
            // Walks from the second-to-last bendpoint back to the first.
            for (int i = ibmBendpoints.size() - 2; i >= 0; --i) {
                RelativeBendpoint ibmSourceBendpoint = (RelativeBendpoint) ibmBendpoints.get(i);
                Point2D mirSourcePoint = DiagramImport.convertBendPoint(ibmSourceBendpoint, ibmDiagram, mirTarget);
                mirSourcePoints.add(mirSourcePoint);
            }
            mirSubtypeProjection.setLinePoints(Point2D.encodeLinePoints(mirSourcePoints));
        } else {
            // With fewer than two bendpoints, the symbol is placed between the two node
            // projections, unless an earlier edge has already moved it from (0, 0).
            if (mirGeneralizationProjection.getX() == 0 && mirGeneralizationProjection.getY() == 0) {
                mirGeneralizationProjection.setX((mirTarget.getX() + mirSource.getX()) / 2);
                mirGeneralizationProjection.setY((mirTarget.getY() + mirSource.getY()) / 2);
            }
        }
    }

    /**
     * Draws one relationship edge: an association projection and one line projection for each
     * role. When the association's element type is 17, both role lines run from a middle point to
     * their ends, and the association projection is placed at that middle point.
     */
    private void importDiagramAssociationEdge(Edge ibmEdge, DataDiagram ibmDiagram, MIRClassDiagram mirClassDiagram,
            MIRAssociation mirAssociation) {

        // Only the source node's projection is needed; every bendpoint is converted relative to
        // it.
        Node ibmSource = (Node) ibmEdge.getSource();
        if (ibmSource == null) {
            return;
        }
        // An edge whose source node was not imported as a projection is skipped.
        MIRProjection mirTarget = (MIRProjection) this.mappingIBMtoMIR.get(ibmSource);
        if (mirTarget == null) {
            return;
        }

        connectDiagramElement(mirClassDiagram, mirAssociation);

        MIRRelationshipProjection mirTargetPT2Projection = null;
        MIRRelationshipProjection mirSourcePT2Projection = null;
        MIRPresentationElement mirAssociationProjection = null;

        // A new association projection is made for every edge instead of reusing one.
        mirAssociationProjection = new MIRRelationshipProjection();

        Relationship relationship = (Relationship) ibmEdge.getElement();

        //direction does not matter as we have projection for both ends
        RelationshipEnd ibmSourceRelationshipEnd = relationship.getParentEnd();
        RelationshipEnd ibmTargetRelationshipEnd = relationship.getChildEnd();
        // The parent end's role goes into the target line and the child end's role into the source
        // line.
        MIRAssociationRole mirTargetRole = (MIRAssociationRole) this.mappingIBMtoMIR.get(ibmSourceRelationshipEnd);
        MIRAssociationRole mirSourceRole = (MIRAssociationRole) this.mappingIBMtoMIR.get(ibmTargetRelationshipEnd);

        // Role line projections are created on every call, one per end.
        mirTargetPT2Projection = new MIRRelationshipProjection();
        mirTargetPT2Projection.addSubjectModelObject(mirTargetRole);

        mirSourcePT2Projection = new MIRRelationshipProjection();
        mirSourcePT2Projection.addSubjectModelObject(mirSourceRole);

        mirClassDiagram.addPresentationElement(mirTargetPT2Projection);
        mirClassDiagram.addPresentationElement(mirSourcePT2Projection);

        if (mirClassDiagram.containsPresentationElement(mirAssociationProjection) == false) {
            mirClassDiagram.addPresentationElement(mirAssociationProjection);
        }
        if (mirAssociation.containsPresentationPresentationElement(mirAssociationProjection) == false) {
            mirAssociationProjection.addSubjectModelObject(mirAssociation);
        }
        //import the styles
        for (Iterator i = ibmEdge.getStyles().iterator(); i.hasNext();) {
            // Styles are copied to the association projection only.
            Style ibmStyle = (Style) i.next();

            DiagramImport.importStyle(mirAssociationProjection, ibmStyle);
        }

        //import the settings
        int displayOptions = 0;

        //display the relationship and role names if they are visible
        if (DiagramImport.isVisibleCompartment(ibmEdge, "relationship.ie.name")) {
            // Visible relationship, child and parent names set bits 2, 0x10 and 8 respectively.
            displayOptions = displayOptions | 2;
        }
        if (DiagramImport.isVisibleCompartment(ibmEdge, "relationship.ie.child.name")) {
            displayOptions = displayOptions | 0x10;
        }
        if (DiagramImport.isVisibleCompartment(ibmEdge, "relationship.ie.parent.name")) {
            displayOptions = displayOptions | 8;
        }

        mirAssociationProjection.setDisplayOptions(displayOptions);

        //import the location and the source/target locations
        List ibmBendpoints = DiagramImport.getBendpoints(ibmEdge);

        // Line points are computed only for associations whose element type is 17; otherwise the
        // role projections keep no points.
        if (mirAssociation.getElementType() == 17) {
            ArrayList mirTargetPT2LinePoints = new ArrayList();
            ArrayList mirSourcePT2LinePoints = new ArrayList();
            Point2D mirMiddlePT2 = null;

            // Each role line starts at the middle of the association line and runs back to its end of the edge.
            if (ibmBendpoints.size() == 2) {
                // Two points T and S give a midpoint M; the child line is M, M, S and the parent
                // line is M, M, T.
                RelativeBendpoint ibmTargetBendpoint = (RelativeBendpoint) ibmBendpoints.get(0);
                RelativeBendpoint ibmSourceBendpoint = (RelativeBendpoint) ibmBendpoints.get(1);

                Point2D mirTargetPointStart = DiagramImport.convertBendPoint(ibmTargetBendpoint, ibmDiagram, mirTarget);
                Point2D mirSourcePointStart = DiagramImport.convertBendPoint(ibmSourceBendpoint, ibmDiagram, mirTarget);
                mirMiddlePT2 = new Point2D((mirTargetPointStart.getX() + mirSourcePointStart.getX()) / 2, (mirTargetPointStart.getY() + mirSourcePointStart.getY()) / 2);

                mirSourcePT2LinePoints.add(mirMiddlePT2);
                mirSourcePT2LinePoints.add(mirMiddlePT2);
                mirSourcePT2LinePoints.add(mirSourcePointStart);

                mirTargetPT2LinePoints.add(mirMiddlePT2);
                mirTargetPT2LinePoints.add(mirMiddlePT2);
                mirTargetPT2LinePoints.add(mirTargetPointStart);

            } else if (ibmBendpoints.size() == 3) {
                // With three points the middle one is M itself, and the outer points end the child
                // and parent lines.
                RelativeBendpoint ibmTargetBendpoint = (RelativeBendpoint) ibmBendpoints.get(0);
                RelativeBendpoint ibmMiddleBendpoint = (RelativeBendpoint) ibmBendpoints.get(1);
                RelativeBendpoint ibmSourceBendpoint = (RelativeBendpoint) ibmBendpoints.get(2);

                Point2D mirTargetPoint = DiagramImport.convertBendPoint(ibmTargetBendpoint, ibmDiagram, mirTarget);
                Point2D mirMiddlePoint = DiagramImport.convertBendPoint(ibmMiddleBendpoint, ibmDiagram, mirTarget);
                Point2D mirSourcePoint = DiagramImport.convertBendPoint(ibmSourceBendpoint, ibmDiagram, mirTarget);

                mirMiddlePT2 = mirMiddlePoint;
                mirSourcePT2LinePoints.add(mirMiddlePoint);
                mirSourcePT2LinePoints.add(mirMiddlePoint);
                mirSourcePT2LinePoints.add(mirSourcePoint);

                mirTargetPT2LinePoints.add(mirMiddlePoint);
                mirTargetPT2LinePoints.add(mirMiddlePoint);
                mirTargetPT2LinePoints.add(mirTargetPoint);
            } else if (ibmBendpoints.size() == 4) {
                // Four points p0 to p3 give M as the midpoint of p1 and p2; the child line is M,
                // p2, p3 and the parent line is M, p1, p0.
                RelativeBendpoint ibmTargetBendpoint = (RelativeBendpoint) ibmBendpoints.get(0);
                RelativeBendpoint ibmMiddleBendpoint2 = (RelativeBendpoint) ibmBendpoints.get(1);
                RelativeBendpoint ibmMiddleBendpoint3 = (RelativeBendpoint) ibmBendpoints.get(2);
                RelativeBendpoint ibmSourceBendpoint = (RelativeBendpoint) ibmBendpoints.get(3);

                Point2D mirTargetPoint = DiagramImport.convertBendPoint(ibmTargetBendpoint, ibmDiagram, mirTarget);
                Point2D mirMiddlePoint2 = DiagramImport.convertBendPoint(ibmMiddleBendpoint2, ibmDiagram, mirTarget);
                Point2D mirMiddlePoint3 = DiagramImport.convertBendPoint(ibmMiddleBendpoint3, ibmDiagram, mirTarget);
                Point2D mirSourcePoint = DiagramImport.convertBendPoint(ibmSourceBendpoint, ibmDiagram, mirTarget);
                mirMiddlePT2 = new Point2D(
                        (mirMiddlePoint2.getX() + mirMiddlePoint3.getX()) / 2, (mirMiddlePoint2.getY() + mirMiddlePoint3.getY()) / 2);

                mirSourcePT2LinePoints.add(mirMiddlePT2);
                mirSourcePT2LinePoints.add(mirMiddlePoint3);
                mirSourcePT2LinePoints.add(mirSourcePoint);

                mirTargetPT2LinePoints.add(mirMiddlePT2);
                mirTargetPT2LinePoints.add(mirMiddlePoint2);
                mirTargetPT2LinePoints.add(mirTargetPoint);
            } else if (ibmBendpoints.size() == 5 && ibmEdge.getSource() == ibmEdge.getTarget())
            {
                // A self loop with five points p0 to p4 gives M as the midpoint of p2 and p3; the
                // child line is M, p3, p4 and the parent line is M, p2, p1, p0.
                RelativeBendpoint ibmTargetPoint1Bendpoint = (RelativeBendpoint) ibmBendpoints.get(0);
                RelativeBendpoint ibmTargetPoint2Bendpoint = (RelativeBendpoint) ibmBendpoints.get(1);
                RelativeBendpoint ibmMiddleBendpoint = (RelativeBendpoint) ibmBendpoints.get(2);
                RelativeBendpoint ibmSourcePoint2Bendpoint = (RelativeBendpoint) ibmBendpoints.get(3);
                RelativeBendpoint ibmSourcePoint1Bendpoint = (RelativeBendpoint) ibmBendpoints.get(4);

                Point2D mirTargetPoint1 = DiagramImport.convertBendPoint(ibmTargetPoint1Bendpoint, ibmDiagram, mirTarget);
                Point2D mirTargetPoint2 = DiagramImport.convertBendPoint(ibmTargetPoint2Bendpoint, ibmDiagram, mirTarget);
                Point2D mirMiddlePoint = DiagramImport.convertBendPoint(ibmMiddleBendpoint, ibmDiagram, mirTarget);
                Point2D mirSourcePoint2 = DiagramImport.convertBendPoint(ibmSourcePoint2Bendpoint, ibmDiagram, mirTarget);
                Point2D mirSourcePoint1 = DiagramImport.convertBendPoint(ibmSourcePoint1Bendpoint, ibmDiagram, mirTarget);

                mirMiddlePT2 = new Point2D((mirMiddlePoint.getX() + mirSourcePoint2.getX()) / 2, (mirMiddlePoint.getY() + mirSourcePoint2.getY()) / 2);
                mirSourcePT2LinePoints.add(mirMiddlePT2);
                mirSourcePT2LinePoints.add(mirSourcePoint2);
                mirSourcePT2LinePoints.add(mirSourcePoint1);

                mirTargetPT2LinePoints.add(mirMiddlePT2);
                mirTargetPT2LinePoints.add(mirMiddlePoint);
                mirTargetPT2LinePoints.add(mirTargetPoint2);
                mirTargetPT2LinePoints.add(mirTargetPoint1);
            } else if (ibmBendpoints.size() >= 5) {
                // Five or more points on other edges take M from p2 and p3 and end the child line
                // at the last point, so any points between p3 and the last one are not used.
                RelativeBendpoint ibmTargetPoint1Bendpoint = (RelativeBendpoint) ibmBendpoints.get(0);
                RelativeBendpoint ibmTargetPoint2Bendpoint = (RelativeBendpoint) ibmBendpoints.get(1);
                RelativeBendpoint ibmMiddleBendpoint2 = (RelativeBendpoint) ibmBendpoints.get(2);
                RelativeBendpoint ibmMiddleBendpoint3 = (RelativeBendpoint) ibmBendpoints.get(3);
                RelativeBendpoint ibmSourceBendpoint = (RelativeBendpoint) ibmBendpoints.get(ibmBendpoints.size() - 1);

                Point2D mirTargetPoint1 = DiagramImport.convertBendPoint(ibmTargetPoint1Bendpoint, ibmDiagram, mirTarget);
                Point2D mirTargetPoint2 = DiagramImport.convertBendPoint(ibmTargetPoint2Bendpoint, ibmDiagram, mirTarget);
                Point2D mirMiddlePoint2 = DiagramImport.convertBendPoint(ibmMiddleBendpoint2, ibmDiagram, mirTarget);
                Point2D mirMiddlePoint3 = DiagramImport.convertBendPoint(ibmMiddleBendpoint3, ibmDiagram, mirTarget);
                Point2D mirSourcePoint = DiagramImport.convertBendPoint(ibmSourceBendpoint, ibmDiagram, mirTarget);
                mirMiddlePT2 = new Point2D(
                        (mirMiddlePoint2.getX() + mirMiddlePoint3.getX()) / 2, (mirMiddlePoint2.getY() + mirMiddlePoint3.getY()) / 2);
                mirSourcePT2LinePoints.add(mirMiddlePT2);
                mirSourcePT2LinePoints.add(mirMiddlePoint3);
                mirSourcePT2LinePoints.add(mirSourcePoint);

                mirTargetPT2LinePoints.add(mirMiddlePT2);
                mirTargetPT2LinePoints.add(mirMiddlePoint2);
                mirTargetPT2LinePoints.add(mirTargetPoint2);
                mirTargetPT2LinePoints.add(mirTargetPoint1);
            } else if (ibmBendpoints.size() < 2) {
                // no line points to place
            }
            assert (mirTargetPT2Projection != null);
            assert (mirSourcePT2Projection != null);
            // With fewer than two bendpoints both lists are empty, and the association projection
            // keeps its position.
            mirTargetPT2Projection.setLinePoints(Point2D.encodeLinePoints(mirTargetPT2LinePoints));
            mirSourcePT2Projection.setLinePoints(Point2D.encodeLinePoints(mirSourcePT2LinePoints));
            
            if (mirMiddlePT2 != null) {
                mirAssociationProjection.setX(mirMiddlePT2.getX());
                mirAssociationProjection.setY(mirMiddlePT2.getY());
            }
        }
    }

    /**
     * Imports the diagrams stored in the annotations of a package and of every child package,
     * adding them to the matching design package.
     */
    private void importDiagrams(com.ibm.db.models.logical.Package ibmPackage) throws MIRException {
        // A package without a design package is skipped, along with its children.
        MIRDesignPackage mirPackage = (MIRDesignPackage) this.mappingIBMtoMIR.get(ibmPackage);
        if (mirPackage == null) {
            return;
        }

        //Diagrams are stored in the package's annotations
        for (Iterator i = ibmPackage.getEAnnotations().iterator(); i.hasNext();) {
            // Only annotations, and only DataDiagram objects within them, are considered.
            EObject obj = (EObject) i.next();
            if (obj == null || !(obj instanceof EAnnotation)) {
                continue;
            }

            for (Iterator j = ((EAnnotation) obj).getContents().iterator(); j.hasNext();) {
                EObject object = (EObject) j.next();
                if (!(object instanceof DataDiagram)) {
                    continue;
                }
                DataDiagram diagram = (DataDiagram) object;
                MBC_RDA.STS_IMPORTING_DIAGRAM.log(this.logger, new Object[]{diagram.getName()});
                // Each diagram is built from scratch and added to the design package.
                mirPackage.addDiagramUniqueName(importDiagram(diagram));
            }
        }

        //import the diagrams from childen packages recursively.
        for (Iterator i = ibmPackage.getChildren().iterator(); i.hasNext();) {
            // Recursion follows the children, so diagrams of nested packages go to their own
            // design packages.
            com.ibm.db.models.logical.Package child = (com.ibm.db.models.logical.Package) i.next();
            importDiagrams(child);
        }
    }

    /**
     * Loads the domain model and registers its domains.
     *
     * @param domainModelFile - the domain model file
     */
    public void importDomainModel(File domainModelFile) throws MIRException {
        // Loads a domain model into the shared resource set and registers its domains for later
        // lookup by name. The resource set must already exist, so importLogicalModel has to have
        // started. A failed load or a missing root returns without a message.
        URI uri = URI.createFileURI(domainModelFile.getAbsolutePath());
        MBC_RDA.STS_LOADING_FILE.log(this.logger, new Object[]{uri.toFileString()});
        // Loaded into the same resource set as the main model, so retrieveClass searches it too.
        XMLResource domainModelResource = Common.loadResource(uri, this.resourceSet, false);
        if (domainModelResource == null) {
            return;
        }

        // The root must be a logical package.
        com.ibm.db.models.logical.Package ibmModel = (com.ibm.db.models.logical.Package) Common.getRootObject(domainModelResource);
        if (ibmModel == null) {
            return;
        }

        //register the domains of the package and its child packages.
        registerExternalDomains(ibmModel);
    }

    /**
     * Imports the IBM Rational Data Architect's logical data model as an MIR Package.
     *
     * @param inputFilePath - the input file path
     * @param origin - the origin of the model
     * @param projectDirectory - the project directory
     * @param diagramPath - the diagram path
     * @param modelExtension - the model file extension
     * @return the imported model
     */
    public MIRStoreModel importLogicalModel(String inputFilePath, MIRMetadataOrigin origin, String projectDirectory, String diagramPath,
            String modelExtension) throws Exception {
        // initialize the API
        Common.initAPI();

        // The model name is the file name with the first occurrence of the extension removed,
        // matched literally through Pattern.quote. For example, "Sales.ldm" with ".ldm" gives the
        // name "Sales" and the physical name "SALES".
        File file = new File(inputFilePath);
        String modelName = file.getName();
        modelName = modelName.replaceFirst(Pattern.quote(modelExtension), "");
        
        this.model = new MIRStoreModel();
        this.model.setName(modelName);
        this.model.setPhysicalName(modelName.toUpperCase());
        this.model.setDesignLevel((byte) 1);
        this.model.setStoreType((byte) 3);

        // The resource set is created here, before any domain model or the main model is loaded
        // into it.
        this.resourceSet = Common.createResourceSet();

        //load the domain models, so we can register the external domains.
        if (projectDirectory.isEmpty()) {
            // An empty project directory is only reported; the import continues without external
            // domains.
            MBC_RDA.WRN_INCORRECT_PROJECT_DIRECTORY.log(this.logger, new Object[]{projectDirectory});
        } else {
            File projectDir = new File(projectDirectory);
            if (projectDir.exists() == false || projectDir.isDirectory() == false) {
                MBC_RDA.WRN_INCORRECT_PROJECT_DIRECTORY.log(this.logger, new Object[]{projectDir.getAbsolutePath()});
            } else {
                //the domain model locations are relative to the parent of the project directory
                for (String mirLocation : Common.getDomainModelStrings(projectDir)) {
                    // Domain model locations are resolved against the parent of the project
                    // directory; for example, "Proj/Types.ddm" becomes Types.ddm inside Proj.
                    File mirFile = new File(projectDir.getParentFile(), mirLocation);
                    // Only entries ending in ".ddm", ignoring case, are loaded.
                    if (mirFile.getName().toLowerCase().endsWith(".ddm")) {
                        importDomainModel(mirFile);
                    }
                }
            }
        }

        URI uri = URI.createFileURI(file.getAbsolutePath());
        MBC_RDA.STS_LOADING_FILE.log(this.logger, new Object[]{uri.toFileString()});
        // External domains are registered before the main model loads, so domains imported from
        // the main model replace those with equal keys.
        this.resource = Common.loadResource(uri, this.resourceSet, true);
        com.ibm.db.models.logical.Package ibmModel = (com.ibm.db.models.logical.Package) Common.getRootObject(this.resource);

        // With no root package, the later passes still run over the empty collections and produce
        // a model with no design package.
        if (ibmModel != null) {
            // Obtain the top package and create a top MIRDesignPackage.
            MIRDesignPackage designPackage = importPackage(ibmModel, null);
            // The root design package is added to the model after its whole subtree has been
            // walked.
            this.model.addDesignPackage(designPackage);
            Common.importModelProperties(ibmModel, this.model);
        }

        //initialize the datatypes mapping
        initializeDatatypeMappings();

        // Types are resolved only now, because the converter did not exist during the package
        // walk.
        MBC_RDA.STS_PROCESSING_DOMAINS.log(this.logger, new Object[0]);
        // Domains should be resolvable prior to being referenced by processAttributes.
        processDomains();
        // Attributes use domains.
        processAttributes();

        // process relationships
        MBC_RDA.STS_PROCESSING_RELATIONSHIPS.log(this.logger, new Object[0]);
        // Associations need all classes, attributes and candidate keys, which the package walk
        // created.
        importAssociations();

        // process generalization
        MBC_RDA.STS_PROCESSING_GENERALIZATIONS.log(this.logger, new Object[0]);

        // Generalizations come after associations.
        importGeneralizations();

        // Diagrams come after associations and generalizations, because edges look up the
        // associations and subtype roles in mappingIBMtoMIR.
        if (ibmModel != null) {
            importDiagrams(ibmModel);
        }

        // The dimensional import gets the shared mapping; every entity is handled first, then
        // every attribute of every entity.
        DimensionalModelImport dmi = new DimensionalModelImport(this.model, this.mappingIBMtoMIR);
        for (Entity dimensionalClassifier : this.dimensionalClassifiers) {
            dmi.importDimensionalProperties(dimensionalClassifier);
        }
        for (Entity dimensionalClassifier : this.dimensionalClassifiers) {
            for (Iterator i = dimensionalClassifier.getAttributes().iterator(); i.hasNext();) {
                Attribute attribute = (Attribute) i.next();
                dmi.importDimensionalProperties(dimensionalClassifier, attribute);
            }
        }

        // Delete the foreign keys not connected to a candidate key.
        processForeignKeys();

        // Delete the generalizations missing a supertype or a subtype.
        processGeneralizations();

        // Each imported diagram is post-processed with its MIR diagram and the diagram path.
        for (Iterator i = this.diagrams.iterator(); i.hasNext();) {
            DataDiagram diagram = (DataDiagram) i.next();
            MIRClassDiagram mirDiagram = (MIRClassDiagram) this.mappingIBMtoMIR.get(diagram);
            DiagramImport.processDiagram(diagram, mirDiagram, diagramPath);
        }

        //factorize the data types
        MBC_RDA.STS_PROCESSING_DATATYPES.log(this.logger, new Object[0]);
        // Runs after all types have been created and attached.
        MIRTypeLib.factorizeTypes(this.model);

        // The format name depends on an exact, case-sensitive match with ".ddm"; any other
        // extension gives "LDM".
        if (modelExtension.equals(".ddm")) {
            origin.setFormatName("DDM");
        } else {
            origin.setFormatName("LDM");
        }
        // The format version is left empty; the source is the input path as given.
        origin.setFormatVersion("");
        origin.setSource(inputFilePath);
        // UTF-8 should always be the case.
        origin.setEncoding(BLIB.BP_ENCODING_ENUM_UTF_8.getId());
        // Every import is tagged with the same profile.
        origin.setProfileId(ProfileIds.DATA_MODELING__BUSINESS);

        // The origin is attached after all its fields are set.
        this.model.addMetadataOrigin(origin);

        // An empty name, for example from a file called just ".ldm", becomes "Unknown".
        if (this.model.getName().isEmpty()) {
            this.model.setName("Unknown");
        }

        // The modification time comes from the input file only, not from the domain models.
        MIRBridgeLib.setModelModificationTime(this.model, new File[]{file});

        // The model fix runs last, after every deletion above.
        MIRModelFix modelFix = new MIRModelFix(this.logger);
        modelFix.deleteInvalidObjects(this.model);

        // The same model stays in the field, so the importer keeps referring to it after
        // returning.
        return this.model;
    }

    /**
     * Provides API availability test information.
     *
     * @return <i>true</i> on success, <i>false</i> otherwise
     */
    public boolean test() {
        // initialize the API
        Common.initAPI();
        // false is never returned; a failure inside Common.initAPI surfaces only as an exception
        // it throws.
        return true;
    }
}
