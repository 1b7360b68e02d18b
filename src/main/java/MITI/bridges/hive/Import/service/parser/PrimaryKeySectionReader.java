/*
 * Gathers the table, constraint name and key columns of a primary key section and stores them as a
 * single 'Column Names:' property once the section ends. Reading stops at the first row naming
 * another section, whose reader is returned, or at the last row, when null is returned.
 * splitQualifiedName splits dotted names from the right, and the foreign key reader uses it too.
 */
package MITI.bridges.hive.Import.service.parser;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Table Section Reader for the '# Primary Key' section: rows 'Table:' db.table, 'Constraint Name:' name
 * and one or more 'Column Name:' rows. Stores the property 'Column Names:' = [db, table, name, columns...]
 */
public class PrimaryKeySectionReader extends AbstractTableSectionReader
{
	public static final String COLUMN_NAMES = "Column Names:";

	public PrimaryKeySectionReader(String sectionId, List<AbstractTableSectionReader> readers)
	{
		super(sectionId, readers);
	}

	@Override
	public AbstractTableSectionReader readSectionRows(ResultSet resultSet) throws SQLException
	{
		String[] table = null;
		String constraint = null;
		List<String> columns = new ArrayList<>();
		AbstractTableSectionReader next = null;
		// The column count is read once so that every cell of a 'Column Name' row can be scanned,
		// however wide the result set is.
		int columnCount = resultSet.getMetaData().getColumnCount();
		while(resultSet.next())
		{
			String label = textCleanup(resultSet.getString(1));
			if(isEmptyCell(label))
			{
				continue;
			}
			// This uses break rather than return, so the key gathered so far is still stored below
			// before the next section's reader is handed back.
			if((next = getSectionReaderInstance(label)) != null)
			{
				break;
			}
			String value = textCleanup(resultSet.getString(2));
			if(label.startsWith("Table:"))
			{
				table = splitQualifiedName(value, 2);
			}
			else if(label.startsWith("Constraint Name:"))
			{
				constraint = value;
			}
			else if(label.startsWith("Column Name"))
			{
				// Every cell from column 2 on is split on commas and whitespace. One cell holding
				// 'a, b' gives two columns, as do two cells holding 'a' and 'b'.
				for(int i = 2; i <= columnCount; i++)
				{
					String cell = textCleanup(resultSet.getString(i));
					if(!isEmptyCell(cell))
					{
						for(String column : cell.split("[,\\s]+"))
						{
							columns.add(column);
						}
					}
				}
			}
		}
		// Nothing is stored without a 'Table:' row or without at least one column. The constraint
		// name may still be null.
		if(table != null && !columns.isEmpty())
		{
			addProperty(COLUMN_NAMES);
			addPropertyValue(table[0]);
			addPropertyValue(table[1]);
			addPropertyValue(constraint);
			columns.forEach(this::addPropertyValue);
		}
		return next;
	}

	/** Splits 'db.table' (parts=2) or 'db.table.column' (parts=3); a shorter name gets leading nulls */
	static String[] splitQualifiedName(String name, int parts)
	{
		String[] result = new String[parts];
		if(name == null)
		{
			return result;
		}
		int end = name.length();
		// Parts fill from the right. For 'db.t.c' with parts 3: i=2 takes 'c', i=1 takes 't', i=0
		// uses dot -1 and takes 'db'. For 't' with parts 2: no dot is found, so result[1]='t', end
		// becomes -1 and result[0] stays null. Extra dots stay in the first part: 'a.b.c' with
		// parts 2 gives ['a.b', 'c'].
		for(int i = parts - 1; i >= 0 && end >= 0; i--)
		{
			int dot = i == 0 ? -1 : name.lastIndexOf('.', end - 1);
			result[i] = name.substring(dot + 1, end);
			end = dot;
		}
		return result;
	}
}
