package MITI.code.analyzer;

import java.util.ArrayList;
import java.util.List;

/**
 * A record or a list: an atom holding its element atoms in order.
 */
public class Sequence extends ExecutionAtom {
    private final List<ExecutionAtom> values = new ArrayList<ExecutionAtom>();

    public Sequence(String name) {
        super(name);
    }

    /**
     * Elements keep insertion order; null and repeated elements are accepted, unlike attachments.
     */
    public void addValue(ExecutionAtom value) {
        values.add(value);
    }

    public List<ExecutionAtom> getValues() {
        return values;
    }
}
