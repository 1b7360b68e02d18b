/*
 * Pairs a foreign key column with the key column it references. ModelBuilder groups these pairs by
 * the foreign key's schema, table and constraint name into one foreign key and association, in the
 * order of the foreign key column's position.
 */
package MITI.bridges.jdbc4.Import.database.objects;

/**
 * A foreign key column and the key column it references, with the rules of the constraint.
 */
public class Association {
    public enum RuleType {
        UNSPECIFIED, CASCADE, SET_NULL, SET_DEFAULT, RESTRICT
    }

    private final KeyColumn primaryKey;
    private final KeyColumn foreignKey;
    /**
     * Both rules start as UNSPECIFIED, which the builder's action code maps to 0; CASCADE, for
     * example, maps to 2.
     */
    private RuleType deleteRule = RuleType.UNSPECIFIED;
    private RuleType updateRule = RuleType.UNSPECIFIED;

    public Association(KeyColumn primaryKey, KeyColumn foreignKey) {
        this.primaryKey = primaryKey;
        this.foreignKey = foreignKey;
    }

    public KeyColumn getPrimaryKey() {
        return primaryKey;
    }

    public KeyColumn getForeignKey() {
        return foreignKey;
    }

    public RuleType getDeleteRule() {
        return deleteRule;
    }

    public void setDeleteRule(RuleType deleteRule) {
        this.deleteRule = deleteRule;
    }

    public RuleType getUpdateRule() {
        return updateRule;
    }

    public void setUpdateRule(RuleType updateRule) {
        this.updateRule = updateRule;
    }
}
