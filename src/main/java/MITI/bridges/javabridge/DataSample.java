package MITI.bridges.javabridge;

import java.util.List;

import MITI.MIRException;

/**
 * A bridge that samples the data of a table (schema.table): up to recordsLimit rows, the first
 * row holding the column names.
 */
public interface DataSample {
    /**
     * tableName is qualified as schema.table; the first row of the result holds the column names.
     */
    List<List<String>> sample(BridgeOptions options, String tableName, long recordsLimit) throws MIRException;
}
