/*
 * Handles the Data Lake contents function by turning the path argument into a PowerQueryDataSource
 * whose URL is the path's literal value. Only a first argument that is a Pair is read, and without
 * a path the returned list is empty.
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
 * 	link to a file on the azure storage
 * 
 */
public class DataLake_Contents extends PowerQueryHandlerBase
{
	
	
	public DataLake_Contents ( PowerQueryParseContext parser)
	{
		super(parser);
	}
	
	@Override
	protected List<MIRObject> handle(List<? extends ExecutionAtom> arguments, ExecutionAtom functionStart, MIRModel model)
	{
		List<MIRObject> ret = new LinkedList<MIRObject>();
		
		ExecutionAtom pathArgument = null;
		ExecutionAtom configurationArgument = null;
		ExecutionAtom optionArgument = null;
		
		if (arguments.size()>=1&&arguments.get(0) instanceof Pair)
		{
			pathArgument = ((Pair)arguments.get(0)).getRight();
		}
		if (arguments.size()>=2&&arguments.get(1) instanceof Pair)
		{
			configurationArgument = ((Pair)arguments.get(1)).getRight();
		}
		
		if (pathArgument!=null)
		{
			PowerQueryDataSource dataSource = MUtil.getPowerQueryDataSource(pathArgument,this,model);
			ret.add(dataSource);
			// The URL is set on the same object already in the list; a path without a literal
			// value gives a null URL.
			dataSource.setUrl(pathArgument.getValue());
		}
		
		return ret;
	}
}
