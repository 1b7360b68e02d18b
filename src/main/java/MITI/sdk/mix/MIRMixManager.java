package MITI.sdk.mix;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.IdentityHashMap;
import java.util.Map;

import MITI.MIRException;
import MITI.messages.MIR.MIRSDK;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRModel;

/**
 * Keeps the model files of a multi-model import in one directory, one file per content of the
 * directory structure, named after its order and the content's name.
 */
public class MIRMixManager {
    private final File directory;
    /**
     * Identity keys give each content object its own file, even when contents compare equal.
     */
    private final Map<MIRContent, File> files = new IdentityHashMap<>();

    public MIRMixManager(File directory) {
        this.directory = directory;
        directory.mkdirs();
    }

    public File getDirectory() {
        return directory;
    }

    /**
     * The first call for a content names its file, numbered from 1 by order of first use, so
     * contents with the same name still get different files. E.g. the third content, named "My
     * DB", gets 0003_My_DB.xml.
     */
    private synchronized File fileOf(MIRContent content) {
        File file = files.get(content);
        if (file == null) {
            // Characters other than letters, digits, '.', '_' and '-' become '_'.
            file = new File(directory, String.format("%04d_%s.xml", files.size() + 1, content.getName().replaceAll("[^A-Za-z0-9._-]", "_")));
            files.put(content, file);
        }
        return file;
    }

    /**
     * Takes a model file (one an MIMBTask wrote) as the model of the content.
     */
    public void copyModel(MIRContent content, File modelFile) throws MIRException {
        try {
            // An existing file of the content is replaced.
            Files.copy(modelFile.toPath(), fileOf(content).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new MIRException(MIRSDK.EXCEPTION.getMessage(e.toString()), e);
        }
    }

    /**
     * Saves the model the content holds in memory as its model file.
     */
    public void savePartialModel(MIRContent content) throws MIRException {
        MIRModel model = content.getModel();
        // Nothing is written when the content holds no model, so an earlier file stays.
        if (model != null) {
            MIRMIXImport.write(model, fileOf(content));
        }
    }

    /**
     * The model file of the content, null when it has none.
     */
    public synchronized File getFile(MIRContent content) {
        File file = files.get(content);
        // A name that was assigned but never written, or was deleted since, counts as no file.
        return file != null && file.isFile() ? file : null;
    }

    /**
     * Reads the model of the content back from its file, null when it has none.
     */
    public MIRModel loadModel(MIRContent content) throws MIRException {
        File file = getFile(content);
        return file == null ? null : MIRMIXImport.load(file);
    }
}
