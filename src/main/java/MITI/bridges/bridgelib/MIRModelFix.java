/*
 * Gathers every object the model's depth traversal reaches into a list first and only then tests
 * and deletes them, so deletions happen after the traversal has finished rather than during it.
 * Each object that isInvalid picks is logged at debug level and deleted; a generalization takes
 * its presentation elements with it.
 */
package MITI.bridges.bridgelib;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRAssociation;
import MITI.sdk.MIRAssociationRole;
import MITI.sdk.MIRForeignKey;
import MITI.sdk.MIRGeneralization;
import MITI.sdk.MIRKey;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRPresentationElement;
import MITI.sdk.MIRShape;
import MITI.sdk.MIRStoreModel;
import MITI.util.log.MIRLogger;

/**
 * Removes from a model the objects an import left incomplete: associations without two roles on
 * classes, keys without attributes, foreign keys without the key they refer to, generalizations
 * without a supertype or a subtype, and drawings of nothing.
 */
public class MIRModelFix {
    /**
     * Receives one debug message for each deleted object.
     */
    private final MIRLogger logger;

    public MIRModelFix(MIRLogger logger) {
        this.logger = logger;
    }

    public void deleteInvalidObjects(MIRStoreModel model) {
        List<MIRObject> all = new ArrayList<>();
        model.depthTraversal(all::add);
        for (MIRObject o : all) {
            if (isInvalid(o)) {
                BLIB.DBG_DEBUG.log(logger, "Deleting the invalid " + o);
                // A generalization's presentation elements are deleted here together with it, not
                // left to be judged by the presentation element rule on their own.
                if (o instanceof MIRGeneralization) {
                    for (MIRPresentationElement pe : ((MIRGeneralization) o).getPresentationPresentationElements()) {
                        pe.delete();
                    }
                }
                o.delete();
            }
        }
    }

    /**
     * The checks run in order and the first type that matches decides. A foreign key whose
     * candidate key is set is not judged invalid by its own check and falls through to the checks
     * below.
     */
    private static boolean isInvalid(MIRObject o) {
        if (o instanceof MIRAssociation) {
            MIRAssociation association = (MIRAssociation) o;
            // With 0 or 1 role the association is invalid at once; with two or more, the loop
            // rejects it if any role has no associated class.
            if (association.getAssociationRoleCount() < 2) {
                return true;
            }
            for (Iterator it = association.getAssociationRoleIterator(); it.hasNext();) {
                if (((MIRAssociationRole) it.next()).getAssociatedClass() == null) {
                    return true;
                }
            }
            return false;
        }
        if (o instanceof MIRForeignKey && ((MIRForeignKey) o).getCandidateKey() == null) {
            return true;
        }
        // A key is invalid when it holds no attribute at all.
        if (o instanceof MIRKey) {
            return !((MIRKey) o).getAttributeIterator().hasNext();
        }
        if (o instanceof MIRGeneralization) {
            MIRGeneralization generalization = (MIRGeneralization) o;
            return generalization.getSupertypeGeneralizationRoleCount() == 0 || generalization.getSubtypeGeneralizationRoleCount() == 0;
        }
        // Shapes are excluded, so a shape is never judged invalid here, even when it has no
        // subject model object.
        if (o instanceof MIRPresentationElement && !(o instanceof MIRShape)) {
            return ((MIRPresentationElement) o).getSubjectModelObject() == null;
        }
        return false;
    }
}
