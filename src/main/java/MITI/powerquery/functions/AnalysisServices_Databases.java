/*
 * Handles the Analysis Services databases function: the server argument, taken from the right side
 * of the first Pair, becomes a PowerQueryDataSource whose server is set from it. Arguments that
 * are not Pairs are skipped, and without a server argument the returned list is empty.
 */
package MITI.powerquery.functions;

import MITI.MIRException;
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
 * <p>create the link to the source Analysis Services server.
 * 
 */
public class AnalysisServices_Databases extends PowerQueryHandlerBase
{
	public AnalysisServices_Databases ( PowerQueryParseContext parser)
	{
		super(parser);
	}
	
	@Override
	protected List<MIRObject> handle(List<? extends ExecutionAtom> arguments, ExecutionAtom functionStart, MIRModel model) throws MIRException
	{
		List<MIRObject> ret = new LinkedList<MIRObject>();
		
		ExecutionAtom serverArgument = null;
		ExecutionAtom configurationArgument = null;
		ExecutionAtom optionArgument = null;
		
		if (arguments.size()>=1&&arguments.get(0) instanceof Pair)
		{
			serverArgument = ((Pair)arguments.get(0)).getRight();
		}
		if (arguments.size()>=2&&arguments.get(1) instanceof Pair)
		{
			configurationArgument = ((Pair)arguments.get(1)).getRight();
		}
		
		if (serverArgument!=null)
		{
			PowerQueryDataSource dataSource = MUtil.getPowerQueryDataSource(serverArgument,this,model);
			ret.add(dataSource);
			
			String server = serverArgument.getValue();
			// A server given through a parameter has no literal value, so the parameter's name is
			// stored as the server instead.
			if (server==null)
			{	// from parameter => name
				server = serverArgument.getName();
			}
			dataSource.setServer(server);
		}
		
		return ret;
	}
}
