package MITI.bridges.javabridge;

import MITI.sdk.MIRMetadataOrigin;

/**
 * The base of every bridge; the interfaces it implements say which jobs it runs.
 */
public abstract class JavaBridge {
    /**
     * The origin of an imported model, named after the bridge that made it.
     */
    protected MIRMetadataOrigin generateMetadataOrigin() {
        MIRMetadataOrigin origin = new MIRMetadataOrigin();
        // The simple class name of the running object, so each subclass names the origin after
        // itself.
        origin.setName(getClass().getSimpleName());
        return origin;
    }
}
