package MITI.code.analyzer;

import MITI.sdk.MIRObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The value of an evaluated expression: its name (a variable, a field), its literal value, the
 * text of the operation that computed it, and the model objects it stands for (its attachments).
 */
public class ExecutionAtom {
    private String name;
    private String operation;
    private String value;
    private ExecutionAtomType type;
    private String originalType;
    /**
     * The list keeps the order in which objects were attached and holds each object once, as
     * judged by equals.
     */
    private final List<MIRObject> attachments = new ArrayList<MIRObject>();

    public ExecutionAtom(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public ExecutionAtomType getType() {
        return type;
    }

    public void setType(ExecutionAtomType type) {
        this.type = type;
    }

    /**
     * The type name of the value as the language wrote it ("RECORD", "LIST", a builtin type).
     */
    public String getOriginalType() {
        return originalType;
    }

    public void setOriginalType(String originalType) {
        this.originalType = originalType;
    }

    /**
     * Null objects and objects already attached are skipped, so adding the same object twice
     * leaves one entry.
     */
    public void addAttachment(MIRObject object) {
        if (object != null && !attachments.contains(object)) {
            attachments.add(object);
        }
    }

    /**
     * Returns the list itself, so additions made through it skip the null and duplicate checks
     * above.
     */
    public List<MIRObject> getAttachments() {
        return attachments;
    }

    public void clearAttachments() {
        attachments.clear();
    }

    /**
     * A new atom with the name of a and the value, type and attachments of b.
     */
    public static ExecutionAtom merge(ExecutionAtom a, ExecutionAtom b) {
        // The operation is not carried over, and a's value, type and attachments are dropped.
        ExecutionAtom ret = new ExecutionAtom(a.getName());
        ret.setValue(b.getValue());
        ret.setType(b.getType());
        ret.setOriginalType(b.getOriginalType());
        for (MIRObject o : b.getAttachments()) {
            ret.addAttachment(o);
        }
        return ret;
    }

    @Override
    public String toString() {
        // Prefers the operation text, then the value, then the name; a null name prints as "null".
        return operation != null ? operation : value != null ? value : String.valueOf(name);
    }
}
