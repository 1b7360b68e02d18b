/*
 * Handles the add-index-column function by building a new step dataset that inherits every column
 * of the input table's step and then gets the named index column. The new step is always created
 * and returned; copying happens only when the table argument has a step attachment. The third
 * argument's value becomes the index column's initial value.
 */
package MITI.powerquery.functions;

import MITI.MIRException;
import MITI.bridges.MicrosoftSqlServerAs.Import.Util;
import MITI.code.analyzer.ExecutionAtom;
import MITI.code.analyzer.Pair;
import MITI.powerquery.parser.MUtil;
import MITI.powerquery.parser.PowerQueryHandlerBase;
import MITI.powerquery.parser.PowerQueryParseContext;
import MITI.sdk.MIRDataAttribute;
import MITI.sdk.MIRDataSet;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRObject;

import java.util.LinkedList;
import java.util.List;

/**
 * <p>adds an index column to the step table.
 */
public class Table_AddIndexColumn extends PowerQueryHandlerBase
{
	
	public Table_AddIndexColumn ( PowerQueryParseContext parser)
	{
		super(parser);
	}
	
	@Override
	protected List<MIRObject> handle(List<? extends ExecutionAtom> arguments, ExecutionAtom functionStart, MIRModel model) throws MIRException
	{
		List<MIRObject> ret = new LinkedList<MIRObject>();
		
		ExecutionAtom tableArgument = null;
		ExecutionAtom newColumnNameArgument = null;
		ExecutionAtom initialOrderNameArgument = null;
		ExecutionAtom incrementValueArgument = null;
		
		if (arguments.size()>=1&&arguments.get(0) instanceof Pair)
		{
			tableArgument = ((Pair)arguments.get(0)).getRight();
		}
		if (arguments.size()>=2&&arguments.get(1) instanceof Pair)
		{
			newColumnNameArgument = ((Pair)arguments.get(1)).getRight();
		}
		if (arguments.size()>=3&&arguments.get(2) instanceof Pair)
		{
			initialOrderNameArgument = ((Pair)arguments.get(2)).getRight();
		}
		if (arguments.size()>=4&&arguments.get(3) instanceof Pair)
		{
			incrementValueArgument = ((Pair)arguments.get(3)).getRight();
		}
				
		// The step is created before the arguments are checked, so the returned list always holds
		// exactly one dataset.
		MIRDataSet newDS = Util.createStepClassifier(this,stepsNamespace);
		ret.add(newDS);
		
		if (tableArgument!=null)
		{
			// every column is added to the new step dataset
			MIRDataSet currentDS = MUtil.getStepAttachment(tableArgument);
			// Uses the direct step attachment without resolving it in the step folder; with no
			// attachment, the new step starts without the inherited columns.
			if (currentDS!=null)
			{
				Util.propagateFeatures(currentDS,newDS);
			}
		}
		
		if (newColumnNameArgument!=null)
		{
			// The column is looked up in the new step by the name's literal value, and the result
			// is cast to MIRDataAttribute, so a feature of another type throws a
			// ClassCastException.
			MIRDataAttribute newColumn = (MIRDataAttribute) Util.getStepColumn(newDS,newColumnNameArgument.getValue(),true);
			
			if (initialOrderNameArgument!=null)
			{
				// The initial order's literal value becomes the column's initial value, e.g. an
				// initial order of 1 stores "1".
				newColumn.setInitialValue(initialOrderNameArgument.getValue());
			}
		}
		
		return ret;
	}
}
