/*
 * Converts a logical data model stored as EMF XMI files into a MIRStoreModel, covering packages,
 * entities, attributes, keys, domains, relationships, generalizations and diagrams.
 * importLogicalModel drives the work. It registers domains from domain-model files, loads the main
 * file and walks its package tree, following sub-model links into further files. Later passes then
 * resolve data types, build associations and generalizations, import diagrams and delete
 * leftovers. Most of these passes find objects through mappingIBMtoMIR, which is filled during the
 * walk, so they must run in the order importLogicalModel gives.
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
import MITI.sdk.MIRNote;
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
import com.ibm.db.models.logical.AlternateKeyPhysicalOption;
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
import com.ibm.db.models.logical.GeneralizationSet;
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
import com.ibm.db.models.volumetrics.RecordVolumetrics;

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

import org.eclipse.datatools.modelbase.sql.schema.ObjectExtension;
import org.eclipse.datatools.modelbase.sql.schema.SQLObject;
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
import org.eclipse.gmf.runtime.notation.Style;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.gmf.runtime.notation.datatype.RelativeBendpoint;

/**
 * Keeps all import state in fields that nothing ever clears, so one instance serves one
 * importLogicalModel run. model and resourceSet are only assigned inside that method, so
 * getBaseType, importDomainModel and the other helpers need it to have started first.
 */
public class LogicalModelImport {
    /**
     * Joins a domain's namespace and name into its lookup key, so namespace Finance and name Money
     * give Finance::Money. Any data type string that contains this delimiter is treated as a
     * reference to a domain.
     */
    public static final String NAMESPACE_DELIMITER = "::";
    /**
     * Resource of the main model file, assigned in importLogicalModel. Sub-model and domain-model
     * files are loaded into resourceSet but are not stored here.
     */
    private XMLResource resource;
    /**
     * Cache of predefined types keyed by native type name, so a given non-null name yields one
     * MIRDerivedType for all attributes and domains that use it.
     */
    private HashMap<String, MIRDerivedType> predefinedTypesByName;
    /**
     * Created in initializeDatatypeMappings and null until then, so retrieveParentType may only
     * run after that call.
     */
    private MIRDataTypeConverter logicalDataTypeConverter;

    /**
     * Only creates empty collections; the target model and the resource set are created later by
     * importLogicalModel.
     */
    public LogicalModelImport(MIRLogger logger) {
        this.logger = logger;

        mappingIBMtoMIR = new HashMap<>();
        baseTypes = new HashMap<>();
        predefinedTypesByName = new HashMap<>();
        domainsByNamespaceName = new HashMap<>();
        mirDomains = new LinkedHashSet<MIRDerivedType>();
        referenceMapping = new HashMap<>();
        entities = new LinkedHashSet<>();
        attributes = new LinkedHashSet<>();
        dimensionalClassifiers = new LinkedHashSet<>();
        unknownDatatypes = new HashSet<>();
        diagrams = new LinkedHashSet<>();
        mirForeignKeys = new HashSet<>();
    }

    /**
     * Target of the import: types, business rules and the root design package are all added to it.
     */
    private MIRStoreModel model;
    private ResourceSet resourceSet;
    private MIRLogger logger;

    /**
     * Central index from each imported source object to the MIR object built for it. It covers
     * packages, entities, attributes, keys, relationships and their ends, generalizations,
     * domains, diagrams and diagram views. Most later passes skip a source object that has no
     * entry here.
     */
    private HashMap<EObject, MIRObject> mappingIBMtoMIR;
    /**
     * Maps the proxy reference of a sub-model link to the root package loaded from that file.
     * importSubModel writes it and importSubDiagram reads it.
     */
    private HashMap<EObject, com.ibm.db.models.logical.Package> referenceMapping;
    /**
     * Reverse index filled by setCommon; processDomain uses it to get from a MIRDerivedType back
     * to its source Domain.
     */
    private Map<MIRObject, SQLObject> mappingMIRtoIBM = new HashMap<MIRObject, SQLObject>();

    /**
     * Base types keyed by the logical name that MIRBaseTypeList returns, so different raw names
     * with the same logical name share one base type.
     */
    private HashMap<String, MIRBaseType> baseTypes;
    /**
     * All known domains, from domain-model files and from imported packages, keyed by name or by
     * namespace::name. A later domain with the same key replaces the earlier one.
     */
    private HashMap<String, Domain> domainsByNamespaceName;

    /**
     * Domain types in creation order; processDomains resolves each one.
     */
    private LinkedHashSet<MIRDerivedType> mirDomains;
    /**
     * Entities, attributes and diagrams are gathered here in visit order while the package tree is
     * walked, so later passes can revisit them once every object exists.
     */
    private LinkedHashSet<Entity> entities;
    private LinkedHashSet<Attribute> attributes;
    /**
     * Receives every imported entity, not only dimensional ones; the dimensional-property passes
     * at the end of importLogicalModel read it.
     */
    private LinkedHashSet<Entity> dimensionalClassifiers;
    /**
     * Native type strings already reported as unknown, so each one is warned about only once.
     */
    private Set<String> unknownDatatypes;
    private LinkedHashSet<DataDiagram> diagrams;
    /**
     * Every foreign key created by importKey. processForeignKeys deletes those that never received
     * a candidate key.
     */
    private Set<MIRForeignKey> mirForeignKeys;

    /**
     * Builds the name used in warnings. An attribute gets its entity's name in front, as in
     * CUSTOMER:ID; anything else gets just its own name. An attribute must belong to an entity,
     * because the entity's name is read without a null check.
     */
    public String getDisplayName(SQLObject object) {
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
     * Copies the name, physical name, description, native id and user-defined properties from a
     * source object to its MIR counterpart, and records the pair in mappingMIRtoIBM. The name is
     * chosen by Common.getPreferredString from name and label. The physical name is chosen from
     * abbreviation, label and name, passed in that order; only entities and attributes supply an
     * abbreviation.
     */
    private void setCommon(MIRModelObject mir, SQLObject ibm) {
        String name = ibm.getName();
        String label = ibm.getLabel();

        String abbreviation = null;
        if (ibm instanceof Entity) {
            Entity entity = (Entity) ibm;
            abbreviation = entity.getAbbreviation();
        } else if (ibm instanceof Attribute) {
            Attribute attribute = (Attribute) ibm;
            abbreviation = attribute.getAbbreviation();
        }

        mir.setName(Common.getPreferredString(name, label));
        mir.setPhysicalName(Common.getPreferredString(abbreviation, label, name));

        mir.setDescription(ibm.getDescription());

        // Objects of element type 155 get no native id. Every other type gets its XMI id from the
        // file it was read from: the model, a sub-model or a domain model.
        if (mir.getElementType() != MIRNote.ELEMENT_TYPE) {
            mir.setNativeId(Common.getXMIID((XMLResource) ibm.eResource(), ibm));
        }

        mappingMIRtoIBM.put(mir, ibm);

        Common.importUDPs(mir, ibm, model);
    }

    /**
     * Diagram variant of setCommon. It has no label or abbreviation, always sets a native id, and
     * adds no entry to mappingMIRtoIBM.
     */
    private void setCommon(MIRClassDiagram mir, DataDiagram ibm) {
        mir.setName(ibm.getName());

        mir.setNativeId(Common.getXMIID((XMLResource) ibm.eResource(), ibm));

        mir.setDescription(ibm.getDescription());

        Common.importUDPs(mir, ibm, model);
    }

    /*
     * BaseType Functions
     */

    public MIRBaseType getBaseType(String name) {
        // Returns the base type for the logical name of the given raw type name, creating it and
        // adding it to the model on first use. The first raw name seen for a logical name becomes
        // that base type's data type and physical name. Later raw names with the same logical name
        // reuse it unchanged.
        String name1 = MIRBaseTypeList.getLogicalName(name);
        MIRBaseType parent = baseTypes.get(name1);
        if (parent == null) {
            parent = new MIRBaseType();
            parent.setName(name1);
            parent.setDataType(name);
            parent.setPhysicalName(name);

            model.addType(parent);

            baseTypes.put(name1, parent);
        }

        return parent;
    }

    /**
     * Gets or creates a non-user-defined type with data type dt, derived from the base type for
     * dt. A non-null name is the cache key, so the first call for a name fixes its dt. A null name
     * is never cached, so each such call creates a new type. The type is named after name, or
     * after dt when name is null or empty.
     */
    private MIRDerivedType importPredefinedType(String dt, String name) {
        MIRDerivedType mirType = null;
        if (name != null) {
            mirType = predefinedTypesByName.get(name);
        }

        if (mirType == null) {
            mirType = new MIRDerivedType();

            if (name == null || name.length() == 0) {
                mirType.setName(dt);
            } else {
                mirType.setName(name);
            }
            mirType.setPhysicalName(dt);
            mirType.setUserDefined(false);
            mirType.setDataType(dt);
            mirType.setNativeDataType(name);

            if (name != null) {
                predefinedTypesByName.put(name, mirType);
            }

            model.addType(mirType);
            MIRBaseType parent = getBaseType(dt);
            mirType.addDerivedFromConcreteType(parent);
        }

        return mirType;
    }

    /**
     * Turns a bound value into text through the value's toString. Any value object other than a
     * double, date or long yields an empty string.
     */
    private String convertValueObject(ValueObject obj) {
        if (obj instanceof DoubleValueObject) {
            return (((DoubleValueObject) obj).getValue()).toString();
        } else if (obj instanceof DateValueObject) {
            return (((DateValueObject) obj).getValue()).toString();
        } else if (obj instanceof LongValueObject) {
            return (((LongValueObject) obj).getValue()).toString();
        }

        return "";
    }

    /**
     * Walks a package and all nested packages and registers every domain for name lookup, without
     * creating any MIR type. A registered domain becomes a type only when importDomain runs for
     * it, either inside importPackage or when retrieveParentType first resolves a reference to it.
     */
    private void registerExternalDomains(com.ibm.db.models.logical.Package pkg) {
        Iterator<?> it = pkg.getContents().iterator();
        while (it.hasNext()) {
            PackageContent content = (PackageContent) it.next();
            if (content instanceof Domain) {
                registerDomain((Domain) content);
            }
        }

        it = pkg.getChildren().iterator();

        while (it.hasNext()) {
            Object child = it.next();
            if (child instanceof com.ibm.db.models.logical.Package) {
                registerExternalDomains((com.ibm.db.models.logical.Package) child);
            }
        }
    }

    /**
     * The key is namespace::name only when the root package supports namespaces and both the
     * namespace and the name are non-empty; otherwise it is the bare name. So Finance and Money
     * give Finance::Money, while an empty namespace gives Money. Data type strings must match
     * these keys for retrieveParentType to find the domain.
     */
    private void registerDomain(Domain domain) {
        String name = domain.getName();

        com.ibm.db.models.logical.Package pkg = domain.getRootPackage();
        if (pkg != null && pkg.isNamespaceSupported()) {

            if (null != domain.getNamespace() && !domain.getNamespace().isEmpty() && !domain.getName().isEmpty()) {
                name = domain.getNamespace() + NAMESPACE_DELIMITER + domain.getName();
            }
        }

        domainsByNamespaceName.put(name, domain);
    }

    /**
     * Creates the MIR type for a domain, records it in both indexes and in mirDomains, then
     * applies its constraints. The data type is left empty here and processDomain fills it later;
     * an empty data type marks a domain that is not yet resolved.
     */
    private MIRDerivedType importDomain(Domain domain) {
        MIRDerivedType mirType = new MIRDerivedType();
        setCommon(mirType, domain);
        mappingIBMtoMIR.put(domain, mirType);

        registerDomain(domain);
        mirDomains.add(mirType);
        model.addType(mirType);

        mirType.setUserDefined(true);

        Iterator<?> it = domain.getConstraints().iterator();
        while (it.hasNext()) {
            DomainConstraint constraint = (DomainConstraint) it.next();
            importDomainConstraint(mirType, constraint);
        }

        return mirType;
    }

    /**
     * Maps one domain constraint onto the type and ignores constraints of any other kind. Several
     * kinds write the same field, so whichever comes last in the constraint list wins. Length,
     * total digits, maximum length and minimum length all set the length. Both maxima set the
     * upper bound and both minima set the lower bound.
     */
    private void importDomainConstraint(MIRDerivedType mirType, DomainConstraint constraint) {
        if (constraint instanceof LengthConstraint) {
            mirType.setLength(((LengthConstraint) constraint).getValue());
        }

        else if (constraint instanceof EnumerationConstraint) {
            EnumerationConstraint enumConstraint = (EnumerationConstraint) constraint;

            // An enumeration becomes a business rule that holds its values and is attached to the
            // type. A rule with no name is named EnumerationConstraint.
            MIRBusinessRule rule = new MIRBusinessRule();
            rule.setType((byte) 1);

            setCommon(rule, enumConstraint);

            if (rule.getName().length() == 0) {
                rule.setName("EnumerationConstraint");
            }

            model.addBusinessRule(rule);
            mirType.addAssociatedBusinessRule(rule);

            Iterator<?> it = enumConstraint.getValue().iterator();
            while (it.hasNext()) {
                Value enumValue = (Value) it.next();

                // Values without a name are skipped, because the name is what gets stored as the
                // value.
                if (enumValue.getName() == null) {
                    continue;
                }

                MIRTypeValue mirValue = new MIRTypeValue();

                // The label is used as the display name; an empty label falls back to the name.
                mirValue.setName(enumValue.getLabel());
                if (mirValue.getName().length() == 0) {
                    mirValue.setName(enumValue.getName());
                }

                mirValue.setValue(enumValue.getName());
                mirValue.setDescription(enumValue.getDescription());
                // The position is the type's current value count, so values get 0, 1, 2 in list
                // order, and skipped values leave no gap.
                mirValue.setPosition((short) mirType.getTypeValueCount());

                mirType.addTypeValue(mirValue);
                // The rule receives its own copy of the value rather than the instance held by the
                // type.
                rule.addTypeValue(new MIRTypeValue(mirValue));
            }
        }

        else if (constraint instanceof MaximumInclusiveConstraint) {
            MaximumInclusiveConstraint doubleConstraint = (MaximumInclusiveConstraint) constraint;
            mirType.setUpperBound(convertValueObject(doubleConstraint.getValue()));
        } else if (constraint instanceof MaximumExclusiveConstraint) {
            MaximumExclusiveConstraint doubleConstraint = (MaximumExclusiveConstraint) constraint;
            mirType.setUpperBound(convertValueObject(doubleConstraint.getValue()));
        } else if (constraint instanceof MininumInclusiveConstraint) {
            MininumInclusiveConstraint doubleConstraint = (MininumInclusiveConstraint) constraint;
            mirType.setLowerBound(convertValueObject(doubleConstraint.getValue()));
        } else if (constraint instanceof MinimumExclusiveConstraint) {
            MinimumExclusiveConstraint doubleConstraint = (MinimumExclusiveConstraint) constraint;
            mirType.setLowerBound(convertValueObject(doubleConstraint.getValue()));
        }

        else if (constraint instanceof TotalDigitsConstraint) {
            mirType.setLength(((TotalDigitsConstraint) constraint).getValue());
        }

        else if (constraint instanceof FractionDigitConstraint) {
            mirType.setScale(((FractionDigitConstraint) constraint).getValue());
        }

        else if (constraint instanceof MaximumLengthConstraint) {
            mirType.setLength(((MaximumLengthConstraint) constraint).getValue());
        } else if (constraint instanceof MinimumLengthConstraint) {
            mirType.setLength(((MinimumLengthConstraint) constraint).getValue());
        }

        else if (constraint instanceof PatternConstraint) {
            // Each pattern overwrites the one before, so only the last pattern in the list remains
            // on the type.
            Iterator<?> it = ((PatternConstraint) constraint).getValue().iterator();
            while (it.hasNext()) {
                String pattern = (String) it.next();
                mirType.setPattern(pattern);
            }
        }
    }

    /**
     * Resolves a native type string to the MIR type that an attribute or domain derives from. The
     * cases are tried in order: null, a registered domain, an unresolved namespace::name
     * reference, and finally an SQL-style type such as DECIMAL(10,2). mirObject is the owner being
     * typed; it is used to detect a domain that refers to itself and to report unknown types by
     * path.
     */
    private MIRDerivedType retrieveParentType(String nativeDataType, MIRObject mirObject) {
        MIRDerivedType mirParentType;

        // With no type string the owner gets a new undefined type. A null name is not cached, so
        // each such call creates another type.
        if (nativeDataType == null) {
            mirParentType = importPredefinedType("undefined", nativeDataType);
        } else {
            Domain domain = domainsByNamespaceName.get(nativeDataType);
            if (domain != null) {
                mirParentType = (MIRDerivedType) mappingIBMtoMIR.get(domain);

                // A domain known only from a domain-model file has no MIR type yet, so one is
                // created here on its first reference.
                if (mirParentType == null) {
                    mirParentType = importDomain(domain);
                }

                if (mirParentType != null) {
                    // The parent domain is resolved first so that the caller can copy its data
                    // type. If the domain resolves to the owner itself, a predefined type from the
                    // converter is used instead, so the domain does not derive from itself.
                    if (mirParentType != mirObject) {
                        processDomain(mirParentType);
                    } else {
                        mirParentType = importPredefinedType(
                                logicalDataTypeConverter.getImportTypeName(nativeDataType), nativeDataType);
                    }
                }

            }

            else if (nativeDataType.indexOf(NAMESPACE_DELIMITER) != -1) {
                // A namespace::name string that matches no registered domain is warned about and
                // typed as undefined, and that type is cached under the string.
                MBC_RDA.WRN_CANNOT_RESOLVE_REFERENCE_TO_DOMAIN.log(logger, new Object[] { nativeDataType });

                mirParentType = importPredefinedType("undefined", nativeDataType);
            }

            else {
                // Any other string is parsed as an SQL type. A length or scale that does not parse
                // as an integer leaves that value at 0.
                MIRDataTypeLib.MIRParsedType pt = MIRDataTypeLib.MIRParsedType.parseSqlType(nativeDataType);
                String baseName = pt.getTypeName();

                int length = 0;

                int scale = 0;
                try {
                    length = pt.getIntLength();
                } catch (NumberFormatException ignore) {
                }
                try {
                    scale = pt.getIntScale();
                } catch (NumberFormatException ignore) {
                }

                // The converter maps the base name to a target type name. An unmapped name falls
                // back to undefined, and the result is still cached under the base name.
                String mappedName = this.logicalDataTypeConverter.getImportTypeName(baseName);

                if (mappedName != null) {
                    mirParentType = importPredefinedType(mappedName, baseName);

                } else {
                    mappedName = "undefined";

                    mirParentType = importPredefinedType(mappedName, baseName);

                }

                // The warning is keyed on the full type string, so two strings with the same
                // unknown base but different lengths each warn once.
                if ((mappedName).equals("undefined") && (!unknownDatatypes.contains(nativeDataType))) {
                    MBC_RDA.WRN_UNKNOWN_LDM_DATATYPE.log(logger, new Object[] { nativeDataType, mirObject.getPath() });

                    unknownDatatypes.add(nativeDataType);
                }

                // A length or scale adds a further, uncached derived type below the predefined
                // one, named after the base name plus each non-empty part. If parsing gives base
                // DECIMAL, length 10 and scale 2, the result is DECIMAL_10_2 with length 10 and
                // scale 2, derived from the DECIMAL type.
                if ((!pt.getLength().isEmpty()) || (!pt.getScale().isEmpty())) {
                    MIRDerivedType derivedType = new MIRDerivedType();
                    String name = (baseName != null) && (baseName.length() != 0) ? baseName : mappedName;

                    name += (!pt.getLength().isEmpty() ? "_" + pt.getLength() : "");
                    name += (!pt.getScale().isEmpty() ? "_" + pt.getScale() : "");

                    derivedType.setName(name);
                    derivedType.setPhysicalName(name);
                    derivedType.setUserDefined(false);
                    derivedType.setDataType(mappedName);
                    derivedType.setNativeDataType(nativeDataType);
                    derivedType.setLength(length);
                    derivedType.setScale(scale);

                    derivedType.addDerivedFromConcreteType(mirParentType);

                    derivedType.addModel(model);

                    mirParentType = derivedType;
                }

            }

        }

        return mirParentType;
    }

    /**
     * Sets a domain type's parent, data type and native type from the base type of its source
     * domain. A non-empty data type means the domain is already resolved, so each domain is worked
     * on once even when reached from both processDomains and retrieveParentType.
     */
    private void processDomain(MIRDerivedType mirType) {
        if (mirType.getDataType().length() != 0) {
            return;
        }

        // The source Domain is recovered through mappingMIRtoIBM, which setCommon filled in
        // importDomain.
        Domain domain = (Domain) mappingMIRtoIBM.get(mirType);

        if (domain instanceof AtomicDomain) {
            AtomicDomain atomic = (AtomicDomain) domain;
            String baseType = atomic.getBaseType();

            MIRDerivedType parentType = retrieveParentType(baseType, mirType);

            mirType.addDerivedFromConcreteType(parentType);
            mirType.setDataType(parentType.getDataType());

            // Length and scale are copied only when the parent's value is non-zero. A length taken
            // from the domain's own constraints therefore survives when the base type has none.
            // With a base of VARCHAR(20), a constraint length of 50 is replaced by 20.
            if (parentType.getLength() != 0) {
                mirType.setLength(parentType.getLength());
            }

            if (parentType.getScale() != 0) {
                mirType.setScale(parentType.getScale());
            }

            mirType.setNativeDataType(baseType);
        }

        else if (domain instanceof ListDomain) {
            // A list domain derives from its item type, and no length or scale is copied.
            ListDomain list = (ListDomain) domain;
            String baseType = list.getItemType();

            MIRDerivedType parentType = retrieveParentType(baseType, mirType);

            mirType.addDerivedFromConcreteType(parentType);
            mirType.setDataType(parentType.getDataType());

            mirType.setNativeDataType(baseType);
        }

        else if (domain instanceof UnionDomain) {
            UnionDomain union = (UnionDomain) domain;

            // A union domain derives from its first member type only. With no members the base
            // type is null, and the domain ends up derived from an undefined type.
            Iterator<?> it = union.getMemberTypes().iterator();
            String baseType = null;
            if (it.hasNext()) {
                baseType = (String) it.next();
            }
            MIRDerivedType parentType = retrieveParentType(baseType, mirType);

            mirType.addDerivedFromConcreteType(parentType);
            mirType.setDataType(parentType.getDataType());

            mirType.setNativeDataType(baseType);
        }

    }

    /**
     * Sets up the converter for the logical data store and records that store on the model.
     * importLogicalModel calls this after the packages are loaded and before any type is resolved.
     */
    private void initializeDatatypeMappings() throws Exception {
        MIRDataStoreVersion dsv = new MIRDataStoreVersion("IBM RATIONAL DATA ARCHITECT.LOGICAL", 7, 6, 0);
        this.logicalDataTypeConverter = new MIRDataTypeConverter(dsv, "IBM RATIONAL DATA ARCHITECT");
        MIRDataTypeLib.setDataStore(model, dsv);
    }

    private void processDomains() {
        // Iterates over a copy because resolving one domain can import another, which adds to
        // mirDomains and would otherwise break this loop. Domains added that way are already
        // resolved inside retrieveParentType.
        for (MIRDerivedType mirType : new ArrayList<>(mirDomains)) {
            processDomain(mirType);
        }
    }

    /*
     * Attribute Functions
     */
    private void processAttributes() {
        // Types every collected attribute, in the order its entity was imported.
        for (Attribute attr : attributes) {
            processAttribute(attr);
        }
    }

    /**
     * A namespaced type string may carry a bracketed suffix, which is cut off from the first " ["
     * onward when a "]" follows it. For example, Finance::Money [x] becomes Finance::Money, the
     * key that registerDomain uses. Strings without :: are passed whole to SQL parsing.
     */
    private void processAttribute(Attribute attr) {
        MIRAttribute mirAttr = (MIRAttribute) mappingIBMtoMIR.get(attr);

        String nativeDataType = attr.getDataType();

        if (nativeDataType != null && nativeDataType.indexOf(NAMESPACE_DELIMITER) != -1) {
            int idx1 = nativeDataType.indexOf(" [");
            int idx2 = nativeDataType.indexOf("]", idx1);

            if (idx1 != -1 && idx2 != -1) {
                nativeDataType = nativeDataType.substring(0, idx1);
            }
        }

        MIRDerivedType parentType = retrieveParentType(nativeDataType, mirAttr);
        mirAttr.addType(parentType);
    }

    /*
     * PACKAGE Functions
     */
    private MIRDesignPackage importPackage(com.ibm.db.models.logical.Package pkg, MIRNamespace parentNS)
            throws MIRException {
        // Recurses depth first, handling a package's own contents, then its child packages, then
        // any sub-model files it links to. Everything below a package is therefore mapped before
        // this returns. Links between entities are made in later passes, once all entities exist.
        MIRDesignPackage mirDP = new MIRDesignPackage();
        setCommon(mirDP, pkg);
        mappingIBMtoMIR.put(pkg, mirDP);

        if (parentNS != null) {

            // The root package has no parent namespace; importLogicalModel adds it to the model
            // directly.
            parentNS.addNamespaceElementUniqueName(mirDP);
        }

        mirDP.setUserDefined(true);

        MBC_RDA.STS_IMPORTING_PACKAGE.log(logger, new Object[] { mirDP.getName() });

        Iterator<?> it = pkg.getContents().iterator();
        while (it.hasNext()) {
            PackageContent content = (PackageContent) it.next();
            if (content instanceof Entity) {
                importEntity((Entity) content, mirDP);
            } else if (content instanceof Domain) {
                importDomain((Domain) content);
            }
        }

        it = pkg.getChildren().iterator();

        while (it.hasNext()) {
            Object child = it.next();
            if (child instanceof com.ibm.db.models.logical.Package) {
                importPackage((com.ibm.db.models.logical.Package) child, mirDP);
            }
        }

        importSubModel(pkg, mirDP);

        return mirDP;
    }

    /*
     * ASSOCIATION Functions
     */
    private void importAssociations() throws MIRException {
        // Builds each relationship once. A relationship reached again from its other entity is
        // skipped if it is already in mappingIBMtoMIR. One that importAssociation gave up on is
        // not mapped, so it is tried again from its other entity.
        MIRAssociation assoc;

        Iterator<Entity> it = entities.iterator();
        while (it.hasNext()) {
            Entity entity = it.next();

            MIRClass mirClass = (MIRClass) mappingIBMtoMIR.get(entity);
            if (mirClass == null) {
                continue;
            }

            Iterator<?> it2 = entity.getRelationships().iterator();
            while (it2.hasNext()) {
                Relationship relationship = (Relationship) it2.next();

                assoc = (MIRAssociation) mappingIBMtoMIR.get(relationship);
                if (assoc != null) {
                    continue;
                }

                importAssociation(relationship, entity);
            }
        }

    }

    /**
     * Turns a relationship into an association with two roles. The ends are first ordered so end1
     * is the parent side holding the alternate key and end2 the child side holding the foreign
     * key. Only the first two ends are used. With fewer than two ends, or an end lacking an entity
     * or a MIR class, nothing is created.
     */
    private void importAssociation(Relationship relationship, Entity entity) throws MIRException {
        RelationshipEnd end1 = null;
        RelationshipEnd end2 = null;

        Iterator<?> it = relationship.getRelationshipEnds().iterator();
        while (it.hasNext()) {
            if (end1 == null) {
                end1 = (RelationshipEnd) it.next();
            } else if (end2 == null) {
                end2 = (RelationshipEnd) it.next();
            } else {
                it.next();
            }
        }

        if (end1 == null || end2 == null) {
            return;
        }

        if (end1.getEntity() == null || end2.getEntity() == null) {
            return;
        }

        // Ends are swapped when end1 holds the foreign key or end2 holds the alternate key. With
        // no keys, they are swapped when end1 is the entity being iterated and the other end is a
        // different entity. A self-relationship is swapped when end1 is many and end2 is not, so
        // end1 0..* with end2 1 puts the single side first.
        boolean switchEnds = false;

        if (end1.getKey() != null && end1.getKey() instanceof ForeignKey) {
            switchEnds = true;
        } else if (end2.getKey() != null && end2.getKey() instanceof AlternateKey) {
            switchEnds = true;
        } else if (end1.getKey() == null && end2.getKey() == null) {
            if (end1.getEntity() != end2.getEntity() && end1.getEntity() == entity) {
                switchEnds = true;
            } else if (end1.getEntity() == end2.getEntity()) {
                CardinalityType end1Cardinality = end1.getCardinality();
                CardinalityType end2Cardinality = end2.getCardinality();
                if (LogicalModelCommon.isMany(end1Cardinality) && !LogicalModelCommon.isMany(end2Cardinality)) {
                    switchEnds = true;
                }
            }
        }

        if (switchEnds) {
            RelationshipEnd tempEnd = end1;
            end1 = end2;
            end2 = tempEnd;
        }

        // Keys are read after the swap, so ak can only come from the parent end and fk only from
        // the child end.
        ForeignKey fk = null;
        AlternateKey ak = null;

        if (end1.getKey() != null && end1.getKey() instanceof AlternateKey) {
            ak = (AlternateKey) end1.getKey();
        }

        if (end2.getKey() != null && end2.getKey() instanceof ForeignKey) {
            fk = (ForeignKey) end2.getKey();
        }

        Entity ent1 = end1.getEntity();
        Entity ent2 = end2.getEntity();

        if (ent1 == null || ent2 == null) {
            return;
        }

        MIRClass cls1 = (MIRClass) mappingIBMtoMIR.get(ent1);
        MIRClass cls2 = (MIRClass) mappingIBMtoMIR.get(ent2);

        if (cls1 == null || cls2 == null) {
            return;
        }

        MIRAssociation mirAssoc = new MIRAssociation();
        setCommon(mirAssoc, relationship);
        mappingIBMtoMIR.put(relationship, mirAssoc);

        // The association is placed in the namespace of the child-side class.
        cls2.getNamespace().addNamespaceElementUniqueName(mirAssoc);

        // A non-persistent relationship gets design level 1, as non-persistent entities and
        // attributes do.
        if (!relationship.isPersistent()) {
            mirAssoc.setDesignLevel((byte) 1);
        }

        // Identifying relationships become aggregations. Non-identifying and non-specific ones are
        // set false explicitly, and any other type keeps the default.
        if (relationship.getRelationshipType() == RelationshipType.IDENTIFYING_LITERAL) {
            mirAssoc.setAggregation(true);
        } else if (relationship.getRelationshipType() == RelationshipType.NON_IDENTIFYING_LITERAL) {
            mirAssoc.setAggregation(false);
        } else if (relationship.getRelationshipType() == RelationshipType.NON_SPECIFIC_LITERAL) {

            mirAssoc.setAggregation(false);
        }

        MIRAssociationRole mirRole1 = new MIRAssociationRole();
        setCommon(mirRole1, end1);
        mappingIBMtoMIR.put(end1, mirRole1);

        // Each role takes its name and its referential actions from the opposite end, while its
        // multiplicity and class come from its own end.
        mirRole1.setName(end2.getVerbPhrase());
        mirRole1.setMultiplicity(convertCardinality(end1.getCardinality()));
        mirRole1.addAssociation(mirAssoc);
        mirRole1.addAssociatedClass(cls1);

        mirRole1.setOnInsert(convertReferentialActionType(end2.getInsertAction()));
        mirRole1.setOnUpdate(convertReferentialActionType(end2.getUpdateAction()));
        mirRole1.setOnDelete(convertReferentialActionType(end2.getDeleteAction()));

        // The parent role is the source unless the relationship is non-specific, in which case
        // neither role is; the child role is never the source.
        if (relationship.getRelationshipType() == RelationshipType.NON_SPECIFIC_LITERAL) {

            mirRole1.setSource(false);
        } else {
            mirRole1.setSource(true);
        }

        MIRAssociationRole mirRole2 = new MIRAssociationRole();
        setCommon(mirRole2, end2);
        mappingIBMtoMIR.put(end2, mirRole2);

        mirRole2.setName(end1.getVerbPhrase());
        mirRole2.setMultiplicity(convertCardinality(end2.getCardinality()));
        mirRole2.addAssociation(mirAssoc);
        mirRole2.addAssociatedClass(cls2);
        mirRole2.setSource(false);

        mirRole2.setOnInsert(convertReferentialActionType(end1.getInsertAction()));
        mirRole2.setOnUpdate(convertReferentialActionType(end1.getUpdateAction()));
        mirRole2.setOnDelete(convertReferentialActionType(end1.getDeleteAction()));

        // Only the child role can receive the foreign key, and it is paired with the parent end's
        // alternate key.
        validateForeignKey(fk, ak, null, mirRole2);
    }

    /**
     * Maps a referential action to a MIR code: cascade 2, none 1, restrict 3, set null 4, set
     * default 5, and any other literal 0. The action must not be null, because equals is called on
     * it.
     */
    private byte convertReferentialActionType(RIActionType actionType) {
        if (actionType.equals(RIActionType.CASCADE_LITERAL)) {
            return 2;
        }

        if (actionType.equals(RIActionType.NONE_LITERAL)) {
            return 1;
        }

        if (actionType.equals(RIActionType.RESTRICT_LITERAL)) {
            return 3;
        }

        if (actionType.equals(RIActionType.SET_DEFAULT_LITERAL)) {
            return 5;
        }

        if (actionType.equals(RIActionType.SET_NULL_LITERAL)) {
            return 4;
        }

        return 0;
    }

    /*
     * GENERALIZATION Functions
     */
    private MIRGeneralization getGeneralization(Generalization generalization) throws MIRException {
        // Finds or creates the generalization for a link that has no generalization set. The class
        // in mirSubType comes from the supertype entity. An existing generalization where that
        // class is the supertype is reused when discriminators agree: both have none, or the
        // existing one has the defining attribute as its single discriminator. Otherwise a new one
        // is created in that class's namespace.
        MIRClass mirSubType = (MIRClass) mappingIBMtoMIR.get(generalization.getSupertype());
        Attribute attr = null;
        if (generalization.getSupertype() != null) {
            attr = generalization.getSupertype().getDefiningAttribute();
        }

        MIRAttribute discrAttr = null;
        if (attr != null) {
            discrAttr = (MIRAttribute) mappingIBMtoMIR.get(attr);
        }

        MIRGeneralization mirGeneralization = null;
        Iterator<?> it = mirSubType.getGeneralizationRoleIterator();
        while (it.hasNext()) {
            MIRGeneralizationRole subTypeRole = (MIRGeneralizationRole) it.next();

            MIRGeneralization generalization2 = subTypeRole.getSupertypeOfGeneralization();
            if (generalization2 == null) {
                continue;
            }
            if ((discrAttr == null && generalization2.getDiscriminatorAttributeCount() == 0)
                    || (discrAttr != null && generalization2.getDiscriminatorAttributeCount() == 1
                            && generalization2.containsDiscriminatorAttribute(discrAttr))) {

                mirGeneralization = generalization2;
                break;
            }
        }

        if (mirGeneralization == null) {
            mirGeneralization = createGeneralization(mirSubType, discrAttr);

            mirSubType.getNamespace().addNamespaceElementUniqueName(mirGeneralization);
        }

        return mirGeneralization;
    }

    /**
     * Returns a generalization in which mirSubType is the supertype and mirSuperType is a subtype,
     * which is the reverse of the link being imported, or null if there is none.
     * importGeneralizationRole treats a hit as a two-entity loop.
     */
    private MIRGeneralization findGeneralization(MIRClass mirSubType, MIRClass mirSuperType) {
        Iterator<?> subIt = mirSubType.getGeneralizationRoleIterator();
        while (subIt.hasNext()) {
            MIRGeneralizationRole subTypeRole = (MIRGeneralizationRole) subIt.next();

            MIRGeneralization generalization = subTypeRole.getSupertypeOfGeneralization();
            if (generalization == null) {
                continue;
            }

            Iterator<?> superIt = generalization.getSubtypeGeneralizationRoleIterator();
            while (superIt.hasNext()) {
                MIRGeneralizationRole superTypeRole = (MIRGeneralizationRole) superIt.next();

                if (superTypeRole.getAssociatedClass() == mirSuperType) {
                    return generalization;
                }
            }
        }

        return null;
    }

    /**
     * Creates a generalization whose supertype role is held by the given class, with attr as its
     * single discriminator when one is given. Subtype roles are added later by
     * importGeneralizationRole.
     */
    private MIRGeneralization createGeneralization(MIRClass subTypeClass, MIRAttribute attr) {
        MIRGeneralization mirGeneralization = new MIRGeneralization();

        MIRBridgeLib.getSupertypeGeneralizationRole(mirGeneralization, subTypeClass, true);

        if (attr != null) {
            mirGeneralization.addDiscriminatorAttribute(attr);
        }

        return mirGeneralization;
    }

    /**
     * Creates one generalization per generalization set and caches it in mappingIBMtoMIR, so
     * repeated calls return the same object. The set's entity becomes the supertype and its
     * defining attribute the discriminator; completeness and disjointness carry over. The set's
     * entity must have a MIR class.
     */
    private MIRGeneralization importGeneralizationSet(GeneralizationSet genSet) throws MIRException {
        MIRGeneralization mirGeneralization = (MIRGeneralization) mappingIBMtoMIR.get(genSet);
        if (mirGeneralization != null) {
            return mirGeneralization;
        }

        Entity superType = genSet.getEntity();

        MIRClass mirSubType = (MIRClass) mappingIBMtoMIR.get(superType);

        Attribute attr = genSet.getDefiningAttribute();
        MIRAttribute discrAttr = null;
        if (attr != null) {
            discrAttr = (MIRAttribute) mappingIBMtoMIR.get(attr);
        }

        mirGeneralization = createGeneralization(mirSubType, discrAttr);
        mappingIBMtoMIR.put(genSet, mirGeneralization);

        setCommon(mirGeneralization, genSet);

        mirSubType.getNamespace().addNamespaceElementUniqueName(mirGeneralization);

        mirGeneralization.setComplete(genSet.isComplete());
        mirGeneralization.setExclusive(genSet.isDisjoint());

        return mirGeneralization;
    }

    /**
     * Adds the subtype role for one generalization link once both entities are found to be
     * imported. If the reverse link already exists, this link is dropped with a warning and its
     * foreign key deleted, so no two-class loop is built. Otherwise the generalization comes from
     * the link's set, or from getGeneralization when it has no set, and the foreign key is then
     * validated.
     */
    private void importGeneralizationRole(Generalization generalization) throws MIRException {
        MIRClass mirSubType = (MIRClass) mappingIBMtoMIR.get(generalization.getSubtype());
        MIRClass mirSuperType = (MIRClass) mappingIBMtoMIR.get(generalization.getSupertype());
        if (mirSubType == null || mirSuperType == null) {
            return;
        }

        ForeignKey fk = generalization.getForeignKey();

        MIRGeneralization mirGeneralization = findGeneralization(mirSubType, mirSuperType);
        if (mirGeneralization != null) {
            MBC_RDA.WRN_GENERALIZATION_LOOP.log(logger,
                    new Object[] { mirSuperType.getName(), mirSubType.getName(), generalization.getName() });

            MIRForeignKey mirFK = null;

            if (fk != null) {
                mirFK = (MIRForeignKey) mappingIBMtoMIR.get(fk);
            }

            if (mirFK != null) {
                mirFK.delete();
            }

            return;
        }

        GeneralizationSet genSet = generalization.getGeneralizationSet();

        // A set without an entity leaves mirGeneralization null, so the link is skipped.
        if (genSet != null) {
            if (genSet.getEntity() != null) {
                mirGeneralization = importGeneralizationSet(genSet);
            }
        } else {
            mirGeneralization = getGeneralization(generalization);
        }

        if (mirGeneralization == null)
            return;

        MIRGeneralizationRole mirRole = MIRBridgeLib.getSubtypeGeneralizationRole(mirGeneralization, mirSubType, true);

        setCommon(mirRole, generalization);
        mappingIBMtoMIR.put(generalization, mirRole);

        AlternateKey ak = generalization.getAlternateKey();

        validateForeignKey(fk, ak, mirRole, null);
    }

    /**
     * Runs in two passes, every generalization set first and then every link, so a role finds its
     * set's generalization already made whichever entity lists the link.
     */
    private void importGeneralizations() throws MIRException {
        Iterator<Entity> it = entities.iterator();
        while (it.hasNext()) {
            Entity entity = it.next();

            Iterator<?> it2 = entity.getGeneralizationSets().iterator();
            while (it2.hasNext()) {
                GeneralizationSet genSet = (GeneralizationSet) it2.next();
                importGeneralizationSet(genSet);
            }
        }

        it = entities.iterator();
        while (it.hasNext()) {
            Entity entity = it.next();

            Iterator<?> it2 = entity.getGeneralizations().iterator();
            while (it2.hasNext()) {
                Generalization generalization = (Generalization) it2.next();
                importGeneralizationRole(generalization);
            }
        }
    }

    /*
     * Foreign Key Functions
     */
    private void validateForeignKey(ForeignKey fk, AlternateKey ak, MIRGeneralizationRole mirGenRole,
            MIRAssociationRole mirAssocRole) {
        // Links a foreign key to the role it realises and to the candidate key it references; with
        // no foreign key nothing happens. If either key has no MIR object, an error is logged and
        // nothing is linked. A foreign key with no attributes is deleted at once.
        if (fk == null) {
            return;
        }
        MIRForeignKey mirFK = (MIRForeignKey) mappingIBMtoMIR.get(fk);
        MIRCandidateKey mirCandidateKey = null;
        if (ak != null) {
            mirCandidateKey = (MIRCandidateKey) mappingIBMtoMIR.get(ak);
        }

        Entity cls = fk.getEntity();

        String className = "";
        if (cls != null) {
            className = cls.getName();
        }

        String fkName = fk.getName();

        String assocName = "";
        if (mirAssocRole != null) {
            assocName = mirAssocRole.getAssociation().getName();
        }

        if (mirFK == null || mirCandidateKey == null) {
            MBC_RDA.ERR_INVALID_FK.log(logger, new Object[] { className, fkName });

            return;
        }

        if (fk.getAttributes().isEmpty() || ak == null) {
            MBC_RDA.ERR_INVALID_FK.log(logger, new Object[] { className, fkName });

            mirFK.delete();
            return;
        }

        // A generalization role that already has a foreign key keeps it.
        if (mirGenRole != null && mirGenRole.getForeignKey() != null) {
            return;
        }

        // A foreign key already tied to an association role keeps that role and is not tied to a
        // second one; a warning is logged instead.
        if (mirFK.getAssociationRole() != null) {
            MBC_RDA.WRN_CANNOT_CONNECT_ASSOCIATION_ROLE_TO_FK.log(new Object[] { assocName, className, fkName });
            return;
        }

        if (mirGenRole != null) {
            mirFK.addGeneralizationRole(mirGenRole);

        } else if (mirAssocRole != null) {
            mirFK.addAssociationRole(mirAssocRole);

        }

        mirFK.addCandidateKey(mirCandidateKey);

        // Attributes are paired by position, and pairing stops at the end of the shorter list.
        // Only pairs whose names differ get a name map from the alternate-key attribute to the
        // foreign-key attribute. So (ID, REGION) against (CUSTOMER_ID, REGION) gives one map, ID
        // to CUSTOMER_ID.
        Iterator<?> fkIt = fk.getAttributes().iterator();
        Iterator<?> akIt = ak.getAttributes().iterator();
        while (fkIt.hasNext() && akIt.hasNext()) {
            Attribute fkIBM = (Attribute) fkIt.next();
            Attribute akIBM = (Attribute) akIt.next();

            MIRAttribute mirAK = (MIRAttribute) mappingIBMtoMIR.get(akIBM);
            MIRAttribute mirFK2 = (MIRAttribute) mappingIBMtoMIR.get(fkIBM);

            if (mirAK == null || mirFK2 == null) {
                continue;
            }

            if (mirAK.getName().compareTo(mirFK2.getName()) == 0) {

                continue;
            }

            MIRAssociationRoleNameMap map = new MIRAssociationRoleNameMap();
            mirFK.addAssociationRoleNameMap(map);

            map.addSourceAttribute(mirAK);
            map.addDestinationAttribute(mirFK2);
        }
    }

    /*
     * CLASS Functions
     */
    private void importEntity(Entity entity, MIRDesignPackage mirContainer) throws MIRException {
        // Creates the class for an entity together with its attributes, keys, constraints and
        // volumetrics. Attributes are mapped before keys because importKey finds key members
        // through mappingIBMtoMIR. Every entity is also queued in entities and
        // dimensionalClassifiers for later passes.
        MIRClass mirClass = new MIRClass();
        mappingIBMtoMIR.put(entity, mirClass);
        setCommon(mirClass, entity);

        mirClass.setCppClassType((byte) 0);
        mirContainer.addNamespaceElementUniqueName(mirClass, '~');

        entities.add(entity);

        // A non-persistent entity is marked non-persistent and given design level 1.
        if (entity.isPersistent()) {
            mirClass.setCppPersistent(true);
        } else {
            mirClass.setCppPersistent(false);
            mirClass.setDesignLevel((byte) 1);
        }

        // Positions follow the entity's attribute order, starting at 0.
        int position = 0;

        Iterator<?> it = entity.getAttributes().iterator();
        while (it.hasNext()) {
            Attribute attribute = (Attribute) it.next();

            MIRAttribute mirAttr = new MIRAttribute();
            mappingIBMtoMIR.put(attribute, mirAttr);

            setCommon(mirAttr, attribute);

            mirAttr.setPosition((short) position);
            mirAttr.setInitialValue(attribute.getDefaultValue());
            mirAttr.setOptional(!attribute.isRequired());
            mirAttr.setCppDerived(attribute.isDerived());

            if (!attribute.isPersistent()) {
                mirAttr.setDesignLevel((byte) 1);
            }

            mirClass.addFeatureUniqueName(mirAttr);

            // Queued for processAttribute, which sets the type once all domains are known.
            attributes.add(attribute);

            position++;
        }

        it = entity.getKeys().iterator();
        while (it.hasNext()) {
            Key key = (Key) it.next();

            if (key instanceof InversionEntry) {
                importInversionEntry((InversionEntry) key, mirClass);

            } else {
                importKey(key, mirClass);
            }
        }

        it = entity.getConstraints().iterator();
        while (it.hasNext()) {
            EntityConstraint iceConstraint = (EntityConstraint) it.next();

            MIRBusinessRule rule = new MIRBusinessRule();

            // OCL, English and XML constraints get rule type 4, and any other language type gets
            // 3; the expression becomes the rule's value.
            if (iceConstraint.getLanguageType().equals(LanguageType.OCL_LITERAL)
                    || iceConstraint.getLanguageType().equals(LanguageType.ENGLISH_LITERAL)
                    || iceConstraint.getLanguageType().equals(LanguageType.XML_LITERAL)) {
                rule.setType((byte) 4);

            } else {
                rule.setType((byte) 3);
            }

            setCommon(rule, iceConstraint);

            rule.setValue(iceConstraint.getExpression());

            model.addBusinessRule(rule);

            mirClass.addAssociatedBusinessRule(rule);
        }

        it = entity.getExtensions().iterator();
        while (it.hasNext()) {
            ObjectExtension extension = (ObjectExtension) it.next();

            // Only record-volumetrics extensions are imported; other extensions are ignored.
            if (extension instanceof RecordVolumetrics) {
                RecordVolumetrics volumetrics = (RecordVolumetrics) extension;

                Common.importVolumetrics(volumetrics, mirClass, model);
            }
        }

        // Each entity is queued here so DimensionalModelImport can handle it at the end of
        // importLogicalModel.
        dimensionalClassifiers.add(entity);
    }

    /*
     * KEY Functions
     */
    private void importKey(Key key, MIRClass mirClass) throws MIRException {
        // Imports an alternate, primary or foreign key with its members. A key with no attributes
        // is warned about and skipped, and a key of any other kind creates nothing. Member
        // attributes with no entry in mappingIBMtoMIR are left out.
        if (key.getAttributes().size() == 0) {
            MBC_RDA.WRN_EMPTY_KEY.log(logger, new Object[] { getDisplayName(key), getDisplayName(key.getEntity()) });

            return;
        }

        MIRKey mirKey = null;

        MIRIndex mirIndex = null;

        if (key instanceof AlternateKey) {
            MIRCandidateKey mirCandidateKey = new MIRCandidateKey();
            mirCandidateKey.setUniqueKey(true);

            // PrimaryKey is tested inside the AlternateKey branch, so a primary key is also a
            // unique candidate key. Only the first becomes the class's primary key; a second is
            // logged at debug level and still added as an ordinary candidate key.
            if (key instanceof PrimaryKey) {
                MIRCandidateKey mirPK = mirClass.getPrimaryCandidateKey();
                if (mirPK == null) {
                    mirClass.addPrimaryCandidateKey(mirCandidateKey);

                } else {
                    BLIB.DBG_DEBUG
                            .log(new Object[] { "Entity '" + mirClass.getName() + "' contains 2 PrimaryKeys!" });
                }
            }

            AlternateKey ak = (AlternateKey) key;
            // A unique-index physical option adds a unique index named after the key's physical
            // name and filled with the same members.
            if (ak.getPhysicalOption().equals(AlternateKeyPhysicalOption.UNIQUE_INDEX_LITERAL)) {
                mirIndex = new MIRIndex();
                mirIndex.setUnique(true);
            }
            mirKey = mirCandidateKey;

        } else if (key instanceof ForeignKey) {
            MIRForeignKey mirForeignKey = new MIRForeignKey();
            mirKey = mirForeignKey;

            // Recorded so processForeignKeys can delete it if no relationship or generalization
            // ever links it to a candidate key.
            mirForeignKeys.add(mirForeignKey);
        }

        if (mirKey != null) {
            setCommon(mirKey, key);
            mappingIBMtoMIR.put(key, mirKey);
            mirClass.addKey(mirKey);

            if (mirIndex != null) {
                String indexName = MIRBridgeLib.getPhysicalName(mirKey);

                mirIndex.setName(indexName);
                mirClass.addIndex(mirIndex);
                mirKey.addIndex(mirIndex);
            }

            Iterator<?> it = key.getAttributes().iterator();
            while (it.hasNext()) {
                Attribute attr = (Attribute) it.next();
                MIRAttribute mirAttr = (MIRAttribute) mappingIBMtoMIR.get(attr);

                connectKeyAttribute(mirKey, mirAttr, mirIndex);
            }
        }

    }

    /**
     * Adds an attribute to a key and, when there is an index, a matching member whose position is
     * the current member count, giving 0, 1, 2 in key order. A null attribute is ignored. A
     * repeated one is logged at debug level and added to neither the key nor the index, so
     * positions stay without gaps.
     */
    private void connectKeyAttribute(MIRKey mirKey, MIRAttribute mirAttr, MIRIndex mirIndex) {
        if (mirAttr != null) {
            if (!mirKey.containsAttribute(mirAttr)) {
                mirKey.addAttribute(mirAttr);

                if (mirIndex != null) {
                    MIRIndexMember mirIm = new MIRIndexMember();
                    mirIm.setPosition((short) mirIndex.getIndexMemberCount());

                    mirIm.addAttribute(mirAttr);

                    mirIndex.addIndexMember(mirIm);
                }

            } else {

                MIRClass cls = mirKey.getAssociatedClass();

                BLIB.DBG_DEBUG.log(new Object[] { "Key '" + cls.getName() + "." + mirKey.getName()
                        + "' already contains attribute '" + mirAttr.getName() + "'" });
            }
        }
    }

    /*
     * INVERSION ENTRY Functions
     */

    private void importInversionEntry(InversionEntry inversionEntry, MIRClass mirClass) throws MIRException {
        // Turns an inversion entry into a non-unique candidate key, plus a non-unique index when
        // its physical option is index. Null entries in the attribute list are skipped. An entry
        // with no non-null attribute is warned about and ignored.
        boolean hasAtLeastOneAttribute = false;

        Iterator<?> it = inversionEntry.getAttributes().iterator();
        while (it.hasNext()) {
            Attribute attr = (Attribute) it.next();

            if (attr != null) {
                hasAtLeastOneAttribute = true;
            }
        }

        if (!hasAtLeastOneAttribute) {
            MBC_RDA.WRN_EMPTY_KEY.log(logger,
                    new Object[] { getDisplayName(inversionEntry), getDisplayName(inversionEntry.getEntity()) });

            return;
        }

        MIRIndex mirIndex = null;

        MIRCandidateKey mirCandidateKey = new MIRCandidateKey();
        mirCandidateKey.setUniqueKey(false);

        if (inversionEntry.getPhysicalOption().equals(InversionEntryPhysicalOption.INDEX_LITERAL)) {
            mirIndex = new MIRIndex();
            mirIndex.setUnique(false);
        }

        setCommon(mirCandidateKey, inversionEntry);
        mappingIBMtoMIR.put(inversionEntry, mirCandidateKey);

        mirClass.addKey(mirCandidateKey);

        if (mirIndex != null) {
            String indexName = MIRBridgeLib.getPhysicalName(mirCandidateKey);

            mirIndex.setName(indexName);
            mirClass.addIndex(mirIndex);
            mirCandidateKey.addIndex(mirIndex);
        }

        Iterator<?> iterator = inversionEntry.getAttributes().iterator();
        while (iterator.hasNext()) {
            Attribute attr = (Attribute) iterator.next();

            if (attr != null) {
                MIRAttribute mirAttr = (MIRAttribute) mappingIBMtoMIR.get(attr);

                connectKeyAttribute(mirCandidateKey, mirAttr, mirIndex);
            }
        }

    }

    /*
     * Foreign Key Functions
     */
    private void processForeignKeys() {
        // Deletes each foreign key that validateForeignKey never linked to a candidate key. It
        // must run after associations and generalizations have been imported.
        for (MIRForeignKey mirFK : mirForeignKeys) {
            MIRCandidateKey ak = mirFK.getCandidateKey();

            if (ak == null) {
                mirFK.delete();
            }
        }
    }

    /*
     * Generalization Functions
     */
    private void processGeneralizations() {
        // Deletes each generalization in the model that lacks a supertype or a subtype role, such
        // as one whose only link was dropped as a loop. Its presentation elements are deleted
        // first.
        ObjectCollector collector = new ObjectCollector(new short[] { 16 });

        Set<MIRGeneralization> col = (Set<MIRGeneralization>) (Set) collector.collect(model);
        Iterator<?> it = col.iterator();
        while (it.hasNext()) {
            MIRGeneralization generalization = (MIRGeneralization) it.next();

            int superTypes = generalization.getSupertypeGeneralizationRoleCount();
            int subTypes = generalization.getSubtypeGeneralizationRoleCount();

            if (superTypes == 0 || subTypes == 0) {

                // The presentation elements are copied first, so the loop does not walk a
                // collection that the deletions change.
                Iterator<?> it2 = new TreeSet<>(generalization.getPresentationPresentationElements()).iterator();
                while (it2.hasNext()) {
                    MIRPresentationElement mirDE = (MIRPresentationElement) it2.next();

                    mirDE.delete();
                }

                generalization.delete();

            }

        }
    }

    /**
     * Maps a cardinality to a multiplicity string: one gives 1, one-to-many 1..*, zero-to-many
     * 0..*, zero-to-one 0..1, and any other literal 0..*. The cardinality must not be null.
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
        }

        return "0..*";
    }

    /**
     * Resolves a diagram reference into another file by looking up the URI fragment in each loaded
     * resource, stopping at the first hit that is an entity. It returns that entity's class, or
     * null when the last object found is not an entity or the entity was not imported.
     */
    private MIRClass retrieveClass(URI fileURI) {
        EObject object = null;

        Iterator<?> it = resourceSet.getResources().iterator();
        while (it.hasNext()) {
            Resource resource = (Resource) it.next();
            if (resource == null) {
                continue;
            }

            object = resource.getEObject(fileURI.fragment());

            if (object != null) {
                if (object instanceof Entity) {
                    break;
                }
            }
        }

        if (object != null) {
            if (object instanceof Entity) {
                return (MIRClass) mappingIBMtoMIR.get(object);
            }
        }

        return null;
    }

    /*
     * DIAGRAM Functions
     */
    private MIRClassDiagram importDiagram(DataDiagram diagram) throws MIRException {
        // Creates a class diagram and fills it in two passes, nodes first and then edges, because
        // edges look up the presentation elements stored for their end nodes. shapeSequence
        // numbers the shapes across both passes.
        MIRClassDiagram mirDiagram = new MIRClassDiagram();
        setCommon(mirDiagram, diagram);
        mappingIBMtoMIR.put(diagram, mirDiagram);

        diagrams.add(diagram);

        // UML, IDEF1X and dependency notations become 0, IE crow's foot becomes 1, and any other
        // notation keeps the default.
        DataDiagramNotation notation = diagram.getNotation();
        if (notation.equals(DataDiagramNotation.UML_LITERAL)) {
            mirDiagram.setNotation((byte) 0);
        } else if (notation.equals(DataDiagramNotation.IDEF1X_LITERAL)) {
            mirDiagram.setNotation((byte) 0);
        } else if (notation.equals(DataDiagramNotation.IE_CROW_FOOT_LITERAL)) {
            mirDiagram.setNotation((byte) 1);
        } else if (notation.equals(DataDiagramNotation.DEPENDENCY_LITERAL)) {
            mirDiagram.setNotation((byte) 0);
        }

        int shapeSequence = 0;

        Iterator<?> it = diagram.getChildren().iterator();
        while (it.hasNext()) {
            Node node = (Node) it.next();

            EObject element = node.getElement();

            // A node whose element is a proxy points into another file, and retrieveClass finds
            // that entity by its URI fragment.
            if (element != null && element.eIsProxy()) {
                MIRClass mirClass = retrieveClass(EcoreUtil.getURI(element));

                if (mirClass != null) {
                    importDiagramNode(node, diagram, mirDiagram, mirClass);
                }
            }

            if (element != null && element instanceof Entity) {
                MIRClass mirClass = (MIRClass) mappingIBMtoMIR.get(element);

                if (mirClass != null) {
                    importDiagramNode(node, diagram, mirDiagram, mirClass);
                }

            } else if (DiagramImport.isImportableShape(node.getType())) {

                // Nodes that are not entities become shapes only when DiagramImport accepts their
                // view type. The shape is stored under the node so that connector edges can find
                // it.
                MIRShape mirShape = DiagramImport.createDiagramShape(node, diagram, mirDiagram, shapeSequence);
                if (mirShape != null) {
                    ((HashMap) mappingIBMtoMIR).put(node, mirShape);
                    shapeSequence++;
                }
            }

        }

        it = diagram.getEdges().iterator();
        while (it.hasNext()) {
            Edge edge = (Edge) it.next();

            EObject element = edge.getElement();
            if (element != null && element instanceof Generalization) {

                // Edges whose generalization link has no role, such as dropped loops or links
                // between unmapped entities, are skipped.
                MIRGeneralizationRole mirGenRole = (MIRGeneralizationRole) mappingIBMtoMIR.get(element);
                if (mirGenRole != null) {
                    importDiagramGeneralizationEdge(edge, diagram, mirDiagram, mirGenRole);
                }
            } else if (element != null && element instanceof Relationship) {
                MIRAssociation mirAssoc = (MIRAssociation) mappingIBMtoMIR.get(element);
                if (mirAssoc != null) {
                    importDiagramAssociationEdge(edge, diagram, mirDiagram, mirAssoc);

                }

            } else if (DiagramImport.isImportableShape(edge.getType())) {

                View source = edge.getSource();
                View target = edge.getTarget();

                // A connector edge is imported only when both ends are nodes already mapped to
                // presentation elements. The casts go through Object because the map's value type
                // is MIRObject.
                if (source != null && target != null && source instanceof Node && target instanceof Node) {
                    MIRObject mirObject1 = mappingIBMtoMIR.get((Node) source);
                    MIRObject mirObject2 = mappingIBMtoMIR.get((Node) target);

                    if ((mirObject1 != null) && ((Object) mirObject1 instanceof MIRPresentationElement)
                            && (mirObject2 != null) && ((Object) mirObject2 instanceof MIRPresentationElement)) {

                        MIRShape shape = DiagramImport.createDiagramShape(edge, diagram, mirDiagram, shapeSequence,
                                (MIRPresentationElement) (Object) mirObject1,
                                (MIRPresentationElement) (Object) mirObject2);
                        if (shape != null) {
                            ((HashMap) mappingIBMtoMIR).put(edge, shape);

                            shapeSequence++;
                        }
                    }
                }

            }

        }

        return mirDiagram;
    }

    /**
     * Adds the class to the diagram and creates a projection for it, stored under the node so
     * edges can find their ends.
     */
    private void importDiagramNode(Node node, DataDiagram ibmDiagram, MIRClassDiagram mirDiagram,
            MIRModelElement mirClass) {
        connectDiagramElement(mirDiagram, mirClass);

        MIRProjection mirDE = new MIRProjection();

        mirDiagram.addPresentationElement(mirDE);

        mirDE.addSubjectModelObject(mirClass);
        ((HashMap) mappingIBMtoMIR).put(node, mirDE);

        Iterator<?> it = node.getStyles().iterator();
        while (it.hasNext()) {
            Style style = (Style) it.next();

            DiagramImport.importStyle(mirDE, style);
        }

        // Each visible compartment or attribute detail sets one bit of the display options, and 8
        // is added whenever the key or non-key compartment bit is set. Both compartments visible
        // give 4 | 0x10 | 8 = 0x1C; only the key compartment gives 0xC.
        int options = 0;

        if (DiagramImport.isVisibleCompartment(node, "entity.ie.key.compartment")) {
            options |= 4;
        }

        if (DiagramImport.isVisibleCompartment(node, "entity.ie.nonkey.compartment")) {
            options |= 0x10;
        }

        if ((options & 0x14) > 0) {
            options |= 8;
        }

        if (DiagramImport.isVisibleCompartment(node, "entity.ie.description.compartment")) {
            options |= 2;
        }

        if (DiagramImport.isVisibleAttributeCompartment(node, "showDataType")) {
            options |= 0x100000;
        }

        if (DiagramImport.isVisibleAttributeCompartment(node, "showNullable")) {
            options |= 0x400000;
        }

        if (DiagramImport.isVisibleAttributeCompartment(node, "showForeignKey")) {
            options |= 0x800000;
        }

        if (DiagramImport.isVisibleAttributeCompartment(node, "showAlternateKey")) {
            options |= 0x2000000;
        }

        mirDE.setDisplayOptions(options);

        // Width and height are set before X and Y because the position is the centre, computed as
        // the converted top-left corner plus half the size. A left edge at 100 pixels with a width
        // of 80 gives X = 140.
        LayoutConstraint layout = node.getLayoutConstraint();
        if (layout != null) {
            if (layout instanceof Bounds) {
                Bounds bounds = (Bounds) layout;

                DiagramImport.setWidth(bounds, ibmDiagram, mirDE, (byte) 1);
                DiagramImport.setHeight(bounds, ibmDiagram, mirDE, (byte) 1);

                mirDE.setX(DiagramImport.getPixelValue(ibmDiagram, bounds.getX()) + mirDE.getWidth() / 2);
                mirDE.setY(DiagramImport.getPixelValue(ibmDiagram, bounds.getY()) + mirDE.getHeight() / 2);
            }
        }

    }

    /**
     * Adds the element only if it is not already on the diagram, since several nodes or edges may
     * share one model element.
     */
    private void connectDiagramElement(MIRClassDiagram mirDiagram, MIRModelElement mirClass) {
        if (!mirDiagram.containsModelElement(mirClass)) {
            mirDiagram.addModelElement(mirClass);
        }
    }

    /**
     * Draws one subtype link of a generalization as three presentation elements: a line for the
     * subtype role, a line for the supertype role and a label for the generalization. Elements
     * already on this diagram are reused, so several subtype edges of one generalization share one
     * supertype line and one label.
     */
    private void importDiagramGeneralizationEdge(Edge edge, DataDiagram ibmDiagram, MIRClassDiagram mirDiagram,
            MIRGeneralizationRole mirGenRole) {
        Node source = (Node) edge.getSource();
        Node target = (Node) edge.getTarget();

        if (source == null || target == null) {
            return;
        }

        MIRProjection mirSrcDE = (MIRProjection) mappingIBMtoMIR.get(source);
        MIRProjection mirTrgDE = (MIRProjection) mappingIBMtoMIR.get(target);

        MIRGeneralization mirGenerlization = mirGenRole.getSubtypeOfGeneralization();
        // The first supertype role is used; createGeneralization gives each generalization made
        // here exactly one.
        MIRGeneralizationRole mirSuperRole = (MIRGeneralizationRole) mirGenerlization
                .getSupertypeGeneralizationRoleIterator().next();

        connectDiagramElement(mirDiagram, mirGenerlization);

        MIRRelationshipProjection subDE = (MIRRelationshipProjection) MIRBridgeLib.getPresentationElement(mirGenRole,
                mirDiagram);
        if (subDE == null) {
            subDE = new MIRRelationshipProjection();
            subDE.addDiagram(mirDiagram);
            subDE.addSubjectModelObject(mirGenRole);
            subDE.setShapeType((byte) 4);
        }

        MIRRelationshipProjection superDE = (MIRRelationshipProjection) MIRBridgeLib
                .getPresentationElement(mirSuperRole, mirDiagram);
        if (superDE == null) {
            superDE = new MIRRelationshipProjection();
            superDE.addDiagram(mirDiagram);
            superDE.addSubjectModelObject(mirSuperRole);
            superDE.setShapeType((byte) 4);
        }

        MIRProjection labelDE = (MIRProjection) MIRBridgeLib.getPresentationElement(mirGenerlization, mirDiagram);
        if (labelDE == null) {
            labelDE = new MIRProjection();
            labelDE.addDiagram(mirDiagram);
            labelDE.addSubjectModelObject(mirGenerlization);
            labelDE.setShapeType((byte) 0);
            // A newly created label gets a fixed size of 25 by 15.
            labelDE.setWidth(25);
            labelDE.setHeight(15);
        }

        Iterator<?> it = edge.getStyles().iterator();
        while (it.hasNext()) {
            Style style = (Style) it.next();

            DiagramImport.importStyle(subDE, style);
            DiagramImport.importStyle(superDE, style);
            DiagramImport.importStyle(labelDE, style);
        }

        int options = 0;

        if (DiagramImport.isVisibleCompartment(edge, "relationship.ie.discriminator")) {
            options |= 2;
        }

        if (DiagramImport.showGeneralizationDiscriminator(ibmDiagram)) {
            options |= 0x4000000;
        }

        labelDE.setDisplayOptions(options);

        // With two or more bendpoints, the label sits at the midpoint of the last two. The
        // supertype line runs from the label to the last bendpoint, and the subtype line runs from
        // the label back through the rest to the first. With b0, b1, b2 this gives supertype
        // [label, b2] and subtype [label, b1, b0]. All points are converted relative to the source
        // projection.
        ArrayList<?> bendpoints = DiagramImport.getBendpoints(edge);
        if (bendpoints.size() >= 2) {
            RelativeBendpoint bendpoint1 = (RelativeBendpoint) bendpoints.get(bendpoints.size() - 1);

            RelativeBendpoint bendpoint2 = (RelativeBendpoint) bendpoints.get(bendpoints.size() - 2);

            Point2D point1 = DiagramImport.convertBendPoint(bendpoint1, ibmDiagram, mirSrcDE);
            Point2D point2 = DiagramImport.convertBendPoint(bendpoint2, ibmDiagram, mirSrcDE);

            Point2D labelPoint = new Point2D((point1.getX() + point2.getX()) / 2, (point1.getY() + point2.getY()) / 2);

            labelDE.setX(labelPoint.getX());
            labelDE.setY(labelPoint.getY());

            ArrayList<Point2D> linePoints1 = new ArrayList<>();
            linePoints1.add(labelPoint);
            linePoints1.add(point1);

            superDE.setLinePoints(Point2D.encodeLinePoints(linePoints1));

            ArrayList<Point2D> linePoints2 = new ArrayList<>();
            linePoints2.add(labelPoint);

            for (int ii = bendpoints.size() - 2; ii >= 0; ii--) {
                point1 = DiagramImport.convertBendPoint((RelativeBendpoint) bendpoints.get(ii), ibmDiagram, mirSrcDE);

                linePoints2.add(point1);
            }

            subDE.setLinePoints(Point2D.encodeLinePoints(linePoints2));

        } else if ((labelDE.getX() == 0) && (labelDE.getY() == 0)) {
            // Otherwise a label still at 0,0 is centred between the source and target projections,
            // while a label placed by an earlier edge keeps its position.
            labelDE.setX((mirSrcDE.getX() + mirTrgDE.getX()) / 2);
            labelDE.setY((mirSrcDE.getY() + mirTrgDE.getY()) / 2);
        }

    }

    /**
     * Draws a relationship as a projection for the association, a head line for the parent role
     * and a tail line for the child role. The edge is skipped unless its source node already has a
     * projection. Parent and child ends come from the relationship itself, regardless of how
     * importAssociation ordered them.
     */
    private void importDiagramAssociationEdge(Edge edge, DataDiagram ibmDiagram, MIRClassDiagram mirDiagram,
            MIRAssociation mirAssoc) {
        Node source = (Node) edge.getSource();
        if (source == null) {
            return;
        }

        MIRProjection mirSrcDE = (MIRProjection) mappingIBMtoMIR.get(source);
        if (mirSrcDE == null) {
            return;
        }

        connectDiagramElement(mirDiagram, mirAssoc);

        MIRRelationshipProjection headDE = null;
        MIRRelationshipProjection tailDE = null;

        MIRPresentationElement mirPresentationElement;

        mirPresentationElement = new MIRRelationshipProjection();
        Relationship rel = (Relationship) edge.getElement();

        RelationshipEnd end1 = rel.getParentEnd();
        RelationshipEnd end2 = rel.getChildEnd();

        MIRAssociationRole mirParentRole = (MIRAssociationRole) mappingIBMtoMIR.get(end1);

        MIRAssociationRole mirChildRole = (MIRAssociationRole) mappingIBMtoMIR.get(end2);

        headDE = new MIRRelationshipProjection();
        headDE.addSubjectModelObject(mirParentRole);

        tailDE = new MIRRelationshipProjection();
        tailDE.addSubjectModelObject(mirChildRole);

        mirDiagram.addPresentationElement(headDE);
        mirDiagram.addPresentationElement(tailDE);

        if (!mirDiagram.containsPresentationElement(mirPresentationElement)) {
            mirDiagram.addPresentationElement(mirPresentationElement);
        }

        if (!mirAssoc.containsPresentationPresentationElement(mirPresentationElement)) {
            mirPresentationElement.addSubjectModelObject(mirAssoc);
        }

        Iterator<?> it = edge.getStyles().iterator();
        while (it.hasNext()) {
            Style style = (Style) it.next();

            DiagramImport.importStyle(mirPresentationElement, style);
        }

        // The name, child-name and parent-name compartments set bits 2, 0x10 and 8 of the display
        // options.
        int options = 0;

        if (DiagramImport.isVisibleCompartment(edge, "relationship.ie.name")) {
            options |= 2;
        }

        if (DiagramImport.isVisibleCompartment(edge, "relationship.ie.child.name")) {
            options |= 0x10;
        }

        if (DiagramImport.isVisibleCompartment(edge, "relationship.ie.parent.name")) {
            options |= 8;
        }

        mirPresentationElement.setDisplayOptions(options);

        List bendpoints = DiagramImport.getBendpoints(edge);

        // Both chords start at the label point; the tail chord runs toward the last bendpoint and
        // the head chord toward the first. Two points put the label at their midpoint, three at
        // the middle point, four at the midpoint of the inner two, and five or more at the
        // midpoint of points 2 and 3.
        if (mirAssoc.getElementType() == MIRAssociation.ELEMENT_TYPE) {
            List chordsForTailDE = new ArrayList();
            List chordsForHeadDE = new ArrayList();

            Point2D labelPoint = null;

            // With two points, both chords repeat the label point so each keeps three entries.
            // Points (0,0) and (100,40) give label (50,20), tail [label, label, (100,40)] and head
            // [label, label, (0,0)].
            if (bendpoints.size() == 2) {
                RelativeBendpoint p0 = (RelativeBendpoint) bendpoints.get(0);
                RelativeBendpoint p1 = (RelativeBendpoint) bendpoints.get(1);
                Point2D p0a = DiagramImport.convertBendPoint(p0, ibmDiagram, mirSrcDE);
                Point2D p1a = DiagramImport.convertBendPoint(p1, ibmDiagram, mirSrcDE);
                labelPoint = new Point2D((p0a.getX() + p1a.getX()) / 2, (p0a.getY() + p1a.getY()) / 2);

                chordsForTailDE.add(labelPoint);
                chordsForTailDE.add(labelPoint);
                chordsForTailDE.add(p1a);

                chordsForHeadDE.add(labelPoint);
                chordsForHeadDE.add(labelPoint);
                chordsForHeadDE.add(p0a);

            } else if (bendpoints.size() == 3) {
                RelativeBendpoint p0 = (RelativeBendpoint) bendpoints.get(0);
                RelativeBendpoint p1 = (RelativeBendpoint) bendpoints.get(1);
                RelativeBendpoint p2 = (RelativeBendpoint) bendpoints.get(2);

                Point2D p0a = DiagramImport.convertBendPoint(p0, ibmDiagram, mirSrcDE);
                Point2D p1a = DiagramImport.convertBendPoint(p1, ibmDiagram, mirSrcDE);
                Point2D p2a = DiagramImport.convertBendPoint(p2, ibmDiagram, mirSrcDE);

                labelPoint = p1a;

                chordsForTailDE.add(labelPoint);
                chordsForTailDE.add(p1a);
                chordsForTailDE.add(p2a);

                chordsForHeadDE.add(labelPoint);
                chordsForHeadDE.add(p1a);
                chordsForHeadDE.add(p0a);

            } else if (bendpoints.size() == 4) {
                RelativeBendpoint p0 = (RelativeBendpoint) bendpoints.get(0);
                RelativeBendpoint p1 = (RelativeBendpoint) bendpoints.get(1);
                RelativeBendpoint p2 = (RelativeBendpoint) bendpoints.get(2);
                RelativeBendpoint p3 = (RelativeBendpoint) bendpoints.get(3);

                Point2D p0a = DiagramImport.convertBendPoint(p0, ibmDiagram, mirSrcDE);
                Point2D p1a = DiagramImport.convertBendPoint(p1, ibmDiagram, mirSrcDE);
                Point2D p2a = DiagramImport.convertBendPoint(p2, ibmDiagram, mirSrcDE);
                Point2D p3a = DiagramImport.convertBendPoint(p3, ibmDiagram, mirSrcDE);

                labelPoint = new Point2D((p1a.getX() + p2a.getX()) / 2, (p1a.getY() + p2a.getY()) / 2);

                chordsForTailDE.add(labelPoint);
                chordsForTailDE.add(p2a);
                chordsForTailDE.add(p3a);

                chordsForHeadDE.add(labelPoint);
                chordsForHeadDE.add(p1a);
                chordsForHeadDE.add(p0a);

            } else if (bendpoints.size() == 5 && edge.getSource() == edge.getTarget()) {
                // A five-point self-loop keeps all five points: the tail chord holds three entries
                // including the label, and the head chord holds four.
                RelativeBendpoint p0 = (RelativeBendpoint) bendpoints.get(0);
                RelativeBendpoint p1 = (RelativeBendpoint) bendpoints.get(1);
                RelativeBendpoint p2 = (RelativeBendpoint) bendpoints.get(2);
                RelativeBendpoint p3 = (RelativeBendpoint) bendpoints.get(3);
                RelativeBendpoint p4 = (RelativeBendpoint) bendpoints.get(4);

                Point2D p0a = DiagramImport.convertBendPoint(p0, ibmDiagram, mirSrcDE);
                Point2D p1a = DiagramImport.convertBendPoint(p1, ibmDiagram, mirSrcDE);
                Point2D p2a = DiagramImport.convertBendPoint(p2, ibmDiagram, mirSrcDE);
                Point2D p3a = DiagramImport.convertBendPoint(p3, ibmDiagram, mirSrcDE);
                Point2D p4a = DiagramImport.convertBendPoint(p4, ibmDiagram, mirSrcDE);

                labelPoint = new Point2D((p2a.getX() + p3a.getX()) / 2, (p2a.getY() + p3a.getY()) / 2);

                chordsForTailDE.add(labelPoint);
                chordsForTailDE.add(p3a);
                chordsForTailDE.add(p4a);

                chordsForHeadDE.add(labelPoint);
                chordsForHeadDE.add(p2a);
                chordsForHeadDE.add(p1a);
                chordsForHeadDE.add(p0a);

            } else if (bendpoints.size() >= 5) {
                // Any other edge with five or more points uses only points 0 to 3 and the last
                // point.
                RelativeBendpoint p0 = (RelativeBendpoint) bendpoints.get(0);
                RelativeBendpoint p1 = (RelativeBendpoint) bendpoints.get(1);
                RelativeBendpoint p2 = (RelativeBendpoint) bendpoints.get(2);
                RelativeBendpoint p3 = (RelativeBendpoint) bendpoints.get(3);
                RelativeBendpoint p4 = (RelativeBendpoint) bendpoints.get(bendpoints.size() - 1);

                Point2D p0a = DiagramImport.convertBendPoint(p0, ibmDiagram, mirSrcDE);
                Point2D p1a = DiagramImport.convertBendPoint(p1, ibmDiagram, mirSrcDE);
                Point2D p2a = DiagramImport.convertBendPoint(p2, ibmDiagram, mirSrcDE);
                Point2D p3a = DiagramImport.convertBendPoint(p3, ibmDiagram, mirSrcDE);
                Point2D p4a = DiagramImport.convertBendPoint(p4, ibmDiagram, mirSrcDE);

                labelPoint = new Point2D((p2a.getX() + p3a.getX()) / 2, (p2a.getY() + p3a.getY()) / 2);

                chordsForTailDE.add(labelPoint);
                chordsForTailDE.add(p3a);
                chordsForTailDE.add(p4a);

                chordsForHeadDE.add(labelPoint);
                chordsForHeadDE.add(p2a);
                chordsForHeadDE.add(p1a);
                chordsForHeadDE.add(p0a);

            } else if (bendpoints.size() < 2) {
            }

            assert (tailDE != null);
            assert (headDE != null);

            // With fewer than two bendpoints both chords stay empty and labelPoint stays null, so
            // the association projection keeps its current position.
            tailDE.setLinePoints(Point2D.encodeLinePoints(chordsForTailDE));
            headDE.setLinePoints(Point2D.encodeLinePoints(chordsForHeadDE));

            if (labelPoint != null) {
                mirPresentationElement.setX(labelPoint.getX());
                mirPresentationElement.setY(labelPoint.getY());
            }

        }

    }

    /**
     * Imports the diagrams stored in a package's annotation contents, then recurses into child
     * packages and sub-model packages. It relies on importPackage having mapped the package and on
     * importSubModel having filled referenceMapping. A package with no design package is skipped
     * along with its children.
     */
    private void importDiagrams(com.ibm.db.models.logical.Package pkg) throws MIRException {
        MIRDesignPackage mirDesignPackage = (MIRDesignPackage) mappingIBMtoMIR.get(pkg);
        if (mirDesignPackage == null) {
            return;
        }

        Iterator<?> it = pkg.getEAnnotations().iterator();
        while (it.hasNext()) {
            EObject eObj = (EObject) it.next();

            if (eObj != null && eObj instanceof EAnnotation) {
                EAnnotation eAnnotation = (EAnnotation) eObj;

                Iterator<?> it2 = eAnnotation.getContents().iterator();
                while (it2.hasNext()) {
                    EObject eo = (EObject) it2.next();
                    if (eo instanceof DataDiagram) {
                        DataDiagram dataDiagram = (DataDiagram) eo;

                        MBC_RDA.STS_IMPORTING_DIAGRAM.log(logger, new Object[] { dataDiagram.getName() });

                        MIRClassDiagram mirDiagram = importDiagram(dataDiagram);
                        mirDesignPackage.addDiagramUniqueName(mirDiagram);
                    }
                }
            }

        }

        it = pkg.getChildren().iterator();
        while (it.hasNext()) {
            com.ibm.db.models.logical.Package child = (com.ibm.db.models.logical.Package) it.next();

            importDiagrams(child);
        }

        importSubDiagram(pkg);
    }

    /**
     * Follows the same sub-model links as importSubModel, but only to packages already loaded and
     * recorded in referenceMapping, so no file is loaded here.
     */
    private void importSubDiagram(com.ibm.db.models.logical.Package pkg) throws MIRException {
        EAnnotation eAnnotation = pkg.getEAnnotation("owned_partition_link");
        if (eAnnotation == null) {
            return;
        }

        Iterator<?> it = eAnnotation.getContents().iterator();
        while (it.hasNext()) {
            EObject eo1 = (EObject) it.next();
            if (!(eo1 instanceof EAnnotation)) {
                continue;
            }

            EAnnotation eAnnotation2 = (EAnnotation) eo1;

            Iterator<?> it2 = eAnnotation2.getReferences().iterator();
            while (it2.hasNext()) {
                EObject eo2 = (EObject) it2.next();
                if (!eo2.eIsProxy()) {
                    continue;
                }

                com.ibm.db.models.logical.Package subPackage = this.referenceMapping.get(eo2);
                if (subPackage == null) {
                    continue;
                }

                URI fileURI = EcoreUtil.getURI(eo2);
                if (fileURI != null) {
                    MBC_RDA.STS_LOADING_SUBMODEL_DIAGRAM.log(logger, new Object[] { fileURI.toFileString() });
                }

                importDiagrams(subPackage);
            }
        }
    }

    /**
     * Reads the owned_partition_link annotation, whose nested annotations hold proxy references to
     * other files. Each proxy's file is loaded into the shared resource set, and its root package
     * is imported below mirParentPackage. Non-proxy references and files that fail to load are
     * skipped.
     */
    private void importSubModel(com.ibm.db.models.logical.Package pkg, MIRDesignPackage mirParentPackage)
            throws MIRException {
        EAnnotation eAnnotation = pkg.getEAnnotation("owned_partition_link");
        if (eAnnotation == null) {
            return;
        }

        Iterator<?> it = eAnnotation.getContents().iterator();
        while (it.hasNext()) {
            EObject eo1 = (EObject) it.next();
            if (!(eo1 instanceof EAnnotation)) {
                continue;
            }

            EAnnotation eAnnotation2 = (EAnnotation) eo1;

            Iterator<?> it2 = eAnnotation2.getReferences().iterator();
            while (it2.hasNext()) {
                EObject eo2 = (EObject) it2.next();
                if (!eo2.eIsProxy()) {
                    continue;
                }

                URI fileURI = EcoreUtil.getURI(eo2);

                MBC_RDA.STS_LOADING_SUBMODEL.log(logger, new Object[] { fileURI.toFileString() });

                XMLResource resource2 = Common.loadResource(fileURI, this.resourceSet, false);
                if (resource2 == null) {
                    continue;
                }
                com.ibm.db.models.logical.Package subPackage = (com.ibm.db.models.logical.Package) Common.getRootObject(resource2);
                if (subPackage != null) {
                    // The proxy is recorded only after importPackage returns, so sub-models nested
                    // inside this one are recorded before it.
                    importPackage(subPackage, mirParentPackage);

                    this.referenceMapping.put(eo2, subPackage);
                }
            }
        }
    }

    /**
     * Loads a domain-model file into the shared resource set and registers its domains for name
     * lookup only. Nothing is added to the model unless an attribute or domain later refers to one
     * of them. A file that fails to load or has no root package is ignored.
     */
    public void importDomainModel(File ifsFile) throws MIRException {
        URI fileURI = URI.createFileURI(ifsFile.getAbsolutePath());

        MBC_RDA.STS_LOADING_FILE.log(logger, new Object[] { fileURI.toFileString() });

        XMLResource resource = Common.loadResource(fileURI, this.resourceSet, false);
        if (resource != null) {
            com.ibm.db.models.logical.Package pkg = (com.ibm.db.models.logical.Package) Common.getRootObject(resource);
            if (pkg != null) {
                registerExternalDomains(pkg);
            }
        }
    }

    /**
     * Runs the whole import and returns the filled model. Domain files are registered before the
     * main model so its references resolve, and packages are imported before types are resolved.
     * Associations and generalizations come next, so foreign keys can link to candidate keys, then
     * diagrams, whose edges look those up. Clean-up runs last.
     */
    public MIRStoreModel importLogicalModel(String dmmFilename, MIRMetadataOrigin mo, String model1AbsoluteFileName,
            String diagramContentPath, String extension) throws Exception {
        Common.initAPI();

        File ifsFile = new File(dmmFilename);
        // The extension is removed from the end of the name only, in any case, as the bridge
        // picks the importer by the lowercased name.
        String modelName = ifsFile.getName().replaceFirst("(?i)" + java.util.regex.Pattern.quote(extension) + "$", "");

        model = new MIRStoreModel();
        model.setName(modelName);
        model.setPhysicalName(modelName.toUpperCase());
        model.setDesignLevel((byte) 1);
        model.setStoreType((byte) 3);

        resourceSet = Common.createResourceSet();

        // model1AbsoluteFileName is treated as the project directory. The domain-model names
        // listed for it are resolved against its parent directory, and only names ending in .ddm,
        // in any case, are registered. An empty or non-directory path is warned about, and the
        // import continues without external domains.
        if (model1AbsoluteFileName.isEmpty()) {
            MBC_RDA.WRN_INCORRECT_PROJECT_DIRECTORY.log(logger, new Object[] { model1AbsoluteFileName });

        } else {
            File projectDirectory = new File(model1AbsoluteFileName);
            if (projectDirectory.exists() && projectDirectory.isDirectory()) {
                for (String modelFileName : Common.getDomainModelStrings(projectDirectory)) {
                    File modelFile = new File(projectDirectory.getParentFile(), modelFileName);
                    if (modelFile.getName().toLowerCase().endsWith(".ddm")) {
                        importDomainModel(modelFile);
                    }
                }
            } else {
                MBC_RDA.WRN_INCORRECT_PROJECT_DIRECTORY.log(logger,
                        new Object[] { projectDirectory.getAbsolutePath() });
            }

        }

        URI fileURI = URI.createFileURI(ifsFile.getAbsolutePath());

        MBC_RDA.STS_LOADING_FILE.log(logger, new Object[] { fileURI.toFileString() });

        // The main file is loaded with the last flag set to true, unlike sub-model and domain
        // files. If it has no root package, no design package is added, but the later passes still
        // run.
        resource = Common.loadResource(fileURI, resourceSet, true);

        com.ibm.db.models.logical.Package pkg = (com.ibm.db.models.logical.Package) Common.getRootObject(resource);
        if (pkg != null) {
            MIRDesignPackage mirPackage = importPackage(pkg, null);

            model.addDesignPackage(mirPackage);

            Common.importModelProperties(pkg, model);

        }

        // Must come before processDomains and processAttributes, which reach the converter through
        // retrieveParentType.
        initializeDatatypeMappings();

        MBC_RDA.STS_PROCESSING_DOMAINS.log(logger, new Object[0]);

        processDomains();

        processAttributes();

        MBC_RDA.STS_PROCESSING_RELATIONSHIPS.log(logger, new Object[0]);

        importAssociations();

        MBC_RDA.STS_PROCESSING_GENERALIZATIONS.log(logger, new Object[0]);

        importGeneralizations();

        if (pkg != null) {
            importDiagrams(pkg);
        }

        // Entity-level dimensional properties are imported for every entity before any
        // attribute-level ones.
        DimensionalModelImport dmi = new DimensionalModelImport(model, mappingIBMtoMIR);

        Iterator<Entity> it2 = dimensionalClassifiers.iterator();

        while (it2.hasNext()) {
            Entity entity = it2.next();
            dmi.importDimensionalProperties(entity);
        }

        it2 = dimensionalClassifiers.iterator();
        while (it2.hasNext()) {
            Entity entity = it2.next();

            Iterator<?> it = entity.getAttributes().iterator();
            while (it.hasNext()) {
                Attribute attr = (Attribute) it.next();
                dmi.importDimensionalProperties(entity, attr);
            }
        }

        // Clean-up runs after diagram import, so processGeneralizations also removes the diagram
        // elements of each generalization it deletes.
        processForeignKeys();

        processGeneralizations();

        Iterator<DataDiagram> it3 = diagrams.iterator();
        while (it3.hasNext()) {
            DataDiagram dataDiagram = it3.next();
            DiagramImport.processDiagram(dataDiagram, (MIRClassDiagram) mappingIBMtoMIR.get(dataDiagram),
                    diagramContentPath);
        }

        MBC_RDA.STS_PROCESSING_DATATYPES.log(logger, new Object[0]);

        MIRTypeLib.factorizeTypes(model);

        // The format name is DDM only for the exact lower-case extension .ddm; any other,
        // including .DDM, gives LDM.
        if (extension.equals(".ddm")) {
            mo.setFormatName("DDM");
        } else {
            mo.setFormatName("LDM");
        }

        mo.setFormatVersion("");
        mo.setSource(dmmFilename);
        mo.setEncoding(BLIB.BP_ENCODING_ENUM_UTF_8.getId());
        mo.setProfileId(ProfileIds.DATA_MODELING__BUSINESS);
        model.addMetadataOrigin(mo);

        // A model whose file name is only the extension ends up with an empty name and is renamed
        // Unknown.
        String name = model.getName();
        if (name.isEmpty()) {
            model.setName("Unknown");

        }

        MIRBridgeLib.setModelModificationTime(model, new File[] { ifsFile });

        MIRModelFix modelFix = new MIRModelFix(logger);

        // As the final step, deleteInvalidObjects removes objects it finds invalid before the
        // model is returned.
        modelFix.deleteInvalidObjects(model);

        return model;
    }

    /**
     * Only checks that Common.initAPI runs: it returns true, or throws if initialisation fails.
     */
    public boolean test() {
        Common.initAPI();

        return true;
    }
}
