package MITI.bridges.bridgelib;

import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassDiagram;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRGeneralization;
import MITI.sdk.MIRGeneralizationRole;
import MITI.sdk.MIRModelElement;
import MITI.sdk.MIRModelObject;
import MITI.sdk.MIRPresentationElement;
import MITI.sdk.MIRStoreModel;

/**
 * Static helpers over MIR models shared by the bridges.
 */
public class MIRBridgeLib {
    /**
     * Creates an empty temporary directory named after name.
     */
    public static java.io.File makeTempDir(String name) throws java.io.IOException {
        // A random part is added after the prefix, so the name need not be unique. Unlike
        // makeTempFile, the directory is not removed on exit.
        return java.nio.file.Files.createTempDirectory(name + "-").toFile();
    }

    /**
     * Deletes the design packages of the model that hold nothing, once their empty packages are
     * deleted.
     */
    public static void deleteEmptyDesignPackages(MITI.sdk.MIRModel model) {
        // Only the model's top-level packages start here; the recursion reaches the nested ones.
        for (MITI.sdk.MIRObject o : model.getOwnedObjects()) {
            if (o instanceof MITI.sdk.MIRDesignPackage) {
                deleteEmptyDesignPackage((MITI.sdk.MIRDesignPackage) o);
            }
        }
    }

    private static void deleteEmptyDesignPackage(MITI.sdk.MIRDesignPackage pkg) {
        // Children go first, so a package that holds only empty packages is itself empty at the
        // check below and goes too.
        for (MITI.sdk.MIRObject o : pkg.getOwnedObjects()) {
            if (o instanceof MITI.sdk.MIRDesignPackage) {
                deleteEmptyDesignPackage((MITI.sdk.MIRDesignPackage) o);
            }
        }
        if (pkg.getOwnedObjects().isEmpty()) {
            pkg.delete();
        }
    }

    /**
     * The classifier map whose destination is the classifier; with create set, a new one owned by
     * the classifier when there is none.
     */
    public static MITI.sdk.MIRClassifierMap getDestinationOfClassifierMap(MITI.sdk.MIRClassifier classifier, boolean create) {
        MITI.sdk.MIRClassifierMap map = classifier.getDestinationOfClassifierMap();
        if (create && map == null) {
            // The new map is both attached to the classifier as destination and owned by it.
            map = new MITI.sdk.MIRClassifierMap();
            map.addDestinationClassifier(classifier);
            map.addClassifier(classifier);
        }
        return map;
    }

    /**
     * Creates an empty temporary file, removed when the program ends if still there.
     */
    public static java.io.File makeTempFile(String prefix, String suffix) throws java.io.IOException {
        java.io.File file = java.io.File.createTempFile(prefix, suffix);
        // Removed only when the JVM ends normally.
        file.deleteOnExit();
        return file;
    }

    /**
     * Writes an XML document to the file, in the encoding its declaration names (UTF-8 when none).
     */
    public static void writeXmlFile(String xml, java.io.File file) throws java.io.FileNotFoundException, java.io.IOException {
        // Matches a declaration only at the very start, after white space. For example, <?xml
        // version="1.0" encoding="ISO-8859-1"?> gives ISO-8859-1.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^\\s*<\\?xml[^>]*encoding=[\"']([^\"']+)[\"']").matcher(xml);
        // An encoding name the JVM does not know makes the writer constructor throw
        // UnsupportedEncodingException.
        try (java.io.Writer out = new java.io.OutputStreamWriter(new java.io.FileOutputStream(file), m.find() ? m.group(1) : "UTF-8")) {
            out.write(xml);
        }
    }

    /**
     * The physical name of the object, or its name when it has none.
     */
    public static String getPhysicalName(MIRModelObject object) {
        // Only an empty physical name falls back to the name.
        return object.getPhysicalName().isEmpty() ? object.getName() : object.getPhysicalName();
    }

    /**
     * The presentation element that draws the element on the diagram, or null.
     */
    public static MIRPresentationElement getPresentationElement(MIRModelElement element, MIRClassDiagram diagram) {
        for (MIRPresentationElement pe : element.getPresentationPresentationElements()) {
            // Compared by identity, not by name.
            if (pe.getDiagram() == diagram) {
                return pe;
            }
        }
        return null;
    }

    /**
     * The supertype role of the generalization played by the class; with create set, a new role
     * is added when there is none.
     */
    public static MIRGeneralizationRole getSupertypeGeneralizationRole(MIRGeneralization generalization, MIRClass cls, boolean create) {
        return getGeneralizationRole(generalization, cls, create, true);
    }

    /**
     * The subtype role of the generalization played by the class; with create set, a new role is
     * added when there is none.
     */
    public static MIRGeneralizationRole getSubtypeGeneralizationRole(MIRGeneralization generalization, MIRClass cls, boolean create) {
        return getGeneralizationRole(generalization, cls, create, false);
    }

    private static MIRGeneralizationRole getGeneralizationRole(MIRGeneralization generalization, MIRClass cls, boolean create, boolean supertype) {
        for (java.util.Iterator it = supertype ? generalization.getSupertypeGeneralizationRoleIterator()
                : generalization.getSubtypeGeneralizationRoleIterator(); it.hasNext();) {
            MIRGeneralizationRole role = (MIRGeneralizationRole) it.next();
            if (role.getAssociatedClass() == cls) {
                return role;
            }
        }
        if (!create) {
            return null;
        }
        // The role is added to the generalization before the class is attached to it.
        MIRGeneralizationRole role = new MIRGeneralizationRole();
        if (supertype) {
            generalization.addSupertypeGeneralizationRole(role);
        } else {
            generalization.addSubtypeGeneralizationRole(role);
        }
        role.addAssociatedClass(cls);
        return role;
    }

    /**
     * The other role of the role's association, or null.
     */
    public static MITI.sdk.MIRAssociationRole findReverseRole(MITI.sdk.MIRAssociationRole role) {
        MITI.sdk.MIRAssociation association = role.getAssociation();
        // A role with no association gives null. With more than two roles, the first other one is
        // returned.
        for (java.util.Iterator it = association == null ? java.util.Collections.emptyIterator() : association.getAssociationRoleIterator(); it.hasNext();) {
            MITI.sdk.MIRAssociationRole other = (MITI.sdk.MIRAssociationRole) it.next();
            if (other != role) {
                return other;
            }
        }
        return null;
    }

    /**
     * The first business rule of the type associated with the element, or null.
     */
    public static MITI.sdk.MIRBusinessRule findAssociatedBusinessRule(MIRModelElement element, byte type) {
        for (java.util.Iterator it = element.getAssociatedBusinessRuleIterator(); it.hasNext();) {
            MITI.sdk.MIRBusinessRule rule = (MITI.sdk.MIRBusinessRule) it.next();
            if (rule.getType() == type) {
                return rule;
            }
        }
        return null;
    }

    /**
     * The domain of the attribute: the first user-defined derived type on the way from its type
     * through the types each is derived from, or null.
     */
    public static MITI.sdk.MIRType getDomain(MITI.sdk.MIRAttribute attribute) {
        MITI.sdk.MIRType type = attribute.getType();
        // Built-in derived types are passed through. The walk ends at a user-defined one, or at a
        // type that is not derived, which gives null.
        while (type instanceof MITI.sdk.MIRDerivedType && !((MITI.sdk.MIRDerivedType) type).getUserDefined()) {
            type = ((MITI.sdk.MIRDerivedType) type).getDerivedFromConcreteType();
        }
        return type instanceof MITI.sdk.MIRDerivedType ? type : null;
    }

    /**
     * The attribute of the foreign key's candidate key that the foreign key attribute refers to:
     * the source of the key's name map whose destination it is, else the candidate key attribute
     * of the same name; null when there is none.
     */
    public static MITI.sdk.MIRAttribute findParentAttribute(MITI.sdk.MIRAttribute attribute, MITI.sdk.MIRForeignKey foreignKey) {
        for (java.util.Iterator it = foreignKey.getAssociationRoleNameMapIterator(); it.hasNext();) {
            MITI.sdk.MIRAssociationRoleNameMap map = (MITI.sdk.MIRAssociationRoleNameMap) it.next();
            // An explicit name map wins. The case-sensitive name match below is only a fallback.
            if (map.getDestinationAttribute() == attribute) {
                return map.getSourceAttribute();
            }
        }
        MITI.sdk.MIRCandidateKey candidateKey = foreignKey.getCandidateKey();
        for (java.util.Iterator it = candidateKey == null ? java.util.Collections.emptyIterator() : candidateKey.getAttributeIterator(); it.hasNext();) {
            MITI.sdk.MIRAttribute parent = (MITI.sdk.MIRAttribute) it.next();
            if (parent.getName().equals(attribute.getName())) {
                return parent;
            }
        }
        return null;
    }

    /**
     * Reads a properties file.
     */
    public static java.util.Properties loadProperties(java.io.File file) throws java.io.IOException {
        java.util.Properties properties = new java.util.Properties();
        try (java.io.InputStream in = new java.io.FileInputStream(file)) {
            // Properties.load reads ISO 8859-1 with backslash escapes.
            properties.load(in);
        }
        return properties;
    }

    /**
     * Sets the model's last modification time to that of the newest of the files it was read from.
     */
    public static void setModelModificationTime(MIRStoreModel model, java.io.File[] files) {
        // Starts at 0 (the epoch). File.lastModified gives 0 for a missing file, so missing files
        // never raise the time, and an empty array sets 0.
        long time = 0;
        for (java.io.File file : files) {
            time = Math.max(time, file.lastModified());
        }
        model.setLastModificationTime(new MIRDate(time));
    }

    /**
     * Gives the content the id the user interface knows it by (its catalog path) in the directory
     * structure.
     */
    public static void setUiId(MITI.sdk.MIRDirectoryStructureModel dsm, MITI.sdk.MIRContent content, String id) {
        content.setUiId(id);
    }

    /**
     * The store contents of the directory structure: those of its folders, at any depth, then its
     * connection contents.
     */
    public static java.util.List<MITI.sdk.MIRStoreContent> getDirectoryStoreContents(MITI.sdk.MIRDirectoryStructureModel dsm) {
        java.util.List<MITI.sdk.MIRStoreContent> contents = new java.util.ArrayList<>();
        // Folder contents come first, in iteration order, then connection contents.
        addStoreContents(dsm.getFolderContentIterator(), contents);
        addStoreContents(dsm.getConnectionStoreContentIterator(), contents);
        return contents;
    }

    private static void addStoreContents(java.util.Iterator<?> it, java.util.List<MITI.sdk.MIRStoreContent> contents) {
        while (it.hasNext()) {
            Object o = it.next();
            if (o instanceof MITI.sdk.MIRStoreContent) {
                contents.add((MITI.sdk.MIRStoreContent) o);
            } else if (o instanceof MITI.sdk.MIRFolder) {
                addStoreContents(((MITI.sdk.MIRFolder) o).getFolderContentIterator(), contents);
            }
        }
    }

    /**
     * Deletes the sub folders of the folder that hold nothing (once their own empty sub folders
     * are deleted), except the used ones.
     */
    public static void stripUnusedFolders(MITI.sdk.MIRFolder folder, java.util.Set<MITI.sdk.MIRFolder> usedFolders) {
        java.util.Iterator<?> it = folder.getFolderContentIterator();
        while (it.hasNext()) {
            Object o = it.next();
            if (o instanceof MITI.sdk.MIRFolder) {
                MITI.sdk.MIRFolder child = (MITI.sdk.MIRFolder) o;
                // Recursing first lets a folder that holds only empty unused folders be emptied
                // and deleted in the same pass.
                stripUnusedFolders(child, usedFolders);
                // A used folder is kept even when empty, which also keeps its parents.
                if (!child.getFolderContentIterator().hasNext() && !usedFolders.contains(child)) {
                    child.delete();
                }
            }
        }
    }

    /**
     * True when the file starts with the header (after a byte order mark and white space).
     */
    public static boolean checkFileHeader(java.io.File file, String header) {
        try (java.io.Reader in = new java.io.InputStreamReader(new java.io.FileInputStream(file), java.nio.charset.StandardCharsets.UTF_8)) {
            // Leaves room for a byte order mark and up to 255 white space characters ahead of the
            // header.
            char[] buffer = new char[header.length() + 256];
            int n = in.read(buffer);
            String start = n <= 0 ? "" : new String(buffer, 0, n).replaceFirst("^\\uFEFF?\\s*", "");
            return start.startsWith(header);
        } catch (java.io.IOException e) {
            // Any read failure, a missing file included, counts as no header.
            return false;
        }
    }
}
