/*
 * Handles the JSON from-value function by creating a new step dataset in the step folder and
 * copying into it the features of the step attached to the value argument. The step is created and
 * returned on every call, even when the value argument is missing or resolves to no step, in which
 * case it has no features.
 */
package MITI.powerquery.functions;

import MITI.MIRException;
import MITI.bridges.MicrosoftSqlServerAs.Import.Util;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.code.analyzer.ExecutionAtom;
import MITI.code.analyzer.Pair;
import MITI.powerquery.parser.MUtil;
import MITI.powerquery.parser.PowerQueryHandlerBase;
import MITI.powerquery.parser.PowerQueryParseContext;
import MITI.sdk.MIRDataSet;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRObject;

import java.util.LinkedList;
import java.util.List;

/**
 * <p>functions takes various sources
 *  
 * 
 */
public class Json_FromValue extends PowerQueryHandlerBase
{
	public Json_FromValue ( PowerQueryParseContext parser)
	{
		super(parser);
	}
	
	@Override
	protected List<MIRObject> handle(List<? extends ExecutionAtom> arguments, ExecutionAtom functionStart, MIRModel model) throws MIRException
	{
		List<MIRObject> ret = new LinkedList<MIRObject>();
		
		ExecutionAtom valueArgument = null;
		ExecutionAtom optionArgument = null;
		
		if (arguments.size()>=1&&arguments.get(0) instanceof Pair)
		{
			valueArgument = ((Pair)arguments.get(0)).getRight();
		}
		if (arguments.size()>=2&&arguments.get(1) instanceof Pair)
		{
			optionArgument = ((Pair)arguments.get(1)).getRight();
		}
		
		// The step dataset is created before the arguments are checked, so the returned list
		// always holds exactly one object.
		MIRDataSet stepDS = Util.createStepClassifier(this,stepsNamespace);
		ret.add(stepDS);
		MIRBridgeLib.getDestinationOfClassifierMap(stepDS,true);
		
		if (valueArgument!=null)
		{
			// copy the features of the source step to the new step
			MIRDataSet attachedDS = MUtil.getResolvedStepAttachment(valueArgument,stepsNamespace);
			if (attachedDS!=null)
			{
				Util.propagateFeatures(attachedDS,stepDS);
			}
		}

		return ret;
	}
}
