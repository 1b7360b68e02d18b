/*
 * Handles the columns-of-type function by reading the table argument and the type list from the
 * first two Pair arguments. It adds no model objects, so the returned list is always empty. The
 * step attachment of the table argument is looked up, since the table itself is created by the
 * handler of another function.
 */
package MITI.powerquery.functions;

import MITI.MIRException;
import MITI.code.analyzer.ExecutionAtom;
import MITI.code.analyzer.Pair;
import MITI.code.analyzer.Sequence;
import MITI.powerquery.parser.MUtil;
import MITI.powerquery.parser.PowerQueryHandlerBase;
import MITI.powerquery.parser.PowerQueryParseContext;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRObject;

import java.util.LinkedList;
import java.util.List;

public class Table_ColumnsOfType extends PowerQueryHandlerBase
{
	
	
	public Table_ColumnsOfType ( PowerQueryParseContext parser)
	{
		super(parser);
	}
	
	@Override
	protected List<MIRObject> handle(List<? extends ExecutionAtom> arguments, ExecutionAtom functionStart, MIRModel model) throws MIRException
	{
		List<MIRObject> ret = new LinkedList<MIRObject>();
		
		ExecutionAtom tableArg = null;
		ExecutionAtom typeListArg = null;
		
		if (arguments.size()>=1 && arguments.get(0) instanceof Pair)	// the table argument
		{
			tableArg = ((Pair)arguments.get(0)).getRight();
		}
		if (arguments.size()>=2 && arguments.get(1) instanceof Pair)	// the type list argument
		{
			typeListArg = ((Pair)arguments.get(1)).getRight();
		}
		
		// The type list is read only when it is a Sequence, and its entries produce nothing.
		if (typeListArg instanceof Sequence)
		{
			List<ExecutionAtom> types = ((Sequence)typeListArg).getValues();
			for (ExecutionAtom type:types)
			{
			}
		}
		
		if (tableArg!=null)
		{
			// the table must be created before. It is processed by another function.
			MUtil.getStepAttachment(tableArg);
		}
		
		return ret;
	}
}
