package MITI.sdk.mix;

import java.io.File;

/**
 * Keeps the model files of a multi-model import in one directory.
 */
public class MIRMixManager {
    private final File directory;

    public MIRMixManager(File directory) {
        this.directory = directory;
        directory.mkdirs();
    }

    public File getDirectory() {
        return directory;
    }
}
