package MITI.bridges.hive.Import.service.parser;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.List;

/** Table Section Reader  for 'Generic' section */
public class GenericTableSectionReader extends AbstractTableSectionReader
{
	/** Constructor */
	public GenericTableSectionReader(String sectionId, List<AbstractTableSectionReader> readers)
	{
		super(sectionId, readers);
	}

	/** Method to detect if line should be ignored */
	@Override
	protected boolean isIgnoredLine(String line)
	{
		// Skips the column-header row of the column listing.
		return line != null && line.startsWith("# col_name");
	}
	
	@Override
	public AbstractTableSectionReader readSectionRows(ResultSet resultSet) throws SQLException
	{
		ResultSetMetaData metadata	= resultSet.getMetaData();

		while(resultSet.next())
		{
			for(int i=0; i<metadata.getColumnCount(); ++i)
			{
				String text = resultSet.getString(i+1);

				// clean up text (or it's just empty)
				text = textCleanup(text);

				//Detecting if a line has the " # col_name data_type comment"
				if(isIgnoredLine(text)) break;

				//If we find an empty row (like the three first lines)
				if( isEmptyCell(text)) continue;

				// at this point we expect a property
				AbstractTableSectionReader result = null;
				// Only a first-column cell can open a new section. That row is already consumed
				// when the new reader is returned.
				if(i==0 && (result=getSectionReaderInstance(text))!=null)
				{
					return result;
				}
				
				if(i == 0)
				{
					// Needs a second column; getString(2) on a one-column result throws
					// SQLException. For example, row ("Owner", "root") adds property "Owner", then
					// "root" as its value.
					String next = resultSet.getString(i+2); 
					if(!isEmptyCell(next))
					{
						addProperty(text);
					}
					else
					{
						addPropertyValue(text);
					}
				}
				else 
				{
					addPropertyValue(text);
				}
			}
		}

		// Null means the result set ran out without another section starting.
		return null;
	}

}
