package MITI.bridges.MicrosoftSqlServerAs.Import;

import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.powerquery.PowerQueryOptions;
import MITI.powerquery.parser.PowerQueryHandlerBase;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRDataAttribute;
import MITI.sdk.MIRDataSet;
import MITI.sdk.MIRDimension;
import MITI.sdk.MIRDimensionAttribute;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRNamespace;

import java.util.Iterator;

/**
 * Makes the steps of the Power Query expressions and the lineage between their columns: each step
 * is a data set whose classifier map names the steps or source tables it reads, and each column a
 * feature whose feature map names the columns it comes from.
 */
public class Util {

    /**
     * A new step for the handler's call, named after the let step being evaluated.
     */
    public static MIRDataSet createStepClassifier(PowerQueryHandlerBase handler, MIRNamespace ns) {
        MIRDataSet ret = createStep(ns, handler.getStepName());
        ret.setNativeType(handler.getFunctionName());
        return ret;
    }

    public static MIRDataSet createStep(MIRNamespace ns, String name) {
        MIRDataSet ret = new MIRDataSet();
        ret.setName(name);
        ns.addNamespaceElement(ret);
        // Gives the step its classifier map at once. getPreviousStepColumn follows sources only
        // through an existing map.
        MIRBridgeLib.getDestinationOfClassifierMap(ret, true);
        return ret;
    }

    /**
     * Records that the classifier reads the source.
     */
    public static void addSource(MIRClassifier classifier, MIRClassifier source) {
        MIRClassifierMap map = MIRBridgeLib.getDestinationOfClassifierMap(classifier, true);
        // Each source is recorded once, however often it is read.
        if (!map.containsSourceClassifier(source)) {
            map.addSourceClassifier(source);
        }
    }

    /**
     * Records that the feature comes from the source feature.
     */
    public static void addSourceFeature(MIRFeature feature, MIRFeature source) {
        MIRFeatureMap map = feature.getDestinationOfFeatureMap();
        // The first source of a feature makes its map. That map is tied to the classifier map of
        // the feature's classifier.
        if (map == null) {
            map = new MIRFeatureMap();
            map.addDestinationFeature(feature);
            map.addClassifierMap(MIRBridgeLib.getDestinationOfClassifierMap(feature.getClassifier(), true));
        }
        if (!map.containsSourceFeature(source)) {
            map.addSourceFeature(source);
        }
        // Column lineage implies step lineage: the source's classifier becomes a source of the
        // reading classifier.
        addSource(feature.getClassifier(), source.getClassifier());
    }

    /**
     * Gives the step every column of the step it reads, each coming from that column.
     */
    public static void propagateFeatures(MIRDataSet from, MIRDataSet to) {
        // A column of the same name already in to keeps its place and gains one more source.
        // Missing ones are made.
        addSource(to, from);
        for (Iterator it = from.getFeatureIterator(); it.hasNext();) {
            MIRFeature feature = (MIRFeature) it.next();
            addSourceFeature(getStepColumn(to, feature.getName(), true), feature);
        }
    }

    /**
     * The column of the name; with create set, a new one when there is none: an attribute of a
     * source table, a dimension attribute of a table, a data attribute of a step.
     */
    public static MIRFeature getStepColumn(MIRClassifier classifier, String name, boolean create) {
        MIRFeature ret = classifier.getFeature(name);
        if (ret == null && create) {
            // The kind of column follows the classifier. Steps and any other classifier get a data
            // attribute.
            ret = classifier instanceof MIRClass ? new MIRAttribute()
                    : classifier instanceof MIRDimension ? new MIRDimensionAttribute() : new MIRDataAttribute();
            ret.setName(name);
            classifier.addFeature(ret);
        }
        return ret;
    }

    /**
     * The column of the name; with create set, a new one when there is none, which, when columns
     * propagate to the left (PowerQueryOptions), comes from a column of the same name made in each
     * step or source table the classifier reads, and so on back to the source tables; from another
     * table of the model only the column it has, none being made there.
     */
    public static MIRFeature getPreviousStepColumn(MIRClassifier classifier, String name, boolean create) {
        // An existing column is returned as is, without its lineage being extended.
        MIRFeature ret = getStepColumn(classifier, name, false);
        if (ret != null || !create) {
            return ret;
        }
        // The column is made before the recursion. A map that leads back to this classifier then
        // finds it and stops there.
        ret = getStepColumn(classifier, name, true);
        MIRClassifierMap map = classifier.getDestinationOfClassifierMap();
        // With the option off, the new column has no source.
        if (map != null && PowerQueryOptions.getInstance().isPropagateColumnsToLeft()) {
            for (Iterator it = map.getSourceClassifierIterator(); it.hasNext();) {
                MIRClassifier source = (MIRClassifier) it.next();
                // A model table (MIRDimension) is asked with create off, so only a column it
                // already has is linked.
                MIRFeature from = getPreviousStepColumn(source, name, !(source instanceof MIRDimension));
                // A source with no such column adds no lineage.
                if (from != null) {
                    addSourceFeature(ret, from);
                }
            }
        }
        return ret;
    }
}
