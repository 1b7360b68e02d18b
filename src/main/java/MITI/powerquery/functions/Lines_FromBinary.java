/*
 * Handles the function that reads a text file as lines: the file path argument becomes a
 * PowerQueryDataSource registered with this handler, and the encoding argument, when present, sets
 * its encoding. Up to four positional arguments are read from Pairs; non-Pair arguments are
 * skipped. Without a file path the returned list is empty and the encoding is not applied.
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
 * Represent the text file. Takes file path and other parameter.
 * 
 */
public class Lines_FromBinary extends PowerQueryHandlerBase
{
	
	
	public Lines_FromBinary ( PowerQueryParseContext parser)
	{
		super(parser);
	}
	
	@Override
	protected List<MIRObject> handle(List<? extends ExecutionAtom> arguments, ExecutionAtom functionStart, MIRModel model) throws MIRException
	{
		List<MIRObject> ret = new LinkedList<MIRObject>();

		ExecutionAtom filePathArgument = null;
		ExecutionAtom configurationArgument = null;
		ExecutionAtom quotationStyleArgument = null;
		ExecutionAtom encodingArgument = null;
		
		if (arguments.size()>=1&&arguments.get(0) instanceof Pair)
		{
			filePathArgument = ((Pair)arguments.get(0)).getRight();
		}
		if (arguments.size()>=2&&arguments.get(1) instanceof Pair)
		{
			configurationArgument = ((Pair)arguments.get(1)).getRight();
		}
		if (arguments.size()>=3&&arguments.get(2) instanceof Pair)
		{
			quotationStyleArgument = ((Pair)arguments.get(2)).getRight();
		}
		if (arguments.size()>=4&&arguments.get(3) instanceof Pair)
		{
			encodingArgument = ((Pair)arguments.get(3)).getRight();
		}
		
		
		if (filePathArgument!=null)
		{
			// in this function the creation of the source entity is connected to the path
			PowerQueryDataSource dataSource = MUtil.getPowerQueryDataSource(filePathArgument,this,model);
			dataSource.setExtraHandler(this);
			ret.add(dataSource);
			
			if (encodingArgument!=null)
			{
				// The encoding's literal value is stored as-is and is null when the argument has
				// no literal value.
				dataSource.setEncoding(encodingArgument.getValue());
			}
		}
		
		return ret;
	}
}
