/*
 * Handles the HTML table function: the HTML source argument becomes a PowerQueryDataSource
 * registered with this handler, and each column definition in the configuration argument adds a
 * column named after its first item. Up to three positional arguments are read from Pairs, and
 * non-Pair arguments are skipped. The options record is searched for a RowSelector entry. Without
 * an HTML source argument the returned list is empty and no columns are read.
 */
package MITI.powerquery.functions;

import MITI.MIRException;
import MITI.code.analyzer.ExecutionAtom;
import MITI.code.analyzer.Pair;
import MITI.code.analyzer.Sequence;
import MITI.powerquery.parser.MUtil;
import MITI.powerquery.parser.PowerQueryDataSource;
import MITI.powerquery.parser.PowerQueryHandlerBase;
import MITI.powerquery.parser.PowerQueryParseContext;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRObject;

import java.util.LinkedList;
import java.util.List;

public class Html_Table extends PowerQueryHandlerBase
{
	
	
	public Html_Table ( PowerQueryParseContext parser)
	{
		super(parser);
	}
	
	@Override
	protected List<MIRObject> handle(List<? extends ExecutionAtom> arguments, ExecutionAtom functionStart, MIRModel model) throws MIRException
	{
		List<MIRObject> ret = new LinkedList<MIRObject>();
		
		ExecutionAtom htmlStringArgument = null;
		ExecutionAtom configurationArgument = null;
		ExecutionAtom optionArgument = null;
		
		if (arguments.size()>=1&&arguments.get(0) instanceof Pair)
		{
			htmlStringArgument = ((Pair)arguments.get(0)).getRight();
		}
		if (arguments.size()>=2&&arguments.get(1) instanceof Pair)
		{
			configurationArgument = ((Pair)arguments.get(1)).getRight();
		}
		if (arguments.size()>=3&&arguments.get(2) instanceof Pair)
		{
			optionArgument = ((Pair)arguments.get(2)).getRight();
		}
		
		String selector = null;
		// The selector stays null unless the options argument is a Sequence holding a RowSelector
		// entry.
		if (optionArgument instanceof Sequence)
		{
			ExecutionAtom selectorAtom = MUtil.getOption((Sequence) optionArgument, "RowSelector");
			if (selectorAtom!=null)
			{
				selector = selectorAtom.getValue();
			}
		}
		
		if (htmlStringArgument!=null)
		{
			PowerQueryDataSource pqds = MUtil.getPowerQueryDataSource(htmlStringArgument,this,model);
			pqds.setExtraHandler(this);
			ret.add(pqds);
			
			// Column definitions are read only when the configuration is a Sequence; any other
			// shape adds no columns.
			if (configurationArgument instanceof Sequence)
			{
				Sequence columnsConfig = (Sequence) configurationArgument;
				List<ExecutionAtom> columns = columnsConfig.getValues();
				for (ExecutionAtom column:columns)
				{
					// Entries that are not Sequences are skipped.
					if (column instanceof Sequence)
					{
						// like
						//	ColumnName: "Ingredient",
						//	Value: 2,
						//	Type: "text"
						Sequence columnDefinition = (Sequence) column;
						
						List<ExecutionAtom> definitionItems = columnDefinition.getValues();
						
						ExecutionAtom ingredient = null;
						ExecutionAtom value = null;
						
						if (definitionItems.size()>=1)
						{
							ingredient = definitionItems.get(0);
						}
						if (definitionItems.size()>=2)
						{
							value = definitionItems.get(1);
						}
						
						if (ingredient!=null)
						{
							// The column name is the first item's literal value, e.g. a definition
							// starting with "Ingredient" adds a column Ingredient.
							pqds.addColumn(ingredient.getValue());
						}
					}
				}
			}
		}
		
		return ret;
	}
}
