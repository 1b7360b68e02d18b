package MITI.bridges.mimb;

import java.io.File;

/**
 * Where the program is installed: its home (system property mimb.home, else the working
 * directory), the Java runtime it runs on, and its java directory under the home.
 */
public class MIRSetup {
    /**
     * The default is built once, when the class loads, so a later change to mimb.home does not
     * move it.
     */
    private static final MIRSetup DEFAULT = new MIRSetup(new File(System.getProperty("mimb.home", ".")));

    private final File home;

    public MIRSetup(File home) {
        // A relative home is resolved against the working directory at construction time and stays
        // fixed after that.
        this.home = home.getAbsoluteFile();
    }

    public static MIRSetup getDefault() {
        return DEFAULT;
    }

    public File getHome() {
        return home;
    }

    public File getJavaHome() {
        return new File(System.getProperty("java.home"));
    }

    public File getJavaDirectory() {
        return new File(home, "java");
    }
}
