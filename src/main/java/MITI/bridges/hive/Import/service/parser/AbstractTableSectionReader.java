package MITI.bridges.hive.Import.service.parser;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Abstract Table Section Reader parser (extract from description)
 *
 */
public abstract class AbstractTableSectionReader
{

	protected final String	sectionId;					// section identifier
	/**
	 * The same list is shared by all readers, so any reader can hand control to any section.
	 */
	protected List<AbstractTableSectionReader> readers; // list of all possible section readers
	protected AbstractTableSectionReader currentSection = null;
	private TableSectionData sectionData;				// section data

	public AbstractTableSectionReader(String sectionId, List<AbstractTableSectionReader> readers)
	{
		sectionData	= new TableSectionData();
		this.sectionId	= sectionId;
		this.readers	= readers;
	}

	/**
	 * Reads rows from the current cursor position. An implementation may return the reader for the
	 * next section, or null once the rows run out.
	 */
	public abstract AbstractTableSectionReader readSectionRows(ResultSet resultSet) throws SQLException ;

	/** extract specific content from the text */
	protected String textCleanup(String text)
	{
		// Returns null for null input; otherwise returns the text with surrounding whitespace
		// removed.
		String result = null;
		if(text != null)
		{
			result = text.trim();
		}
		return result;
	}

	/** Get the AbstractTableSectionReader described by line argument  */
	protected AbstractTableSectionReader getSectionReaderInstance(String line)
	{
		// search for a reader which has an equals(line) method = true
		 Optional<AbstractTableSectionReader> result =	readers.stream()
				 .filter(item->item.equals(line)).findAny();
		 return result.isPresent() ? result.get() : null;
	}

	/** Method to detect if line should be ignored */
	protected boolean isIgnoredLine(String line)
	{
		return false;
	}
	
	/** Method to detect if a cell is empty*/
	protected boolean isEmptyCell(String value)
	{
		return (value == null||value.isEmpty());
	}

	@Override
	public String toString()
	{
		StringBuilder strbToReturn = new StringBuilder();

		sectionData.items.entrySet().forEach(c->
		{
			strbToReturn.append(String.format("\n\t%1$20s\t-\t", c.getKey()));
			c.getValue().forEach(v-> strbToReturn.append(String.format("%s|", v)));
			// For example, key "Owner" with values [a, b] gives "Owner\t-\ta|b".
			strbToReturn.setLength(strbToReturn.length()-1); // remove '|'
		});

		return strbToReturn.toString();
	}

	public TableSectionData getSectionData() { return sectionData; }

	public boolean equals(String line)
	{
		// Prefix match: a line only needs to begin with sectionId. line must not be null.
		return line.startsWith(sectionId);
	}

	protected void addProperty( String property)
	{
		sectionData.addProperty(property);
	}

	protected void addPropertyValue(String property)
	{
		sectionData.addPropertyValue(property);
	}

	public String getPropertyValue(String property)
	{
		return sectionData.getPropertyValue(property);
	}

	public List<String> getPropertyValues(String property)
	{
		return sectionData.getPropertyValues(property);
	}

	/**
	 * Properties with no values are skipped, and values keep the order of the properties array.
	 */
	public List<String> getPropertyValues(String[] properties)
	{
		List<String> toReturn = new ArrayList<>();
		for(String prop : properties)
		{
			List<String> list = sectionData.getPropertyValues(prop);

			if(list != null)
			{
				toReturn.addAll(list);
			}
		}
		return toReturn;
	}

	/**
	 * Detect if a new section identifier
	 * @param sectionTypes
	 * @param line
	 * @return
	 */
	protected boolean isPropertySectionDetected(String[] sectionTypes, String line)
	{
		// Prefix match; an empty array always gives false.
		for(String type: sectionTypes) if(line.startsWith(type)) return true;
		return false;
	}
}
