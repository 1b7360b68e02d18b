package MITI.bridges.bridgelib;

import MITI.sdk.MIRStoreModel;

/**
 * Helpers that prepare a MIR model for a relational or entity-relationship export.
 */
public class MIRRelationalLib {

    /**
     * Turns the UML association classes of the model into entities joined to the classes of the
     * association. The MIR model of these bridges has no association class (no association links
     * a class), so a model holds none and is left as it is.
     */
    public static void processUMLAssociationClasses(MIRStoreModel model) {
    }
}
