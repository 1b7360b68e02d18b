/*
 * Collects key and value rows of a parameter section as properties. It reads until a row's first
 * cell names another section, and returns that section's reader, or until the rows run out, when
 * it returns null.
 */
package MITI.bridges.hive.Import.service.parser;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/** Table Section Reader for parameter sections: rows ("", key, value) */
public class ParametersSectionReader extends AbstractTableSectionReader
{
	public ParametersSectionReader(String sectionId, List<AbstractTableSectionReader> readers)
	{
		super(sectionId, readers);
	}

	@Override
	public AbstractTableSectionReader readSectionRows(ResultSet resultSet) throws SQLException
	{
		while(resultSet.next())
		{
			String first = textCleanup(resultSet.getString(1));
			// After an empty first cell the key is in column 2. The value is always the cell just
			// after the key.
			int keyColumn = 2;
			if(!isEmptyCell(first))
			{
				AbstractTableSectionReader result = getSectionReaderInstance(first);
				if(result != null)
				{
					return result;
				}
				// a labelled row after the parameters: label in column 1, value in column 2
				keyColumn = 1;
			}
			String key = textCleanup(resultSet.getString(keyColumn));
			// A row with no key adds nothing, which also skips rows that are blank throughout.
			if(isEmptyCell(key))
			{
				continue;
			}
			addProperty(key);
			String value = textCleanup(resultSet.getString(keyColumn + 1));
			// An empty value still leaves the key added as a property, only with no value.
			if(!isEmptyCell(value))
			{
				addPropertyValue(value);
			}
		}
		return null;
	}
}
