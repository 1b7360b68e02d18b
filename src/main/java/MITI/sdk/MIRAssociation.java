/*
 * Models an association that keeps an aggregation flag and owns its roles through the inherited
 * own, iterator and count helpers under the name "AssociationRole", with "Association" given as
 * the name of the back reference.
 */
package MITI.sdk;

import java.util.Iterator;

public class MIRAssociation extends MIRRelationship {
    public static final short ELEMENT_TYPE = 17;

    private boolean aggregation;

    public boolean getAggregation() { return aggregation; }

    public void setAggregation(boolean aggregation) { this.aggregation = aggregation; }

    public boolean addAssociationRole(MIRAssociationRole role) { return own("AssociationRole", role, "Association"); }

    public Iterator getAssociationRoleIterator() { return iterator("AssociationRole"); }

    public int getAssociationRoleCount() { return count("AssociationRole"); }
}
