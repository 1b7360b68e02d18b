package MITI.sdk;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The generic core of the MIR model. Every object has an element type code (the ELEMENT_TYPE
 * constant of its class; abstract kinds declare theirs too, for isInstanceOf) and named links to
 * other objects. A link is stored on both sides under its role names; an owned link also makes this
 * object the owner of the other, so that a model can be walked as a tree of what it owns.
 */
public abstract class MIRObject {
    public static final short ELEMENT_TYPE = 0;

    /**
     * Role name to targets. Insertion order of roles and of targets fixes the order of
     * getOwnedObjects, depthTraversal and delete.
     */
    private final Map<String, List<MIRObject>> links = new LinkedHashMap<>();
    /**
     * At most one owner. Set by own and restoreOwner, cleared by unlinkOne and delete.
     */
    private MIRObject owner;

    /**
     * The element type code of this object's class.
     */
    public short getElementType() {
        return typeOf(getClass());
    }

    /**
     * The element type name: the class name without its MIR prefix.
     */
    public String getElementTypeName() {
        // Example: MIRShape gives "Shape"; a name without the prefix is kept whole.
        String name = getClass().getSimpleName();
        return name.startsWith("MIR") ? name.substring(3) : name;
    }

    /**
     * True when this object's class, or one of its super classes, has the element type code.
     */
    public boolean isInstanceOf(short type) {
        for (Class<?> c = getClass(); c != null && MIRObject.class.isAssignableFrom(c); c = c.getSuperclass()) {
            if (declaredType(c) == type) {
                return true;
            }
        }
        return false;
    }

    private static short typeOf(Class<?> c) {
        for (; c != null && MIRObject.class.isAssignableFrom(c); c = c.getSuperclass()) {
            short t = declaredType(c);
            if (t != -1) {
                return t;
            }
        }
        return ELEMENT_TYPE;
    }

    /**
     * getDeclaredField sees only fields declared on that class, not inherited ones. -1 means the
     * class declares none, or one this class cannot read.
     */
    private static short declaredType(Class<?> c) {
        try {
            Field f = c.getDeclaredField("ELEMENT_TYPE");
            return f.getShort(null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return -1;
        }
    }

    public String getName() {
        return "";
    }

    /**
     * Names the object; an object without a name of its own ignores it.
     */
    public void setName(String name) {
    }

    /**
     * The object that owns this one, or null for a root.
     */
    public MIRObject getOwner() {
        return owner;
    }

    /**
     * The objects this one owns, in the order they were added.
     */
    public List<MIRObject> getOwnedObjects() {
        // A new list each call. An object linked under several roles appears once, at its first
        // role.
        List<MIRObject> result = new ArrayList<>();
        for (List<MIRObject> targets : links.values()) {
            for (MIRObject o : targets) {
                if (o.owner == this && !result.contains(o)) {
                    result.add(o);
                }
            }
        }
        return result;
    }

    /**
     * The links of this object, role by role, read only.
     */
    public Map<String, List<MIRObject>> getLinks() {
        // Only the map is read-only; the lists inside are the stored ones.
        return Collections.unmodifiableMap(links);
    }

    /**
     * Sets the owner as a model file saved it (the model file reader restores both sides of
     * every link itself).
     */
    public void restoreOwner(MIRObject owner) {
        // Touches neither side of any link.
        this.owner = owner;
    }

    /**
     * Adds the targets of one side of a link as a model file saved them.
     */
    public void restoreLink(String role, List<MIRObject> targets) {
        // Appends without a duplicate check or the reverse side. Skipping an empty list avoids
        // creating a role with no targets.
        if (!targets.isEmpty()) {
            targets(role).addAll(targets);
        }
    }

    private List<MIRObject> targets(String role) {
        // Creates the role on first use, so even a failed link can leave an empty role behind.
        return links.computeIfAbsent(role, r -> new ArrayList<>());
    }

    /**
     * Removes one occurrence on each side and ends ownership in whichever direction it ran.
     */
    private void unlinkOne(String role, MIRObject target, String reverseRole) {
        List<MIRObject> list = links.get(role);
        if (list != null) {
            list.remove(target);
        }
        List<MIRObject> back = target.links.get(reverseRole);
        if (back != null) {
            back.remove(this);
        }
        if (target.owner == this) {
            target.owner = null;
        }
        if (owner == target) {
            owner = null;
        }
    }

    /**
     * Links target under role, and this under reverseRole on the target. A single-valued side
     * drops what it held before. Returns false when the link was already there.
     */
    protected boolean link(String role, boolean many, MIRObject target, String reverseRole, boolean reverseMany) {
        if (target == null) {
            return false;
        }
        List<MIRObject> list = targets(role);
        if (list.contains(target)) {
            return false;
        }
        // Copies before iterating because unlinkOne changes the list being walked. Old links go
        // before the new one is added, so the new link is never removed.
        if (!many) {
            for (MIRObject old : new ArrayList<>(list)) {
                unlinkOne(role, old, reverseRole);
            }
        }
        // This is how own takes a child from its old owner: the child's single reverse side drops
        // its previous parent.
        if (!reverseMany) {
            List<MIRObject> back = target.targets(reverseRole);
            for (MIRObject old : new ArrayList<>(back)) {
                target.unlinkOne(reverseRole, old, role);
            }
        }
        list.add(target);
        target.targets(reverseRole).add(this);
        return true;
    }

    /**
     * Makes this object own child, listed under role; the child reaches this under reverseRole.
     */
    protected boolean own(String role, MIRObject child, String reverseRole) {
        // A child already linked here returns false, and its owner field is left as it was.
        if (!link(role, true, child, reverseRole, false)) {
            return false;
        }
        child.owner = this;
        return true;
    }

    /**
     * The owned side of own: makes parent own this object.
     */
    protected boolean ownedBy(String role, MIRObject parent, String reverseRole) {
        // False for a null parent; otherwise the parent owns this object.
        return parent != null && parent.own(reverseRole, this, role);
    }

    /**
     * Makes this object own child under role, renamed name + separator + n while another object
     * it holds under role has its name.
     */
    protected boolean ownUniqueName(String role, MIRObject child, String reverseRole, String separator, String suffix) {
        // A null child throws NullPointerException. Numbering starts at 2. Names compare with
        // equals, ignoring MIRObjectCollections.
        String name = child.getName();
        for (int n = 2; hasOtherNamed(role, child); n++) {
            child.setName(name + separator + n + suffix);
        }
        return own(role, child, reverseRole);
    }

    private boolean hasOtherNamed(String role, MIRObject child) {
        for (MIRObject o : list(role)) {
            if (o != child && o.getName().equals(child.getName())) {
                return true;
            }
        }
        return false;
    }

    protected MIRObject get(String role) {
        List<MIRObject> list = links.get(role);
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    @SuppressWarnings("rawtypes")
    protected Iterator iterator(String role) {
        // Iterates a copy, so callers may add or remove under the role while iterating.
        return new ArrayList<>(list(role)).iterator();
    }

    protected List<MIRObject> list(String role) {
        List<MIRObject> list = links.get(role);
        // The stored list (read-only empty when none); changing it skips the reverse side.
        return list == null ? Collections.<MIRObject>emptyList() : list;
    }

    /**
     * The first object under role with the name, or null.
     */
    protected MIRObject find(String role, String name) {
        // A null name matches nothing.
        for (MIRObject o : list(role)) {
            if (o.getName().equals(name)) {
                return o;
            }
        }
        return null;
    }

    /**
     * The objects under role, in the comparator's order.
     */
    @SuppressWarnings("unchecked")
    protected <T extends MIRObject> List<T> sorted(String role, Comparator<? super T> order) {
        // Sorts a copy; the stored order is left as it was.
        List<T> result = new ArrayList<>((List<T>) (List<?>) list(role));
        result.sort(order);
        return result;
    }

    protected int count(String role) {
        return list(role).size();
    }

    protected boolean contains(String role, MIRObject target) {
        return list(role).contains(target);
    }

    protected boolean remove(String role, MIRObject target, String reverseRole) {
        if (!contains(role, target)) {
            return false;
        }
        unlinkOne(role, target, reverseRole);
        return true;
    }

    @Override
    public String toString() {
        return getElementTypeName() + " " + getName();
    }

    /**
     * Removes this object from the model: deletes what it owns, then drops every link it has, on
     * both sides.
     */
    public void delete() {
        for (MIRObject child : getOwnedObjects()) {
            child.delete();
        }
        for (List<MIRObject> targets : links.values()) {
            for (MIRObject target : targets) {
                for (List<MIRObject> back : target.links.values()) {
                    back.remove(this);
                }
                if (target.owner == this) {
                    target.owner = null;
                }
            }
        }
        links.clear();
        owner = null;
    }

    /**
     * The path of the object in its model; a model object tells its owners' names.
     */
    public String getPath() {
        return getName();
    }
}
