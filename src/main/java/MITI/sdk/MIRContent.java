package MITI.sdk;

/**
 * A content of a directory structure: a model kept in the model manager.
 */
public abstract class MIRContent extends MIRFolderContent {
    public static final short ELEMENT_TYPE = 61;

    public boolean addModel(MIRModel model) { return link("Model", false, model, "Content", false); }

    public MIRModel getModel() { return (MIRModel) get("Model"); }

    /**
     * Returns false without calling remove when no model is linked.
     */
    public boolean removeModel() { MIRModel model = getModel(); return model != null && remove("Model", model, "Content"); }

    /**
     * The directory structure the content belongs to.
     */
    public MIRModel getRootModel() {
        // Climbs one owner at a time and stops at the first MIRModel; the result is null when no
        // owner is one.
        MIRObject o = getOwner();
        while (o != null && !(o instanceof MIRModel)) {
            o = o.getOwner();
        }
        return (MIRModel) o;
    }

    private String uiId = "";

    public String getUiId() { return uiId; }

    public void setUiId(String uiId) { this.uiId = uiId == null ? "" : uiId; }
}
