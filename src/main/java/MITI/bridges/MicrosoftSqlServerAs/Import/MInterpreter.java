/*
 * Interprets operators in Power Query M expressions during tabular model import, turning record
 * literals "[...]", list literals "{...}", "type table [...]" declarations and binary operators
 * into ExecutionAtoms whose attachments carry model objects. Field access with [] on an atom
 * attached to a step dataset, a table dimension or a PowerQueryDataSource resolves to a column or
 * adds a navigation parameter to the source. Applying {} to a data source adds a row selection.
 * Binary operators rebuild a textual operation string through toString. When no case produces a
 * result, interpretOperator returns the target unchanged, and function parameters are never
 * evaluated.
 */
package MITI.bridges.MicrosoftSqlServerAs.Import;

import MITI.code.analyzer.CodeInterpreter;
import MITI.code.analyzer.ExecutionAtom;
import MITI.code.analyzer.ExecutionAtomType;
import MITI.code.analyzer.Sequence;
import MITI.powerquery.parser.ColumnSelection;
import MITI.powerquery.parser.MUtil;
import MITI.powerquery.parser.PowerQueryDataSource;
import MITI.powerquery.parser.RowSelection;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassType;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRDataSet;
import MITI.sdk.MIRDimension;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRNamespace;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRPromptAnswer;
import MITI.sdk.MIRTypeValue;
import MITI.util.StringUtil;

import java.util.List;
import java.util.stream.Collectors;

public class MInterpreter extends CodeInterpreter
{
	private MIRClassifier table;
	/**
	 * Folder namespace that holds step datasets, derived from the destination's namespace when the
	 * interpreter is built.
	 */
	private MIRNamespace stepsNamespace;
	
	public MInterpreter ( MIRClassifier destination)
	{
		table = destination;
		stepsNamespace = TabularModelUtil.getStepFolder(destination.getNamespace());
	}
	
	
	/**
	 * Only the [] operator counts as a condition; every other operation returns false, whatever
	 * the operand.
	 */
	protected boolean isCondition ( String operation, ExecutionAtom operand1)
	{
		// save array operator access
		return "[]".equals(operation);
	}
	
	
	protected ExecutionAtom interpretOperator ( String operator, ExecutionAtom target, List<ExecutionAtom> args)
	{
		ExecutionAtom ret = null;

		if ("[]".equals(operator))
		{
			if (target==null)
			{	// array definition start []
				// The sequence is named after its element names joined by commas, e.g. elements a
				// and b give "[a,b]".
				List<String> names = args.stream().map(r -> r.getName()).collect(Collectors.toList());
				Sequence seq = new Sequence("[" + StringUtil.join(names,",") + "]");
				seq.setOriginalType("RECORD");
				for (ExecutionAtom element:args)
				{
					seq.addValue(element);
					String elName = element.getName();
					String elOp = element.getOperation();
					
					// An element with no operation has its attachments cleared, so a named element
					// ends up carrying only the MIRTypeValue added below.
					if (elOp==null||elOp.isEmpty())
					{	// name is stored in the operator
						element.clearAttachments();
					}
					if (elName!=null && !elName.isEmpty())
					{	// A name is defined in the array
						MIRObject att = new MIRTypeValue();
						att.setName(elName);
						element.addAttachment(att);
					}
				}
				ret = seq;
			}
			else if (!(target.getAttachments().isEmpty()))
			{
				// The target's attachments are tried in a fixed order (step dataset, then data
				// source, then dimension), only one branch runs, and each needs exactly one
				// argument.
				MIRDataSet ds = MUtil.getStepAttachment(target);
				MIRDimension dim = MUtil.getTableAttachment(target);
				PowerQueryDataSource pqds = MUtil.getPowerQueryDataSource(target);
				if ((ds!=null) && (args.size()==1))
				{
					// The column is looked up in the previous step by the argument's name; if none
					// is found, ret stays null and the target is returned.
					MIRFeature c = Util.getPreviousStepColumn(ds,args.get(0).getName(),true);
					if (c!=null)
					{
						ret = new ExecutionAtom(operator);
						ret.addAttachment(c);
					}
				}
				else if (pqds!=null&&args.size()==1)
				{
					// For a data source the field name becomes a ColumnSelection navigation
					// parameter, and since ret stays null the target atom itself is returned with
					// the data source still attached.
					String name = args.get(0).getName();
					pqds.addNavigationParameter(new ColumnSelection(name));
				}
				else if (dim!=null&&args.size()==1)
				{
					MIRFeature dimf = dim.getFeature(args.get(0).getName());
					if (dimf!=null)
					{
						ret = new ExecutionAtom(operator);
						ret.addAttachment(dimf);
					}
				}
			}
		}
		else if ("{}".equals(operator))
		{
			if (target==null)
			{	// list definition start {}
				Sequence seq = new Sequence(operator);
				seq.setOriginalType("LIST");
				for (ExecutionAtom element:args)
				{
					seq.addValue(element);
				}
				ret = seq;
			}
			else if (args.size()==1)
			{
				// {} array operator access
				ExecutionAtom operand = args.get(0);
				// Only a Sequence operand, such as a record of column criteria, is treated as a
				// row selector; other operands fall through and the target is returned.
				if (operand instanceof Sequence)
				{
					// if operator is {} and target is a powerquery dat source
					PowerQueryDataSource pqds = MUtil.getPowerQueryDataSource(target);
					if (pqds!=null)
					{
						RowSelection rowselection = new RowSelection();
						Sequence seq = (Sequence) operand;
						List<ExecutionAtom> values = seq.getValues();
						for (ExecutionAtom value:values)
						{
							String name = value.getName();
							String operand2value = value.getValue();
							// With no literal value, the name of an attached prompt answer is
							// used; if there is none, the criterion is added with a null value.
							if (operand2value==null)
							{	// get it from the dialog => param
								MIRPromptAnswer answer = MUtil.getPromptAnswerAttachment(value);
								if (answer!=null)
								{
									operand2value = answer.getName();
								}
							}
							rowselection.addColumnCriteria(name, operand2value);
						}
						pqds.addNavigationParameter(rowselection);
					}
				}
			}
		}
		else if ("type".equals(operator))
		{	// for example
			// type table [Category=text, Name=text]
			if (args.size()>1)
			{
				ExecutionAtom operand1 = args.get(0);
				ExecutionAtom operand2 = args.get(1);
				// Needs at least two arguments: the first must carry the value "table" and the
				// second must be a Sequence of column atoms.
				if ("table".equals(operand1.getValue()))
				{
					if (operand2 instanceof Sequence)
					{
						Sequence typearray = (Sequence) operand2;
						List<ExecutionAtom> columnAtoms = typearray.getValues();
						
						MIRClass c = new MIRClass();
						MIRClassType mcl = new MIRClassType();
						mcl.addAssociatedClass(c);
						for (ExecutionAtom columnAtom:columnAtoms)
						{
							MIRAttribute col = new MIRAttribute();
							col.setName(columnAtom.getName());
							c.addFeatureUniqueName(col);
							// The position is set after the column is added, so the first column
							// gets 1, the second 2, and so on.
							col.setPosition((short)c.getFeatureCount());
						}
						ret = new ExecutionAtom(operator);
						ret.addAttachment(mcl);
					}
				}
			}
		}
		else
		{
			// Other operators are handled only with exactly two operands; any other count leaves
			// ret null.
			if (args.size()==2)
				{
				ExecutionAtom atom1 = args.get(0);
				ExecutionAtom atom2 = args.get(1);
	
				if (operator.equals("="))
				{	// in case of assignment, ignore the left side and push the right part further
					// For an assignment the merged atom loses its attachments, so the left side's
					// model objects are not passed on.
					ret = ExecutionAtom.merge(atom1,atom2);
					ret.clearAttachments();
				}
				else
				{	// in other cases we just calc the "operation"
					ret = new ExecutionAtom("");
				}
				
				if (atom1!=null && atom2!=null)
				{		
					String value1 = toString(atom1);
					String value2 = toString(atom2);
	
					String resultOperation = null;
					if (operator.equals("&"))
					{
						// Concatenation is not parenthesised, e.g. a & b gives "a&b", and the
						// result is marked STRING if either operand is STRING.
						resultOperation = value1 + operator + value2;
						if (
							ExecutionAtomType.STRING.getName().equals(atom1.getOriginalType()) ||
							ExecutionAtomType.STRING.getName().equals(atom2.getOriginalType())
							)
						{
							ret.setOriginalType(ExecutionAtomType.STRING.getName());
						}
					}
					else if (operator.equals("="))
					{
						if (
							ExecutionAtomType.STRING.getName().equals(atom2.getOriginalType()) &&
							ret.getValue()==null
							)
						{
							// A string right side with no value already on the merged atom gives
							// its operation text to the value.
							ret.setValue(atom2.getOperation());
						}
						resultOperation = "(" + value1 + operator + value2 + ")";
					}
					else
					{	// value of expressions without evaluation
						// Other operators are wrapped in parentheses without evaluation, e.g. x +
						// 1 gives "(x+1)".
						resultOperation = "(" + value1 + operator + value2 + ")";
					}
					ret.setOperation(resultOperation);
				}
			}
		}

		
		// in MQ all the evalutions are assignments or conditions like function paramters.
		
		if (ret==null)
		{
			// Falls back to the target, which is null for a literal definition with no elements
			// produced.
			ret = target;
		}
		return ret;
	} 
	
	/**
	 * <p>get the operation of an {@link ExecutionAtom}
	 * @param atom the atom
	 * @return the operation string to be used.
	 */
	public static String toString (ExecutionAtom atom)
	{
		// Prefers a non-empty operation, then a non-empty value (quoted when the atom type is
		// STRING, e.g. abc becomes "abc" with quotes), and otherwise the name, which may be null.
		if (atom.getOperation()!=null&&!atom.getOperation().isEmpty())
		{
			return atom.getOperation();
		}
		else if (atom.getValue()!=null&&!atom.getValue().isEmpty())
		{
			if (atom.getType()==ExecutionAtomType.STRING)
			{
				return "\"" + atom.getValue() + "\"";
			}
			else
			{
				return atom.getValue();
			}
		}
		else
		{
			return atom.getName();
		}
	}

	
	
	/**
	 * Always returns null, so no parameter atom is produced.
	 */
	protected ExecutionAtom interpretFunctionParameter(ExecutionAtom func)
	{
		// ignore function parameter evaluation
		return null;
	}


	@Override
	protected String interpretBuiltinType(ExecutionAtomType type)
	{
		// A built-in type is rendered by its own toString.
		return type.toString();
	}
}
