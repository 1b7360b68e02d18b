package MITI.bridges.hive.Import.service.parser;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * Table Section Reader for the '# Foreign Keys' section: rows 'Table:' db.child, 'Constraint Name:' fk, and
 * per column ('Parent Column Name:db.parent.col', 'Column Name:col', 'Key Sequence:n'). Stores one property
 * per foreign key column: [db, child, fk, parent db, parent table, parent column, column, sequence]
 */
public class ForeignKeysSectionReader extends AbstractTableSectionReader
{
	private static final String PARENT_COLUMN = "Parent Column Name:";
	private static final String COLUMN = "Column Name:";
	private static final String KEY_SEQUENCE = "Key Sequence:";

	public ForeignKeysSectionReader(String sectionId, List<AbstractTableSectionReader> readers)
	{
		super(sectionId, readers);
	}

	@Override
	public AbstractTableSectionReader readSectionRows(ResultSet resultSet) throws SQLException
	{
		// Both parts start as null, so key columns read before any 'Table:' row get null database
		// and child table values.
		String[] table = new String[2];
		String constraint = null;
		while(resultSet.next())
		{
			String label = textCleanup(resultSet.getString(1));
			if(isEmptyCell(label))
			{
				continue;
			}
			// A header row of another section ends this one and hands over to its reader. Foreign
			// key columns stored so far stay in the section data.
			AbstractTableSectionReader next = getSectionReaderInstance(label);
			if(next != null)
			{
				return next;
			}
			if(label.startsWith("Table:"))
			{
				table = PrimaryKeySectionReader.splitQualifiedName(textCleanup(resultSet.getString(2)), 2);
			}
			else if(label.startsWith("Constraint Name:"))
			{
				constraint = textCleanup(resultSet.getString(2));
			}
			else if(label.startsWith(PARENT_COLUMN))
			{
				// The parent name comes from the label cell itself, after the prefix. For example,
				// "Parent Column Name:db.p.id" gives [db, p, id].
				String[] parent = PrimaryKeySectionReader.splitQualifiedName(label.substring(PARENT_COLUMN.length()).trim(), 3);
				String column = stripLabel(textCleanup(resultSet.getString(2)), COLUMN);
				String sequence = stripLabel(textCleanup(resultSet.getString(3)), KEY_SEQUENCE);
				// The key is "constraint:column". A repeated key appends to the earlier values,
				// which makes 16 values instead of 8, so getForeignKeysColumns skips that entry.
				addProperty(constraint + ":" + column);
				for(String value : new String[] {table[0], table[1], constraint, parent[0], parent[1], parent[2], column, sequence})
				{
					addPropertyValue(value);
				}
			}
		}
		return null;
	}

	/**
	 * A null cell, or a cell without the label prefix, is returned unchanged.
	 */
	private static String stripLabel(String cell, String label)
	{
		return cell != null && cell.startsWith(label) ? cell.substring(label.length()).trim() : cell;
	}
}
