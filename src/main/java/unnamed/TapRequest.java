package unnamed;

/** Tap (or long-press) element elementId of screen screenId. */
public final class TapRequest implements ActionRequest2 {
    public final String screenId;
    public final int elementId;
    public final boolean longPress;

    public TapRequest(String screenId, int elementId, boolean longPress) {
        this.screenId = screenId;
        this.elementId = elementId;
        this.longPress = longPress;
    }

    @Override
    public String getScreenId() {
        return this.screenId;
    }
}
