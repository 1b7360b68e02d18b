/*
 * Generalization relationship with complete and exclusive flags that owns supertype and subtype
 * roles and links discriminator attributes. Each side owns its roles under a reverse name of its
 * own, so a MIRGeneralizationRole reads the generalization back through
 * getSupertypeOfGeneralization or getSubtypeOfGeneralization, depending on which add call owned
 * it.
 */
package MITI.sdk;

import java.util.Iterator;

public class MIRGeneralization extends MIRRelationship {
    public static final short ELEMENT_TYPE = 16;

    private boolean complete;
    private boolean exclusive;

    public boolean getComplete() { return complete; }

    public void setComplete(boolean complete) { this.complete = complete; }

    public boolean getExclusive() { return exclusive; }

    public void setExclusive(boolean exclusive) { this.exclusive = exclusive; }

    public boolean addSupertypeGeneralizationRole(MIRGeneralizationRole role) { return own("SupertypeGeneralizationRole", role, "SupertypeOfGeneralization"); }

    public Iterator getSupertypeGeneralizationRoleIterator() { return iterator("SupertypeGeneralizationRole"); }

    public int getSupertypeGeneralizationRoleCount() { return count("SupertypeGeneralizationRole"); }

    public boolean addSubtypeGeneralizationRole(MIRGeneralizationRole role) { return own("SubtypeGeneralizationRole", role, "SubtypeOfGeneralization"); }

    public Iterator getSubtypeGeneralizationRoleIterator() { return iterator("SubtypeGeneralizationRole"); }

    public int getSubtypeGeneralizationRoleCount() { return count("SubtypeGeneralizationRole"); }

    /**
     * Passed true and read with iterator, count and contains, so several attributes can be
     * discriminators of one generalization.
     */
    public boolean addDiscriminatorAttribute(MIRAttribute attribute) { return link("DiscriminatorAttribute", true, attribute, "DiscriminatorOfGeneralization", true); }

    public Iterator getDiscriminatorAttributeIterator() { return iterator("DiscriminatorAttribute"); }

    public int getDiscriminatorAttributeCount() { return count("DiscriminatorAttribute"); }

    public boolean containsDiscriminatorAttribute(MIRAttribute attribute) { return contains("DiscriminatorAttribute", attribute); }
}
