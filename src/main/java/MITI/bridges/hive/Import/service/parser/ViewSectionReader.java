/*
 * Reads the view section, capturing the view text, which may span many rows, as a single value,
 * and then hands the remaining rows to the generic reader.
 */
package MITI.bridges.hive.Import.service.parser;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

public class ViewSectionReader extends GenericTableSectionReader {

	public static final String[] ViewTextPropertyName =  new String[] { "View Original Text:", "Original Query:"};
	public static final String[] ViewExpandedTextPropertyName =  new String[] { "View Expanded Text:", "Expanded Query:"};

	public ViewSectionReader(String sectionId, List<AbstractTableSectionReader> readers) {
		super(sectionId, readers); }

	@Override
    public AbstractTableSectionReader readSectionRows(ResultSet rs) throws SQLException {
		// Rows are scanned until an ignored line or the first view text label; either way the
		// remaining rows go to super.readSectionRows.
		while(rs.next()){
			String rowData = textCleanup(rs.getString(1));
			if (this.isIgnoredLine(rowData)) {
				break;
			}
			
			if (isEmptyCell(rowData)) {
				continue;
			}
	
			if (isPropertySectionDetected(ViewTextPropertyName, rowData)) {
				addProperty(rowData);
				String value = textCleanup(rs.getString(2));
				StringBuilder sqlText = new StringBuilder();
				sqlText.append(value + '\n'); 
				int countOfLines = 0;
				
				// Each following row joins all its columns into one line, with a null cell adding
				// nothing.
				while (rs.next()) {	//	Collect view text lines until the expanded view text starts
					String expandedText = "";
					for(int ii = rs.getMetaData().getColumnCount(), i = 1; i <= ii; i++){
						value = textCleanup(rs.getString(i));
						value = value != null ? value : "";
						expandedText += value;
					}
					if (expandedViewTextStarted(expandedText)) {
						break;
					}
					sqlText.append(expandedText + '\n');
					countOfLines++;
				}
				
				addPropertyValue(sqlText.toString());
				
				// The cursor then moves as many rows past the expanded label row as lines were
				// collected, e.g. two collected lines skip two rows.
				for (int i = 0; i < countOfLines; i++) 
					rs.next();	//	Consume rows printed for View text
				
				break;
			}
		}
        return super.readSectionRows(rs);
    }
	
	private boolean expandedViewTextStarted(String expandedText) {
		for (String commentToExpandedViewText : ViewExpandedTextPropertyName)
			if (expandedText.startsWith(commentToExpandedViewText))
				return true;
		return false;
	}
}
