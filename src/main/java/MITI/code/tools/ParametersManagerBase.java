package MITI.code.tools;

import MITI.code.FunctionParameters;
import MITI.code.analyzer.CodeLibUtil;
import MITI.code.analyzer.NamespaceReader;
import MITI.code.astree.Node;
import MITI.code.astree.NodeCompound;
import MITI.code.astree.NodeOperator;
import MITI.code.astree.NodeStatement;
import MITI.code.astree.NodeStatementTypes;
import MITI.messages.MIRCodeLib.CODELIB;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;

public abstract class ParametersManagerBase implements NamespaceReader {
	/**
	 * Map to hold all the Export Parameters found in the file module
	 * Where String Key is a module name that maps to a list of all the functions inside the corresponding module
	 * a Function is defined by its name and the map of its parameters
	 */
	protected Map<String, Set<FunctionParameters>> modules = new HashMap<String, Set<FunctionParameters>>(); // HashSet<FunctionParameters> -> module of functions

	protected final String directoryPath;

	protected ParametersManagerBase(String directoryPath) {
		this.directoryPath = directoryPath;
	}

	protected boolean write;
	protected File fileToWrite = null;
	protected StringBuilder yamlBuilder = new StringBuilder();
	protected String path;
	
	/**
	 * Set the current path of the Code Module the parser is parsing so the Parameters Manager can set the yaml accordingly 
	*/
	public void setPath(String path) {
		// Keeps only the part after directoryPath and its separator. With directoryPath "/src" or
		// "/src/", the path "/src/a/b.py" becomes "a/b.py". The path must start with
		// directoryPath.
		this.path = path.substring(directoryPath.endsWith(File.separator) ? directoryPath.length() : directoryPath.length() + 1);
	}

	/**
	 * Get all Functions found of a given Code Module
	 */
	public Set<FunctionParameters> getFunctions(String module) { return modules.get(module); }

	/**
	 * Reads from the given .yaml file all the Module Parameters; if the file does not exist, switches to generating it
	 */
	public void loadParameters(String filePath) {
		if (filePath == null || filePath.isEmpty())
			return;

		final File file = new File(filePath);

		// Only a missing file turns on generation. loaded() stays true when no path was given or
		// reading failed.
		if (!file.exists()) {
			write = true;
			fileToWrite = file;
			CODELIB.STS_PARAM_FILE_GENERATE.log();
		} else if (file.isFile()) {
			try (FileInputStream fis = new FileInputStream(file)) {
				try (BufferedReader reader = new BufferedReader(new InputStreamReader(fis,  "UTF8"))) {
					readYaml(reader);
					CODELIB.STS_PARAM_FILE_LOADED.log();

					// Use a new buffer each to read for printing/logging
					StringBuilder sb = new StringBuilder();
					// Rewinds the stream so the raw text can be logged after parsing has consumed
					// it.
					fis.getChannel().position(0);
					try (BufferedReader readbuffer = new BufferedReader(new InputStreamReader(fis))) {
						String line;
						while ((line = readbuffer.readLine()) != null) {
							if (sb.length() > 0)
								sb.append("\r\n");

							sb.append(line);
						}
					}

					CODELIB.DBG_PARAM_FILE.log(sb.toString());
				}
			} catch (final IOException ex) {
				CODELIB.ERR_FAILED_LOAD_FILE.log(filePath);
			} catch (YAMLException ex) {
				CODELIB.ERR_CANNOT_PARSE_FILE.log(filePath, ex.getMessage());
			}
		} else CODELIB.ERR_NOT_FILE.log(filePath);
	}



	/**
	 * Reads all the Export Parameters from the yaml content and saves them in the map
	 * @param yamlstring reader of the yaml content
	 */
	protected void readYaml(Reader yamlstring) {
		Yaml yaml = new Yaml(new SafeConstructor(new LoaderOptions()));
		Object loaded = yaml.load(yamlstring);
		// An empty or comment-only file loads as null and adds nothing.
		if (!(loaded instanceof List))
			return;
		ArrayList<Object> packs = new ArrayList<Object>((List<?>) loaded);
		
		for(Object pak : packs) {
			if (!(pak instanceof Map))
				continue;

			@SuppressWarnings (value="unchecked")
			Map<String, Object> p = (Map<String, Object>)pak;
			
	        String functionName = (String)p.get("function");
			// An entry without a function key is stored under the empty name.
			FunctionParameters params = new FunctionParameters((functionName == null ? "" : functionName));
			
			String override = (String)p.get("override");
			if (override != null) 
				params.setOverride(override.toString());
			
			Object paramValues = p.get("parameters");
			if (paramValues instanceof Map) {
				@SuppressWarnings (value="unchecked")
				Map<String, Object> Map = (Map<String, Object>)paramValues;
				// Null parameter values become empty strings, and all other values are stored
				// through toString.
				Map.entrySet().forEach(e -> params.addParameter(e.getKey(), e.getValue() == null ? "" : e.getValue().toString()));
			}

			String mod = (String)p.get("path");

			// Rebuilds the full path that setPath strips, so "a/b.py" under "/src" is stored as
			// "/src/a/b.py". getFunctions must be called with that full form.
			String moduleName = (directoryPath.endsWith(File.separator)) ? directoryPath + mod : directoryPath + File.separator + mod;

			Set<FunctionParameters> module = modules.get(moduleName);
			if (module == null) {
				module = new HashSet<FunctionParameters>();
				modules.put(moduleName, module);
			}

			module.add(params);
		}
	}

	/**
	 * Writes the generated yaml template to the parameters file
	 */
	public void flush() {
		// Nothing is written unless loadParameters found the file missing.
		if (!write)
			return;

		try {
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileToWrite), "UTF8"));
			bw.write(yamlBuilder.toString());
			bw.close();
		} catch (IOException ex) {
			CODELIB.ERR_FAILED_SAVE_FILE.log(fileToWrite.getAbsolutePath());
		}
	}

	/**
	 * Register Function Nodes so the Parameters Manager can build yaml code. Use for missing modules export parameters 
	 */
	protected void registerNamespaceItemInternal(String name, Node root) {
		// Templates are built only in generation mode and only for function definitions.
		if(write && root instanceof NodeStatement && ((NodeStatement) root).getType() == NodeStatementTypes.FUNCTION_DEF) {
			//can keep adding to this string builder comments or anything as we do not try to replicate possible comments inside the source File
			yamlBuilder.append("#- path: " + path + "\n");
			yamlBuilder.append("#  function: " + name + "\n");
			yamlBuilder.append("#  parameters:\n");
			// Child 0 of a function definition is taken to hold the parameter list.
			for (Node node:((NodeCompound) root.getChild(0)).getParameters()) {
				if (node instanceof NodeOperator) {
					// A parameter with a default value is an operator node whose first child is
					// the parameter name.
					node = node.getChild(0); //if its a default value Node skip = sign
				}
				String parameterName = CodeLibUtil.toString(node);
				yamlBuilder.append("#    " + parameterName + ": \n");
			}
			// Opens a YAML literal block so a user can put override text on the following indented
			// lines.
			yamlBuilder.append("#  override: |\n");
		}
	}

	/**
	 * Register the entry node of the script so the yaml template describes the sys.argv parameters
	 */
	protected void registerEntryNodeInternal(Node root) {
		//can keep Adding to this string builder comments or anything as we do not try to replicate possible comments inside the source File
		yamlBuilder.append("#- path: " + path + "\n");
		yamlBuilder.append("#  parameters:\n");
		
		yamlBuilder.append("# By default in Python sys.argv carries over an array of the script input paramaters that can be accessed by position.\n");
		yamlBuilder.append("# However, some specialized engines like Amazon Glue may have API (e.g. function getResolvedOptions) that allow to encode/decode named parameters.\n");
		yamlBuilder.append("# In that case, please use dictionary notation to define the values for sys.argv. For example: sys.argv: {key_1: value_1, ... , key_n: value_n}\n");
		yamlBuilder.append("#    sys.argv: [val_1, ... val_n]\n");
		yamlBuilder.append("#    sys.argv: {key_1: value_1, ... key_n: value_n}\n");
	}

	/**
	 * check that the exist paramaters file is loaded
	 */
	public boolean loaded() {
		return !write;
	}
}
