/*
 * A command-line driver: main hands the arguments to run and exits with its result. run splits
 * Name=value pairs into import options, or into export options after -export, and builds the
 * bridge by reflection. It then picks a branch by job name together with the interface the bridge
 * implements. Results are printed through printTree, and printModels for multi-model imports. A
 * single-model import can then be passed to an export bridge. Exit codes are 0 on success, 1 when
 * a bridge cannot be made or fails, and 2 for bad usage or an unsupported job.
 */
package MITI.bridges.mimb;

import java.io.File;
import java.io.PrintStream;
import java.util.List;
import java.util.Map;

import MITI.MIRException;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.Browse;
import MITI.bridges.javabridge.DataSample;
import MITI.bridges.javabridge.ModelChecksum;
import MITI.bridges.javabridge.ModelExport;
import MITI.bridges.javabridge.ModelImport;
import MITI.bridges.javabridge.ModelTest;
import MITI.bridges.javabridge.MultiModelImport;
import MITI.messages.MIRModelBridge.MBCM;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.log.MIRLogger;

/**
 * The program's start: runs one job of one bridge with its options given as Name=value pairs.
 */
public class MIMB {
    private static final String USAGE = "usage: java -jar mimb.jar <bridge class> <job> [Name=value ...] [-debug] [-export <bridge class> [Name=value ...]]\n"
            + "  job: test | browse[=filter] | import | checksum | sample=<schema>.<table>\n"
            + "  Name: the option's id as its catalogue names it, e.g. File\n"
            + "  a multi-model import writes its models under ModelDirectory=<dir> (default: mimb-models)\n"
            + "  -export: an export bridge then writes the imported model with the options after it";

    public static void main(String[] args) {
        System.exit(run(args, System.out));
    }

    /**
     * Runs the command line; returns the exit code.
     */
    public static int run(String[] args, PrintStream out) {
        // With no arguments the usage is help and exits 0; with one argument it is an error and
        // exits 2.
        if (args.length < 2) {
            out.println(USAGE);
            return args.length == 0 ? 0 : 2;
        }
        String bridgeClass = args[0];
        String job = args[1];
        BridgeOptions options = new BridgeOptions();
        // Relative to the working directory unless ModelDirectory= replaces it; only the
        // multi-model import branch uses it.
        File modelDirectory = new File("mimb-models");
        String exportClass = null;
        BridgeOptions exportOptions = new BridgeOptions();
        // Pairs go to the import options until -export is seen, then to the export options. For
        // example, "File=a -export X File=b" sets File to a for the import and to b for the
        // export. Only the first -export that has a class after it counts; any later one, or one
        // at the end, has no '=' and ends in usage with 2.
        for (int i = 2; i < args.length; i++) {
            if (args[i].equals("-export") && exportClass == null && i + 1 < args.length) {
                exportClass = args[++i];
                continue;
            }
            // Taken anywhere, even after -export, and turns on stack traces in the catch below.
            if (args[i].equals("-debug")) {
                MIRLogger.getLogger().setDebug(true);
                continue;
            }
            // eq is -1 without '=' and 0 for an empty name such as "=x"; both are usage errors.
            // Only the first '=' splits, so "A=b=c" gives name A and value "b=c".
            int eq = args[i].indexOf('=');
            if (eq <= 0) {
                out.println(USAGE);
                return 2;
            }
            String name = args[i].substring(0, eq);
            String value = args[i].substring(eq + 1);
            // ModelDirectory is held back from both option sets, wherever it appears.
            if (name.equals("ModelDirectory")) {
                modelDirectory = new File(value);
            } else {
                (exportClass == null ? options : exportOptions).setValue(name, value);
            }
        }
        // The bridge is only loaded after every argument has parsed, so a malformed pair fails
        // with usage before any class loading.
        Object bridge = newBridge(bridgeClass, out);
        if (bridge == null) {
            return 1;
        }
        try {
            // Both prefixes are 7 characters long. "browse=" with nothing after it gives an empty
            // filter, unlike plain "browse", which passes null.
            String filter = job.startsWith("browse=") ? job.substring(7) : null;
            String table = job.startsWith("sample=") ? job.substring(7) : null;
            // Each branch needs both the job name and the interface; a job the bridge lacks falls
            // through to the unsupported message with exit 2.
            if (job.equals("test") && bridge instanceof ModelTest) {
                boolean ok = ((ModelTest) bridge).test(options);
                out.println("Test: " + (ok ? "succeeded" : "failed"));
                return ok ? 0 : 1;
            } else if ((job.equals("browse") || filter != null) && bridge instanceof Browse) {
                printTree(((Browse) bridge).browse(filter, options), out);
            } else if (table != null && bridge instanceof DataSample) {
                for (List<String> row : ((DataSample) bridge).sample(options, table, 10)) {
                    out.println(String.join("\t", row));
                }
            } else if ((job.equals("import") || job.equals("checksum")) && bridge instanceof ModelImport) {
                MIRModel model = ((ModelImport) bridge).run(options);
                printTree(model, out);
                if (job.equals("checksum") && bridge instanceof ModelChecksum) {
                    out.println("Checksum: " + ((ModelChecksum) bridge).compute(model));
                }
                if (exportClass != null) {
                    return export(exportClass, (MIRStoreModel) model, exportOptions, out);
                }
            } else if ((job.equals("import") || job.equals("checksum")) && bridge instanceof MultiModelImport) {
                // The manager keeps the per-content model files under modelDirectory, and
                // printModels reads them back after the import.
                MIRMixManager modelManager = new MIRMixManager(modelDirectory);
                MIRModel model = ((MultiModelImport) bridge).run(options, modelManager);
                printTree(model, out);
                printModels(model, modelManager, out);
                if (job.equals("checksum") && bridge instanceof ModelChecksum) {
                    out.println("Checksum: " + ((ModelChecksum) bridge).compute(model));
                }
            } else {
                out.println(MBCM.ERR_JOB_NOT_SUPPORTED.getMessage(bridgeClass, job));
                return 2;
            }
            return 0;
        } catch (MIRException e) {
            out.println("ERROR " + e.getMessage());
            if (MIRLogger.getLogger().isDebug()) {
                e.printStackTrace(out);
            }
            return 1;
        }
    }

    /**
     * Runs the export bridge on the imported model; returns the exit code.
     */
    private static int export(String bridgeClass, MIRStoreModel model, BridgeOptions options, PrintStream out) throws MIRException {
        // Failures of the export run are thrown as MIRException and handled by the catch in run.
        Object bridge = newBridge(bridgeClass, out);
        if (bridge == null) {
            return 1;
        }
        if (!(bridge instanceof ModelExport)) {
            out.println(MBCM.ERR_JOB_NOT_SUPPORTED.getMessage(bridgeClass, "export"));
            return 2;
        }
        ((ModelExport) bridge).run(model, options);
        out.println("Export: succeeded");
        return 0;
    }

    /**
     * A new instance of the bridge class; null, the message printed, when it cannot be made.
     */
    private static Object newBridge(String bridgeClass, PrintStream out) {
        try {
            // Needs a no-argument constructor that can be called. A missing class, an inaccessible
            // constructor, or one that throws is a ReflectiveOperationException; a class whose
            // dependencies fail to link is a LinkageError.
            return Class.forName(bridgeClass).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | LinkageError e) {
            out.println(MBCM.ERR_BRIDGE_NOT_FOUND.getMessage(bridgeClass, e));
            return null;
        }
    }

    /**
     * Prints the objects a model owns as an indented tree, one per line: element type and name;
     * a lineage object (a map) or a connection also lists the objects it links, and any object
     * the objects it references.
     */
    public static void printTree(MIRObject root, PrintStream out) {
        // A bridge may return no model; the placeholder line keeps the output non-empty.
        if (root == null) {
            out.println("(no model)");
            return;
        }
        printTree(root, "", out);
    }

    private static void printTree(MIRObject o, String indent, PrintStream out) {
        out.println(indent + o.getElementTypeName() + " " + o.getName());
        // Type names ending in "Map", or equal to "Connection", print every link. Because && binds
        // before ||, other objects print only link names starting "Referenced" but not
        // "ReferencedBy".
        boolean lineage = o.getElementTypeName().endsWith("Map") || o.getElementTypeName().equals("Connection");
        for (Map.Entry<String, List<MIRObject>> e : o.getLinks().entrySet()) {
            if (lineage || e.getKey().startsWith("Referenced") && !e.getKey().startsWith("ReferencedBy")) {
                for (MIRObject target : e.getValue()) {
                    // Targets owned by o are printed below as its children, and o's owner is
                    // printed above it, so both are left out of the link lines.
                    if (target.getOwner() != o && target != o.getOwner()) {
                        out.println(indent + "  " + e.getKey() + " -> " + target.getElementTypeName() + " " + target.getPath());
                    }
                }
            }
        }
        for (MIRObject child : o.getOwnedObjects()) {
            printTree(child, indent + "  ", out);
        }
        // a content of a multi-model holds its model by a link: print the model under it
        if (o instanceof MIRContent && ((MIRContent) o).getModel() != null) {
            printTree(((MIRContent) o).getModel(), indent + "  ", out);
        }
    }

    /**
     * Prints the model file the model manager keeps for each content of a directory structure,
     * as a tree under the content's path (a model the content holds is printed with it).
     */
    private static void printModels(MIRObject o, MIRMixManager modelManager, PrintStream out) throws MIRException {
        // Only contents that hold no model themselves but have a file in the manager are loaded; a
        // load failure propagates to run as MIRException.
        if (o instanceof MIRContent && ((MIRContent) o).getModel() == null && modelManager.getFile((MIRContent) o) != null) {
            out.println("Model of " + o.getPath() + ":");
            printTree(modelManager.loadModel((MIRContent) o), "  ", out);
        }
        for (MIRObject child : o.getOwnedObjects()) {
            printModels(child, modelManager, out);
        }
    }
}
