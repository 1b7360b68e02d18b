package MITI.sdk.mix.checksum;

import MITI.sdk.MIRDirectoryStructureModel;

/**
 * The checksum of a directory structure: its folders and contents, as DetailedChecksum sums a
 * model (the contents' own models are in their files, not in the directory structure).
 */
public class DirectoryChecksum {
    /**
     * Each call returns a new checksum that is already computed.
     */
    public static MixChecksum compute(MIRDirectoryStructureModel model) {
        MixChecksum checksum = new DetailedChecksum();
        checksum.compute(model);
        return checksum;
    }
}
