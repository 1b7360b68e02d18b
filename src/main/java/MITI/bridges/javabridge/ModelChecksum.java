package MITI.bridges.javabridge;

import MITI.MIRException;
import MITI.sdk.MIRModel;
import MITI.sdk.mix.checksum.MixChecksum;

/**
 * A bridge that computes the checksum of a model it imported.
 */
public interface ModelChecksum {
    /**
     * Takes a model that this bridge imported.
     */
    MixChecksum compute(MIRModel model) throws MIRException;
}
