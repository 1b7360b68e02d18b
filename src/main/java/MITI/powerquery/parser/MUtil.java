package MITI.powerquery.parser;

import MITI.bridges.MicrosoftSqlServerAs.Import.Util;
import MITI.code.analyzer.ExecutionAtom;
import MITI.code.analyzer.Sequence;
import MITI.sdk.MIRDataSet;
import MITI.sdk.MIRDimension;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRNamespace;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRPromptAnswer;
import MITI.sdk.MIRTypeValue;

/**
 * Finds the model objects an atom carries.
 */
public class MUtil {

    /**
     * Returns the first attachment of the type, in attachment order, or null when the atom is null
     * or carries none.
     */
    private static <T> T getAttachment(ExecutionAtom atom, Class<T> type) {
        if (atom != null) {
            for (MIRObject o : atom.getAttachments()) {
                if (type.isInstance(o)) {
                    return type.cast(o);
                }
            }
        }
        return null;
    }

    public static MIRDataSet getStepAttachment(ExecutionAtom atom) {
        return getAttachment(atom, MIRDataSet.class);
    }

    public static MIRDimension getTableAttachment(ExecutionAtom atom) {
        return getAttachment(atom, MIRDimension.class);
    }

    public static PowerQueryDataSource getPowerQueryDataSource(ExecutionAtom atom) {
        return getAttachment(atom, PowerQueryDataSource.class);
    }

    public static MIRPromptAnswer getPromptAnswerAttachment(ExecutionAtom atom) {
        return getAttachment(atom, MIRPromptAnswer.class);
    }

    /**
     * The data source the atom carries; a new one of the handler, attached to the atom, when it
     * carries none.
     */
    public static PowerQueryDataSource getPowerQueryDataSource(ExecutionAtom atom, PowerQueryHandlerBase handler, MIRModel model) {
        // Reuses an attached source, so every lookup on the same atom sees one object.
        PowerQueryDataSource ret = getPowerQueryDataSource(atom);
        if (ret == null) {
            ret = new PowerQueryDataSource(handler);
            // The atom must not be null here: the lookup above accepts null, but attaching does
            // not.
            atom.addAttachment(ret);
        }
        return ret;
    }

    /**
     * The field of a record by its name.
     */
    public static ExecutionAtom getOption(Sequence record, String name) {
        // The record and the name must not be null. Values without a MIRTypeValue are skipped; the
        // first match wins; returns null when none matches.
        for (ExecutionAtom value : record.getValues()) {
            MIRTypeValue field = getAttachment(value, MIRTypeValue.class);
            if (field != null && name.equals(field.getName())) {
                return value;
            }
        }
        return null;
    }

    /**
     * The step the atom carries; else a new step, named after the atom, that reads the data source
     * or the table the atom carries.
     */
    public static MIRDataSet getResolvedStepAttachment(ExecutionAtom atom, MIRNamespace stepsNamespace) {
        MIRDataSet ret = getStepAttachment(atom);
        if (ret == null) {
            PowerQueryDataSource dataSource = getPowerQueryDataSource(atom);
            MIRDimension table = getTableAttachment(atom);
            // When the atom carries both, the data source wins over the table.
            if (dataSource != null) {
                ret = dataSource.getHandler().getContext().createSourceStep(dataSource, atom.getName());
            } else if (table != null) {
                ret = Util.createStep(stepsNamespace, atom.getName());
                Util.addSource(ret, table);
            }
            // Null when the atom carries neither. Nothing is attached then, so a later call tries
            // again.
            if (ret != null) {
                // Attached so later calls return this same step instead of making another.
                atom.addAttachment(ret);
            }
        }
        return ret;
    }
}
