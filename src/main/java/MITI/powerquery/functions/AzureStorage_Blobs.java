/*
 * Handles the Azure blob containers function by turning the account argument into a
 * PowerQueryDataSource and storing the account on it. Only the right side of a first-argument Pair
 * is used; without it the returned list is empty.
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
 * 
 * <p>create the link to an azure blob containers.
 */
public class AzureStorage_Blobs extends PowerQueryHandlerBase
{
	
	public AzureStorage_Blobs ( PowerQueryParseContext parser)
	{
		super(parser);
	}
	
	@Override
	protected List<MIRObject> handle(List<? extends ExecutionAtom> arguments, ExecutionAtom functionStart, MIRModel model) throws MIRException
	{
		List<MIRObject> ret = new LinkedList<MIRObject>();
		
		ExecutionAtom accountArgument = null;
		ExecutionAtom configurationArgument = null;
		ExecutionAtom optionArgument = null;
		
		if (arguments.size()>=1&&arguments.get(0) instanceof Pair)
		{
			accountArgument = ((Pair)arguments.get(0)).getRight();
		}
		if (arguments.size()>=2&&arguments.get(1) instanceof Pair)
		{
			configurationArgument = ((Pair)arguments.get(1)).getRight();
		}
		
		if (accountArgument!=null)
		{
			PowerQueryDataSource dataSource = MUtil.getPowerQueryDataSource(accountArgument,this,model);
			// The account is taken from the literal value only, so it is null when the argument
			// has no value.
			dataSource.setAzureAccount(accountArgument.getValue());
			ret.add(dataSource);
		}
		
		return ret;
	}
}
