/*
 * Turns the dimensional annotations on imported IBM SQL objects into MIR dimensional metadata:
 * dimension roles and types on classifiers, MIR dimensions with hierarchies, levels and
 * attributes, and measures. The caller passes in the mapping from IBM objects to MIR objects that
 * it already built, and calls the two public importDimensionalProperties overloads. A table's
 * Dimension or Fact extension creates a MIR dimension in a shared "Dimensions" package and records
 * it in dimIBMtoMIR. A column's Measure extension is only imported if that map already holds its
 * table, so each table must go through the classifier overload before its columns go through the
 * feature overload. Level attributes and measures are tied back to their source columns through
 * feature maps and classifier maps.
 */
package MITI.bridges.ibm.models.Import;

import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRDimension;
import MITI.sdk.MIRDimensionAttribute;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRHierarchy;
import MITI.sdk.MIRHierarchyLevelAssociation;
import MITI.sdk.MIRLevel;
import MITI.sdk.MIRLevelAssociation;
import MITI.sdk.MIRLevelAttribute;
import MITI.sdk.MIRLevelKey;
import MITI.sdk.MIRMeasure;
import MITI.sdk.MIRNamespace;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRSQLViewEntity;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRStructuralFeature;

import com.ibm.db.models.dimensional.AggregationRule;
import com.ibm.db.models.dimensional.Bridge;
import com.ibm.db.models.dimensional.Classification;
import com.ibm.db.models.dimensional.Dimension;
import com.ibm.db.models.dimensional.Fact;
import com.ibm.db.models.dimensional.Hierarchy;
import com.ibm.db.models.dimensional.HierarchyTypeEnum;
import com.ibm.db.models.dimensional.Level;
import com.ibm.db.models.dimensional.LevelAttribute;
import com.ibm.db.models.dimensional.Measure;
import com.ibm.db.models.dimensional.MeasureType;
import com.ibm.db.models.dimensional.Outrigger;
import com.ibm.db.models.dimensional.SCDType;

import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.datatools.modelbase.sql.schema.ObjectExtension;
import org.eclipse.datatools.modelbase.sql.schema.SQLObject;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public class DimensionalModelImport {

    /**
     * Shared with the caller and only read here; classifier and feature lookups cast the values,
     * so entries for tables must be classifiers and entries for columns must be features.
     */
    private HashMap<EObject, MIRObject>      mappingIBMtoMIR;
    /**
     * Keyed by the imported MIR classifier, not the IBM object; filled by importDimension and
     * importFact and read by importMeasure.
     */
    private HashMap<MIRClassifier, MIRDimension> dimIBMtoMIR;


    private MIRStoreModel                    model;
    /**
     * Stays null until the first dimension or fact is imported; getDimensionalPackage creates it
     * and adds it to the model once.
     */
    private MIRDesignPackage                 dimensionalPackage;

    // =============================================================
    // Methods
    // =============================================================


	public DimensionalModelImport(MIRStoreModel model, HashMap<EObject, MIRObject> mappingIBMtoMIR) {
	    super();

		// Initialise member variables
		this.mappingIBMtoMIR = mappingIBMtoMIR;
		// The dimension map is owned by this importer and starts empty, so each instance should
		// handle one model.
		this.dimIBMtoMIR = new HashMap<MIRClassifier, MIRDimension>();
		this.model = model;
	}

	/**
	 * Sets the dimensional role and type from the extension's class, then builds a MIR dimension
	 * for Dimension and Fact extensions; Outrigger and Bridge only set the role.
	 */
	private void importClassification(Classification classification, MIRClassifier mirClassifier)
	{
		// Set the dimensional role and type on the classifier
		int dimRole = 0;
		// Role and type stay 0 for any classification not matched below, and the type also stays 0
		// for every non-Dimension classification.
		int dimType = 0;
		if( classification instanceof Dimension )
		{
			dimRole = 2;
			// Several SCD kinds share a code: TYPE3, TYPE4 and TYPE6 all give 3, and a kind not
			// listed keeps 0.
			SCDType scd = ((Dimension) classification).getSlowlyChangingDimension();

			if( scd.equals(SCDType.TYPE0) ) dimType = 0;
			if( scd.equals(SCDType.TYPE1) ) dimType = 1;
			if( scd.equals(SCDType.TYPE2) ) dimType = 2;
			if( scd.equals(SCDType.TYPE3) ) dimType = 3;
			if( scd.equals(SCDType.TYPE4) ) dimType = 3;
			if( scd.equals(SCDType.TYPE6) ) dimType = 3;
		}
		else
		if( classification instanceof Outrigger ) dimRole = 3;
		else
		if( classification instanceof Fact ) dimRole = 1;
		else
		if( classification instanceof Bridge ) dimRole = 4;

		// Only MIRClass takes the type; a MIRSQLViewEntity gets the role alone, and other
		// classifier kinds get neither.
		if( mirClassifier instanceof MIRClass )
		{
			((MIRClass)mirClassifier).setDimensionalRole((byte) dimRole);
			((MIRClass)mirClassifier).setDimensionalType((byte) dimType);
		}
		else
		if( mirClassifier instanceof MIRSQLViewEntity )
		{
			((MIRSQLViewEntity)mirClassifier).setDimensionalRole((byte) dimRole);
		}

		if( classification instanceof Dimension )
		{
			Dimension dim = (Dimension) classification;
			EList hiers = dim.getHierarchies();
			// A dimension with no hierarchies gets no MIR dimension, so measures on it are not
			// imported.
			if( hiers != null && hiers.size() > 0 )
			{
				// Create the dimension
				importDimension(dim, mirClassifier);
			}
		}
		else
		if( classification instanceof Fact )
		{
			// Create a non-hierarchical dimension for the fact
			importFact((Fact) classification, mirClassifier);
		}
	}

	/**
	 * Column-level extensions are only imported when they are measures; other classifications on a
	 * column are ignored.
	 */
	private void importClassification(Classification classification, MIRStructuralFeature mirSF)
	{
		if( classification instanceof Measure )
		{
			importMeasure((Measure) classification, mirSF);
		}
	}

	/**
	 * Compares exact upper-case names, so "sum" or an unlisted name such as "MEDIAN" falls through
	 * to 7; "COUNT" gives 2 and "MIN" gives 3. The string must not be null.
	 */
	private byte importMeasureAggregate(String aggregate)
	{
		if( aggregate.equals("SUM") ) return 0;
		if( aggregate.equals("AVG") ) return 1;
		if( aggregate.equals("MIN") ) return 3;
		if( aggregate.equals("MAX") ) return 4;
		if( aggregate.equals("STDDEV") ) return 5;
		if( aggregate.equals("COUNT") ) return 2;

        return 7;
	}

	/**
	 * Requires that the owning table was imported first as a dimension or fact; a measure of a
	 * table that got no MIR dimension (a dimension without hierarchies) is not imported.
	 */
	private void importMeasure(Measure ibmMeasure, MIRStructuralFeature mirSF)
	{
		// Fetch the dimension
		MIRDimension mirDim = dimIBMtoMIR.get(mirSF.getClassifier());
		// The measure's table must already map to a MIR dimension; otherwise nothing is created
		// and the measure is dropped.
		if( mirDim == null ) return;

		// Create a measure in the dimension
		MIRMeasure mirMeasure = new MIRMeasure();
		mirMeasure.setName(mirSF.getName());
		mirMeasure.setDescription(mirSF.getDescription());

		mirMeasure.setOptional(mirSF.getOptional());
		mirMeasure.setPosition(mirSF.getPosition());

		// The measure is added to the dimension before its feature map is built, because
		// getDestinationOfFeatureMap uses the measure's classifier to find or create the
		// classifier map.
		mirDim.addFeatureUniqueName(mirMeasure);
		mirMeasure.addType(mirSF.getType());

		// Create a corresponding feature map
		MIRFeatureMap mirFeatureMap = getDestinationOfFeatureMap(mirMeasure, true);

		// Add source feature
		addSourceFeature(mirFeatureMap, mirSF);

		// Default aggregation
		MeasureType measureType = ibmMeasure.getType();
		// A measure type outside the three handled ones leaves the default aggregation unset.
		if( measureType.equals(MeasureType.ADDITIVE) )
		{
			mirMeasure.setDefaultAggregation(importMeasureAggregate(ibmMeasure.getAggregate()));
		}
		else
		if( measureType.equals(MeasureType.SEMI_ADDITIVE) )
		{
			// With no rules, or a null rule list, the default aggregation is 0.
			int defaultAgg = 0;
			EList aggRules = ibmMeasure.getAggregationRules();
			if( aggRules != null )
			{
				for( Iterator iter = aggRules.iterator(); iter.hasNext(); )
				{
					AggregationRule rule = (AggregationRule) iter.next();
					// Each rule overwrites the previous value, so the last rule in the list sets
					// the default; rules SUM then MAX give 4.
					defaultAgg = importMeasureAggregate(rule.getAggregate());
				}
			}
			mirMeasure.setDefaultAggregation((byte) defaultAgg);
		}
		else
		if( measureType.equals(MeasureType.NONADDITIVE) )
		{
			// Same code that importMeasureAggregate returns for an unknown aggregate.
			mirMeasure.setDefaultAggregation((byte) 7);
		}
	}

	private MIRDesignPackage getDimensionalPackage()
	{
		// Created lazily, so a model with no dimensions or facts gets no "Dimensions" package.
		if( dimensionalPackage == null )
		{
			// Create
			dimensionalPackage = new MIRDesignPackage();
			dimensionalPackage.setName("Dimensions");
			dimensionalPackage.setUserDefined(false);
			model.addDesignPackage(dimensionalPackage);
		}

		return dimensionalPackage;
	}

	private void importDimension(Dimension ibmDimension, MIRClassifier mirClassifier)
	{
		// Get the dimension name
		String dimName = mirClassifier.getName();

		// Create a dimension
		MIRDimension mirDim = new MIRDimension();
		mirDim.setName(dimName);
		// Hierarchical dimensions use type 2 and fact dimensions built in importFact use type 0.
		mirDim.setType((byte) 2);

		// Add the dimension to the dimension package
		MIRDesignPackage mirPackage = getDimensionalPackage();
		((MIRNamespace) mirPackage).addNamespaceElementUniqueName(mirDim);

		// Add mapping to dimensions object
		dimIBMtoMIR.put(mirClassifier, mirDim);

		// Create hierarchies in dimension
		EList hiers = ibmDimension.getHierarchies();
		// Only hierarchies with at least one level become MIR hierarchies; if none has levels the
		// dimension is still created, but with no hierarchy.
		if( hiers != null )
		{
			for( Iterator iter = hiers.iterator(); iter.hasNext(); )
			{
				Hierarchy ibmHier = (Hierarchy) iter.next();

				// Check that the hierarchy has levels
				EList levels = ibmHier.getLevels();
				if( levels != null && levels.size() > 0 )
				{
					// Create a hierarchy in the dimension with levels and level associations
					importHierarchy(ibmHier, mirDim);
				}
			}
		}

		// Connect any diagrams to the dimension
		DiagramImport.connectDimensionToDiagrams(mirDim, mirClassifier);
	}

	/**
	 * Creates one MIR hierarchy and chains its levels in list order: the first level is the top,
	 * each later level is the child of the one before it, and the last is the bottom.
	 */
	private void importHierarchy(Hierarchy ibmHier, MIRDimension mirDim)
	{
		// Create a hierarchy
		MIRHierarchy mirHierarchy = new MIRHierarchy();
		mirHierarchy.setName(ibmHier.getName());

		// Default hierarchy
		if( mirDim.getHierarchyCount() == 0 )
		{
			// The default is chosen before addHierarchy, because afterwards the count would no
			// longer be 0, so only the first imported hierarchy becomes the default.
			mirDim.addDefaultHierarchy(mirHierarchy);
		}

		mirDim.addHierarchy(mirHierarchy);

		// Hierarchy type
		HierarchyTypeEnum ibmType = ibmHier.getType();
		// PARENT_CHILD and RAGGED both map to 1, and any type not listed keeps 0, the same code as
		// BALANCED.
		int mirType = 0;
		if( ibmType.equals(HierarchyTypeEnum.BALANCED) ) mirType = 0; else
		if( ibmType.equals(HierarchyTypeEnum.PARENT_CHILD) ) mirType = 1; else
		if( ibmType.equals(HierarchyTypeEnum.RAGGED) ) mirType = 1; else
		if( ibmType.equals(HierarchyTypeEnum.UNBALANCED) ) mirType = 2;
		mirHierarchy.setType((byte) mirType);

		// Iterate the levels of the hierarchy and create levels in the dimension
		EList levels = ibmHier.getLevels();
		if( levels != null )
		{
			MIRLevel prevMIRLevel = null;

			for( Iterator iter = levels.iterator(); iter.hasNext(); )
			{
				Level ibmLevel = (Level) iter.next();

				// Create a corresponding MIR level in the dimension
				MIRLevel mirLevel = importLevel(ibmLevel, mirDim, mirHierarchy, prevMIRLevel);

				// importLevel has already created this level's hierarchy-level association, so the
				// lookup without create returns it here.
				if( prevMIRLevel == null )
				{
					MIRHierarchyLevelAssociation hla = fetchHierarchyLevelAssociation(mirHierarchy, mirLevel, false);
					hla.addTopOfHierarchy(mirHierarchy);
				}
				else
				{
					// Each level association goes from the previous (parent) level to this one and
					// is attached to the parent's hierarchy-level association.
					MIRLevelAssociation mirLevelAssoc = new MIRLevelAssociation();
					mirLevelAssoc.addChildLevel(mirLevel);
					mirLevelAssoc.addParentLevel(prevMIRLevel);

					MIRHierarchyLevelAssociation hla = fetchHierarchyLevelAssociation(mirHierarchy, prevMIRLevel, false);
					mirLevelAssoc.addHierarchyLevelAssociation(hla);
				}

				// Store previous level
				prevMIRLevel = mirLevel;
			}

			// With a single level the same association is marked both top and bottom of the
			// hierarchy.
			if( prevMIRLevel != null )
			{
				MIRHierarchyLevelAssociation hla = fetchHierarchyLevelAssociation(mirHierarchy, prevMIRLevel, false);
				hla.addBottomOfHierarchy(mirHierarchy);
			}
		}
	}

	/**
	 * Finds a level's association by identity, not by name; if none exists it creates one only
	 * when create is true, so a false create can return null.
	 */
	private MIRHierarchyLevelAssociation fetchHierarchyLevelAssociation(MIRHierarchy mirHierarchy, MIRLevel mirLevel, boolean create)
	{
		MIRHierarchyLevelAssociation hla = null;

		for( Iterator iterHla = mirHierarchy.getHierarchyLevelAssociationIterator(); iterHla.hasNext(); )
		{
			MIRHierarchyLevelAssociation t_hla = (MIRHierarchyLevelAssociation) iterHla.next();
			if( t_hla.getLevel() == mirLevel )
			{
				hla = t_hla;
				break;
			}
		}

		// A new association takes the level's name and is linked to both the hierarchy and the
		// level, so later lookups on this hierarchy find it.
		if( hla == null && create == true )
		{
			hla = new MIRHierarchyLevelAssociation();
			hla.setName(mirLevel.getName());
			hla.addHierarchy(mirHierarchy);
			hla.addLevel(mirLevel);
		}

		return hla;
	}

	/**
	 * Adds a new level to the dimension and links it to the hierarchy, then imports its
	 * attributes; the caller wires the parent and child links.
	 */
	private MIRLevel importLevel(Level ibmLevel, MIRDimension mirDim, MIRHierarchy mirHierarchy, MIRLevel prevMirLevel)
	{
		// Create new level
		MIRLevel mirLevel = new MIRLevel();
		mirLevel.setName(ibmLevel.getName());

		// Qualify the level name with the hierarchy name if the dimension already has a level of that name
		if( mirDim.getLevel(mirLevel.getName()) == null ) mirDim.addLevel(mirLevel);
			else
		{
			// Level names must be unique in the dimension, so a second "Year" coming from
			// hierarchy "Fiscal" becomes "Year (Fiscal)".
			mirLevel.setName(ibmLevel.getName() + " (" + mirHierarchy.getName() + ")");
			mirDim.addLevel(mirLevel);
		}

		// Link Hierarchy with Level
		MIRHierarchyLevelAssociation hla = fetchHierarchyLevelAssociation(mirHierarchy, mirLevel, true);
		// The position is the hierarchy's association count read right after this level's
		// association is created, so positions follow the order levels are imported.
		hla.setPosition( (short) mirHierarchy.getHierarchyLevelAssociationCount() );

		// Create features for the level - set role on any identifying feature
		EList attributes = ibmLevel.getAttributes();
		if( attributes != null )
		{
			for( Iterator iter = attributes.iterator(); iter.hasNext(); )
			{
				LevelAttribute ibmLevelAttribute = (LevelAttribute) iter.next();

				importLevelAttribute(ibmLevelAttribute, mirLevel);
			}
		}

		return mirLevel;
	}

	/**
	 * Returns the classifier's existing destination map, or with create a new map where the
	 * classifier is both destination and owner.
	 */
	private MIRClassifierMap getDestinationOfClassifierMap(MIRClassifier mirClassifier, boolean create)
	{
		MIRClassifierMap destinationOfClassifierMap = (MIRClassifierMap) mirClassifier.getDestinationOfClassifierMap();
		if( create == true && destinationOfClassifierMap == null )
		{
			destinationOfClassifierMap = new MIRClassifierMap();
			destinationOfClassifierMap.addDestinationClassifier(mirClassifier);
			destinationOfClassifierMap.addClassifier(mirClassifier);
		}

		return destinationOfClassifierMap;
	}

	/**
	 * A new feature map also hangs from its classifier's classifier map, creating that map if
	 * needed, so the feature must already belong to a classifier.
	 */
	private MIRFeatureMap getDestinationOfFeatureMap(MIRFeature mirFeature, boolean create)
	{
		MIRFeatureMap destinationOfFeatureMap = mirFeature.getDestinationOfFeatureMap();

		if( create == true && destinationOfFeatureMap == null )
		{
			destinationOfFeatureMap = new MIRFeatureMap();
			destinationOfFeatureMap.addDestinationFeature(mirFeature);
			destinationOfFeatureMap.addClassifierMap(getDestinationOfClassifierMap(mirFeature.getClassifier(), true));
		}

		return destinationOfFeatureMap;
	}

	/**
	 * Ignores null arguments and duplicates; on the first add it also records the source feature's
	 * classifier on the owning classifier map.
	 */
	private void addSourceFeature(MIRFeatureMap mirFeatureMap, MIRFeature mirSourceSF)
	{
		if( mirFeatureMap != null && mirSourceSF != null )
		{
			if( mirFeatureMap.containsSourceFeature(mirSourceSF) == false )
			{
				mirFeatureMap.addSourceFeature(mirSourceSF);

				// This is how a column's table becomes a source classifier of the dimension, once
				// per table.
				addSourceClassifier(mirFeatureMap.getClassifierMap(), mirSourceSF.getClassifier());
			}
		}
	}

	private void addSourceClassifier(MIRClassifierMap mirClassifierMap, MIRClassifier mirSourceSC)
	{
		if( mirClassifierMap != null && mirSourceSC != null )
		{
			if( mirClassifierMap.containsSourceClassifier(mirSourceSC) == false )
			{
				mirClassifierMap.addSourceClassifier(mirSourceSC);
			}
		}
	}

	/**
	 * Finds or creates a dimension attribute for the column behind this level attribute, finds or
	 * creates a matching level attribute, then applies the member roles.
	 */
	private void importLevelAttribute(LevelAttribute ibmLevelAttribute, MIRLevel mirLevel)
	{
		SQLObject sqlObject = ibmLevelAttribute.getSQLObject();
		// Attributes without a SQL object, or whose SQL object did not import as a MIR feature,
		// are skipped.
		if( sqlObject == null) return;

		// Get source column
		MIRObject mirObject = mappingIBMtoMIR.get(sqlObject);
		if( mirObject == null || mirObject instanceof MIRFeature == false ) return;

		MIRFeature mirFeature = (MIRFeature) mirObject;

		// MIRFeatureMap
		String fName = mirFeature.getName();

		// Determine if there is an existing dimension attribute
		MIRDimension mirDim = mirLevel.getDimension();

		MIRDimensionAttribute mirDimAttribute = null;
		// A dimension attribute is reused when its feature map already has this column as a
		// source, so one column used in several levels or hierarchies yields a single dimension
		// attribute.
		for( Iterator iterFeature = mirDim.getFeatureIterator(); iterFeature.hasNext(); )
		{
			MIRFeature t_MIRFeature = (MIRFeature) iterFeature.next();

			if( t_MIRFeature instanceof MIRDimensionAttribute == false ) continue;

			MIRFeatureMap mirFeatureMap = getDestinationOfFeatureMap(t_MIRFeature, false);
			if( mirFeatureMap != null && mirFeatureMap.containsSourceFeature(mirFeature) )
			{
				mirDimAttribute = (MIRDimensionAttribute) t_MIRFeature;
				break;
			}
		}

		// If no dimension attribute, create one
		if( mirDimAttribute == null)
		{
			mirDimAttribute = new MIRDimensionAttribute();
			mirDimAttribute.setName(fName);
			mirDimAttribute.addType(mirFeature.getType());
			// The attribute joins the dimension before its feature map is built so the map can
			// reach the dimension's classifier map.
			mirDim.addFeatureUniqueName(mirDimAttribute);

			addSourceFeature(getDestinationOfFeatureMap(mirDimAttribute, true), mirFeature);
		}

		// Connect level attribute to dimension attribute
		MIRLevelAttribute mirLevelAttribute = null;
		// Each feature of a level is taken to be a level attribute; an existing one pointing at
		// the same dimension attribute is reused, so the same column is not added twice to a
		// level.
		for( Iterator iterLevelAttribute = mirLevel.getFeatureIterator(); iterLevelAttribute.hasNext(); )
		{
			MIRLevelAttribute t_MIRLevelAttribute = (MIRLevelAttribute) iterLevelAttribute.next();

			if( t_MIRLevelAttribute.getDimensionAttribute() == mirDimAttribute )
			{
				mirLevelAttribute = t_MIRLevelAttribute;
				break;
			}
		}
		if( mirLevelAttribute == null)
		{
			mirLevelAttribute = new MIRLevelAttribute();
			mirLevelAttribute.setName(fName);
			mirLevelAttribute.addType(mirFeature.getType());
			mirLevel.addFeatureUniqueName(mirLevelAttribute);
			// The position is the level's feature count after the add, so attributes are numbered
			// in import order.
			mirLevelAttribute.setPosition((short) mirLevel.getFeatureCount());
			mirLevelAttribute.addDimensionAttribute(mirDimAttribute);
		}

		// Set level attribute roles
		EList roles = ibmLevelAttribute.getRoles();
		if( roles != null )
		{
			for( Iterator iterRole = roles.iterator(); iterRole.hasNext(); )
			{
				String role = (String) iterRole.next();

				// Role strings are matched exactly; unlisted roles are ignored.
				if( role.equals("_memberCaption") )
				{
					mirLevelAttribute.addDefaultOfLevel(mirLevel);
				}
				else
				if( role.equals("_memberDescription") )
				{
					// Member description role is not imported
				}
				else
				if( role.equals("_businessKey") )
				{
					// The level key is created on the first business-key attribute; later
					// business-key attributes join the same key.
					MIRLevelKey mirLK = mirLevel.getLevelKey();
					if( mirLK == null )
					{
						mirLK = new MIRLevelKey();
						mirLevel.addLevelKey(mirLK);
					}
					mirLK.addLevelAttribute(mirLevelAttribute);
				}
			}
		}
	}


	/**
	 * A fact only gets a type 0 dimension with no hierarchies or levels; it exists so measures on
	 * the fact's columns have a dimension to join.
	 */
	private void importFact(Fact fact, MIRClassifier mirClassifier)
	{
		// Create a non-hierarchical dimension for the fact
		String dimName = mirClassifier.getName();

		// Create a dimension
		MIRDimension mirDim = new MIRDimension();
		mirDim.setName(dimName);
		mirDim.setType((byte) 0);

		// Add the dimension to the dimension package
		MIRDesignPackage mirPackage = getDimensionalPackage();
		((MIRNamespace) mirPackage).addNamespaceElementUniqueName(mirDim);

		// Add mapping to dimensions object
		dimIBMtoMIR.put(mirClassifier, mirDim);

		// Connect to model diagrams
		DiagramImport.connectDimensionToDiagrams(mirDim, mirClassifier);
	}

	// -------------------------------------------------------------
	// Imports dimensional properties of a classifier
	// -------------------------------------------------------------
	public void importDimensionalProperties(SQLObject sqlObject)
	{
		// Entry point for a table: it must run before the column overload for that table's
		// measures to be imported, and tables with no mapped classifier are skipped.
		MIRClassifier mirClassifier = (MIRClassifier) mappingIBMtoMIR.get(sqlObject);

		if( mirClassifier != null )
		{
			// Every Classification extension is applied in list order, so a table carrying more
			// than one can be assigned several times, with the last one setting the role.
			for( Iterator iter = sqlObject.getExtensions().iterator(); iter.hasNext(); )
			{
				ObjectExtension extension = (ObjectExtension) iter.next();

				// Import the type of extensions
				if( extension instanceof Classification )
				{
					importClassification((Classification) extension, mirClassifier);
				}
			}
		}
	}

	// -------------------------------------------------------------
	// Imports dimensional properties of a structural feature
	// -------------------------------------------------------------
	public void importDimensionalProperties(SQLObject sqlObjecClassifier, SQLObject sqlObjecSF)
	{
		// Entry point for a column: both the table and the column must already be mapped, and the
		// column must map to a structural feature, or nothing happens.
		MIRClassifier mirClassifier = (MIRClassifier) mappingIBMtoMIR.get(sqlObjecClassifier);
		if( mirClassifier == null) return;

		MIRObject mirObject = mappingIBMtoMIR.get(sqlObjecSF);
		if( mirObject == null || mirObject instanceof MIRStructuralFeature == false ) return;

		MIRStructuralFeature mirStructuralFeature = (MIRStructuralFeature) mirObject;

		for( Iterator iter = sqlObjecSF.getExtensions().iterator(); iter.hasNext(); )
		{
			ObjectExtension extension = (ObjectExtension) iter.next();

			// Import the type of extensions
			if( extension instanceof Classification )
			{
				importClassification((Classification) extension, mirStructuralFeature);
			}
		}
	}

}
