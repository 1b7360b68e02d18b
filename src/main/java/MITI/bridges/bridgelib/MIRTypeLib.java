package MITI.bridges.bridgelib;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRStoreModel;

/**
 * Helpers over the data types of a MIR model.
 */
public class MIRTypeLib {

    /**
     * Merges the derived types of the model that are the same predefined type: not user defined,
     * with no values or rules of their own, and equal in name, data type, native type, length,
     * scale, bounds, pattern and the type they derive from. The first one is kept; the features and
     * derived types of the others are moved to it, and the others are deleted.
     */
    public static void factorizeTypes(MIRStoreModel model) {
        // A whole pass runs again whenever the previous one merged anything; only a pass with no
        // merge ends the loop.
        boolean merged = true;
        // Merging two types can make the types derived from them equal in turn.
        while (merged) {
            merged = false;
            List<MIRDerivedType> kept = new ArrayList<>();
            for (Iterator it = model.getTypeIterator(); it.hasNext();) {
                Object o = it.next();
                if (!(o instanceof MIRDerivedType)) {
                    continue;
                }
                MIRDerivedType type = (MIRDerivedType) o;
                // Types that are user defined, have values or carry business rules are neither
                // merged nor kept as a target for others.
                if (type.getUserDefined() || type.getTypeValueCount() > 0 || type.getAssociatedBusinessRuleIterator().hasNext()) {
                    continue;
                }
                MIRDerivedType first = null;
                for (MIRDerivedType k : kept) {
                    if (sameType(k, type)) {
                        first = k;
                        break;
                    }
                }
                if (first == null) {
                    kept.add(type);
                } else {
                    // The later type is folded into the first equal one met, so the model's
                    // iteration order decides which type survives.
                    replaceType(type, first);
                    merged = true;
                }
            }
        }
    }

    private static boolean sameType(MIRDerivedType a, MIRDerivedType b) {
        // The base type is compared by identity, so types over two equal but separate bases match
        // only after those bases were merged.
        return a.getName().equals(b.getName()) && a.getDataType().equals(b.getDataType())
                && a.getNativeDataType().equals(b.getNativeDataType()) && a.getLength() == b.getLength()
                && a.getScale() == b.getScale() && a.getLowerBound().equals(b.getLowerBound())
                && a.getUpperBound().equals(b.getUpperBound()) && a.getPattern().equals(b.getPattern())
                && a.getDerivedFromConcreteType() == b.getDerivedFromConcreteType();
    }

    private static void replaceType(MIRDerivedType type, MIRDerivedType by) {
        // The link list is copied first, since moving each link to by can change the list being
        // walked.
        for (MIRObject o : new ArrayList<>(links(type, "TypedFeature"))) {
            ((MIRFeature) o).addType(by);
        }
        for (MIRObject o : new ArrayList<>(links(type, "DerivedType"))) {
            ((MIRDerivedType) o).addDerivedFromConcreteType(by);
        }
        // Deleted only after every feature and derived type that used it points to by.
        type.delete();
    }

    private static List<MIRObject> links(MIRObject o, String role) {
        List<MIRObject> list = o.getLinks().get(role);
        // A role without links gives an empty list, so the loops above never see null.
        return list == null ? new ArrayList<>() : list;
    }
}
