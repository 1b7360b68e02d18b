package MITI.sdk;

/**
 * A join between classifiers: the features it equates, and its expression.
 */
public class MIRJoin extends MIRNamespaceElement {
    public static final short ELEMENT_TYPE = 201;

    private String expression = "";

    public String getExpression() { return expression; }

    public void setExpression(String expression) { this.expression = expression == null ? "" : expression; }

    /**
     * The feature sees this join back under the role Join.
     */
    public boolean addJoinedFeature(MIRFeature feature) { return link("JoinedFeature", true, feature, "Join", true); }
}
