/*
 * Converts a MIR store model into an RDA logical data model held in an EMF XMI resource, then
 * saves it to a file. exportModel runs the steps in a fixed order. It builds the package tree,
 * creating bare entities and queuing associations and generalizations. It creates empty diagrams
 * and exports domains, then fills in attributes and candidate keys and moves imported entities
 * into their packages. Foreign keys, relationships, generalizations and diagram content come last.
 * Each step finds earlier results through mappingMIRtoRDA, which exportCommon fills for every
 * exported object. A missing entry means the element was not exported, and later steps skip it.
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
 * Holds the whole state of an export in instance fields. The maps and sets are created in the
 * constructor and exportModel never clears them, so they keep accumulating for as long as the
 * instance is used.
 */
public class LogicalModelExport{

	// Data Types
	private static final String DOMAINS_PACKAGE = "<<Domains>>";
    /**
     * Set by exportModel before exportDomains and before entity details are exported.
     * exportAttribute places attribute-specific domains in it, so it must be set by the time
     * attributes are exported.
     */
    private com.ibm.db.models.logical.Package domainsPackage;

	// Keys used to keep track of generated entities
    private HashMap<Entity, String> EntityDispatched = new HashMap<Entity, String>();
	/**
	 * The store model being exported, set at the start of exportModel. convertPersistence compares
	 * each class's design level with the model's, and exportEntityDetails uses it for volumetrics
	 * and to look up the logical-position property type.
	 */
	private MIRStoreModel model = null;
	/**
	 * Output file chosen in exportModel. setNamespace uses only its name, not its path, as the
	 * target namespace of the root package, and that name becomes the first segment of every
	 * namespace built by buildNamespace: for out/sales.ldm every path starts with sales.ldm.
	 */
	private File file;
	/**
	 * EMF resource that receives the model. It is created in exportModel before any package exists
	 * and is passed to every attachFileContent, generateXMIID and saveResource call, so none of
	 * the helpers can run before exportModel sets it.
	 */
	private XMLResource resource = null;
	private MIRLogger logger;
	/**
	 * Built by initializeDatatypeMappings from the source data store version. computeRdaDataType
	 * depends on it, so domains and attributes can only be exported after that call.
	 */
	private MIRDataTypeConverter logicalDataTypeConverter;
	/**
	 * Source data store version read from the model at the start of exportModel; it is the source
	 * side of logicalDataTypeConverter.
	 */
	private MIRDataStoreVersion originalLogicalVersion;
	/**
	 * Separator between namespace segments. For a root package Sales in sales.ldm holding a domain
	 * Money inside <<Domains>>, buildNamespace yields sales.ldm/Sales/<<Domains>>/Money.
	 */
	private static final String NAMESPACE_DELIMITER = "/";

	// Mapping MIR to RDA model components
	private HashMap<MIRClassDiagram,DataDiagram> mappingMIRtoRDADiagram;
	/**
	 * Central lookup from MIR objects to the EMF objects made for them. exportCommon writes every
	 * exported SQLObject here, and exportDiagramContent adds diagram nodes. Later passes treat a
	 * missing entry as not exported and skip the element, so the order of the export steps decides
	 * what can be found.
	 */
	private HashMap<MIRObject,EObject> mappingMIRtoRDA;
	/**
	 * Reverse lookup from entities and relationship ends back to their MIR class or association
	 * role. exportDiagramContent needs it to get from an RDA relationship end to the MIR role
	 * whose projections give the edge's bendpoints.
	 */
	private HashMap<SQLObject,MIRObject> mappingRDAtoMIR;
	/**
	 * Associations and generalizations queued by exportPackage and built by exportRelationships
	 * once entities, attributes and foreign keys exist. As a HashSet, its iteration order does not
	 * follow model order, and neither does the numbering of default names that depends on it.
	 */
	private HashSet<MIRRelationship> relationships;
	/**
	 * Every class for which exportEntity made an entity. exportModel and exportForeignKeys iterate
	 * it to add details and foreign keys after all entities exist.
	 */
	private HashSet<MIRClass> entities;
	/**
	 * Diagrams that passed isExportableDiagram, each paired in mappingMIRtoRDADiagram with the
	 * empty DataDiagram made for it. exportModel iterates this set to warn about missing layout
	 * and to export diagram content.
	 */
	private HashSet<MIRClassDiagram> diagrams;
	/**
	 * Every Generalization made by exportGeneralization. findGeneralization searches it so the
	 * diagram code can match a supertype and subtype pair to its edge element.
	 */
	private HashSet<Generalization> generalizations;

	/**
	 * Turns a bound string into a typed value object, chosen by the MIR data type name. Integer
	 * types give a LongValueObject, decimal and floating types a DoubleValueObject, and date, time
	 * and interval types a DateValueObject. Returns null when the type is in none of these groups
	 * or the string does not parse, and exportDomainConstraints then skips the constraint. For
	 * example, 10 with SQL_INTEGER gives Long 10, while 10.5 with SQL_INTEGER gives null rather
	 * than a truncated value.
	 */
	private ValueObject createValueObject(String value_str, String sqlType)
	{
		ValueObject value = null;
		Method setValueMethod0 = null;
		Method setValueMethod1 = null;

		// compareTo(...)==0 is an exact, case-sensitive match, so sqlType must be spelled exactly
		// as one of these names and must not be null.
		if((sqlType.compareTo("AUTOINCREMENT")==0)||
			(sqlType.compareTo("SQL_INTEGER")==0)||
			(sqlType.compareTo("SQL_BIGINT")==0)||
			(sqlType.compareTo("SQL_SMALLINT")==0)||
			(sqlType.compareTo("SQL_TINYINT")==0)){

			LongValueObject longValueObject = LogicalDataModelFactory.eINSTANCE.createLongValueObject();
			long longValue;
			try{
				// A value that is not a whole number within long range ends the method with null,
				// so no bound constraint is created.
				longValue = Long.parseLong(value_str);
			}catch(NumberFormatException ne){
				return value;
			}
			longValueObject.setValue(new Long(longValue));
			value = longValueObject;

		}else if((sqlType.compareTo("SQL_DECIMAL")==0)||
			(sqlType.compareTo("SQL_DOUBLE")==0)||
			(sqlType.compareTo("SQL_FLOAT")==0)||
			(sqlType.compareTo("SQL_NUMERIC")==0)||
			(sqlType.compareTo("SQL_REAL")==0)){

			 DoubleValueObject doubleValueObject = LogicalDataModelFactory.eINSTANCE.createDoubleValueObject();
			 double doubleValue;
			 try{
				doubleValue = Double.parseDouble(value_str);
			}catch(NumberFormatException ne){
				return value;
			}

			// The setter is found by reflection, trying both a Double and a BigDecimal parameter,
			// so the code runs against whichever signature DoubleValueObject declares. The
			// BigDecimal one is used when both exist.
			try{
				setValueMethod0 = DoubleValueObject.class.getMethod("setValue", new Class[]{java.lang.Double.class});
			}catch(NoSuchMethodException ne){
				//continue with other method.
			}
			try{
				setValueMethod1 = DoubleValueObject.class.getMethod("setValue", new Class[]{BigDecimal.class});
			}catch(NoSuchMethodException ne){
				//continue with other method.
			}

			// If neither setter was found, the object is still returned, with no value set. A
			// failed invoke returns null instead.
			if(setValueMethod1!=null){
				try{
					setValueMethod1.invoke(doubleValueObject, new Object[]{new BigDecimal(doubleValue)});
				}catch(Exception e){
					return value;
				}
			}else if(setValueMethod0!=null){
				try{
					setValueMethod0.invoke(doubleValueObject, new Object[]{new java.lang.Double(doubleValue)});
				}catch(Exception e){
					return value;
				}
			}
			value = doubleValueObject;

		}else if((sqlType.compareTo("SQL_DATE")==0)||
		 (sqlType.compareTo("SQL_INTERVAL_DAY")==0)||
		 (sqlType.compareTo("SQL_INTERVAL_DAY_TO_HOUR")==0)||
		 (sqlType.compareTo("SQL_INTERVAL_DAY_TO_MINUTE")==0)||
		 (sqlType.compareTo("SQL_INTERVAL_DAY_TO_SECOND")==0)||
		 (sqlType.compareTo("SQL_INTERVAL_HOUR")==0)||
		 (sqlType.compareTo("SQL_INTERVAL_HOUR_TO_MINUTE")==0)||
		 (sqlType.compareTo("SQL_INTERVAL_HOUR_TO_SECOND")==0)||
		 (sqlType.compareTo("SQL_INTERVAL_MINUTE")==0)||
		 (sqlType.compareTo("SQL_INTERVAL_MINUTE_TO_SECOND")==0)||
		 (sqlType.compareTo("SQL_INTERVAL_MONTH")==0)||
		 (sqlType.compareTo("SQL_INTERVAL_SECOND")==0)||
		 (sqlType.compareTo("SQL_INTERVAL_YEAR")==0)||
		 (sqlType.compareTo("SQL_INTERVAL_YEAR_TO_MONTH")==0)||
		 (sqlType.compareTo("SQL_TIME")==0)||
		 (sqlType.compareTo("SQL_TIME_WITH_TIME_ZONE")==0)||
		 (sqlType.compareTo("SQL_TIMESTAMP")==0)||
		 (sqlType.compareTo("SQL_TIMESTAMP_WITH_TIME_ZONE")==0)){

			 DateValueObject dateValueObject = LogicalDataModelFactory.eINSTANCE.createDateValueObject();
			 // A SimpleDateFormat built without a pattern uses the default locale's short date and
			 // time pattern, so only strings in that form parse. Anything else returns null and
			 // the bound is dropped.
			 SimpleDateFormat sdf = new SimpleDateFormat();
			 Date value_dt = null;
			 try{
				value_dt = (Date)sdf.parse(value_str);
			}catch(ParseException pe){
				return value;
			}
			dateValueObject.setValue(value_dt);
			value = dateValueObject;
		}

		return value;
	}

	/**
	 * Appends one Value per MIR type value, in iterator order. The MIR literal becomes the value's
	 * name and the MIR name its label. Callers pass getTypeValueByPosition iterators, so the
	 * enumeration keeps the model's order.
	 */
	private void exportTypeValues(EnumerationConstraint enumConstraint, Iterator iter){
		while(iter.hasNext()){
			MIRTypeValue typeValue = (MIRTypeValue) iter.next();
			Value value = LogicalDataModelFactory.eINSTANCE.createValue();
			value.setDescription(typeValue.getDescription());
			value.setLabel(typeValue.getName());
			value.setName(typeValue.getValue());
			enumConstraint.getValue().add(value);
		}
	}

	/**
	 * Builds the RDA type string for a MIR type, such as VARCHAR(30) or DECIMAL(10,2), using the
	 * data type converter. A derived type may carry a native logical data type whose parsed name
	 * maps to a defined import type. In that case its data type, native type, length and scale are
	 * temporarily replaced with the parsed values before the converter is asked, and the originals
	 * are put back before returning.
	 */
	private String computeRdaDataType(MIRType mirType) throws MIRException	{
		String rdaDataType = "";
		String originalDataType = "";
		String originalNativeDataType = "";
		int originalLength = 0;
		int originalScale = 0;
		boolean fixedNativeDataType = false;
		ExportDataTypeInfo exportTypeInfo = null;

		// Element type 5 is the one cast to MIRDerivedType here and in isExportableDomain. For
		// other types, or an empty native logical type, the type's own fields are converted
		// unchanged.
		if((!mirType.getNativeLogicalDataType().isEmpty())&&(mirType.getElementType()==5)){
			MIRDerivedType mirDerivedType = (MIRDerivedType) mirType;
			MIRDataTypeLib.MIRParsedType derivedParsedType = MIRDataTypeLib.MIRParsedType.parseSqlType(mirDerivedType.getNativeLogicalDataType());
			String baseDataType = logicalDataTypeConverter.getImportTypeName(derivedParsedType.getTypeName());
			// When the parsed name has no defined import type, nothing is rewritten and
			// exportTypeInfo stays null, so the fallback below converts the type as it is.
			if (!MIRDataTypeConverter.isUndefined(baseDataType)){
				originalDataType = mirType.getDataType();
				originalNativeDataType = mirType.getNativeDataType();
				originalLength = mirType.getLength();
				originalScale = mirType.getScale();
				int derivedTypeLength = 0;
				int derivedTypeScale = 0;
				// A missing or non-numeric length or scale part leaves 0 instead of failing the
				// export.
				try{
					derivedTypeLength = derivedParsedType.getIntLength();
				}catch (NumberFormatException ex) {
				}
				try{
					derivedTypeScale = derivedParsedType.getIntScale();
				}catch (NumberFormatException ex) {
				}
				mirDerivedType.setDataType(baseDataType);
				mirDerivedType.setNativeDataType(derivedParsedType.getTypeName());
				mirDerivedType.setLength(derivedTypeLength);
				mirDerivedType.setScale(derivedTypeScale);
				exportTypeInfo = logicalDataTypeConverter.getExportType(mirDerivedType);
				fixedNativeDataType = true;
			}
		}

		if (null==exportTypeInfo)
			exportTypeInfo = logicalDataTypeConverter.getExportType(mirType);

		// The suffix is built before the fields are restored, so after a rewrite it uses the
		// parsed length and scale. A type with length 50 whose native logical type is VARCHAR(20)
		// gets (20), provided the converter reports a length. Both flags give (length,scale),
		// length alone gives (length), and neither gives the bare name.
		rdaDataType = exportTypeInfo.getStoreDatatype();
		if ((exportTypeInfo.getHasLength())&&(exportTypeInfo.getHasScale()))
			rdaDataType += "(" + mirType.getLength()+ "," + mirType.getScale() + ")";
		else if (exportTypeInfo.getHasLength())
			rdaDataType += "(" + mirType.getLength() + ")";

		// Restore the original type information
		if((fixedNativeDataType)&&(mirType.getElementType()==5)){
			// Putting the fields back keeps the MIR type unchanged for the other attributes and
			// domains that share it and are converted later.
			MIRDerivedType mirDerivedType = (MIRDerivedType) mirType;
			mirDerivedType.setDataType(originalDataType);
			mirDerivedType.setNativeDataType(originalNativeDataType);
			mirDerivedType.setLength(originalLength);
			mirDerivedType.setScale(originalScale);
		}

		return rdaDataType;
	}

	/**
	 * The target namespace set here is where buildNamespace starts each path, because it reads a
	 * target namespace only from a package that has no parent.
	 */
	private void setNamespace(com.ibm.db.models.logical.Package rdaPackage,boolean rootPackage, boolean userDefined, com.ibm.db.models.logical.Package rdaParentPackage) {

		// Only a root package other than the domains package gets the file name as target namespace
		if (!rdaPackage.getName().equals(DOMAINS_PACKAGE)) {
			if (rootPackage) {
					rdaPackage.setTargetNamespace(file.getName());
			}
		}
	}

	/**
	 * Creates a package for a design package or for the store model itself. exportCommon copies
	 * name, label, description, UDPs and notes, and file content is attached. The caller links the
	 * package into its parent and sets its namespace.
	 */
	private com.ibm.db.models.logical.Package createPackage(MIRModelObject mirObj){

		MBC_RDA.STS_CREATING_PACKAGE.log(logger, mirObj.getName());
		// Create package
		com.ibm.db.models.logical.Package rdaPackage = LogicalDataModelFactory.eINSTANCE.createPackage();
		exportCommon(rdaPackage, mirObj);

		// Add mapping
		mappingMIRtoRDA.put(mirObj, rdaPackage);

		// Attach import/export information
		Common.attachFileContent(resource, rdaPackage);
		return rdaPackage;
	}

	/**
	 * Returns the child package named <<Domains>> under the given parent, creating it only if none
	 * exists, so repeated calls reuse one domains package. The loop casts every child of the
	 * parent to Package.
	 */
	private com.ibm.db.models.logical.Package exportDomainsPackage(MIRStoreModel mirPackage, com.ibm.db.models.logical.Package rdaParentPackage){
		com.ibm.db.models.logical.Package rdaDomainsPackage=null;

		// Reuse an existing domains package under the parent package
		Iterator iter = rdaParentPackage.getChildren().iterator();
		while (iter.hasNext()) {
			com.ibm.db.models.logical.Package rdaPackage = (com.ibm.db.models.logical.Package) iter.next();
			if (rdaPackage.getName().equals(DOMAINS_PACKAGE)) {
				rdaDomainsPackage = rdaPackage;
				break;
			}
		}

		if (rdaDomainsPackage == null) {
			// Create the domain package and add it to rdaParentPackage
			rdaDomainsPackage = LogicalDataModelFactory.eINSTANCE.createPackage();
			rdaDomainsPackage.setName(DOMAINS_PACKAGE);
			rdaDomainsPackage.setDescription("Domains for model " + mirPackage.getName());
			// Passing false for rootPackage leaves the domains package without a target namespace,
			// so its path in buildNamespace comes from its parent.
			setNamespace(rdaDomainsPackage,false,false,rdaParentPackage);
			Common.attachFileContent(resource, rdaDomainsPackage);

			rdaParentPackage.getChildren().add(rdaDomainsPackage);
		}

		return rdaDomainsPackage;
	}

	/**
	 * Creates an atomic domain for a user-defined derived type. It maps the domain here and in the
	 * static Mir2RdaDomains map of MIRIbmRationalDataArchitectExport, adds it to the package and
	 * adds its constraints. Its base type is set later by exportDomainBaseType, once every domain
	 * exists.
	 */
	private void exportDomain(MIRDerivedType mirDerivedType, com.ibm.db.models.logical.Package rdaPackage) {
		// Create Domain
		AtomicDomain rdaDomain = LogicalDataModelFactory.eINSTANCE.createAtomicDomain();
		exportCommon(rdaDomain, mirDerivedType);

		// Set mappings
		mappingMIRtoRDA.put(mirDerivedType, rdaDomain);
		MIRIbmRationalDataArchitectExport.Mir2RdaDomains.put(mirDerivedType, rdaDomain);

		rdaPackage.getContents().add(rdaDomain);

		// Export domain constraints
		exportDomainConstraints(mirDerivedType, rdaDomain);

		Common.attachFileContent(resource, rdaDomain);
	}

	 /**
	  * Translates the derived type's facets into domain constraints. A non-zero length becomes a
	  * total-digits constraint for numeric types and a length constraint otherwise; a non-zero
	  * scale becomes a fraction-digit constraint. DECIMAL with length 10 and scale 2 gives total
	  * digits 10 and fraction digits 2, and VARCHAR length 30 gives length 30. Bounds become
	  * inclusive minimum and maximum constraints when they parse, and business rules of kinds 1
	  * and 3 become enumeration and pattern constraints.
	  */
	 private void exportDomainConstraints (MIRDerivedType mirDerivedType, Domain rdaDomain) {

		if (mirDerivedType.getLength()!=0) {
			// Length constraints
			if(MIRBaseTypeList.isMIRNumeric(mirDerivedType.getDataType())){
				TotalDigitsConstraint rdaTotalDigitsConstraint = LogicalDataModelFactory.eINSTANCE.createTotalDigitsConstraint();
				rdaTotalDigitsConstraint.setName("");
				rdaTotalDigitsConstraint.setValue(mirDerivedType.getLength());
				rdaDomain.getConstraints().add(rdaTotalDigitsConstraint);
			}else{
				LengthConstraint rdaLengthConstraint = LogicalDataModelFactory.eINSTANCE.createLengthConstraint();
				rdaLengthConstraint.setName("");
				rdaLengthConstraint.setValue(mirDerivedType.getLength());
				rdaDomain.getConstraints().add(rdaLengthConstraint);
			}
		}

		if (mirDerivedType.getScale()!=0) {
			// Scale constraints
			FractionDigitConstraint rdaFractionDigitConstraint = LogicalDataModelFactory.eINSTANCE.createFractionDigitConstraint();
			rdaFractionDigitConstraint.setName("");
			rdaFractionDigitConstraint.setValue(mirDerivedType.getScale());
			rdaDomain.getConstraints().add(rdaFractionDigitConstraint);
		}

		//minimum bound constraint
		if(mirDerivedType.getLowerBound().length()!=0){
			//create lower bound value object
			ValueObject valuObj = createValueObject(mirDerivedType.getLowerBound(), mirDerivedType.getDataType());
			if(valuObj!=null){
				MininumInclusiveConstraint minConstraint = LogicalDataModelFactory.eINSTANCE.createMininumInclusiveConstraint();
				minConstraint.setName("");
				minConstraint.setValue(valuObj);
				rdaDomain.getConstraints().add(minConstraint);
			}
		}

		//maximum bound constraint
		if(mirDerivedType.getUpperBound().length()!=0){
			//create upper bound value object
			ValueObject valuObj = createValueObject(mirDerivedType.getUpperBound(), mirDerivedType.getDataType());
			if(valuObj!=null){
				MaximumInclusiveConstraint maxConstraint = LogicalDataModelFactory.eINSTANCE.createMaximumInclusiveConstraint();
				maxConstraint.setName("");
				maxConstraint.setValue(valuObj);
				rdaDomain.getConstraints().add(maxConstraint);
			}
		}

		// Enumeration constraints
		MIRBusinessRule mirBr = MIRBridgeLib.findAssociatedBusinessRule(mirDerivedType, (byte) 1);
		// An associated business rule of kind 1 takes priority: its values, physical name, label
		// and description make up the enumeration. Only when there is no such rule are the type's
		// own values used, under an empty name.
		if (mirBr!=null) {
			EnumerationConstraint rdaEnumerationConstraint = LogicalDataModelFactory.eINSTANCE.createEnumerationConstraint();
			rdaEnumerationConstraint.setName(MIRBridgeLib.getPhysicalName(mirBr));
			rdaEnumerationConstraint.setLabel(mirBr.getName());
			rdaEnumerationConstraint.setDescription(mirBr.getDescription());
			exportTypeValues(rdaEnumerationConstraint,mirBr.getTypeValueByPosition().iterator());
			rdaDomain.getConstraints().add(rdaEnumerationConstraint);
		}
		else if (mirDerivedType.getTypeValueCount()>0) {
			EnumerationConstraint rdaEnumerationConstraint = LogicalDataModelFactory.eINSTANCE.createEnumerationConstraint();
			rdaEnumerationConstraint.setName("");
			exportTypeValues(rdaEnumerationConstraint,mirDerivedType.getTypeValueByPosition().iterator());
			rdaDomain.getConstraints().add(rdaEnumerationConstraint);
		}

		// Pattern constraint
		mirBr = MIRBridgeLib.findAssociatedBusinessRule(mirDerivedType, (byte) 3);
		// A rule of kind 3 becomes a pattern constraint named after the rule, holding the rule's
		// value as its single pattern.
		if (mirBr!=null) {
			PatternConstraint rdaPatternConstraint = LogicalDataModelFactory.eINSTANCE.createPatternConstraint();
			rdaPatternConstraint.setName(mirBr.getName());
			rdaPatternConstraint.getValue().add(mirBr.getValue());
			rdaDomain.getConstraints().add(rdaPatternConstraint);
		}
	}

	private void exportDomains(MIRStoreModel mirPackage, com.ibm.db.models.logical.Package rdaPackage)
		throws Exception {

		// First of all: Create all exportable domains of the model
		for (Iterator iter = mirPackage.getTypeIterator();iter.hasNext();){
			MIRType mirType = (MIRType) iter.next();
			if ((isExportableDomain(mirType)==false))
				continue;

			MIRDerivedType mirDerivedType = (MIRDerivedType) mirType;

			exportDomain(mirDerivedType, rdaPackage);
		}

		// Second: Set domain BaseTypeName for all domains -- domains might refer to domains
		// created in the previous step.
		for (Iterator iter = mirPackage.getTypeIterator();iter.hasNext();){
			MIRType mirType = (MIRType) iter.next();
			if ((isExportableDomain(mirType)==false))
				continue;

			MIRDerivedType mirDerivedType = (MIRDerivedType) mirType;

			// Both passes apply the same isExportableDomain filter, so every domain looked up here
			// was created and mapped in the first pass.
			AtomicDomain rdaDomain = (AtomicDomain) mappingMIRtoRDA.get(mirDerivedType);
			exportDomainBaseType(mirDerivedType, rdaDomain);
		}
	}

	/**
	 * Sets the domain's base type to the converted type string of the derived type in every case.
	 * When the type derives from another exported domain, it also adds a Dependency owned by that
	 * base domain whose target end is this domain, which links the two.
	 */
	private void exportDomainBaseType(MIRDerivedType mirDerivedType, AtomicDomain rdaDomain) throws MIRException {
		// First, see if we're derived from another exported domain
		MIRConcreteType mirBaseType = mirDerivedType.getDerivedFromConcreteType();
		AtomicDomain rdaBaseDomain = null;
		if ((mirBaseType!=null)&&(isExportableDomain(mirBaseType))) {
			rdaBaseDomain = (AtomicDomain) mappingMIRtoRDA.get(mirBaseType);
			if (rdaBaseDomain!=null) {
				rdaDomain.setBaseType(computeRdaDataType(mirDerivedType));
				EClass dependencyEClass = SQLSchemaPackage.eINSTANCE.getDependency();
				Dependency dependency =	(Dependency) SQLSchemaFactory.eINSTANCE.create(dependencyEClass);
				dependency.setName("");
				dependency.setTargetEnd(rdaDomain);
				rdaBaseDomain.getDependencies().add(dependency);
				return;
			}
		}

		// It could not be derived
		rdaDomain.setBaseType(computeRdaDataType(mirDerivedType));
	}

	/**
	 * Returns the domain for a constrained type that is not itself an exportable domain, creating
	 * it on first use in the given package. The domain is named after the attribute that first
	 * needs it and reused by later attributes of the same type through mappingMIRtoRDA. For a type
	 * used by Price and then Cost, both get the domain named Price. It does not go through
	 * exportCommon, so the type's own name, description and UDPs are not copied.
	 */
	private Domain exportDomainForAttribute(MIRDerivedType mirDerivedType, String attributeName, com.ibm.db.models.logical.Package rdaPackage)
		throws MIRException {

		AtomicDomain rdaDomain = (AtomicDomain) mappingMIRtoRDA.get(mirDerivedType);
		if (rdaDomain==null) {
			rdaDomain = LogicalDataModelFactory.eINSTANCE.createAtomicDomain();
			rdaDomain.setName(attributeName);

			// Set mappings
			mappingMIRtoRDA.put(mirDerivedType, rdaDomain);
			rdaPackage.getContents().add(rdaDomain);

			// Export domain constraints
			exportDomainConstraints(mirDerivedType, rdaDomain);
			exportDomainBaseType(mirDerivedType, rdaDomain);
			Common.attachFileContent(resource, rdaDomain);
		}

		return rdaDomain;
	}

	// Defines how the exporter will compare two attributes considering only their logical position
	// (used for generating the data for exportEntityDetails)
	private class LogicalComparator implements Comparator
	{
		/**
		 * Property type whose per-attribute values give the positions. With values 3, 1 and one
		 * missing, the order is 1, 3, missing. Collections.sort is stable, so equal positions,
		 * including all the missing ones, keep feature order.
		 */
		private MIRPropertyType pt;

		public LogicalComparator(MIRPropertyType pt)
		{
			this.pt = pt;
		}

		/**
		 * Attributes whose logical position is missing or not an integer sort after those that
		 * have one.
		 */
		public int compare(Object atrObj1, Object atrObj2)
		{
			MIRAttribute atr1 = (MIRAttribute) atrObj1;
			MIRAttribute atr2 = (MIRAttribute) atrObj2;
			String value1 = MIRUdpLib.getPropertyValueValue(pt, atr1);
			String value2 = MIRUdpLib.getPropertyValueValue(pt, atr2);

			int position1 = Integer.MAX_VALUE;
			int position2 = Integer.MAX_VALUE;
			try
			{
				position1 = Integer.parseInt(value1);
			}
			catch (NumberFormatException e)
			{
			}
			try
			{
				position2 = Integer.parseInt(value2);
			}
			catch (NumberFormatException e)
			{
			}
			// Integer.compare is used instead of subtraction because missing positions are
			// Integer.MAX_VALUE, and MAX_VALUE minus a negative position would overflow to a
			// negative result.
			return Integer.compare(position1, position2);
		}
	}

	// Defines how the exporter will compare two attributes considering only their physical position
	// (used for generating the data for exportEntityDetails)
	private class PhysicalComparator implements Comparator
	{
		/**
		 * Orders attributes by their physical position, ascending. It is used when the model has
		 * no logical-position property type.
		 */
		public int compare(Object atrObj1, Object atrObj2)
		{
			MIRAttribute atr1 = (MIRAttribute) atrObj1;
			MIRAttribute atr2 = (MIRAttribute) atrObj2;

			return atr1.getPosition() - atr2.getPosition();
		}
	}

	/**
	 * Decides the entity's persistent flag. A class at design level 1 takes its CppPersistent flag
	 * only in a model at design level 2 and is otherwise non-persistent. Every other class takes
	 * its CppPersistent flag directly.
	 */
	private boolean convertPersistence(MIRClass mirClass){
		// A logical-only class is persistent only when the model itself is at physical level
		if (mirClass.getDesignLevel()==1){
			if(this.model.getDesignLevel()==2){
				return mirClass.getCppPersistent();
			}
			else{
				return false;
			}
		}else{
			return mirClass.getCppPersistent();
		}
	}

	/**
	 * Creates only the entity shell: name, mappings in both directions and persistence.
	 * Attributes, keys and rules come later in exportEntityDetails, after domains exist. The class
	 * is recorded in entities so that pass and exportForeignKeys can find it.
	 */
	private Entity exportEntity(MIRClass mirClass) throws Exception {
		Entity rdaEntity = LogicalDataModelFactory.eINSTANCE.createEntity();

		// Set attributes
		exportCommon(rdaEntity, mirClass);

		// Set mappings
		mappingMIRtoRDA.put(mirClass, rdaEntity);
		mappingRDAtoMIR.put(rdaEntity, mirClass);

		entities.add(mirClass);

		//persistence
		rdaEntity.setPersistent(convertPersistence(mirClass));

		return rdaEntity;
	}

	/**
	 * Fills in an entity after domains exist. Attributes are exported before business rules and
	 * keys because exportCandidateKey looks up each key attribute in mappingMIRtoRDA. An attribute
	 * that was not exported maps to null and is left out of the key.
	 */
	private void exportEntityDetails(Entity rdaEntity, MIRClass mirClass) throws Exception {
		// Set volumetric attribute
		Common.exportVolumetrics(mirClass, rdaEntity, model);

		// Export Dimension Properties (dimensional model extension)
		DimensionalModelExport.exportDimensionalProperties(mirClass, rdaEntity);

		// Set abbreviation to the first MIR synonym if any available
		MIRSynonym synonym = null;
		// Only the first synonym is used, and its physical name becomes the abbreviation.
		Iterator synonymIterator = mirClass.getSynonymIterator();
		if (synonymIterator.hasNext()) {
			synonym = (MIRSynonym) synonymIterator.next();
		}
		if (synonym!=null) {
			rdaEntity.setAbbreviation(MIRBridgeLib.getPhysicalName(synonym));
		}

		// Export attributes
		ArrayList<MIRAttribute> aatrs = new ArrayList<MIRAttribute>();
		// Attributes rejected by isExportableAttribute are dropped here and are never mapped, so
		// keys and foreign keys cannot reference them.
		for (Iterator atrIterator = mirClass.getFeatureIterator(); atrIterator.hasNext();)
		{
			MIRAttribute mirAttribute = (MIRAttribute) atrIterator.next();
			if (!isExportableAttribute(mirAttribute))
				continue;
			aatrs.add(mirAttribute);
		}

		// Sort by logical position if that property type exists, otherwise by physical position
		MIRPropertyType pt = MIRUdpLib.fetchPropertyType(model, (short) 14, "Logical position", (byte) 1, "ERwin", "", "SQL_INTEGER", false);
		if(pt!=null){
			Collections.sort(aatrs, new LogicalComparator(pt));
		} else {
			Collections.sort(aatrs, new PhysicalComparator());
		}

		for(MIRAttribute atr : aatrs) {
			exportAttribute(atr, rdaEntity);
		}

		// Export business rules
		// Create CHECK constraints as RDA CONSTRAINT_ENTITY
		for (Iterator iter = mirClass.getAssociatedBusinessRuleIterator(); iter.hasNext();) {
			MIRBusinessRule mirBusinessRule = (MIRBusinessRule) iter.next();
			exportBusinessRule(mirBusinessRule, rdaEntity);
		}

		// Export Primary/Alternate/Inversion Keys
		int primaryKeyIndex = 0;
		for (Iterator keysIterator = mirClass.getKeyIterator(); keysIterator.hasNext();) {
			MIRKey mirKey = (MIRKey) keysIterator.next();
			if (!isExportableKey(mirKey)) {
				continue;
			}
			// Only candidate keys are handled here. Foreign keys are exported later by
			// exportForeignKeys, once every entity has its candidate keys.
			if (mirKey instanceof MIRCandidateKey) {
				exportCandidateKey((MIRCandidateKey) mirKey, rdaEntity,primaryKeyIndex);
				primaryKeyIndex++;
			}
		}
	}

	// return true if the attached business rules contain any constraint type that could represent a domain
	private boolean hasConstraints(MIRDerivedType mirDerivedType){
		// Besides rules of kind 0, 1 or 3, a lower or upper bound or any enumerated value also
		// counts. Length and scale alone do not, so a derived VARCHAR(30) with nothing else stays
		// a plain type string.
		boolean hasConstraints=false;
		for(Iterator iter=mirDerivedType.getAssociatedBusinessRuleIterator(); iter.hasNext();){
			MIRBusinessRule mirBr = (MIRBusinessRule) iter.next();
			byte type = mirBr.getType();
			if((type==0)||(type==1)||(type==3)){
				hasConstraints=true;
			}
		}
		if((mirDerivedType.getLowerBound().isEmpty()==false)||(mirDerivedType.getUpperBound().isEmpty()==false)||(mirDerivedType.getTypeValueCount()>0)){
				hasConstraints=true;
		}
		return hasConstraints;
	}

	/**
	 * Creates an attribute inside the entity and chooses its data type: either a domain path from
	 * getDataType or a type string from computeRdaDataType. Domains must already exist, because
	 * both the attribute's exportable domain and attribute-specific domains are found through
	 * mappingMIRtoRDA or created in domainsPackage.
	 */
	private void exportAttribute(MIRAttribute mirAttribute, Entity rdaEntity) throws Exception {

		Attribute rdaAttribute = LogicalDataModelFactory.eINSTANCE.createAttribute();
		exportCommon(rdaAttribute, mirAttribute);

		// Set mappings
		rdaEntity.getAttributes().add(rdaAttribute);
		mappingMIRtoRDA.put(mirAttribute, rdaAttribute);
		// Attributes with a native id are also registered under that id in the static
		// Mir2RdaEntityAttributes map of MIRIbmRationalDataArchitectExport.
		if(!mirAttribute.getNativeId().isEmpty()){
			MIRIbmRationalDataArchitectExport.Mir2RdaEntityAttributes.put(mirAttribute.getNativeId(), rdaAttribute);
		}

		// Add default value
		MIRBusinessRule defaultValueBR = MIRBridgeLib.findAssociatedBusinessRule(mirAttribute, (byte) 2);
		// The initial value becomes the default unless a kind-2 business rule at design level 2 is
		// attached. A rule at any other level does not block it.
		if((defaultValueBR==null)||((defaultValueBR!=null)&&(defaultValueBR.getDesignLevel()!=2))){
			rdaAttribute.setDefaultValue(mirAttribute.getInitialValue());
		}
		rdaAttribute.setRequired(!mirAttribute.getOptional());
		// The namespace is built from the package the entity is in at this point, before
		// dispatchEntitiesToPackages runs.
		rdaAttribute.setNamespace(buildNamespace(rdaEntity));
		rdaAttribute.setDerived(mirAttribute.getCppDerived());
		// Attributes are persistent unless at design level 1. Unlike convertPersistence, the
		// model's design level plays no part.
		rdaAttribute.setPersistent(mirAttribute.getDesignLevel()!=1);

		Domain rdaDomain=null;
		// We get the domain that is associated with this attribute
		MIRDerivedType mirDomain = MIRBridgeLib.getDomain(mirAttribute);
		// The attribute's domain is used only if it is an exportable domain. Otherwise rdaDomain
		// stays null and the attribute is typed as if it had no domain.
		if (mirDomain != null) {
			if (isExportableDomain(mirDomain)) {
				rdaDomain = (Domain) mappingMIRtoRDA.get(mirDomain);
			}
		}

		// Then set the type for the attribute. If the type has its own constraints,
		// a domain is created for it in the domains package
		MIRType mirType = mirAttribute.getType();
		String rdaDataType = computeRdaDataType(mirType);
		// When a domain exists there are three cases. If the attribute's type is the domain
		// itself, its path is used. If the type is another derived type with constraints, an
		// attribute-specific domain is used. Otherwise the domain is used unless name, length or
		// scale differ. With domain Money as DECIMAL(10,2) and an attribute type of DECIMAL(12,2),
		// the attribute gets the plain type string instead of the domain path.
		if (rdaDomain!=null) {
			if (mirType == mirDomain)  // Use existing domain
				rdaAttribute.setDataType(getDataType(rdaDomain));
			else if ((mirType instanceof MIRDerivedType)&&(hasConstraints((MIRDerivedType)mirType))) // Create domain in package <<Domains>>
				rdaAttribute.setDataType(getDataType(exportDomainForAttribute((MIRDerivedType)mirType,mirAttribute.getName(),domainsPackage)));
			else  {
				// Compares the domain with the attribute's actual type; any difference in name,
				// length or scale keeps the attribute's own type string.
				boolean typesAreDifferent = isDataTypeDifferent(mirDomain, mirType);
				if (typesAreDifferent)
					rdaAttribute.setDataType(rdaDataType);
				else
					rdaAttribute.setDataType(getDataType(rdaDomain));
			}
		}
		else {
			if((mirType instanceof MIRDerivedType)&&(hasConstraints((MIRDerivedType)mirType)))
				//Create domain in package <<Domains>>
				rdaAttribute.setDataType(getDataType(exportDomainForAttribute((MIRDerivedType)mirType,mirAttribute.getName(),domainsPackage)));
			else
			rdaAttribute.setDataType(rdaDataType);
		}

		// Export business rules
		for (Iterator iter = mirAttribute.getAssociatedBusinessRuleIterator(); iter.hasNext();) {
			// The attribute's business rules are attached to its entity; exportBusinessRule turns
			// only kind-3 rules into entity constraints.
			MIRBusinessRule mirBr = (MIRBusinessRule) iter.next();
			exportBusinessRule(mirBr, rdaEntity);
		}
	}

	/**
	 * Returns the package path followed by the domain name. When the package path is empty it
	 * returns an empty string, so getDataType falls back to the bare name.
	 */
	private String buildNamespace(Domain rdaDomain) {
	   	if (rdaDomain==null)
	   		return "";
	   	String namespace = buildNamespace(rdaDomain.getPackage());
	   	if ((!namespace.isEmpty())&&(!rdaDomain.getName().isEmpty()))
	   		namespace += NAMESPACE_DELIMITER + rdaDomain.getName();
	   	return namespace;
	}

	/**
	 * Same rule as for domains: the entity name is appended only to a non-empty package path.
	 */
	private String buildNamespace(Entity rdaEntity) {
	   	if (rdaEntity==null)
	   		return "";
	   	String namespace = buildNamespace(rdaEntity.getPackage());
	   	if ((!namespace.isEmpty())&&(!rdaEntity.getName().isEmpty()))
	   		namespace += NAMESPACE_DELIMITER + rdaEntity.getName();
	   	return namespace;
	}


	/**
	 * Walks up to the root package, whose target namespace starts the path, then appends each
	 * package name on the way back down. Root Sales with target namespace sales.ldm and child
	 * Orders give sales.ldm/Sales/Orders. An empty target namespace keeps every level empty,
	 * because names are appended only to a non-empty path.
	 */
	private String buildNamespace(com.ibm.db.models.logical.Package rdaPackage) {
	   	if (rdaPackage==null)
	   		return "";
	   	com.ibm.db.models.logical.Package rdaParent = rdaPackage.getParent();
	   	String namespace = buildNamespace(rdaParent);
	   	if (rdaParent==null)
	   		namespace = rdaPackage.getTargetNamespace();
	   	if ((!namespace.isEmpty())&&(!rdaPackage.getName().isEmpty()))
	   		namespace += NAMESPACE_DELIMITER + rdaPackage.getName();
	   	return namespace;
	}

	/**
	 * Returns the domain's full namespace path for use as an attribute data type, or just its name
	 * when no path can be built.
	 */
	private String getDataType(Domain rdaDomain) {
		String datatype = rdaDomain.getName();

	   	String namespace = buildNamespace(rdaDomain);
	   	if (!namespace.isEmpty())
	   		datatype = namespace;
	   	return datatype;
	}

	/**
	 * Creates the RDA key for a candidate key: a primary key when it is primary of a class, an
	 * alternate key when unique, and an inversion entry otherwise. The inversion entry gets the
	 * INDEX option when an index backs it and NONE when not. The default name with the index
	 * applies only when the MIR name is empty. Members follow index position when there is an
	 * index, otherwise the key's own attribute order.
	 */
	private void exportCandidateKey(MIRCandidateKey mirCandidateKey, Entity rdaEntity,int primaryKeyIndex) {

		SQLObject rdaSqlObject = null;
		String name = null;

		MIRIndex mirIndex = mirCandidateKey.getIndex();
		if (mirCandidateKey.getPrimaryOfClass()!=null) {
			rdaSqlObject = LogicalDataModelFactory.eINSTANCE.createPrimaryKey();
			name = "PrimaryKey" +primaryKeyIndex;
		}
		else if (mirCandidateKey.getUniqueKey()) {
			rdaSqlObject = LogicalDataModelFactory.eINSTANCE.createAlternateKey();
			((AlternateKey) rdaSqlObject).setPhysicalOption(AlternateKeyPhysicalOption.DEFAULT_CONSTRAINT_LITERAL);
			name = "AlternateKey" +primaryKeyIndex;
		}
		else {
			rdaSqlObject = LogicalDataModelFactory.eINSTANCE.createInversionEntry();
			if (mirIndex!=null) {
				((InversionEntry) rdaSqlObject).setPhysicalOption(InversionEntryPhysicalOption.INDEX_LITERAL);
			}
			else {
				((InversionEntry) rdaSqlObject).setPhysicalOption(InversionEntryPhysicalOption.NONE_LITERAL);
			}
			name = "InversionEntry" +primaryKeyIndex;
		}
		exportCommon(rdaSqlObject, mirCandidateKey);
		if (rdaSqlObject.getName().length()==0) {
			rdaSqlObject.setName(name);
		}
		mappingMIRtoRDA.put(mirCandidateKey, rdaSqlObject);

		// Inversion entries live in their own list on the entity; primary and alternate keys share
		// the keys list.
		if (rdaSqlObject instanceof InversionEntry)
			rdaEntity.getInversionEntries().add(rdaSqlObject);
		else
			rdaEntity.getKeys().add(rdaSqlObject);

		if (mirIndex!=null) {
			// We need to add keys in the order they are in the index
			List indexMembers = (List) mirIndex.getIndexMemberByPosition();

			for (Iterator i=indexMembers.iterator(); i.hasNext(); ) {
				MIRIndexMember mirIndexMember = (MIRIndexMember) i.next();
				MIRAttribute mirAttribute = mirIndexMember.getAttribute();
				// An attribute that was not exported maps to null and exportKeyAttribute skips it,
				// so the key may hold fewer members than the index.
				exportKeyAttribute(rdaSqlObject,(Attribute) mappingMIRtoRDA.get(mirAttribute));
			}
		}
		else {
			// If there is no index, we don't have any order, so we can add whatever we encounter 1st
			Iterator mirAttributePointer2s = mirCandidateKey.getAttributeIterator();
			while (mirAttributePointer2s.hasNext()) {
				MIRAttribute mirAttr = (MIRAttribute) mirAttributePointer2s.next();
				exportKeyAttribute(rdaSqlObject,(Attribute) mappingMIRtoRDA.get(mirAttr));
			}
		}
	}

	/**
	 * Adds one attribute to a key. Inversion entries get a member wrapping the attribute; other
	 * keys hold the attribute directly. A null attribute or key is ignored, which is how
	 * unexported attributes drop out.
	 */
	private void exportKeyAttribute( SQLObject rdaSqlObject, Attribute rdaAttribute) {
		if ((rdaAttribute==null)||(rdaSqlObject==null))
			return;

		if (rdaSqlObject instanceof InversionEntry) {
			InversionEntry rdaInversionEntry = (InversionEntry) rdaSqlObject;
			InversionEntryMember rdaInversionEntryAttribute = LogicalDataModelFactory.eINSTANCE.createInversionEntryMember();
			rdaInversionEntryAttribute.setAttribute(rdaAttribute);
			rdaInversionEntry.getMembers().add(rdaInversionEntryAttribute);
		}
		else if (rdaSqlObject instanceof Key)
			((Key) rdaSqlObject).getAttributes().add(rdaAttribute);
	}

	/**
	 * Only business rules of kind 3 produce anything: an SQL entity constraint whose expression is
	 * the rule's value, set on the entity. Other kinds are ignored here.
	 */
	private void exportBusinessRule(MIRBusinessRule mirBusinessRule, Entity rdaEntity) {
		if (mirBusinessRule.getType() == 3) {
			EntityConstraint rdaEntityConstraint = LogicalDataModelFactory.eINSTANCE.createEntityConstraint();
			exportCommon(rdaEntityConstraint, mirBusinessRule);
			rdaEntityConstraint.setLanguageType(LanguageType.SQL_LITERAL);
			rdaEntityConstraint.setExpression(mirBusinessRule.getValue());
			rdaEntityConstraint.setEntity(rdaEntity);
		}
	}

	/**
	 * Maps MIR action codes: 2 to CASCADE, 3 to RESTRICT, 4 to SET NULL and 5 to SET DEFAULT.
	 * Codes 0, 1 and any unknown code become NONE.
	 */
	private RIActionType convertReferentialActionType(byte type){
		// ON DELETE/UPDATE/INSERT actions
		if (type == 0) return RIActionType.NONE_LITERAL;
		else if (type == 1) return RIActionType.NONE_LITERAL;
		else if (type == 2) return RIActionType.CASCADE_LITERAL;
		else if (type == 3) return RIActionType.RESTRICT_LITERAL;
		else if (type == 4) return RIActionType.SET_NULL_LITERAL;
		else if (type == 5) return RIActionType.SET_DEFAULT_LITERAL;
		else return RIActionType.NONE_LITERAL;
	}

	private void exportForeignKeys() {
		// We need to export foreign keys *after* all entities and attributes have been
		// defined. Foreign keys whose candidate key was not exported are skipped.
		for (Iterator i = entities.iterator(); i.hasNext(); ) {
			MIRClass mirClass = (MIRClass) i.next();
			Entity rdaEntity = (Entity) mappingMIRtoRDA.get((MIRModelElement) mirClass);

			// Each entity numbers its foreign keys from 0 for default names, counting only keys
			// that are actually created, so the first unnamed one is ForeignKey0.
			int foreignKeyIndex = 0;
			for (Iterator iter = mirClass.getKeyIterator(); iter.hasNext();) {
				MIRKey mirKey = (MIRKey) iter.next();
				if (!isExportableKey(mirKey)) {
					continue;
				}
				// Keys of element type 22 are treated as foreign keys and cast to MIRForeignKey.
				if (mirKey.getElementType() == 22) {
					// Create foreign key
					MIRForeignKey mirForeignKey = (MIRForeignKey) mirKey;
					MIRCandidateKey mirCandidateOrPrimaryKey = mirForeignKey.getCandidateKey();
					// The referenced key is looked up from what exportCandidateKey produced. If it
					// was not exported, the foreign key is skipped and does not advance the
					// counter.
					AlternateKey rdaAlternateKey = (AlternateKey) mappingMIRtoRDA.get(mirCandidateOrPrimaryKey);
					if (rdaAlternateKey == null)
						continue;

					ForeignKey rdaForeignKey = LogicalDataModelFactory.eINSTANCE.createForeignKey();
					String name = "ForeignKey" +foreignKeyIndex;
					foreignKeyIndex++;
					exportCommon(rdaForeignKey, mirForeignKey);
					if (rdaForeignKey.getName().length()==0) {
						rdaForeignKey.setName(name);
					}
					mappingMIRtoRDA.put(mirForeignKey, rdaForeignKey);
					rdaEntity.getKeys().add(rdaForeignKey);
					Common.generateXMIID(resource, rdaForeignKey);

					// The attributes of this key may not be in the order of the referenced key, so we need to reorder them.
					Attribute attributes[] = new Attribute[Math.max(mirForeignKey.getAttributeCount(), rdaAlternateKey.getAttributes().size())];
					for (int j = 0; j < attributes.length; j++) {
						attributes[j] = null;
					}

					// Members are placed by the position of their parent attribute in the
					// referenced key, in an array sized to the larger of the two attribute counts.
					// With a referenced key (A, B) and foreign key attributes fb for B then fa for
					// A, the result is (fa, fb). Slots left null are skipped when the members are
					// added.
					Iterator mirAttributePointers2 = mirForeignKey.getAttributeIterator();
					while (mirAttributePointers2.hasNext()) {
						MIRAttribute mirAttr2 = (MIRAttribute) mirAttributePointers2.next();
						if (!isExportableAttribute(mirAttr2)) {
							continue;
						}
						Attribute rdaAttr2 = (Attribute) mappingMIRtoRDA.get(mirAttr2);

						// An attribute whose parent attribute is unknown, unexported or not part
						// of the referenced key leaves its slot empty and is not added.
						MIRAttribute mirParentKey = MIRBridgeLib.findParentAttribute(mirAttr2, mirForeignKey);
						if (mirParentKey==null)
							continue;
						Attribute rdaParentKey = (Attribute) mappingMIRtoRDA.get(mirParentKey);
						if (rdaParentKey==null)
							continue;

						int ix = rdaAlternateKey.getAttributes().indexOf(rdaParentKey);
						if (ix==-1)
							continue;
						attributes[ix] = rdaAttr2;
					}

					// Now create them in the correct order
					for (int iter2 = 0; iter2 < attributes.length; iter2++) {
						exportKeyAttribute(rdaForeignKey, attributes[iter2]);
					}
				}
			}
		}
	}

	/**
	 * Moves entities into the packages that import them. For a design package (element type 9),
	 * each imported class (element type 13) moves from its current package into this one, if its
	 * entity and this package were both exported and EntityDispatched shows no earlier move. It
	 * then recurses into sub-packages, and from the store model (element type 2) into its design
	 * packages. The first importer in this depth-first order wins.
	 */
	private void dispatchEntitiesToPackages(MIRModelObject namespace) {
		Iterator iterator = null;
		if (namespace.getElementType()==9) {
			iterator = ((MIRDesignPackage) namespace).getImportedNamespaceElementIterator();
		}
		while ((iterator!=null)&&iterator.hasNext()) {
			MIRNamespaceElement me = (MIRNamespaceElement) iterator.next();
			if (me.getElementType() == 13) {
				Entity rdaSchemaObject = (Entity) mappingMIRtoRDA.get((MIRObject) me);
				// A package that was not exportable has no mapping, so no entity is moved into it.
				com.ibm.db.models.logical.Package rdaDestinationObject = (com.ibm.db.models.logical.Package)mappingMIRtoRDA.get((MIRObject) namespace);
				com.ibm.db.models.logical.Package rdaSourceObject=null;
				if (rdaSchemaObject!=null)
					rdaSourceObject=rdaSchemaObject.getPackage();

				if ((rdaSchemaObject!=null)&&(rdaDestinationObject!=null)&&(rdaSourceObject!=null)&&(EntityDispatched.containsKey(rdaSchemaObject)==false)) {
					// Now we can move the entity
					rdaSourceObject.getContents().remove(rdaSchemaObject);
					rdaDestinationObject.getContents().add(rdaSchemaObject);

					EntityDispatched.put(rdaSchemaObject, rdaDestinationObject.getName());
				}
			}
		}

		if (namespace.getElementType() == 9) {
			Iterator rdaSubNamespaceIterator = ((MIRDesignPackage) namespace).getNamespaceElementIterator();
			while (rdaSubNamespaceIterator.hasNext()) {
				MIRNamespaceElement mirSubPackageBase = (MIRNamespaceElement) rdaSubNamespaceIterator.next();
				if (mirSubPackageBase instanceof MIRDesignPackage) {
					dispatchEntitiesToPackages((MIRModelObject) mirSubPackageBase);
				}
			}
		}
		else if (namespace.getElementType() == 2) {
			Iterator rdaSubNamespaceIterator = ((MIRStoreModel) namespace).getDesignPackageIterator();
			while (rdaSubNamespaceIterator.hasNext()) {
				MIRDesignPackage mirSubNamespace = (MIRDesignPackage) rdaSubNamespaceIterator.next();
				dispatchEntitiesToPackages((MIRModelObject) mirSubNamespace);
			}
		}
	}

	/**
	 * Creates the converter from the model's source data store version, read in exportModel, to
	 * the RDA logical data types. It must run before any type string is computed.
	 */
	private void initializeDatatypeMappings() throws Exception {
		// Create converter from the original data store to the RDA logical data types
		MIRDataStoreVersion targetLogicalDataStoreVersion = new MIRDataStoreVersion("IBM RATIONAL DATA ARCHITECT.LOGICAL", 7, 6, 0);
		logicalDataTypeConverter = new MIRDataTypeConverter(originalLogicalVersion, targetLogicalDataStoreVersion, "IBM RATIONAL DATA ARCHITECT");
	}

	/**
	 * Exports one design package and everything under it. An exportable package gets its own RDA
	 * package under the parent, or becomes the root when the parent is null. A non-exportable
	 * package gets nothing of its own, and its contents go straight into the parent, so such a
	 * package needs a non-null parent. Returns the package that received the contents.
	 */
	private com.ibm.db.models.logical.Package exportPackage(MIRDesignPackage mirPackageBase, com.ibm.db.models.logical.Package rdaParentPackage) throws Exception{
		com.ibm.db.models.logical.Package rdaPackage = null;
		if (isExportablePackage(mirPackageBase)) {
			rdaPackage = createPackage((MIRModelObject)mirPackageBase);

			setNamespace(rdaPackage,(rdaParentPackage==null),mirPackageBase.getUserDefined(), rdaParentPackage);

			if(rdaParentPackage!=null){
				rdaParentPackage.getChildren().add(rdaPackage);
			}
		} else {
			rdaPackage = rdaParentPackage;
		}

		// Export the entities, relationships, and generalizations
		Iterator namespaceElementIterator = mirPackageBase.getNamespaceElementIterator();
		if (namespaceElementIterator.hasNext())
			MBC_RDA.STS_CREATING_ENTITIES.log(logger);

		while (namespaceElementIterator.hasNext()) {
			MIRNamespaceElement mirNamespaceElement = (MIRNamespaceElement) namespaceElementIterator.next();

			// Classes become entities at once. Associations and generalizations are only queued,
			// because their ends and keys must exist before exportRelationships can build them.
			if ((mirNamespaceElement.getElementType() == 13) && isExportableClass((MIRClass) mirNamespaceElement)) {
				Entity rdaEntity = exportEntity((MIRClass) mirNamespaceElement);
				if (null != rdaEntity)
					rdaPackage.getContents().add(rdaEntity);
				else
					MBC_RDA.ERR_COULD_NOT_CREATE_ENTITY.log(logger, mirNamespaceElement.getName());
			} else if ((mirNamespaceElement.getElementType() == 17) && isExportableAssociation((MIRAssociation) mirNamespaceElement))	{
				((HashSet) relationships).add((MIRAssociation) mirNamespaceElement);
			} else if ((mirNamespaceElement.getElementType() == 16) && isExportableGeneralization((MIRGeneralization) mirNamespaceElement)) {
				((HashSet) relationships).add((MIRGeneralization) mirNamespaceElement);
			}
		}

		// Export the diagrams
		Iterator mirClassDiagrams = mirPackageBase.getDiagramIterator();
		// Diagrams are created empty here and filled in by exportDiagramContent at the end of
		// exportModel, once every node and edge has its element.
		while (mirClassDiagrams.hasNext()) {
			MIRClassDiagram mirClassDiagram = (MIRClassDiagram) mirClassDiagrams.next();
			if (isExportableDiagram(mirClassDiagram)) {
				exportDiagram(mirClassDiagram,rdaPackage);
			}
		}

		// Recurse into sub-packages
		Iterator mirSubPackageIterator = mirPackageBase.getNamespaceElementIterator();
		// A second walk over the same elements handles sub-packages, so a package's own entities
		// and diagrams are exported before those of its children.
		while (mirSubPackageIterator.hasNext()) {
			MIRNamespaceElement mirSubPackageBase = (MIRNamespaceElement) mirSubPackageIterator.next();
			if (mirSubPackageBase instanceof MIRDesignPackage) {
				exportPackage((MIRDesignPackage) mirSubPackageBase, rdaPackage);
			}
		}

		return rdaPackage;
	}

	/**
	 * Builds the node for one entity: an outer node holding a name shape and key, non-key and
	 * description compartments, plus bounds and a table style. With a null projection the entity
	 * gets default styles, all compartments visible and bounds with no position or size set. The
	 * node is added to the diagram last, after all its children.
	 */
	private Node exportDiagramEntity(DataDiagram dataDiagram, Entity rdaEntity, MIRProjection mirProjection) {
		// Entity in main view
		Node rdaEntityShape2 = NotationFactory.eINSTANCE.createNode();
		rdaEntityShape2.setElement(rdaEntity);

		// Visual style for Entity
		rdaEntityShape2.getStyles().add(DatanotationFactory.eINSTANCE.createDataListCompartmentStyle());

		Shape rdaShape;
		// Entity name (displayed in addition to visual id)
		rdaShape = NotationFactory.eINSTANCE.createShape();
		if (mirProjection!=null) {
			// A colour of 16777215 is not copied, so the default colour stays. The same check is
			// used for every font and line colour in this class.
			if (mirProjection.getFontColor() != 16777215) {
				rdaShape.setFontColor(mirProjection.getFontColor());
			}
			if (mirProjection.getFontName().length() != 0) {
				rdaShape.setFontName(mirProjection.getFontName());
			}
			if (mirProjection.getFontSize() != 0) {
				rdaShape.setFontHeight(mirProjection.getFontSize());
			}
			rdaShape.setBold(mirProjection.getBold());
			rdaShape.setItalic(mirProjection.getItalic());
			rdaShape.setStrikeThrough(mirProjection.getStrike());
			rdaShape.setUnderline(mirProjection.getUnderline());
		}

		rdaShape.setLayoutConstraint(NotationFactory.eINSTANCE.createBounds());
		rdaShape.setElement(rdaEntity);
		rdaShape.setType("IEEntityName");
		DiagramExport.insertChild(rdaEntityShape2, rdaShape);

		//Compartment for primary keys
		Node rdaCompartment = NotationFactory.eINSTANCE.createNode();
		rdaCompartment.setElement(rdaEntity);
		rdaCompartment.setType("entity.ie.key.compartment");
		if (mirProjection!=null) {
			// Display option mask 4 controls the key compartment, 0x10 the non-key compartment and
			// 2 the description compartment; a clear bit hides that compartment.
			if ((mirProjection.getDisplayOptions() & 4) == 0) {
				rdaCompartment.setVisible(false);
			}
		}
		rdaCompartment.getStyles().add(DatanotationFactory.eINSTANCE.createDataListCompartmentStyle());
		DiagramExport.insertChild(rdaEntityShape2, rdaCompartment);

		//Compartment for attributes that are not keys
		rdaCompartment = NotationFactory.eINSTANCE.createNode();
		rdaCompartment.setElement(rdaEntity);
		rdaCompartment.setType("entity.ie.nonkey.compartment");
		if (mirProjection!=null) {
			if ((mirProjection.getDisplayOptions() & 0x10) == 0) {
				rdaCompartment.setVisible(false);
			}
		}
		rdaCompartment.getStyles().add(DatanotationFactory.eINSTANCE.createDataListCompartmentStyle());
		DiagramExport.insertChild(rdaEntityShape2, rdaCompartment);

		// Description compartment
		rdaCompartment = NotationFactory.eINSTANCE.createNode();
		rdaCompartment.setType("entity.ie.description.compartment");
		if ((mirProjection!=null) && ((mirProjection.getDisplayOptions() & 2) == 0)) {
			rdaCompartment.setVisible(false);
		}
		else {
			rdaCompartment.setVisible(true);
		}
		Node rdaEntityShape;
		// Entity description (displayed in addition to shape id)
		rdaEntityShape = NotationFactory.eINSTANCE.createNode();
		rdaEntityShape.setType("IEEntityDescription");
		rdaEntityShape.setLayoutConstraint(NotationFactory.eINSTANCE.createBounds());
		DiagramExport.insertChild(rdaCompartment, rdaEntityShape);
		rdaCompartment.getStyles().add(DatanotationFactory.eINSTANCE.createDataListCompartmentStyle());
		DiagramExport.insertChild(rdaEntityShape2, rdaCompartment);

		// Bounds (position/size)
		Bounds rdaEntityPosition = NotationFactory.eINSTANCE.createBounds();
		if (mirProjection!=null) {
			// MIR projections store the centre, while RDA bounds store the top-left corner. X 300
			// with width 200 gives 200 before scaling, and Y is handled the same way with the
			// height.
			rdaEntityPosition.setX(DiagramExport.scale(mirProjection.getX()-(mirProjection.getWidth()/2),dataDiagram));
			rdaEntityPosition.setY(DiagramExport.scale(mirProjection.getY()-(mirProjection.getHeight()/2),dataDiagram));
			DiagramExport.setBoundsSize(rdaEntityPosition, DiagramExport.scale(mirProjection.getWidth(),dataDiagram), DiagramExport.scale(mirProjection.getHeight(),dataDiagram), mirProjection.getAutoSize());
		}
		rdaEntityShape2.setLayoutConstraint(rdaEntityPosition);

		// Add the TableStyle
		TableStyle rdaTableStyle = DatanotationFactory.eINSTANCE.createTableStyle();
		if (mirProjection!=null) {
			if (mirProjection.getFontColor() != 16777215) {
				rdaTableStyle.setFontColor(mirProjection.getFontColor());
			}
			if (mirProjection.getLineColor() != 16777215) {
				rdaTableStyle.setLineColor(mirProjection.getLineColor());
			}
			rdaTableStyle.setFillColor(mirProjection.getBackgroundColor());
			rdaTableStyle.setItalic(mirProjection.getItalic());
			rdaTableStyle.setBold(mirProjection.getBold());
			rdaTableStyle.setStrikeThrough(mirProjection.getStrike());
			rdaTableStyle.setUnderline(mirProjection.getUnderline());
			if (mirProjection.getFontName().length() != 0) {
				rdaTableStyle.setFontName(mirProjection.getFontName());
			}
			if (mirProjection.getFontSize() != 0) {
				rdaTableStyle.setFontHeight(mirProjection.getFontSize());
			}
			// Display option masks 0x100000, 0x400000, 0x800000 and 0x2000000 switch the data
			// type, nullable, foreign key and alternate key flags of the table style.
			if ((mirProjection.getDisplayOptions() & 0x100000) != 0) {
				rdaTableStyle.setShowDataType(true);
			}
			else {
				rdaTableStyle.setShowDataType(false);
			}
			if ((mirProjection.getDisplayOptions() & 0x400000) != 0) {
				rdaTableStyle.setShowNullable(true);
			}
			else {
				rdaTableStyle.setShowNullable(false);
			}
			if ((mirProjection.getDisplayOptions() & 0x800000) != 0) {
				rdaTableStyle.setShowForeignKey(true);
			}
			else {
				rdaTableStyle.setShowForeignKey(false);
			}
			if ((mirProjection.getDisplayOptions() & 0x2000000) != 0) {
				rdaTableStyle.setShowAlternateKey(true);
			}
			else {
				rdaTableStyle.setShowAlternateKey(false);
			}
		}
		rdaEntityShape2.getStyles().add(rdaTableStyle);

		DiagramExport.insertChild(dataDiagram, rdaEntityShape2);
		return rdaEntityShape2;
	}

	/**
	 * Draws one relationship as a rectilinear edge from the parent entity's node to the child's.
	 * It adds label nodes for the name, child name, parent name and referential-integrity text.
	 * Display option masks 2, 0x10 and 8 show or hide the first three labels. Without a projection
	 * all labels are shown, and the referential-integrity label is always shown.
	 */
	private void exportDiagramAssociation(DataDiagram dataDiagram, Node parentNode, Node childNode, Relationship rdaRelationship,
			MIRRelationshipProjection mirRelationshipProjection, MIRProjection mirParentProjection,MIRProjection mirChildProjection,
			MIRRelationshipProjection mirParentRoleProjection,MIRRelationshipProjection mirChildRoleProjection ) {

	    // Default values for properties
	    boolean showName = true;
	    boolean showChildName = true;
	    boolean showParentName = true;
	    boolean showRi = true;

		Edge rdaRelationshipView = NotationFactory.eINSTANCE.createEdge();

		rdaRelationshipView.setSource(parentNode);
		rdaRelationshipView.setTarget(childNode);

		rdaRelationshipView.setElement(rdaRelationship);

		DataLineStyle rdaRelationshipStyle = DatanotationFactory.eINSTANCE.createDataLineStyle();
		rdaRelationshipStyle.setRouting(Routing.RECTILINEAR_LITERAL);
		if(mirRelationshipProjection!=null){
			if (mirRelationshipProjection.getFontColor() != 16777215) {
				rdaRelationshipStyle.setFontColor(mirRelationshipProjection.getFontColor());
			}
			if (mirRelationshipProjection.getLineColor() != 16777215) {
				rdaRelationshipStyle.setLineColor(mirRelationshipProjection.getLineColor());
			}
			rdaRelationshipStyle.setItalic(mirRelationshipProjection.getItalic());
			rdaRelationshipStyle.setBold(mirRelationshipProjection.getBold());
			rdaRelationshipStyle.setStrikeThrough(mirRelationshipProjection.getStrike());
			rdaRelationshipStyle.setUnderline(mirRelationshipProjection.getUnderline());
			if (mirRelationshipProjection.getFontName().length() != 0) {
				rdaRelationshipStyle.setFontName(mirRelationshipProjection.getFontName());
			}
			if (mirRelationshipProjection.getFontSize() != 0) {
				rdaRelationshipStyle.setFontHeight(mirRelationshipProjection.getFontSize());
			}

			showName = (mirRelationshipProjection.getDisplayOptions() & 2) != 0;
			showChildName = (mirRelationshipProjection.getDisplayOptions() & 0x10) != 0;
			showParentName = (mirRelationshipProjection.getDisplayOptions() & 8) != 0;
		}
		rdaRelationshipView.getStyles().add(rdaRelationshipStyle);

	    PhysicalModelExport.initializeDiagramNode(rdaRelationshipView,rdaRelationship,"relationship.ie.name",showName,"IERelationship.name",0,0);
	    PhysicalModelExport.initializeDiagramNode(rdaRelationshipView,rdaRelationship,"relationship.ie.child.name",showChildName,"IERelationship.childname",0,0);
	    PhysicalModelExport.initializeDiagramNode(rdaRelationshipView,rdaRelationship,"relationship.ie.parent.name",showParentName,"IERelationship.parentname",0,0);
	    PhysicalModelExport.initializeDiagramNode(rdaRelationshipView,rdaRelationship,"relationship.ie.ri",showRi,"IERelationship.ri",0,0);


        RelativeBendpoints rdaRbp = NotationFactory.eINSTANCE.createRelativeBendpoints();
        rdaRbp.setPoints(exportDiagramAssociationPoints(dataDiagram,mirParentProjection, mirChildProjection, mirParentRoleProjection, mirChildRoleProjection));
        rdaRelationshipView.setBendpoints(rdaRbp);

		DiagramExport.insertEdge(dataDiagram, rdaRelationshipView);
	}

	/**
	 * Computes the bendpoints of a relationship edge. When both role projections carry line
	 * points, the parent role's points are taken in reverse, then the child role's in order, and
	 * consecutive duplicates are dropped. Each point is stored as scaled offsets from the parent
	 * centre and from the child centre. With the parent at (100,100), the child at (400,100) and a
	 * point at (250,100), the offsets are (150,0) and (-150,0). Otherwise two zero bendpoints are
	 * returned.
	 */
	private ArrayList<RelativeBendpoint> exportDiagramAssociationPoints (DataDiagram dataDiagram,MIRProjection mirParentProjection,MIRProjection mirChildProjection,MIRRelationshipProjection mirParentRoleProjection,MIRRelationshipProjection mirChildRoleProjection){
		ArrayList<RelativeBendpoint> points = new ArrayList<RelativeBendpoint>();

		Point2D mirParentXY = new Point2D(0,0);
		Point2D mirChildXY = new Point2D(0,0);

		if(mirParentProjection!=null){
			mirParentXY.setX(mirParentProjection.getX());
			mirParentXY.setY(mirParentProjection.getY());
		}
		if(mirChildProjection!=null){
			mirChildXY.setX(mirChildProjection.getX());
			mirChildXY.setY(mirChildProjection.getY());
		}

		if((mirParentRoleProjection !=null)&&(mirParentRoleProjection.getLinePoints().length()>0)&&(mirChildRoleProjection!=null)&&(mirChildRoleProjection.getLinePoints().length()>0)){
			 ArrayList<Point2D> allPoints = new ArrayList<Point2D>();
			 ArrayList<Point2D> mirParentRolePoints = Point2D.decodeLinePoints(mirParentRoleProjection.getLinePoints());
			 ArrayList<Point2D> mirChildRolePoints = Point2D.decodeLinePoints(mirChildRoleProjection.getLinePoints());

			 //change the orientation of the mirParentRolePoints array
			 for(int i = mirParentRolePoints.size() - 1; i >= 0; i--){
				  // Reversing puts the parent role's last point first and its first point next to
				  // the child role's first point.
				  allPoints.add(mirParentRolePoints.get(i));
			 }

			 for(int i = 0; i < mirChildRolePoints.size(); i++){
				 allPoints.add(mirChildRolePoints.get(i));
			 }
			//remove consecutive duplicate points
			 Point2D lastPoint = null;
			 // Only neighbours are compared, so a junction point that ends the reversed parent
			 // list and starts the child list is kept once, while repeats further apart remain.
			 for(int i = 0; i < allPoints.size(); i++){
				Point2D p2d = allPoints.get(i);
			 	if(lastPoint!=null){
			 		if((p2d.getX()==lastPoint.getX())&&(p2d.getY()==lastPoint.getY()))
			 			continue;
			 	}
			 	RelativeBendpoint rbp = new RelativeBendpoint(DiagramExport.scale(p2d.getX() - mirParentXY.getX(), dataDiagram), DiagramExport.scale(p2d.getY() - mirParentXY.getY(), dataDiagram),
			 				DiagramExport.scale(p2d.getX() - mirChildXY.getX(), dataDiagram), DiagramExport.scale(p2d.getY() - mirChildXY.getY(), dataDiagram));
			 	points.add(rbp);
			 	lastPoint = p2d;
			}

			 // A single point is padded with a zero bendpoint so the edge gets at least two.
			 if(points.size()==1){
				 points.add(new RelativeBendpoint(0,0,0,0));
			 }

		}else{
			RelativeBendpoint p1 = new RelativeBendpoint(0,0,0,0);
			RelativeBendpoint p2 = new RelativeBendpoint(0,0,0,0);
			points.add(p1);
			points.add(p2);
		}

        return points;
	}



	/**
	 * Draws one generalization as a tree-routed edge with a label node, which is hidden when
	 * display option mask 2 is clear. Styling copies the presentation element's font and line
	 * settings as the relationship edge does. The bendpoints come from
	 * exportDiagramGeneralizationPoints.
	 */
	private void exportDiagramGeneralization(DataDiagram dataDiagram, Node parentNode, Node childNode, Generalization rdaGeneralization,
			MIRPresentationElement mirGeneralizationPresentation, MIRProjection mirParentProjection,MIRProjection mirChildProjection,
			MIRRelationshipProjection mirParentRoleProjection,MIRRelationshipProjection mirChildRoleProjection){

        // Default values for properties
        boolean showLabel = true;

		Edge rdaGeneralizationView = NotationFactory.eINSTANCE.createEdge();

		rdaGeneralizationView.setSource(parentNode);
		rdaGeneralizationView.setTarget(childNode);

		rdaGeneralizationView.setElement(rdaGeneralization);

		DataLineStyle rdaGeneralizationStyle = DatanotationFactory.eINSTANCE.createDataLineStyle();
		rdaGeneralizationStyle.setRouting(Routing.TREE_LITERAL);
		if(mirGeneralizationPresentation!=null){
			if (mirGeneralizationPresentation.getFontColor() != 16777215) {
				rdaGeneralizationStyle.setFontColor(mirGeneralizationPresentation.getFontColor());
			}
			if (mirGeneralizationPresentation.getLineColor() != 16777215) {
				rdaGeneralizationStyle.setLineColor(mirGeneralizationPresentation.getLineColor());
			}
			rdaGeneralizationStyle.setItalic(mirGeneralizationPresentation.getItalic());
			rdaGeneralizationStyle.setBold(mirGeneralizationPresentation.getBold());
			rdaGeneralizationStyle.setStrikeThrough(mirGeneralizationPresentation.getStrike());
			rdaGeneralizationStyle.setUnderline(mirGeneralizationPresentation.getUnderline());
			if (mirGeneralizationPresentation.getFontName().length() != 0) {
				rdaGeneralizationStyle.setFontName(mirGeneralizationPresentation.getFontName());
			}
			if (mirGeneralizationPresentation.getFontSize() != 0) {
				rdaGeneralizationStyle.setFontHeight(mirGeneralizationPresentation.getFontSize());
			}

			showLabel = (mirGeneralizationPresentation.getDisplayOptions() & 2) != 0;
		}
		rdaGeneralizationView.getStyles().add(rdaGeneralizationStyle);

		// Generalization label
	    DiagramExport.initializeDiagramGeneralizationNode(rdaGeneralizationView, rdaGeneralization, showLabel, 0, 0);

	    RelativeBendpoints rdaRbp = NotationFactory.eINSTANCE.createRelativeBendpoints();
        rdaRbp.setPoints(exportDiagramGeneralizationPoints(dataDiagram,mirGeneralizationPresentation, mirParentProjection, mirChildProjection, mirParentRoleProjection, mirChildRoleProjection));
        rdaGeneralizationView.setBendpoints(rdaRbp);

		DiagramExport.insertEdge(dataDiagram, rdaGeneralizationView);
	}

	/**
	 * Builds an orthogonal route at the generalization projection's Y. It starts at the last point
	 * of mirParentRoleProjection, goes vertically to that Y, across to the X of the first point of
	 * mirChildRoleProjection, then to that point. With (100,300), Y 200 and (400,50) the route is
	 * (100,300), (100,200), (400,200), (400,50). Points are made relative to both centres, as for
	 * relationships. Without a MIRProjection presentation and line points on both roles, two zero
	 * bendpoints are returned.
	 */
	private ArrayList<RelativeBendpoint> exportDiagramGeneralizationPoints (DataDiagram dataDiagram,MIRPresentationElement mirGeneralizationPresentation, MIRProjection mirParentProjection,MIRProjection mirChildProjection,
			MIRRelationshipProjection mirParentRoleProjection,MIRRelationshipProjection mirChildRoleProjection){
		ArrayList<RelativeBendpoint> points = new ArrayList<RelativeBendpoint>();

		Point2D mirParentXY = new Point2D(0,0);
		Point2D mirChildXY = new Point2D(0,0);

		if(mirParentProjection!=null){
			mirParentXY.setX(mirParentProjection.getX());
			mirParentXY.setY(mirParentProjection.getY());
		}
		if(mirChildProjection!=null){
			mirChildXY.setX(mirChildProjection.getX());
			mirChildXY.setY(mirChildProjection.getY());
		}

		if((mirGeneralizationPresentation!=null)&&(mirGeneralizationPresentation instanceof MIRProjection)&&
		   (mirParentRoleProjection!=null)&&(mirParentRoleProjection.getLinePoints().length()>0)&&
		   (mirChildRoleProjection!=null)&&(mirChildRoleProjection.getLinePoints().length()>0)){

			 ArrayList<Point2D> allPoints = new ArrayList<Point2D>();
			 ArrayList<Point2D> mirParentRolePoints = Point2D.decodeLinePoints(mirParentRoleProjection.getLinePoints());
			 ArrayList<Point2D> mirChildRolePoints = Point2D.decodeLinePoints(mirChildRoleProjection.getLinePoints());

			 Point2D lastParentPoint = mirParentRolePoints.get(mirParentRolePoints.size()-1);
			 Point2D firstChildPoint = mirChildRolePoints.get(0);

			 //add the last parent point
			 allPoints.add(new Point2D(lastParentPoint.getX(),lastParentPoint.getY()));
			 //add the last parent point with the generalization y coordinate
			 allPoints.add(new Point2D(lastParentPoint.getX(),((MIRProjection)mirGeneralizationPresentation).getY()));
			 //add the first child point with the generalization y coordinate
			 allPoints.add(new Point2D(firstChildPoint.getX(),((MIRProjection)mirGeneralizationPresentation).getY()));
			 //add the first child point with the first child original y coordinate
			 allPoints.add(new Point2D(firstChildPoint.getX(),firstChildPoint.getY()));

			 for(int i = 0; i < allPoints.size(); i++){
				Point2D p2d = allPoints.get(i);
			 	RelativeBendpoint rbp = new RelativeBendpoint(DiagramExport.scale(p2d.getX() - mirParentXY.getX(), dataDiagram), DiagramExport.scale(p2d.getY() - mirParentXY.getY(), dataDiagram),
			 				DiagramExport.scale(p2d.getX() - mirChildXY.getX(), dataDiagram), DiagramExport.scale(p2d.getY() - mirChildXY.getY(), dataDiagram));
			 	points.add(rbp);
			}

			 if(points.size()==1){
				 points.add(new RelativeBendpoint(0,0,0,0));
			 }

		}else{
			RelativeBendpoint p1 = new RelativeBendpoint(0,0,0,0);
			RelativeBendpoint p2 = new RelativeBendpoint(0,0,0,0);
			points.add(p1);
			points.add(p2);
		}

        return points;
	}

	/**
	 * Fills a diagram created by exportDiagram. It sets crow's-foot notation and default styles
	 * and exports free shapes first. Next it adds a node for each exported class, then
	 * relationship and generalization edges, which need those nodes. Connector lines follow, since
	 * they need both shape and entity nodes in mappingMIRtoRDA, and XMI ids for everything in the
	 * diagram come last.
	 */
	private void exportDiagramContent(MIRClassDiagram mirClassDiagram, DataDiagram dataDiagram) {
		MBC_RDA.STS_CREATING_DIAGRAM.log(logger, dataDiagram.getName());

		dataDiagram.setNotation(DataDiagramNotation.IE_CROW_FOOT_LITERAL);
		dataDiagram.setType(DataDiagramNotation.IE_CROW_FOOT_LITERAL.getName());
		dataDiagram.setKind(DataDiagramKind.LOGICAL_LITERAL);
		dataDiagram.setViewKind(DataDiagramViewKind.PROJECT_EXPLORER_LITERAL);

		// Create map of default styles
		dataDiagram.getStyles().add(DatanotationFactory.eINSTANCE.createDataAttributeStyle());
		dataDiagram.getStyles().add(DatanotationFactory.eINSTANCE.createDataCompartmentStyle());
		dataDiagram.getStyles().add(DatanotationFactory.eINSTANCE.createDataDisplayStyle());
		dataDiagram.getStyles().add(DatanotationFactory.eINSTANCE.createDataDiagramRelationshipStyle());
		dataDiagram.getStyles().add(DatanotationFactory.eINSTANCE.createDataShapeNameStyle());
		dataDiagram.getStyles().add(DatanotationFactory.eINSTANCE.createDataDiagramFormattingStyle());
		dataDiagram.getStyles().add(DatanotationFactory.eINSTANCE.createConnectionLayerStyle());
		dataDiagram.getStyles().add(NotationFactory.eINSTANCE.createSortingStyle());
		dataDiagram.getStyles().add(NotationFactory.eINSTANCE.createFilteringStyle());

		// Add objects
		TreeSet diagramElementShapes = new TreeSet(new DiagramExport.ShapeSorter());
		// Shapes and connector lines are collected into TreeSets ordered by
		// DiagramExport.ShapeSorter; a TreeSet keeps only one of any elements its comparator ranks
		// equal.
		TreeSet diagramElementLines = new TreeSet(new DiagramExport.ShapeSorter());
		Iterator diagramPresentationElementIterator = mirClassDiagram.getPresentationElementIterator();
		while (diagramPresentationElementIterator.hasNext()) {
			MIRPresentationElement mirPresentationElement = (MIRPresentationElement) diagramPresentationElementIterator.next();
			// Only presentation elements of element type 151 are considered. They are cast to
			// MIRShape, and the exportable ones are split into connector lines and free shapes.
			if (mirPresentationElement.getElementType() == 151) {
				if (DiagramExport.isExportableShape((MIRShape) mirPresentationElement)) {
					if (DiagramExport.isConnectorLine((MIRShape) mirPresentationElement)) {
						diagramElementLines.add((MIRShape) mirPresentationElement);
					} else {
						diagramElementShapes.add((MIRShape) mirPresentationElement);
					}
				}
			}
		}

		// Export free shapes
		for (Iterator iter = diagramElementShapes.iterator(); iter.hasNext();) {
			MIRShape mirShape = (MIRShape) iter.next();
			// Free shapes are mapped by their MIR shape so connector lines can find their end
			// nodes.
			Node rdaShape = DiagramExport.exportDiagramShape(mirShape, dataDiagram);
			((HashMap) mappingMIRtoRDA).put(mirShape, rdaShape);
		}

		// Export the entities
		Iterator diagramModelElementIterator = mirClassDiagram.getModelElementIterator();
		while (diagramModelElementIterator.hasNext()) {
			MIRModelElement mirModelElement = (MIRModelElement) diagramModelElementIterator.next();

			// See if the corresponding entry exists in the diagram
			MIRPresentationElement mirPresentationElement = MIRBridgeLib.getPresentationElement(mirModelElement, mirClassDiagram);

			if (mirModelElement.getElementType() == 13) {
				// Skip classes that were not exported
				Entity rdaEntity = (Entity) mappingMIRtoRDA.get((MIRObject) mirModelElement);
				if (rdaEntity==null)
					continue;

				// The presentation element may be null when the class has no projection on this
				// diagram; exportDiagramEntity then uses defaults.
				Node rdaEntityShape = exportDiagramEntity(dataDiagram, rdaEntity, (MIRProjection) mirPresentationElement);
				// Add to map of diagram elements
				((HashMap) mappingMIRtoRDA).put(mirPresentationElement, rdaEntityShape);
			}
	    }

		// A second pass, so that every entity node exists before any edge looks one up.
		Iterator diagramModelElementIterator2 = mirClassDiagram.getModelElementIterator();
		while (diagramModelElementIterator2.hasNext()) {
			MIRModelElement mirModelElement = (MIRModelElement) diagramModelElementIterator2.next();
			// See if the corresponding entry exists in the diagram
			MIRPresentationElement mirPresentationElement = MIRBridgeLib.getPresentationElement(mirModelElement, mirClassDiagram);


			if (mirModelElement.getElementType() == 17) {
				// Skip associations that were not exported
				Relationship rdaRelationship = (Relationship) mappingMIRtoRDA.get((MIRObject) mirModelElement);
				if (rdaRelationship==null)
					continue;

				RelationshipEnd rdaParentEnd = rdaRelationship.getParentEnd();
				RelationshipEnd rdaChildEnd = rdaRelationship.getChildEnd();
				Entity rdaParent = rdaParentEnd.getEntity();
				Entity rdaChild = rdaChildEnd.getEntity();
				// A relationship is skipped when an end has no entity, no recorded MIR role, or no
				// node on this diagram.
				if ((rdaParent==null)||(rdaChild==null))
					continue;

				MIRAssociationRole mirChildRole = (MIRAssociationRole) mappingRDAtoMIR.get(rdaChildEnd);
				MIRAssociationRole mirParentRole = (MIRAssociationRole) mappingRDAtoMIR.get(rdaParentEnd);
				if ((mirChildRole==null)||(mirParentRole==null))
					continue;
				Node rdaParentShape = DiagramExport.findDiagramNode(dataDiagram, rdaParent);
				Node rdaChildShape = DiagramExport.findDiagramNode(dataDiagram, rdaChild);
				if ((rdaParentShape==null)||(rdaChildShape==null))
					continue;

				MIRClass mirParentClass = mirParentRole.getAssociatedClass();
				MIRClass mirChildClass = mirChildRole.getAssociatedClass();
				MIRProjection mirParentProjection = (MIRProjection) MIRBridgeLib.getPresentationElement(mirParentClass, mirClassDiagram);
				MIRProjection mirChildProjection = (MIRProjection) MIRBridgeLib.getPresentationElement(mirChildClass, mirClassDiagram);
				MIRRelationshipProjection mirParentRoleProjection = (MIRRelationshipProjection) MIRBridgeLib.getPresentationElement(mirParentRole, mirClassDiagram);
				MIRRelationshipProjection mirChildRoleProjection = (MIRRelationshipProjection) MIRBridgeLib.getPresentationElement(mirChildRole, mirClassDiagram);
				exportDiagramAssociation (dataDiagram, rdaParentShape, rdaChildShape, rdaRelationship,
						(MIRRelationshipProjection) mirPresentationElement,mirParentProjection,mirChildProjection,mirParentRoleProjection,mirChildRoleProjection);
			}
			else if (mirModelElement.getElementType() == 16) {
				// Each supertype role is paired with each subtype role. A pair is skipped when its
				// entities or its Generalization were not exported, or when its nodes are not on
				// this diagram.
				MIRGeneralization mirGeneralization = (MIRGeneralization) mirModelElement;
				Iterator mirSuperclassgeneralizationRoles = mirGeneralization.getSupertypeGeneralizationRoleIterator();
				while (mirSuperclassgeneralizationRoles.hasNext()) {
					MIRGeneralizationRole mirSuperclassgeneralizationRole = (MIRGeneralizationRole) mirSuperclassgeneralizationRoles.next();
					MIRClass mirSuperclass = mirSuperclassgeneralizationRole.getAssociatedClass();
					Iterator mirSubclassGeneralizationRoles = mirGeneralization.getSubtypeGeneralizationRoleIterator();
					while (mirSubclassGeneralizationRoles.hasNext()) {
						MIRGeneralizationRole mirSubclassGeneralizationRole = (MIRGeneralizationRole) mirSubclassGeneralizationRoles.next();
						MIRClass mirSubclass = mirSubclassGeneralizationRole.getAssociatedClass();
						Entity rdaSuperclass = (Entity) mappingMIRtoRDA.get(mirSuperclass);
						Entity rdaSubclass = (Entity) mappingMIRtoRDA.get(mirSubclass);
						if ((rdaSuperclass==null)||(rdaSubclass==null))
							continue;
						Generalization rdaGeneralization = findGeneralization(rdaSuperclass,rdaSubclass);
						if (rdaGeneralization == null)
							continue;

						Node rdaParent = DiagramExport.findDiagramNode(dataDiagram, rdaSuperclass);
						Node rdaChild = DiagramExport.findDiagramNode(dataDiagram, rdaSubclass);
						if ((rdaParent==null)||(rdaChild==null))
							continue;

						MIRProjection mirChildProjection = (MIRProjection) MIRBridgeLib.getPresentationElement(mirSubclass, mirClassDiagram);
						MIRProjection mirParentProjection = (MIRProjection) MIRBridgeLib.getPresentationElement(mirSuperclass, mirClassDiagram);

						MIRRelationshipProjection mirParentRoleProjection = (MIRRelationshipProjection) MIRBridgeLib.getPresentationElement(mirSuperclassgeneralizationRole, mirClassDiagram);
						MIRRelationshipProjection mirChildRoleProjection = (MIRRelationshipProjection) MIRBridgeLib.getPresentationElement(mirSubclassGeneralizationRole, mirClassDiagram);

						// The subtype's node, projection and role projection go into the parent
						// slots and the supertype's into the child slots. The edge therefore runs
						// from subtype to supertype, and the route starts from the subtype role's
						// last point.
						exportDiagramGeneralization(dataDiagram, rdaChild, rdaParent, rdaGeneralization, (MIRPresentationElement)mirPresentationElement,mirChildProjection, mirParentProjection,mirChildRoleProjection, mirParentRoleProjection);
					}
				}
			}
		}

		// Render lines (diagram connector lines for a shape [displayed as a line])
		for (Iterator lineIter = diagramElementLines.iterator(); lineIter.hasNext();) {
			MIRShape mirShape = (MIRShape) lineIter.next();
			MIRPresentationElement mirPresentationElement1 = mirShape.getStartPresentationElement();
			MIRPresentationElement mirPresentationElement2 = mirShape.getEndPresentationElement();
			// End nodes come from the mappings made above for free shapes and entity projections.
			Node rdaShape1 = (Node) mappingMIRtoRDA.get(mirPresentationElement1);
			Node rdaShape2 = (Node) mappingMIRtoRDA.get(mirPresentationElement2);
			DiagramExport.exportDiagramConnectorLine(mirShape, dataDiagram, mirPresentationElement1, mirPresentationElement2, rdaShape1, rdaShape2);
		}

		// Generate XMIIDs
		Common.generateXMIIDRecursive(resource, dataDiagram);
	}

	/**
	 * Creates an empty diagram for a MIR class diagram, named by MIRGraphicsLib, attaches it to
	 * the package through an annotation and records it for exportDiagramContent. The flag passed
	 * to attachDiagramToSQLObject is true only for a diagram named <Main Subject Area>.
	 */
	private void exportDiagram(MIRClassDiagram mirDiagram,com.ibm.db.models.logical.Package rdaPackage) {
		DataDiagram dataDiagram = DatanotationFactory.eINSTANCE.createDataDiagram();
		exportCommon(dataDiagram, mirDiagram);
		String name = MIRGraphicsLib.getDiagramName(mirDiagram);

		dataDiagram.setName(name);

		// Set up correct diagram dimensions
		DiagramExport.addDiagramLayoutStyle(dataDiagram);

		// Attach the Diagram as an EAnnotation and register it with the Package
		EAnnotation contentsAnnotation = Common.attachDiagramToSQLObject(dataDiagram, rdaPackage, (name.equals("<Main Subject Area>")));

		Common.generateXMIIDRecursive(resource, contentsAnnotation);

		// Add mapping
		mappingMIRtoRDADiagram.put(mirDiagram, dataDiagram);
		diagrams.add(mirDiagram);
	}

	/**
	 * Linear search by object identity that returns the first generalization with this subtype and
	 * supertype, or null.
	 */
	private Generalization findGeneralization(Entity rdaParent, Entity rdaChild){
		for (Iterator i=generalizations.iterator(); i.hasNext(); ) {
			Generalization rdaGeneralization = (Generalization) i.next();
			Entity rdaSubtype = (Entity) rdaGeneralization.getSubtype();
			Entity rdaSupertype = (Entity) rdaGeneralization.getSupertype();

			if ((rdaSubtype== rdaChild) && (rdaSupertype == rdaParent)) {
				return rdaGeneralization;
			}
		}
		return null;
	}

	/**
	 * Builds a generalization set on the supertype entity for one MIR generalization, plus one
	 * Generalization per exported subtype. Each subtype link gets the foreign key the subtype
	 * owns. It also gets an alternate key from that foreign key's candidate key, or else from the
	 * supertype's primary candidate key. Nothing is created when the supertype was not exported.
	 */
	private void exportGeneralization(MIRGeneralization mirGeneralization,int generalizationIndex) {

		// Exportable generalizations have exactly one supertype
		Iterator supertypegeneralizationRoles = mirGeneralization.getSupertypeGeneralizationRoleIterator();

		MIRGeneralizationRole mirSupertypeGeneralizationRole = (MIRGeneralizationRole) supertypegeneralizationRoles.next();
		MIRClass mirSupertype = mirSupertypeGeneralizationRole.getAssociatedClass();

		// Supertype in generalization must be handled as a Entity (otherwise not needed)
		Entity rdaSupertype = (Entity) mappingMIRtoRDA.get(mirSupertype);
		if (rdaSupertype==null)
			return;

		// We need to export the GeneralizationSet
		GeneralizationSet rdaGeneralizationSet = LogicalDataModelFactory.eINSTANCE.createGeneralizationSet();

		exportCommon(rdaGeneralizationSet, mirGeneralization);
		// An unnamed set takes the running index, so the first generalization exported gets
		// Generalization Set1.
		if ((rdaGeneralizationSet.getName()==null)||(rdaGeneralizationSet.getName().length()==0)) {
			rdaGeneralizationSet.setName("Generalization Set" + generalizationIndex);
		}
		Common.attachFileContent(resource, rdaGeneralizationSet);

		rdaGeneralizationSet.setComplete(mirGeneralization.getComplete());
		rdaGeneralizationSet.setDisjoint(mirGeneralization.getExclusive());

		rdaSupertype.getGeneralizationSets().add(rdaGeneralizationSet);
		// Each new set also becomes the supertype's default set, so with several generalizations
		// the last one exported in relationships' HashSet order wins.
		rdaSupertype.setDefaultSet(rdaGeneralizationSet);

		// The defining attribute of the set is the first discriminator attribute of the supertype
		for (Iterator i=mirGeneralization.getDiscriminatorAttributeIterator(); i.hasNext(); ) {
			MIRAttribute mirDiscriminatorAttribute = (MIRAttribute) i.next();
			Attribute rdaDiscriminatorAttribute = (Attribute) mappingMIRtoRDA.get(mirDiscriminatorAttribute);
		    // Only the first exported discriminator owned by the supertype itself becomes the
		    // defining attribute.
		    if ((rdaGeneralizationSet.getDefiningAttribute()==null)&&(mirSupertype==(MIRClass) mirDiscriminatorAttribute.getClassifier())&&(rdaDiscriminatorAttribute!=null))
		    	rdaGeneralizationSet.setDefiningAttribute(rdaDiscriminatorAttribute);
		}

		Iterator subclassGeneralizationRoles = mirGeneralization.getSubtypeGeneralizationRoleIterator();
		while (subclassGeneralizationRoles.hasNext()) {
			MIRGeneralizationRole mirGeneralizationRole = (MIRGeneralizationRole) subclassGeneralizationRoles.next();
			MIRClass mirSubtype = mirGeneralizationRole.getAssociatedClass();
			Entity rdaSubtype = (Entity) mappingMIRtoRDA.get(mirSubtype);
			if (rdaSubtype==null)
				continue;

			Generalization rdaGeneralization = LogicalDataModelFactory.eINSTANCE.createGeneralization();

			exportCommon(rdaGeneralization, mirGeneralizationRole);

			generalizations.add(rdaGeneralization);

			Common.attachFileContent(resource, rdaGeneralization);
			rdaGeneralization.setSubtype(rdaSubtype);
			rdaGeneralization.setSupertype(rdaSupertype);
			rdaGeneralizationSet.getGeneralizations().add(rdaGeneralization);

			MIRForeignKey mirForeignKey = mirGeneralizationRole.getForeignKey();
			// The foreign key is linked only when the subtype owns it and exportForeignKeys, which
			// ran earlier, exported it.
			if ((mirForeignKey!=null)&&(mirSubtype.containsKey(mirForeignKey))) {
				ForeignKey rdaForeignKey = (ForeignKey) mappingMIRtoRDA.get(mirForeignKey);
				if (rdaForeignKey!=null)
					rdaForeignKey.setGeneralization(rdaGeneralization);
			}
			// The alternate key comes from the foreign key's candidate key first; only when that
			// was not exported is the supertype's primary candidate key tried.
			if (mirForeignKey!=null) {
				MIRCandidateKey mirAlternateKey = mirForeignKey.getCandidateKey();
				AlternateKey rdaAlternateKey = (AlternateKey) mappingMIRtoRDA.get(mirAlternateKey);
				if (rdaAlternateKey!=null)
					rdaGeneralization.setAlternateKey(rdaAlternateKey);
				else {
					mirAlternateKey = mirSupertype.getPrimaryCandidateKey();
					if (mirAlternateKey!=null) {
						rdaAlternateKey= (AlternateKey) mappingMIRtoRDA.get(mirAlternateKey);
						if (rdaAlternateKey!=null)
							rdaGeneralization.setAlternateKey(rdaAlternateKey);
					}
				}
			}
			// Sets the supertype entity's own defining attribute by the same rule as the set's.
			// Once set, it is kept for later subtypes and generalizations.
			Iterator entityDscriminatorAttributes = mirGeneralization.getDiscriminatorAttributeIterator();
			while (entityDscriminatorAttributes.hasNext()) {
				MIRAttribute mirDiscriminatorAttribute = (MIRAttribute)entityDscriminatorAttributes.next();
				Attribute rdaDiscriminatorAttribute = (Attribute) mappingMIRtoRDA.get(mirDiscriminatorAttribute);
			    if ((rdaSupertype.getDefiningAttribute()==null)&&(mirSupertype==(MIRClass) mirDiscriminatorAttribute.getClassifier())&&(rdaDiscriminatorAttribute!=null))
					rdaSupertype.setDefiningAttribute(rdaDiscriminatorAttribute);
			}
		}
	}

	/**
	 * Types differ when their data type names differ, compared exactly, or when their length or
	 * scale differ; DECIMAL(10,2) and DECIMAL(12,2) differ.
	 */
	private static boolean isDataTypeDifferent(MIRType mirSourceType, MIRType mirTargetType) {

		return
			!mirSourceType.getDataType().equals(mirTargetType.getDataType()) ||
			mirSourceType.getLength() != mirTargetType.getLength() ||
			mirSourceType.getScale() != mirTargetType.getScale();
	}

	/**
	 * Builds one relationship from a two-role association. Role 1 becomes the parent end on the
	 * source entity; role 2 becomes the child end on the destination entity, which owns the
	 * relationship. The association is skipped if a class or entity is missing. It is also skipped
	 * if role 2 has a foreign key that was not exported, or whose candidate key was not;
	 * exportForeignKeys ran earlier, so the mapping already reflects this.
	 */
	private void exportAssociation(MIRAssociation mirAssociation,int relationshipIndex) {
		// Find both roles
		MIRAssociationRole mirRole1 = null;
		MIRAssociationRole mirRole2 = null;
		Relationship rdaRelationship = null;
		RelationshipEnd rdaRole1 = null;
		RelationshipEnd rdaRole2 = null;

		Iterator roles2 = mirAssociation.getAssociationRoleIterator();
		// The first source role fills role 1 and the first non-source role fills role 2. A second
		// role with the same flag fills the slot left free, so two source roles give role 1 the
		// first and role 2 the second.
		while (roles2.hasNext()) {
			MIRAssociationRole mirNextRole = (MIRAssociationRole) roles2.next();
			if (mirNextRole.getSource()) {
				if (mirRole1==null) {
					mirRole1 = mirNextRole;
				} else {
					mirRole2 = mirNextRole;
				}
			} else {
				if (mirRole2==null) {
					mirRole2 = mirNextRole;
				} else {
					mirRole1 = mirNextRole;
				}
			}
		}

		if ((mirRole1==null) || (mirRole2==null))
			return;

		CardinalityType mirCardinality1 = convertCardinality(mirRole1);
		CardinalityType mirCardinality2 = convertCardinality(mirRole2);

		// Some representations have both source or both destination roles.
		// In such a case, the role with many multiplicity is regarded as the destination
		if ((mirRole1.getSource() == mirRole2.getSource()) &&
			 LogicalModelCommon.isMany(mirCardinality1) &&
			!LogicalModelCommon.isMany(mirCardinality2)) {
			// Two source roles 0..* then 1 are swapped here, so role 1 becomes the single side and
			// role 2 the many side.
			MIRAssociationRole mirTmp = mirRole2;
			mirRole2 = mirRole1;
			mirRole1 = mirTmp;
			mirCardinality1 = convertCardinality(mirRole1);
			mirCardinality2 = convertCardinality(mirRole2);
		}

		MIRClass mirSourceClass = mirRole1.getAssociatedClass();
		MIRClass mirDestinationClass = mirRole2.getAssociatedClass();

		if ((mirSourceClass==null)||(mirDestinationClass==null))
			return;

		// Source/Destination classes might not have been exported
		Entity rdaSourceTable = (Entity)(mappingMIRtoRDA.get((MIRObject)mirSourceClass));
		Entity rdaDestinationTable = (Entity)(mappingMIRtoRDA.get((MIRObject)mirDestinationClass));

		if ((rdaSourceTable==null)||(rdaDestinationTable==null))
			return;

		// A relationship is not built when the foreign key or its candidate key is missing from
		// the mapping, so its ends never point at keys that do not exist.
		MIRCandidateKey mirAlternateKey = mirRole2.getForeignKey()==null?null:mirRole2.getForeignKey().getCandidateKey();
		if ((mirAlternateKey!=null)&&(mappingMIRtoRDA.get(mirAlternateKey)==null)) {
			return;
		}
		if ((mirRole2.getForeignKey()!=null)&&(mappingMIRtoRDA.get(mirRole2.getForeignKey())==null)) {
		 return;
		 }

		// Create the logical object, set attributes and add to mapping
		rdaRelationship = LogicalDataModelFactory.eINSTANCE.createRelationship();
		exportCommon(rdaRelationship, mirAssociation);
		// The name falls back from the association name to role 1's name, then to Relationship
		// followed by the running index, such as Relationship 3.
		if ((rdaRelationship.getName()==null)||(rdaRelationship.getName().length()==0)) {
			rdaRelationship.setName(mirRole1.getName());
		}
		if ((rdaRelationship.getName()==null)||(rdaRelationship.getName().length()==0)) {
			rdaRelationship.setName("Relationship " + relationshipIndex);
		}

		mappingMIRtoRDA.put(mirAssociation, rdaRelationship);

		rdaRelationship.setOwningEntity(rdaDestinationTable);

		rdaRelationship.setPersistent(mirAssociation.getDesignLevel()!=1);

		// Set relationship type and the "optional" parents flag
		if (LogicalModelCommon.isMany(mirCardinality1) && LogicalModelCommon.isMany(mirCardinality2)) {
			// Many on both ends gives a non-specific relationship. Otherwise an aggregation is
			// identifying and anything else non-identifying.
			rdaRelationship.setRelationshipType(RelationshipType.NON_SPECIFIC_LITERAL);
		}
		else if (mirAssociation.getAggregation())
			rdaRelationship.setRelationshipType(RelationshipType.IDENTIFYING_LITERAL);
		else
			rdaRelationship.setRelationshipType(RelationshipType.NON_IDENTIFYING_LITERAL);

		// Existence is required only when role 1 is exactly one or one-to-many; 0..1, 0..* and
		// everything else make it optional.
		if (mirCardinality1.equals(CardinalityType.ONE_LITERAL) ||mirCardinality1.equals(CardinalityType.ONE_TO_MANY_LITERAL))
			rdaRelationship.setExistenceOptional(false);
		else
			rdaRelationship.setExistenceOptional(true);

		// Export both roles and update mapping
		rdaRole1 = LogicalDataModelFactory.eINSTANCE.createRelationshipEnd();
		exportCommon(rdaRole1, mirRole1);
		mappingRDAtoMIR.put(rdaRole1, mirRole1);
		rdaRole1.setCardinality(mirCardinality1);
		// Each end's verb phrase is the name of the opposite role.
		rdaRole1.setVerbPhrase(mirRole2.getName());
		rdaRole1.setEntity(rdaSourceTable);
		rdaRelationship.getRelationshipEnds().add(rdaRole1);
		rdaRole1.setDeleteAction(convertReferentialActionType(mirRole1.getOnDelete()));
		rdaRole1.setInsertAction(convertReferentialActionType(mirRole1.getOnInsert()));
		rdaRole1.setUpdateAction(convertReferentialActionType(mirRole1.getOnUpdate()));

		// The parent end points at the referenced candidate key; the child end, below, points at
		// the foreign key itself.
		if (mirAlternateKey!=null) {
			Key rdaKey1 = (Key) mappingMIRtoRDA.get(mirAlternateKey);
			if (rdaKey1!=null)
				rdaRole1.setKey(rdaKey1);
		}

		// Export both roles and update mapping
		rdaRole2 = LogicalDataModelFactory.eINSTANCE.createRelationshipEnd();
		exportCommon(rdaRole2, mirRole2);
		mappingRDAtoMIR.put(rdaRole2, mirRole2);
		rdaRole2.setCardinality(mirCardinality2);
		rdaRole2.setVerbPhrase(mirRole1.getName());
		rdaRole2.setEntity(rdaDestinationTable);
		rdaRelationship.getRelationshipEnds().add(rdaRole2);
		rdaRole2.setDeleteAction(convertReferentialActionType(mirRole2.getOnDelete()));
		rdaRole2.setInsertAction(convertReferentialActionType(mirRole2.getOnInsert()));
		rdaRole2.setUpdateAction(convertReferentialActionType(mirRole2.getOnUpdate()));

		if (mirRole2.getForeignKey()!=null) {
			Key rdaKey2 = (Key) mappingMIRtoRDA.get(mirRole2.getForeignKey());
			if (rdaKey2!=null)
				rdaRole2.setKey(rdaKey2);
		}

		Common.attachFileContent(resource, rdaRelationship);
	}

	/**
	 * Maps a MIR multiplicity string by exact match. 1, 1..*, 0..* and 0..1 map directly, and n
	 * maps to one-to-many. 0 maps to zero-to-one for a source role and zero-to-many otherwise. Any
	 * other string, such as 1..n or 2..5, gives zero-to-many.
	 */
	private CardinalityType convertCardinality (MIRAssociationRole mirStartRole) {
		String cardinality = mirStartRole.getMultiplicity();
		boolean isSimple = mirStartRole.getSource();
		// For "0" the result depends on whether the role is the source

		if (cardinality.equals("1")) {
			return CardinalityType.ONE_LITERAL;
		}
		else if (cardinality.equals("1..*")) {
			return CardinalityType.ONE_TO_MANY_LITERAL;
		}
		else if (cardinality.equals("0..*")) {
			return CardinalityType.ZERO_TO_MANY_LITERAL;
		}
		else if (cardinality.equals("0..1"))  {
			return CardinalityType.ZERO_TO_ONE_LITERAL;
		}
		else if (cardinality.equals("0") || cardinality.equals("0")) {
			return isSimple?CardinalityType.ZERO_TO_ONE_LITERAL:CardinalityType.ZERO_TO_MANY_LITERAL;
		}
		else if (cardinality.equals("n")) {
			return CardinalityType.ONE_TO_MANY_LITERAL;
		}
		// any other cardinality - return ZERO_TO_MANY by default
		return CardinalityType.ZERO_TO_MANY_LITERAL;
	}

	/**
	 * Associations and generalizations are numbered separately from 1. The counter advances on
	 * every call, even when the element produces nothing, so default names can skip numbers.
	 */
	private void exportRelationships() {
		int relationshipIndex=1;
		int generalizationIndex=1;
		for (Iterator iter=relationships.iterator(); iter.hasNext(); ) {
			MIRRelationship mirRelationship = (MIRRelationship) iter.next();
			if (mirRelationship.getElementType()==17) {
				exportAssociation((MIRAssociation) (Object) mirRelationship,relationshipIndex++);
			}
			else if (mirRelationship.getElementType()==16) {
				exportGeneralization((MIRGeneralization) (Object) mirRelationship,generalizationIndex++);
			}
		}
	}

	/**
	 * A package is exported when it is user-defined and not at design level 2. Any other package
	 * is flattened into its parent by exportPackage.
	 */
	private boolean isExportablePackage(MIRDesignPackage mirPackageBase) {
		boolean isExportabePackageType = ((mirPackageBase.getUserDefined() == true) && (mirPackageBase.getDesignLevel()!= 2));
		return isExportabePackageType;
	}

	/**
	 * Classes at design level 2 are left out; this test also gates attributes, keys, associations,
	 * generalizations and diagrams.
	 */
	private boolean isExportableClass(MIRClass mirCurrentNamespaceElement){
		if ((mirCurrentNamespaceElement.getDesignLevel()==2)) {
			return false;
		}
		return true;
	}

	/**
	 * An attribute is exported only if neither it nor its owning class is at design level 2.
	 */
	private boolean isExportableAttribute(MIRAttribute mirAttribute){
		if (mirAttribute.getDesignLevel()==2) {
			return false;
		}
		if (!isExportableClass((MIRClass) mirAttribute.getClassifier())) {
			return false;
		}
		return true;
	}

	/**
	 * Associations need exactly two roles, both on exportable classes, and must not be at design
	 * level 2. Many-to-many associations still pass here, but isExportableKey rejects foreign keys
	 * on them.
	 */
	private boolean isExportableAssociation(MIRAssociation mirAssociation){
		if (mirAssociation.getDesignLevel()==2) {
			return false;
		}

		// Only allow associations with two roles
		if (mirAssociation.getAssociationRoleCount()!=2) {
			return false;
		}
		// both roles must be linked to classes that are exported
		Iterator iter = mirAssociation.getAssociationRoleIterator();
		while (iter.hasNext()) {
			MIRAssociationRole mirRole = (MIRAssociationRole) iter.next();
			MIRClass mirClass = mirRole.getAssociatedClass();
			if (!isExportableClass(mirClass)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Generalizations need exactly one supertype role and an exportable first subtype, and must
	 * not be at design level 2.
	 */
	private boolean isExportableGeneralization(MIRGeneralization mirGeneralization){
		if (mirGeneralization.getDesignLevel()==2) {
			return false;
		}

		// Only allow generalizations with exactly one supertype role
		if (mirGeneralization.getSupertypeGeneralizationRoleCount()!=1) {
			return false;
		}

		// The first subtype must be exportable
		MIRGeneralizationRole mirRole = (MIRGeneralizationRole) mirGeneralization.getSubtypeGeneralizationRoleIterator().next();
		MIRClass mirFirstSubType = mirRole.getAssociatedClass();

		if (!isExportableClass(mirFirstSubType)) {
			return false;
		}

		// Only allow generalizations linked to at least one exportable subtype
		boolean hasExportableSubtype = false;
		Iterator iter = mirGeneralization.getSubtypeGeneralizationRoleIterator();
		MIRClass mirSubType = null;
		while (iter.hasNext()) {
			mirRole = (MIRGeneralizationRole) iter.next();
			mirSubType = mirRole.getAssociatedClass();
			if(isExportableClass(mirSubType)){
				hasExportableSubtype = true;
				break;
			}
		}
		if (!hasExportableSubtype) {
			return false;
		}
		return true;
	}

	/**
	 * Decides whether a key is exported, judging a foreign key partly by recursing on its
	 * referenced key. Besides design level and owning class, a foreign key needs an exportable
	 * referenced key with the same number of exportable attributes. Its association must also be
	 * exportable and not many-to-many, or its generalization exportable. A foreign key (a, b)
	 * against a key (x, y, z) whose z is not exportable passes the count check, 2 against 2. Every
	 * key needs at least one exportable attribute.
	 */
	private boolean isExportableKey(MIRKey mirKey){
		if (mirKey.getDesignLevel()==2) {
			return false;
		}
		if (!isExportableClass(mirKey.getAssociatedClass())) {
			return false;
		}
		if (mirKey.getElementType() == 22) {
			MIRForeignKey mirFK = (MIRForeignKey) mirKey;
			MIRCandidateKey mirCandidateOrPrimaryKey = mirFK.getCandidateKey();

			// We must be able to be associated with a candidate or primary key (otherwise we're useless)
			if ((mirCandidateOrPrimaryKey==null)||(!isExportableKey(mirCandidateOrPrimaryKey))) {
				return false;
			}

			// The number of exportable attributes in the mirFK must match those in the mirCandidateOrPrimaryKey
			int nFKAttrCount = 0;
			int nParentAttrCount = 0;
			for (Iterator iter = mirFK.getAttributeIterator(); iter.hasNext();) {
				MIRAttribute mirAttr = (MIRAttribute) iter.next();
				if (isExportableAttribute(mirAttr))
					nFKAttrCount++;
			}
			for (Iterator iter2 = mirCandidateOrPrimaryKey.getAttributeIterator(); iter2.hasNext();) {
				MIRAttribute mirAttr2 = (MIRAttribute) iter2.next();
				if (isExportableAttribute(mirAttr2))
					nParentAttrCount++;
			}
			if (nFKAttrCount!=nParentAttrCount) {
				return false;
			}

			// An association or generalization link of the foreign key must be exportable
			MIRAssociationRole mirAssociationRole = mirFK.getAssociationRole();
			MIRGeneralizationRole mirGeneralizationRole = mirFK.getGeneralizationRole();
			if (mirAssociationRole!=null) {
				MIRAssociationRole mirParentRole = MIRBridgeLib.findReverseRole(mirAssociationRole);
				// Many-to-many is tested with convertCardinality on this role and its reverse
				// role, so a 0..* role facing a 1..* role makes the key non-exportable.
				boolean isManyToMany = LogicalModelCommon.isMany(convertCardinality(mirAssociationRole)) && LogicalModelCommon.isMany(convertCardinality(mirParentRole));
				if ((!isExportableAssociation(mirAssociationRole.getAssociation())) || isManyToMany ) {
					return false;
				}
			}
			else if (mirGeneralizationRole!=null) {
				if (!isExportableGeneralization(mirGeneralizationRole.getSubtypeOfGeneralization())) {
					return false;
				}
			}
		}

		// CandidateKeys and ForeignKeys must have at least one (exportable) attribute, otherwise invalid
		boolean bMoreThanZeroAttributes= false;
		Iterator iter3 = mirKey.getAttributeIterator();
		while (iter3.hasNext()) {
			MIRAttribute mirAttr3 = (MIRAttribute) iter3.next();
			if (isExportableAttribute(mirAttr3)) {
				bMoreThanZeroAttributes=true;
				break;
			}
		}
		if (!bMoreThanZeroAttributes) {
			return false;
		}
		return true;
	}

	/**
	 * Domains come only from user-defined derived types of element type 5 that are not at design
	 * level 2; all other types become plain type strings.
	 */
	private boolean isExportableDomain(MIRType mirType){
		if (mirType.getDesignLevel()==2) {
			return false;
		}
		if (mirType.getElementType()!=5) {
			return false;
		}
		MIRDerivedType mirDerivedType = (MIRDerivedType) mirType;
		if (mirDerivedType.getUserDefined()==false) {
			return false;
		}
		return true;
	}

	/**
	 * A diagram is exported when it is not at design level 2 and shows at least one exportable
	 * class or generalization, or else one exportable shape. Associations alone do not count.
	 */
	private boolean isExportableDiagram(MIRClassDiagram mirClassDiagram){
		if (mirClassDiagram.getDesignLevel()==2) {
			return false;
		}

		// The diagram must contain at least one visible element
		boolean atLeastOneVisibleElement=false;

		// Check Model Elements
		Iterator iterator = mirClassDiagram.getModelElementIterator();
		while (iterator.hasNext()) {
			MIRModelElement mirModelElement = (MIRModelElement) iterator.next();
			if (mirModelElement.getElementType()==13){
				if (isExportableClass((MIRClass)mirModelElement)) {
					atLeastOneVisibleElement=true;
					break;
				}
			}
			else if (mirModelElement.getElementType()==16){
				if (isExportableGeneralization((MIRGeneralization)mirModelElement)) {
					atLeastOneVisibleElement=true;
					break;
				}
			}
		}

		// Check Presentation Elements
		if (!atLeastOneVisibleElement) {
			iterator = mirClassDiagram.getPresentationElementIterator();
			while (iterator.hasNext()) {
				MIRPresentationElement mirPresentationElement = (MIRPresentationElement) iterator.next();
				if (mirPresentationElement.getElementType()==151){
					if (DiagramExport.isExportableShape((MIRShape)mirPresentationElement)) {
						atLeastOneVisibleElement=true;
						break;
					}
				}
			}
		}

		if (!atLeastOneVisibleElement) {
			return false;
		}
		return true;
	}

	/**
	 * Copies shared properties: the name, a label from the physical name when that is non-empty,
	 * and the description, falling back to the MIR comment when the description is empty. Every
	 * object passed here is also put in mappingMIRtoRDA, which is how keys, attributes and
	 * entities become findable. UDPs and notes are exported after that.
	 */
	private void exportCommon(SQLObject rdaObject, MIRModelObject mirModelObject) {
		rdaObject.setName(mirModelObject.getName());
		if (mirModelObject.getPhysicalName().length()>0) {
			rdaObject.setLabel(mirModelObject.getPhysicalName());
		}

		if (0 != mirModelObject.getDescription().length()) {
			rdaObject.setDescription(mirModelObject.getDescription());
		}
		else {
			rdaObject.setDescription(mirModelObject.getComment());
		}

		// Add mappings
		mappingMIRtoRDA.put(mirModelObject, rdaObject);

		// Export UDPs as annotations
		Common.exportUDPs(rdaObject,mirModelObject, true);

		// Export notes if necessary
		Common.exportNotes(rdaObject,mirModelObject);
	}

	/**
	 * Unlike the SQLObject version, the comment takes precedence over the description here, and
	 * the diagram is neither added to a mapping nor given notes.
	 */
	private void exportCommon(DataDiagram rdaDiagram, MIRClassDiagram mirClassDiagram) {
		rdaDiagram.setName(mirClassDiagram.getName());

		if (0 != mirClassDiagram.getComment().length()) {
			rdaDiagram.setDescription(mirClassDiagram.getComment());
		}
		else {
			rdaDiagram.setDescription(mirClassDiagram.getDescription());
		}

		// Export UDPs
		Common.exportUDPs(rdaDiagram,mirClassDiagram, true);
	}

	/**
	 * Returns the single design package when the model has exactly one and it is exportable. With
	 * none, several, or a non-exportable one it returns null, and exportModel uses a package made
	 * for the store model as root.
	 */
	private MIRDesignPackage getRootPackage(MIRStoreModel mirStoreModel){
		ArrayList rootPackages = new ArrayList();

		Iterator rootPackageIterator = mirStoreModel.getDesignPackageIterator();
		while (rootPackageIterator.hasNext()) {
			rootPackages.add((MIRDesignPackage) rootPackageIterator.next());
		}

		// Root model package must be the only one and exportable. If no root package, we will use the mirStore as root package
		if ((rootPackages.size()!=1) || (!isExportablePackage((MIRDesignPackage) rootPackages.get(0)))) {
			return null;
		}

		return (MIRDesignPackage) rootPackages.get(0);
	}

	/****************************************************************************************** Interface ***************************************************************/
	public LogicalModelExport(MIRLogger logger) {
		super();

		// Only stores the logger and allocates the mappings and sets; the export itself happens in
		// exportModel.
		this.logger = logger;
		mappingMIRtoRDA = new HashMap<MIRObject,EObject>();
		mappingRDAtoMIR = new HashMap<SQLObject,MIRObject>();
		mappingMIRtoRDADiagram=new HashMap<MIRClassDiagram,DataDiagram>();
		relationships = new HashSet<MIRRelationship>();
		entities = new HashSet<MIRClass>();
		diagrams = new HashSet<MIRClassDiagram>();
		generalizations = new HashSet<Generalization>();
	}

	/**
	 * Runs the whole export into filename. Each step relies on the mappings left by the ones
	 * before it, and the resource is saved only after every step completes.
	 */
	public void exportModel(MIRStoreModel mirStoreModel, String filename) throws Exception {
		// The source data store version is read first because initializeDatatypeMappings builds
		// the converter from it.
		originalLogicalVersion = MIRDataTypeLib.getDataStore(mirStoreModel);
		model = mirStoreModel;

		// First of all: Process association classes of the model
		MIRRelationalLib.processUMLAssociationClasses(mirStoreModel);

		Common.initAPI();
		MBC_RDA.STS_CREATING_LOGICAL_MODEL.log(logger, filename);

		// Save the file for later and prepare the URI
		file = new File(filename);

	    URI uri = URI.createFileURI(file.getAbsolutePath());

		// A null resource stops the export with an error naming the URI.
		resource = Common.createResource(uri);
		if (resource == null) {
			throw new MIRException(MBC_RDA.ERR_COULD_NOT_CREATE_FILE.getMessage(uri.toString()));
		}

		// The resource is added to a resource set from Common.createResourceSet before anything is
		// created in it.
		Common.createResourceSet().getResources().add(resource);

		// Register converter required for mapping domains
		initializeDatatypeMappings();

		// If a single exportable root package exists, it is used as the root package
		com.ibm.db.models.logical.Package rootPackage = null;
	    MIRDesignPackage mirRootPackage = getRootPackage(mirStoreModel);

		// With no single exportable root package, a package made for the store model becomes the
		// root, with the file name as target namespace, and every top-level design package is
		// exported under it.
		if (mirRootPackage==null) {
			// If no root package exists, a package for the model is used as root package
		    rootPackage = createPackage((MIRModelObject)mirStoreModel);
		    setNamespace(rootPackage, true, true,null);
			Iterator designPackages = mirStoreModel.getDesignPackageIterator();
			while (designPackages.hasNext()) {
				MIRDesignPackage mirDesignPackage = (MIRDesignPackage) designPackages.next();
				exportPackage(mirDesignPackage, rootPackage);
			}
		} else {
			// If a root package is available, this will be used as rdaPackage
			rootPackage = exportPackage(mirRootPackage, null);
		}

		// Export Model Properties
		Common.exportModelProperties(rootPackage, mirStoreModel);

		// Set Domains package apart
		MBC_RDA.STS_CREATING_DOMAINS.log(logger);
		// The domains package sits under the root. It must exist before entity details, because
		// attribute-specific domains are added to it.
		domainsPackage = exportDomainsPackage(mirStoreModel, rootPackage);

		// Export Domains
		exportDomains(mirStoreModel, domainsPackage);

		// Create details
		for (Iterator iter = entities.iterator(); iter.hasNext();) {
			MIRClass mirClass = (MIRClass) iter.next();
			Entity rdaEntity = (Entity) mappingMIRtoRDA.get(mirClass);
			// Entity details are filled in only after all domains exist, so attribute types can
			// refer to domain paths.
			exportEntityDetails(rdaEntity, mirClass);

			// Attach File Content
			Common.attachFileContent(resource, rdaEntity);
		}

	    // We must have created all the entities/attributes to dispatch the entities in the corresponding package
		dispatchEntitiesToPackages(mirStoreModel);

	    // Foreign keys are exported before the relationships, which reference them
		MBC_RDA.STS_CREATING_FOREIGN_KEYS.log(logger);
		exportForeignKeys();
		// Create relationships and generalizations
		MBC_RDA.STS_CREATING_RELATIONSHIPS.log(logger);
		exportRelationships();


		// Check elements in diagrams
		int presentationCount = 0;
		for (Iterator iter = diagrams.iterator(); iter.hasNext();) {
			MIRClassDiagram mirClassDiagram = (MIRClassDiagram) iter.next();
			presentationCount+= mirClassDiagram.getPresentationElementCount();
		}
		// Warns once when diagrams exist but none of them has any presentation element.
		if ((presentationCount==0) && (diagrams.size() > 0)) {
			MBC_RDA.WRN_DIAGRAM_NO_LAYOUT.log(logger);
		}
		// Create diagrams
		for (Iterator iter = diagrams.iterator(); iter.hasNext();) {
			MIRClassDiagram mirClassDiagram = (MIRClassDiagram) iter.next();
			DataDiagram rdaDiagram = (DataDiagram) mappingMIRtoRDADiagram.get(mirClassDiagram);
			// Diagram content comes last, after all entities, keys, relationships and
			// generalizations exist.
			exportDiagramContent(mirClassDiagram, rdaDiagram);
		}

		// Done, now save the file
		MBC_RDA.STS_SAVING_LOGICAL_MODEL.log(logger, filename);
		Common.saveResource(resource);
	}

	/**
	 * Only initializes the API through Common.initAPI and returns true whenever that call returns
	 * normally.
	 */
	public boolean test() {
		Common.initAPI();
		return true;
    }

	public static void main(String[] args) throws Exception {
	}
}
