package MITI.sdk;

/**
 * What MIRModel.depthTraversal does with each object of the model.
 */
public interface MIRVisitor {
    /**
     * Receives each object the traversal reaches, in the traversal's order.
     */
    void visit(MIRObject object);
}
