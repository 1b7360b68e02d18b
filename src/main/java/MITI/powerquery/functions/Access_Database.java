/*
 * Handles the Access database function by turning its file path argument into a
 * PowerQueryDataSource registered with this handler. Each argument is expected as a Pair whose
 * right side holds the value; arguments that are not Pairs are skipped. Without a file path the
 * returned list is empty.
 */
package MITI.powerquery.functions;

import MITI.code.analyzer.ExecutionAtom;
import MITI.code.analyzer.Pair;
import MITI.powerquery.parser.MUtil;
import MITI.powerquery.parser.PowerQueryDataSource;
import MITI.powerquery.parser.PowerQueryHandlerBase;
import MITI.powerquery.parser.PowerQueryParseContext;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRObject;

import java.util.LinkedList;
import java.util.List;

/**
 * <p>create the link to the source Access table.
 * 
 */
public class Access_Database extends PowerQueryHandlerBase
{
	
	
	public Access_Database ( PowerQueryParseContext parser)
	{
		super(parser);
	}
	
	@Override
	protected List<MIRObject> handle(List<? extends ExecutionAtom> arguments, ExecutionAtom functionStart, MIRModel model)
	{
		List<MIRObject> ret = new LinkedList<MIRObject>();
		
		ExecutionAtom filePathArgument = null;
		ExecutionAtom configurationArgument = null;
		ExecutionAtom optionArgument = null;
		
		if (arguments.size()>=1&&arguments.get(0) instanceof Pair)
		{
			filePathArgument = ((Pair)arguments.get(0)).getRight();
		}
		if (arguments.size()>=2&&arguments.get(1) instanceof Pair)
		{
			configurationArgument = ((Pair)arguments.get(1)).getRight();
		}
		
		if (filePathArgument!=null)
		{
			PowerQueryDataSource dataSource = MUtil.getPowerQueryDataSource(filePathArgument,this,model);
			// The data source keeps this handler as its extra handler, so later processing of the
			// source can reach it.
			dataSource.setExtraHandler(this);
			ret.add(dataSource);
		}
		
		return ret;
	}
}
