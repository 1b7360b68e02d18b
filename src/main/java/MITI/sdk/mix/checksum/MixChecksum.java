package MITI.sdk.mix.checksum;

import MITI.sdk.MIRModel;

/**
 * The checksum of a model: equal models give equal values.
 */
public abstract class MixChecksum {
    /**
     * Stays "" until compute is called.
     */
    protected String value = "";

    public abstract void compute(MIRModel model);

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
