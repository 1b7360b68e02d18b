package MITI.sdk.util;

import java.util.LinkedHashSet;
import java.util.Set;

import MITI.sdk.MIRObject;

/**
 * Collects the objects of a model, walking what each object owns, that are of any of the given
 * element types (or of a kind derived from one).
 */
public class ObjectCollector {
    private final short[] types;

    public ObjectCollector(short[] types) {
        this.types = types;
    }

    /**
     * With no types, nothing is collected.
     */
    public Set<MIRObject> collect(MIRObject root) {
        Set<MIRObject> result = new LinkedHashSet<>();
        collect(root, result);
        return result;
    }

    /**
     * Adds the object at most once, however many types it matches. The linked set keeps visiting
     * order, with parents before what they own.
     */
    private void collect(MIRObject o, Set<MIRObject> result) {
        for (short type : types) {
            if (o.isInstanceOf(type)) {
                result.add(o);
                break;
            }
        }
        for (MIRObject child : o.getOwnedObjects()) {
            collect(child, result);
        }
    }
}
