package MITI.bridges.cognos.repository.common;

/**
 * An object of the Cognos content store as the repository bridges see it.
 */
public class CognosObject {
    /**
     * The kinds of content store object a reference can point to.
     */
    public enum Type {
        /**
         * FM is the type a report's metadata model reference gets; PACKAGE marks a package.
         */
        FM, PACKAGE
    }
}
