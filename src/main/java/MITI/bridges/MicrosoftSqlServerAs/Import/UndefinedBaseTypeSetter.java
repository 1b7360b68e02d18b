package MITI.bridges.MicrosoftSqlServerAs.Import;

import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRVisitor;

/**
 * Gives the features left without a type (the columns of steps and sources, the measures) the
 * undefined type.
 */
public class UndefinedBaseTypeSetter implements MIRVisitor {
    public static final String UNDEFINED = "UNDEFINED";

    private final MIRStoreModel model;
    private MIRDerivedType undefined;

    public UndefinedBaseTypeSetter(MIRStoreModel model) {
        this.model = model;
    }

    @Override
    public void visit(MIRObject object) {
        // Features that already have a type are left as they are.
        if (object instanceof MIRFeature && ((MIRFeature) object).getType() == null) {
            // One type is made lazily and shared by every untyped feature. None is made when every
            // feature has a type.
            if (undefined == null) {
                undefined = TabularModelImport.createType(model, UNDEFINED);
            }
            ((MIRFeature) object).addType(undefined);
        }
    }
}
