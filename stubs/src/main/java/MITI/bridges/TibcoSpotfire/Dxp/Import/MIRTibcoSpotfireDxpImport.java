package MITI.bridges.TibcoSpotfire.Dxp.Import;

import MITI.MIRException;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelImport;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRStoreModel;
import MITI.util.text.BridgeOptionLiteral;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Stand-in for the Spotfire analysis file (.dxp) import bridge, which is not part of this tree.
 * A .dxp file is a zip archive: the model is named after the file and holds a package with a class
 * for each entry of the archive.
 */
public class MIRTibcoSpotfireDxpImport extends JavaBridge implements ModelImport {
    private static final BridgeOptionLiteral BP_FILE = new BridgeOptionLiteral("File", BridgeOptionLiteral.BridgeOptionType.FILE, null, null, null, true);

    public MIRStoreModel run(BridgeOptions options) throws MIRException {
        File file = new File(options.getValue(BP_FILE, true));
        String name = file.getName().replaceFirst("\\.[^.]*$", "");
        MIRStoreModel model = new MIRStoreModel();
        model.setName(name);
        model.setNativeType("Spotfire Analysis");
        model.addMetadataOrigin(generateMetadataOrigin());
        MIRDesignPackage pkg = new MIRDesignPackage();
        pkg.setName("Document");
        model.addDesignPackage(pkg);
        try (ZipFile zip = new ZipFile(file)) {
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
                ZipEntry entry = e.nextElement();
                MIRClass cls = new MIRClass();
                cls.setName(entry.getName());
                cls.setNativeType("Document Part");
                pkg.addNamespaceElement(cls);
            }
        } catch (IOException e) {
            throw new MIRException(BLIB.DBG_DEBUG.getMessage(file + ": " + e), e);
        }
        return model;
    }
}
