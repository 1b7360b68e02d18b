package MITI.bridges.hive.Import.service.parser;

import java.util.List;

/** Table Section Reader for the '# Partition Information' section: the partition columns, read as the column list */
public class PartitionSectionReader extends GenericTableSectionReader
{
	/**
	 * Adds no behaviour of its own, so its rows are read exactly as GenericTableSectionReader
	 * reads them.
	 */
	public PartitionSectionReader(String sectionId, List<AbstractTableSectionReader> readers)
	{
		super(sectionId, readers);
	}
}
