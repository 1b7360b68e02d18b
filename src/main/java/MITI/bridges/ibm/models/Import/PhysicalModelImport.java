/*
 * Loads a .dbm file as an EMF resource and builds a MIR store model from it in passes run by
 * importPhysicalModel. The first pass covers packages, classes, columns, types, keys and indexes,
 * then come associations from foreign keys, then diagrams, dimensional properties and diagram
 * post-processing. mappingIBMtoMIR links each source object to its MIR object, mostly through
 * setCommon, and is how each later pass finds what earlier passes made, so the pass order matters.
 * Types are cached so each is added once, and tables and diagrams are kept in read order for the
 * later passes.
 */
package MITI.bridges.ibm.models.Import;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.bridgelib.MIRModelFix;
import MITI.bridges.bridgelib.Point2D;
import MITI.bridges.datatypelib.MIRDataStoreVersion;
import MITI.bridges.datatypelib.MIRDataTypeConverter;
import MITI.bridges.datatypelib.MIRDataTypeLib;
import MITI.bridges.ibm.models.common.Common;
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
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRForeignKey;
import MITI.sdk.MIRIndex;
import MITI.sdk.MIRIndexMember;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRModelObject;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRPresentationElement;
import MITI.sdk.MIRProjection;
import MITI.sdk.MIRRelationshipProjection;
import MITI.sdk.MIRSQLViewEntity;
import MITI.sdk.MIRShape;
import MITI.sdk.MIRStoreModel;
import MITI.util.log.MIRLogger;

import com.ibm.datatools.datanotation.DataDiagram;
import com.ibm.datatools.datanotation.DataDiagramNotation;
import com.ibm.db.models.volumetrics.RecordVolumetrics;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import org.eclipse.datatools.modelbase.sql.constraints.CheckConstraint;
import org.eclipse.datatools.modelbase.sql.constraints.ForeignKey;
import org.eclipse.datatools.modelbase.sql.constraints.Index;
import org.eclipse.datatools.modelbase.sql.constraints.IndexMember;
import org.eclipse.datatools.modelbase.sql.constraints.PrimaryKey;
import org.eclipse.datatools.modelbase.sql.constraints.UniqueConstraint;
import org.eclipse.datatools.modelbase.sql.datatypes.BinaryStringDataType;
import org.eclipse.datatools.modelbase.sql.datatypes.CharacterStringDataType;
import org.eclipse.datatools.modelbase.sql.datatypes.DistinctUserDefinedType;
import org.eclipse.datatools.modelbase.sql.datatypes.FixedPrecisionDataType;
import org.eclipse.datatools.modelbase.sql.datatypes.PredefinedDataType;
import org.eclipse.datatools.modelbase.sql.datatypes.UserDefinedType;
import org.eclipse.datatools.modelbase.sql.schema.Database;
import org.eclipse.datatools.modelbase.sql.schema.ObjectExtension;
import org.eclipse.datatools.modelbase.sql.schema.ReferentialActionType;
import org.eclipse.datatools.modelbase.sql.schema.SQLObject;
import org.eclipse.datatools.modelbase.sql.schema.Schema;
import org.eclipse.datatools.modelbase.sql.tables.BaseTable;
import org.eclipse.datatools.modelbase.sql.tables.Column;
import org.eclipse.datatools.modelbase.sql.tables.DerivedTable;
import org.eclipse.datatools.modelbase.sql.tables.Table;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.LayoutConstraint;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.Style;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.gmf.runtime.notation.datatype.RelativeBendpoint;

/**
 * Imports a physical data model (.dbm): the database and its schemas become design packages, the
 * tables and views classes and view entities with their columns, the primary keys, unique
 * constraints, indexes and foreign keys MIR keys, indexes and associations, the check constraints
 * business rules, and the diagrams class diagrams. Dimensional notes and volumetrics are read as in
 * the logical model.
 */
public class PhysicalModelImport {
    /**
     * The loaded file. setCommon reads XMI ids from it, so it must be set before any object is
     * imported.
     */
    private XMLResource resource;
    private MIRStoreModel model;
    private MIRLogger logger;
    /**
     * Set by initializeDatatypeMappings. importPredefinedType needs it, so that call must come
     * before any column is read.
     */
    private MIRDataTypeConverter dataTypeConverter;

    /**
     * Maps each source object to its MIR object. setCommon and the diagram code fill it, and every
     * later pass reads it to resolve key columns, index tables, foreign key ends and edge ends.
     */
    private HashMap<EObject, MIRObject> mappingIBMtoMIR = new HashMap<>();
    /**
     * Base types keyed by logical type name, so each one is created and added to the model only
     * once.
     */
    private HashMap<String, MIRBaseType> baseTypes = new HashMap<>();
    /**
     * Derived types keyed by their full SQL text, so VARCHAR(20) and VARCHAR(30) are separate
     * entries.
     */
    private HashMap<String, MIRDerivedType> predefinedTypes = new HashMap<>();
    /**
     * Insertion-ordered, so the association and dimensional passes visit tables in read order, and
     * a set, so a table is held once.
     */
    private LinkedHashSet<Table> tables = new LinkedHashSet<>();
    /**
     * Diagrams in read order, for the processDiagram pass at the end of the import.
     */
    private LinkedHashSet<DataDiagram> diagrams = new LinkedHashSet<>();

    public PhysicalModelImport(MIRLogger logger) {
        this.logger = logger;
    }

    /**
     * Fills the fields shared by all model objects: a physical model names its objects by their
     * physical names, so the label, when there is one, is the logical name.
     */
    private void setCommon(MIRModelObject mir, SQLObject ibm) {
        mir.setName(Common.getPreferredString(ibm.getLabel(), ibm.getName()));
        mir.setPhysicalName(Common.getPreferredString(ibm.getName(), ibm.getLabel()));
        mir.setDescription(ibm.getDescription());
        mir.setNativeId(Common.getXMIID(resource, ibm));

        // This entry is how every later pass finds this object. An object built without setCommon,
        // such as a diagram or a shape, must be mapped by hand.
        mappingIBMtoMIR.put(ibm, mir);

        Common.importUDPs(mir, ibm, model);
    }

    /*
     * DATA TYPE Functions
     */
    private MIRBaseType getBaseType(String dataType) {
        // The cache key is the logical name, so the first data type to reach a logical name sets
        // the base type that later ones share.
        String name = MIRBaseTypeList.getLogicalName(dataType);
        MIRBaseType baseType = baseTypes.get(name);
        if (baseType == null) {
            baseType = new MIRBaseType();
            baseType.setName(name);
            baseType.setDataType(dataType);
            baseType.setPhysicalName(dataType);
            model.addType(baseType);
            baseTypes.put(name, baseType);
        }
        return baseType;
    }

    /**
     * The text of a column's SQL type, e.g. VARCHAR(20) or DECIMAL(10,2); a type without a name is
     * named after its primitive type.
     */
    private String getNativeDataType(PredefinedDataType type) {
        String name = type.getName();
        if (name == null || name.isEmpty()) {
            // Only a type without a name takes its primitive type's name, with each underscore
            // turned into a space.
            name = type.getPrimitiveType().getName().replace('_', ' ');
        }
        // Character and binary strings get their length and fixed-precision numbers get precision
        // and scale. DECIMAL with precision 10 and scale 2 gives DECIMAL(10,2). Any other type
        // keeps its bare name.
        if (type instanceof CharacterStringDataType) {
            return name + "(" + ((CharacterStringDataType) type).getLength() + ")";
        }
        if (type instanceof BinaryStringDataType) {
            return name + "(" + ((BinaryStringDataType) type).getLength() + ")";
        }
        if (type instanceof FixedPrecisionDataType) {
            FixedPrecisionDataType numeric = (FixedPrecisionDataType) type;
            return name + "(" + numeric.getPrecision() + "," + numeric.getScale() + ")";
        }
        return name;
    }

    /**
     * A derived type of the model for an SQL type text, shared by every column of that text. An
     * unknown type is "undefined" and warned about once.
     */
    private MIRDerivedType importPredefinedType(String nativeDataType, MIRModelObject mirObject) {
        // On a cache hit every column with the same SQL text shares one derived type, so the
        // unknown-type warning below fires only on the first miss for each text.
        MIRDerivedType mirType = predefinedTypes.get(nativeDataType);
        if (mirType != null) {
            return mirType;
        }

        // The text is parsed into type name, length and scale. The converter maps the type name to
        // a MIR data type and returns null when it knows none.
        MIRDataTypeLib.MIRParsedType pt = MIRDataTypeLib.MIRParsedType.parseSqlType(nativeDataType);
        String dataType = dataTypeConverter.getImportTypeName(pt.getTypeName());
        if (dataType == null) {
            dataType = "undefined";
            MBC_RDA.WRN_UNKNOWN_LDM_DATATYPE.log(logger, new Object[] { nativeDataType, mirObject.getPath() });
        }

        mirType = new MIRDerivedType();
        mirType.setName(nativeDataType);
        mirType.setPhysicalName(nativeDataType);
        mirType.setUserDefined(false);
        mirType.setDataType(dataType);
        mirType.setNativeDataType(nativeDataType);
        // When reading the length or scale throws NumberFormatException, that value is simply left
        // unset on the type.
        try {
            mirType.setLength(pt.getIntLength());
        } catch (NumberFormatException ignore) {
        }
        try {
            mirType.setScale(pt.getIntScale());
        } catch (NumberFormatException ignore) {
        }
        // Each derived type is tied to the shared base type of its data type, so all unknown types
        // derive from one 'undefined' base type.
        mirType.addDerivedFromConcreteType(getBaseType(dataType));
        model.addType(mirType);

        // Cached only after it is added to the model, so the model never holds two derived types
        // for one SQL text.
        predefinedTypes.put(nativeDataType, mirType);
        return mirType;
    }

    /**
     * A distinct user-defined type becomes a user-defined type of the model, derived from its
     * predefined representation.
     */
    private MIRDerivedType importUserDefinedType(UserDefinedType udt, MIRModelObject mirObject) {
        // A user-defined type used by several columns is built once. setCommon maps it, so later
        // columns stop here.
        MIRDerivedType mirType = (MIRDerivedType) mappingIBMtoMIR.get(udt);
        if (mirType != null) {
            return mirType;
        }

        mirType = new MIRDerivedType();
        setCommon(mirType, udt);
        mirType.setUserDefined(true);
        model.addType(mirType);

        PredefinedDataType representation = null;
        if (udt instanceof DistinctUserDefinedType) {
            representation = ((DistinctUserDefinedType) udt).getPredefinedRepresentation();
        }
        // A type that is not a distinct user-defined type, or a distinct one with no predefined
        // representation, is based on the 'undefined' type.
        MIRDerivedType parentType = representation == null ? importPredefinedType("undefined", mirObject)
                : importPredefinedType(getNativeDataType(representation), mirObject);
        mirType.addDerivedFromConcreteType(parentType);
        // Data type, native type, length and scale are copied from the parent so the user-defined
        // type describes the same storage as its representation.
        mirType.setDataType(parentType.getDataType());
        mirType.setNativeDataType(parentType.getNativeDataType());
        mirType.setLength(parentType.getLength());
        mirType.setScale(parentType.getScale());

        return mirType;
    }

    private void importColumnType(Column column, MIRAttribute mirAttr) {
        MIRDerivedType mirType;
        // A referenced user-defined type takes precedence over the contained type. A column with
        // neither a referenced type nor a predefined contained type gets 'undefined'.
        if (column.getReferencedType() != null) {
            mirType = importUserDefinedType(column.getReferencedType(), mirAttr);
        } else if (column.getContainedType() instanceof PredefinedDataType) {
            mirType = importPredefinedType(getNativeDataType((PredefinedDataType) column.getContainedType()), mirAttr);
        } else {
            mirType = importPredefinedType("undefined", mirAttr);
        }
        mirAttr.addType(mirType);
    }

    /*
     * PACKAGE Functions
     */
    private MIRDesignPackage importDatabase(Database database) throws MIRException {
        MIRDesignPackage mirDP = new MIRDesignPackage();
        setCommon(mirDP, database);
        mirDP.setUserDefined(true);

        MBC_RDA.STS_IMPORTING_PACKAGE.log(logger, new Object[] { mirDP.getName() });

        // Schemas and their tables are imported inside this call, so every class, column and key
        // exists before importPhysicalModel goes on to associations.
        for (Iterator<?> it = database.getSchemas().iterator(); it.hasNext();) {
            importSchema((Schema) it.next(), mirDP);
        }

        return mirDP;
    }

    private void importSchema(Schema schema, MIRDesignPackage mirParent) throws MIRException {
        MIRDesignPackage mirDP = new MIRDesignPackage();
        setCommon(mirDP, schema);
        mirDP.setUserDefined(true);
        mirParent.addNamespaceElementUniqueName(mirDP);

        MBC_RDA.STS_IMPORTING_PACKAGE.log(logger, new Object[] { mirDP.getName() });

        for (Iterator<?> it = schema.getTables().iterator(); it.hasNext();) {
            importTable((Table) it.next(), mirDP);
        }

        // Indexes are read after all tables of the schema because importIndex finds its table and
        // columns through the map. An index on a table not yet mapped, such as one in a schema
        // read later, is skipped.
        for (Iterator<?> it = schema.getIndices().iterator(); it.hasNext();) {
            importIndex((Index) it.next());
        }
    }

    /*
     * TABLE Functions
     */
    private void importTable(Table table, MIRDesignPackage mirContainer) throws MIRException {
        MIRClassifier mirClassifier;
        // Derived tables become view entities carrying their query's SQL when there is one. Every
        // other table becomes a persistent class.
        if (table instanceof DerivedTable) {
            MIRSQLViewEntity mirView = new MIRSQLViewEntity();
            setCommon(mirView, table);
            if (((DerivedTable) table).getQueryExpression() != null) {
                mirView.setViewStatement(((DerivedTable) table).getQueryExpression().getSQL());
            }
            mirClassifier = mirView;
        } else {
            MIRClass mirClass = new MIRClass();
            setCommon(mirClass, table);
            mirClass.setCppClassType((byte) 0);
            mirClass.setCppPersistent(true);
            mirClassifier = mirClass;
        }
        mirContainer.addNamespaceElementUniqueName(mirClassifier, '~');
        // Views are kept in the set too. The association pass skips them, and the dimensional pass
        // still visits them.
        tables.add(table);

        // Column positions count from 0 in the table's column order.
        short position = 0;
        for (Iterator<?> it = table.getColumns().iterator(); it.hasNext();) {
            Column column = (Column) it.next();

            MIRAttribute mirAttr = new MIRAttribute();
            setCommon(mirAttr, column);
            mirAttr.setPosition(position++);
            mirAttr.setOptional(column.isNullable());
            mirAttr.setInitialValue(column.getDefaultValue());
            mirClassifier.addFeatureUniqueName(mirAttr);

            importColumnType(column, mirAttr);
        }

        // Only base tables go on to constraints and volumetrics. Views and other non-base tables
        // keep just their columns.
        if (!(table instanceof BaseTable)) {
            return;
        }
        MIRClass mirClass = (MIRClass) mirClassifier;

        // Keys are mapped here, before any association, so that importAssociation can find each
        // foreign key and the key it refers to. Primary keys arrive as unique constraints and are
        // told apart inside importUniqueConstraint.
        for (Iterator<?> it = ((BaseTable) table).getConstraints().iterator(); it.hasNext();) {
            Object constraint = it.next();
            if (constraint instanceof UniqueConstraint) {
                importUniqueConstraint((UniqueConstraint) constraint, mirClass);
            } else if (constraint instanceof ForeignKey) {
                importForeignKey((ForeignKey) constraint, mirClass);
            } else if (constraint instanceof CheckConstraint) {
                CheckConstraint check = (CheckConstraint) constraint;

                MIRBusinessRule rule = new MIRBusinessRule();
                rule.setType((byte) 3);
                setCommon(rule, check);
                if (check.getSearchCondition() != null) {
                    rule.setValue(check.getSearchCondition().getSQL());
                }
                model.addBusinessRule(rule);
                mirClass.addAssociatedBusinessRule(rule);
            }
        }

        // Only volumetrics extensions are read. Any other extension on the table is passed over.
        for (Iterator<?> it = table.getExtensions().iterator(); it.hasNext();) {
            ObjectExtension extension = (ObjectExtension) it.next();
            if (extension instanceof RecordVolumetrics) {
                Common.importVolumetrics((RecordVolumetrics) extension, mirClass, model);
            }
        }
    }

    /*
     * KEY Functions
     */
    private void importUniqueConstraint(UniqueConstraint constraint, MIRClass mirClass) {
        // A key with no columns is warned about and never created or mapped, so a foreign key that
        // refers to it is later dropped by importAssociation as invalid.
        if (constraint.getMembers().isEmpty()) {
            MBC_RDA.WRN_EMPTY_KEY.log(logger, new Object[] { constraint.getName(), mirClass.getName() });
            return;
        }

        MIRCandidateKey mirKey = new MIRCandidateKey();
        setCommon(mirKey, constraint);
        mirKey.setUniqueKey(true);
        mirClass.addKey(mirKey);

        // A table has one primary key; a second one stays a plain unique key.
        if (constraint instanceof PrimaryKey) {
            if (mirClass.getPrimaryCandidateKey() == null) {
                mirClass.addPrimaryCandidateKey(mirKey);
            } else {
                // Only a debug message is logged, so the import carries on with the first primary
                // key read as primary.
                BLIB.DBG_DEBUG.log(new Object[] { "Table '" + mirClass.getName() + "' contains 2 PrimaryKeys!" });
            }
        }

        for (Iterator<?> it = constraint.getMembers().iterator(); it.hasNext();) {
            MIRAttribute mirAttr = (MIRAttribute) mappingIBMtoMIR.get(it.next());
            // Columns missing from the map are skipped, and a column listed twice is added to the
            // key once.
            if (mirAttr != null && !mirKey.containsAttribute(mirAttr)) {
                mirKey.addAttribute(mirAttr);
            }
        }
    }

    /**
     * An index becomes an index of its table's class, with its columns as members in their order;
     * an index with no known column is dropped.
     */
    private void importIndex(Index index) {
        MIRObject mirTable = mappingIBMtoMIR.get(index.getTable());
        // Skipped when the table is not mapped to a class or the index lists no members. An index
        // whose members are all unmapped is still added, with no members.
        if (!(mirTable instanceof MIRClass) || index.getMembers().isEmpty()) {
            return;
        }

        MIRIndex mirIndex = new MIRIndex();
        setCommon(mirIndex, index);
        mirIndex.setUnique(index.isUnique());
        ((MIRClass) mirTable).addIndex(mirIndex);

        for (Iterator<?> it = index.getMembers().iterator(); it.hasNext();) {
            IndexMember member = (IndexMember) it.next();
            MIRAttribute mirAttr = (MIRAttribute) mappingIBMtoMIR.get(member.getColumn());
            if (mirAttr == null) {
                continue;
            }
            MIRIndexMember mirMember = new MIRIndexMember();
            // Positions follow the members kept so far, so skipped columns leave no gaps. Members
            // A, unmapped, C get positions 0 and 1.
            mirMember.setPosition((short) mirIndex.getIndexMemberCount());
            mirMember.addAttribute(mirAttr);
            mirIndex.addIndexMember(mirMember);
        }
    }

    /**
     * Builds only the key and its columns. The association, its roles and the link to the
     * referenced key come later in importAssociation, once every table is mapped.
     */
    private void importForeignKey(ForeignKey fk, MIRClass mirClass) {
        MIRForeignKey mirFK = new MIRForeignKey();
        setCommon(mirFK, fk);
        mirClass.addKey(mirFK);

        for (Iterator<?> it = fk.getMembers().iterator(); it.hasNext();) {
            MIRAttribute mirAttr = (MIRAttribute) mappingIBMtoMIR.get(it.next());
            if (mirAttr != null && !mirFK.containsAttribute(mirAttr)) {
                mirFK.addAttribute(mirAttr);
            }
        }
    }

    /*
     * ASSOCIATION Functions
     */
    private void importAssociations() {
        // Runs once all databases are read, so a foreign key referring to a table in a schema read
        // later still finds that table's class.
        for (Table table : tables) {
            if (!(table instanceof BaseTable)) {
                continue;
            }
            for (Iterator<?> it = ((BaseTable) table).getForeignKeys().iterator(); it.hasNext();) {
                importAssociation((ForeignKey) it.next());
            }
        }
    }

    /**
     * A foreign key becomes an association from the table it refers to (the source role, one) to
     * its own table (many), bound to the key it refers to: its unique constraint, else the primary
     * key of the referenced table. It is identifying when its columns are all in the primary key
     * of its table.
     */
    private void importAssociation(ForeignKey fk) {
        // The referenced table comes from the key itself, or else from its unique constraint's
        // table. The referenced key is that unique constraint, or else the referenced table's
        // primary key.
        MIRForeignKey mirFK = (MIRForeignKey) mappingIBMtoMIR.get(fk);
        BaseTable parentTable = fk.getReferencedTable();
        UniqueConstraint uk = fk.getUniqueConstraint();
        if (parentTable == null && uk != null) {
            parentTable = uk.getBaseTable();
        }
        if (uk == null && parentTable != null) {
            uk = parentTable.getPrimaryKey();
        }

        MIRClass childClass = (MIRClass) mappingIBMtoMIR.get(fk.getBaseTable());
        MIRObject parent = parentTable == null ? null : mappingIBMtoMIR.get(parentTable);
        MIRCandidateKey mirUK = uk == null ? null : (MIRCandidateKey) mappingIBMtoMIR.get(uk);
        String className = childClass == null ? "" : childClass.getName();

        // Any missing piece makes the key invalid: an unmapped key or child table, a referenced
        // table without a class, no mapped referenced key, or no mapped columns. The error is
        // logged and the MIR key deleted, so no half-built key is left.
        if (mirFK == null || childClass == null || !(parent instanceof MIRClass) || mirUK == null || mirFK.getAttributeCount() == 0) {
            MBC_RDA.ERR_INVALID_FK.log(logger, new Object[] { className, fk.getName() });
            if (mirFK != null) {
                mirFK.delete();
            }
            return;
        }
        MIRClass parentClass = (MIRClass) parent;

        // The association is named after the foreign key, which stays mapped to its MIR key.
        MIRAssociation mirAssoc = new MIRAssociation();
        setCommon(mirAssoc, fk);
        // setCommon has just mapped the foreign key to the association. This puts the MIR key
        // back, so the diagram pass can go from the foreign key to its key and role.
        mappingIBMtoMIR.put(fk, mirFK);
        // The association is placed in the package that holds the child table's class.
        childClass.getNamespace().addNamespaceElementUniqueName(mirAssoc);

        boolean identifying = false;
        PrimaryKey childPK = fk.getBaseTable().getPrimaryKey();
        if (childPK != null) {
            // A foreign key is identifying when the child's primary key holds every one of its
            // columns. A primary key (ORDER_ID, LINE) with a foreign key (ORDER_ID) is
            // identifying, and the flag is stored as aggregation.
            identifying = childPK.getMembers().containsAll(fk.getMembers());
        }
        mirAssoc.setAggregation(identifying);

        boolean optional = false;
        for (Iterator<?> it = fk.getMembers().iterator(); it.hasNext();) {
            // One nullable column makes the parent end optional. Columns (A not null, B nullable)
            // give '0..1', while all not null give '1'.
            optional |= ((Column) it.next()).isNullable();
        }

        // The parent role is made before the child role. importDiagramAssociationEdge takes the
        // first role from the association as the parent's and the second as the child's.
        MIRAssociationRole parentRole = new MIRAssociationRole();
        parentRole.setMultiplicity(optional ? "0..1" : "1");
        parentRole.addAssociation(mirAssoc);
        parentRole.addAssociatedClass(parentClass);
        parentRole.setSource(true);
        // The delete and update actions are kept on the parent role, coded by
        // convertReferentialActionType.
        parentRole.setOnDelete(convertReferentialActionType(fk.getOnDelete()));
        parentRole.setOnUpdate(convertReferentialActionType(fk.getOnUpdate()));

        MIRAssociationRole childRole = new MIRAssociationRole();
        childRole.setMultiplicity("0..*");
        childRole.addAssociation(mirAssoc);
        childRole.addAssociatedClass(childClass);
        childRole.setSource(false);

        // The MIR key points to the child role and to the referenced key. The diagram pass follows
        // key, then role, then association.
        mirFK.addAssociationRole(childRole);
        mirFK.addCandidateKey(mirUK);

        // Columns pair up by position; a name map is made only where the names differ.
        Iterator<?> fkIt = fk.getMembers().iterator();
        // uk cannot be null here, because a null uk leaves mirUK null and the check above returns.
        Iterator<?> ukIt = uk.getMembers().iterator();
        // Pairing stops at the shorter list. Pairs with an unmapped column or equal names are
        // skipped, so FK (CUST, ORD_NO) against key (CUST, NO) maps only NO to ORD_NO.
        while (fkIt.hasNext() && ukIt.hasNext()) {
            MIRAttribute mirFKAttr = (MIRAttribute) mappingIBMtoMIR.get(fkIt.next());
            MIRAttribute mirUKAttr = (MIRAttribute) mappingIBMtoMIR.get(ukIt.next());
            if (mirFKAttr == null || mirUKAttr == null || mirFKAttr.getName().equals(mirUKAttr.getName())) {
                continue;
            }
            MIRAssociationRoleNameMap map = new MIRAssociationRoleNameMap();
            mirFK.addAssociationRoleNameMap(map);
            map.addSourceAttribute(mirUKAttr);
            map.addDestinationAttribute(mirFKAttr);
        }
    }

    /**
     * The same codes as the logical model's: no action 1, cascade 2, restrict 3, set null 4, set
     * default 5.
     */
    private byte convertReferentialActionType(ReferentialActionType actionType) {
        // A missing action gives 0, as does any value other than the five listed.
        if (actionType == null) {
            return 0;
        }
        switch (actionType.getValue()) {
        case ReferentialActionType.NO_ACTION:
            return 1;
        case ReferentialActionType.CASCADE:
            return 2;
        case ReferentialActionType.RESTRICT:
            return 3;
        case ReferentialActionType.SET_NULL:
            return 4;
        case ReferentialActionType.SET_DEFAULT:
            return 5;
        default:
            return 0;
        }
    }

    /*
     * DIAGRAM Functions
     */
    private void importDiagrams(SQLObject container) throws MIRException {
        // Only a database or schema that was imported has a package in the map. Its diagrams are
        // found among the contents of its annotations.
        MIRDesignPackage mirPackage = (MIRDesignPackage) mappingIBMtoMIR.get(container);
        if (mirPackage == null) {
            return;
        }

        for (Iterator<?> it = container.getEAnnotations().iterator(); it.hasNext();) {
            EAnnotation eAnnotation = (EAnnotation) it.next();
            for (Iterator<?> it2 = eAnnotation.getContents().iterator(); it2.hasNext();) {
                EObject eo = (EObject) it2.next();
                if (eo instanceof DataDiagram) {
                    DataDiagram dataDiagram = (DataDiagram) eo;
                    MBC_RDA.STS_IMPORTING_DIAGRAM.log(logger, new Object[] { dataDiagram.getName() });
                    mirPackage.addDiagramUniqueName(importDiagram(dataDiagram));
                }
            }
        }
    }

    private MIRClassDiagram importDiagram(DataDiagram diagram) {
        // Diagrams do not go through setCommon, so name, id, description, properties and the map
        // entry are set by hand.
        MIRClassDiagram mirDiagram = new MIRClassDiagram();
        mirDiagram.setName(diagram.getName());
        mirDiagram.setNativeId(Common.getXMIID(resource, diagram));
        mirDiagram.setDescription(diagram.getDescription());
        Common.importUDPs(mirDiagram, diagram, model);
        mappingIBMtoMIR.put(diagram, mirDiagram);
        diagrams.add(diagram);

        // IE crow's foot notation is stored as 1, and any other notation as 0.
        mirDiagram.setNotation(DataDiagramNotation.IE_CROW_FOOT_LITERAL.equals(diagram.getNotation()) ? (byte) 1 : (byte) 0);

        // Counts only the free shapes and connectors actually created, numbering them from 0
        // across both loops below.
        int shapeSequence = 0;
        // Nodes come before edges because edges find their ends through the node mappings made in
        // this loop.
        for (Iterator<?> it = diagram.getChildren().iterator(); it.hasNext();) {
            Node node = (Node) it.next();
            MIRObject mirObject = node.getElement() == null ? null : mappingIBMtoMIR.get(node.getElement());

            // A node showing a mapped table or view becomes a projection. Any other node becomes a
            // free shape only when its type can be imported.
            if (mirObject instanceof MIRClassifier) {
                importDiagramNode(node, diagram, mirDiagram, (MIRClassifier) mirObject);
            } else if (DiagramImport.isImportableShape(node.getType())) {
                MIRShape mirShape = DiagramImport.createDiagramShape(node, diagram, mirDiagram, shapeSequence);
                if (mirShape != null) {
                    mappingIBMtoMIR.put(node, mirShape);
                    shapeSequence++;
                }
            }
        }

        for (Iterator<?> it = diagram.getEdges().iterator(); it.hasNext();) {
            Edge edge = (Edge) it.next();
            EObject element = edge.getElement();

            // A foreign key edge is drawn only when its key got an association role in
            // importAssociation. A key that was never mapped or never got a role is not drawn.
            if (element instanceof ForeignKey) {
                MIRForeignKey mirFK = (MIRForeignKey) mappingIBMtoMIR.get(element);
                if (mirFK != null && mirFK.getAssociationRole() != null) {
                    importDiagramAssociationEdge(edge, diagram, mirDiagram, mirFK.getAssociationRole().getAssociation());
                }
            } else if (DiagramImport.isImportableShape(edge.getType())) {
                // A connector between free shapes is drawn when both its ends are.
                View source = edge.getSource();
                View target = edge.getTarget();
                MIRObject mirObject1 = source == null ? null : mappingIBMtoMIR.get(source);
                MIRObject mirObject2 = target == null ? null : mappingIBMtoMIR.get(target);
                if (mirObject1 instanceof MIRPresentationElement && mirObject2 instanceof MIRPresentationElement) {
                    MIRShape shape = DiagramImport.createDiagramShape(edge, diagram, mirDiagram, shapeSequence,
                            (MIRPresentationElement) mirObject1, (MIRPresentationElement) mirObject2);
                    if (shape != null) {
                        mappingIBMtoMIR.put(edge, shape);
                        shapeSequence++;
                    }
                }
            }
        }

        return mirDiagram;
    }

    private void importDiagramNode(Node node, DataDiagram ibmDiagram, MIRClassDiagram mirDiagram, MIRClassifier mirClassifier) {
        // A classifier shown by several nodes is added to the diagram once but gets a projection
        // for each node.
        if (!mirDiagram.containsModelElement(mirClassifier)) {
            mirDiagram.addModelElement(mirClassifier);
        }

        MIRProjection mirDE = new MIRProjection();
        mirDiagram.addPresentationElement(mirDE);
        mirDE.addSubjectModelObject(mirClassifier);
        // The node is mapped to its projection so that foreign key edges and connectors can find
        // their ends.
        mappingIBMtoMIR.put(node, mirDE);

        for (Iterator<?> it = node.getStyles().iterator(); it.hasNext();) {
            DiagramImport.importStyle(mirDE, (Style) it.next());
        }

        // The same display options as the logical model's entities.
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
        mirDE.setDisplayOptions(options);

        LayoutConstraint layout = node.getLayoutConstraint();
        if (layout instanceof Bounds) {
            Bounds bounds = (Bounds) layout;
            // Width and height are set first because the centre below is computed from them.
            DiagramImport.setWidth(bounds, ibmDiagram, mirDE, (byte) 2);
            DiagramImport.setHeight(bounds, ibmDiagram, mirDE, (byte) 2);
            // Bounds give the top-left corner, MIR the centre.
            mirDE.setX(DiagramImport.getPixelValue(ibmDiagram, bounds.getX()) + mirDE.getWidth() / 2);
            // A box 100 wide and 60 high whose corner converts to pixels (10,20) gets its centre
            // at (60,50).
            mirDE.setY(DiagramImport.getPixelValue(ibmDiagram, bounds.getY()) + mirDE.getHeight() / 2);
        }
    }

    /**
     * Draws a foreign key edge as the association's label and its two role lines: the parent's
     * from the label back through the first half of the bendpoints, the child's through the rest.
     */
    private void importDiagramAssociationEdge(Edge edge, DataDiagram ibmDiagram, MIRClassDiagram mirDiagram, MIRAssociation mirAssoc) {
        // Bendpoints are converted relative to the source projection, so an edge without a mapped
        // source is not drawn.
        MIRProjection mirSrcDE = edge.getSource() == null ? null : (MIRProjection) mappingIBMtoMIR.get(edge.getSource());
        if (mirSrcDE == null) {
            return;
        }

        if (!mirDiagram.containsModelElement(mirAssoc)) {
            mirDiagram.addModelElement(mirAssoc);
        }

        MIRRelationshipProjection labelDE = new MIRRelationshipProjection();
        mirDiagram.addPresentationElement(labelDE);
        labelDE.addSubjectModelObject(mirAssoc);
        for (Iterator<?> it = edge.getStyles().iterator(); it.hasNext();) {
            DiagramImport.importStyle(labelDE, (Style) it.next());
        }
        // The relationship's name is shown only when its name compartment is visible. Otherwise
        // the label keeps its default display options.
        if (DiagramImport.isVisibleCompartment(edge, "relationship.ie.name")) {
            labelDE.setDisplayOptions(2);
        }

        List<Point2D> points = new ArrayList<>();
        for (RelativeBendpoint bendpoint : DiagramImport.getBendpoints(edge)) {
            // Each relative bendpoint becomes an absolute point, worked out from the source
            // projection.
            points.add(DiagramImport.convertBendPoint(bendpoint, ibmDiagram, mirSrcDE));
        }

        Iterator<?> roles = mirAssoc.getAssociationRoleIterator();
        MIRAssociationRole parentRole = (MIRAssociationRole) roles.next();
        MIRAssociationRole childRole = (MIRAssociationRole) roles.next();

        MIRRelationshipProjection headDE = new MIRRelationshipProjection();
        headDE.addSubjectModelObject(parentRole);
        mirDiagram.addPresentationElement(headDE);

        MIRRelationshipProjection tailDE = new MIRRelationshipProjection();
        tailDE.addSubjectModelObject(childRole);
        mirDiagram.addPresentationElement(tailDE);

        // With fewer than two bendpoints the label and both role lines are left without
        // coordinates.
        if (points.size() >= 2) {
            // With 4 points, half is 2. The label sits midway between p1 and p2, the parent line
            // runs label, p1, p0, and the child line runs label, p2, p3. With 3 points the label
            // is between p0 and p1, the parent line is label, p0, and the child line is label, p1,
            // p2.
            int half = points.size() / 2;
            Point2D p1 = points.get(half - 1);
            Point2D p2 = points.get(half);
            Point2D labelPoint = new Point2D((p1.getX() + p2.getX()) / 2, (p1.getY() + p2.getY()) / 2);
            labelDE.setX(labelPoint.getX());
            labelDE.setY(labelPoint.getY());

            List<Point2D> headPoints = new ArrayList<>();
            headPoints.add(labelPoint);
            // The parent's points are walked backwards so that its line also starts at the label.
            for (int i = half - 1; i >= 0; i--) {
                headPoints.add(points.get(i));
            }
            headDE.setLinePoints(Point2D.encodeLinePoints(headPoints));

            List<Point2D> tailPoints = new ArrayList<>();
            tailPoints.add(labelPoint);
            tailPoints.addAll(points.subList(half, points.size()));
            tailDE.setLinePoints(Point2D.encodeLinePoints(tailPoints));
        }
    }

    private void initializeDatatypeMappings() throws Exception {
        // The model's data store and the converter use the same store version. This needs model to
        // be created first and must run before any column type is read.
        MIRDataStoreVersion dsv = new MIRDataStoreVersion("IBM RATIONAL DATA ARCHITECT.PHYSICAL", 7, 6, 0);
        this.dataTypeConverter = new MIRDataTypeConverter(dsv, "IBM RATIONAL DATA ARCHITECT");
        MIRDataTypeLib.setDataStore(model, dsv);
    }

    /**
     * Entry point. The database, its schemas, tables and columns are read first, then the foreign
     * keys become associations once every table has its class, then the diagrams and the
     * dimensional notes, which refer to them.
     */
    public MIRStoreModel importPhysicalModel(String dbmFilename, MIRMetadataOrigin mo, String diagramContentPath) throws Exception {
        Common.initAPI();

        File ifsFile = new File(dbmFilename);
        String modelName = ifsFile.getName();
        // The '.dbm' suffix is matched in any case, so 'Sales.DBM' gives the name 'Sales' and the
        // physical name 'SALES'.
        if (modelName.toLowerCase().endsWith(".dbm")) {
            modelName = modelName.substring(0, modelName.length() - 4);
        }

        model = new MIRStoreModel();
        // A file named just '.dbm' leaves an empty name, which becomes 'Unknown', while the
        // physical name stays empty.
        model.setName(modelName.isEmpty() ? "Unknown" : modelName);
        model.setPhysicalName(modelName.toUpperCase());
        model.setDesignLevel((byte) 2);
        model.setStoreType((byte) 3);

        initializeDatatypeMappings();

        ResourceSet resourceSet = Common.createResourceSet();
        URI fileURI = URI.createFileURI(ifsFile.getAbsolutePath());
        MBC_RDA.STS_LOADING_FILE.log(logger, new Object[] { fileURI.toFileString() });
        // The resource must be loaded before any import step, because setCommon reads XMI ids from
        // it.
        resource = Common.loadResource(fileURI, resourceSet, true);

        // A physical model file holds its database as the first root, and may hold its schemas as
        // further roots.
        List<Database> databases = new ArrayList<>();
        // Only database roots are imported. Their schemas are reached through each database, and
        // roots of any other kind are not read here.
        for (EObject root : resource.getContents()) {
            if (root instanceof Database) {
                Database database = (Database) root;
                databases.add(database);
                model.addDesignPackage(importDatabase(database));
                Common.importModelProperties(database, model);
            }
        }

        MBC_RDA.STS_PROCESSING_RELATIONSHIPS.log(logger, new Object[0]);
        // Associations need the tables and keys of every database already mapped, so this runs
        // after the loop above.
        importAssociations();

        // Diagrams come after associations because foreign key edges need the roles made there,
        // and they cover each database and each of its schemas.
        for (Database database : databases) {
            importDiagrams(database);
            for (Iterator<?> it = database.getSchemas().iterator(); it.hasNext();) {
                importDiagrams((SQLObject) it.next());
            }
        }

        // Tables first, then their columns, so that a measure finds its table's dimension.
        DimensionalModelImport dmi = new DimensionalModelImport(model, mappingIBMtoMIR);
        // The dimensional import shares the same map, so it sees every class, column and key made
        // so far.
        for (Table table : tables) {
            dmi.importDimensionalProperties(table);
        }
        for (Table table : tables) {
            for (Iterator<?> it = table.getColumns().iterator(); it.hasNext();) {
                dmi.importDimensionalProperties(table, (Column) it.next());
            }
        }

        // Post-processing runs for each diagram, with its MIR diagram looked up in the map entry
        // made by importDiagram.
        for (DataDiagram dataDiagram : diagrams) {
            DiagramImport.processDiagram(dataDiagram, (MIRClassDiagram) mappingIBMtoMIR.get(dataDiagram), diagramContentPath);
        }

        // The metadata origin records the source file, the DBM format and UTF-8 encoding, and is
        // attached to the model.
        mo.setFormatName("DBM");
        mo.setFormatVersion("");
        mo.setSource(dbmFilename);
        mo.setEncoding(BLIB.BP_ENCODING_ENUM_UTF_8.getId());
        mo.setProfileId(ProfileIds.DATA_MODELING__BUSINESS);
        model.addMetadataOrigin(mo);

        // The model's modification time is taken from the input file.
        MIRBridgeLib.setModelModificationTime(model, new File[] { ifsFile });

        // Runs last so that it sees the complete model, after associations, diagrams and
        // dimensional properties.
        new MIRModelFix(logger).deleteInvalidObjects(model);

        return model;
    }

    /**
     * Checks only that the API initialises. It returns true unless initAPI throws.
     */
    public boolean test() {
        Common.initAPI();

        return true;
    }
}
