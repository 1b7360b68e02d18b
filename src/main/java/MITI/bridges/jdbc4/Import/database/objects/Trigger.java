/*
 * Holds a trigger as loaded, without SchemaObject's catalog fields. The builder attaches it to the
 * classifier found by its table schema and table name, not by its own schema. It copies the
 * timing, the definition and three event flags.
 */
package MITI.bridges.jdbc4.Import.database.objects;

import java.util.EnumSet;
import java.util.Set;

/**
 * A trigger on a table: its timing (0 before, 1 after, 2 instead of), the events it fires on and
 * its definition.
 */
public class Trigger {
    public enum TriggerOwnerType {
        TABLE
    }

    /**
     * The builder turns INSERT, UPDATE and DELETE into separate flags, and UNDEFINED sets none of
     * them.
     */
    public enum TriggerEventType {
        INSERT, UPDATE, DELETE, UNDEFINED
    }

    private final TriggerOwnerType ownerType;
    private final String schemaName;
    private final String name;
    private final String group;
    private final String tableSchemaName;
    private final String tableName;
    /**
     * Passed unchanged to the model trigger's timing.
     */
    private final byte timing;
    private final String definition;
    /**
     * There is no setter, so the loader fills this set through getEvents, which returns the live
     * set itself. An EnumSet holds each event at most once.
     */
    private final Set<TriggerEventType> events = EnumSet.noneOf(TriggerEventType.class);

    public Trigger(TriggerOwnerType ownerType, String schemaName, String name, String group, String tableSchemaName,
            String tableName, byte timing, String definition) {
        this.ownerType = ownerType;
        this.schemaName = schemaName;
        this.name = name;
        this.group = group;
        this.tableSchemaName = tableSchemaName;
        this.tableName = tableName;
        this.timing = timing;
        this.definition = definition;
    }

    public TriggerOwnerType getOwnerType() {
        return ownerType;
    }

    public String getSchemaName() {
        return schemaName;
    }

    public String getName() {
        return name;
    }

    public String getGroup() {
        return group;
    }

    public String getTableSchemaName() {
        return tableSchemaName;
    }

    public String getTableName() {
        return tableName;
    }

    public byte getTiming() {
        return timing;
    }

    public String getDefinition() {
        return definition;
    }

    public Set<TriggerEventType> getEvents() {
        return events;
    }
}
