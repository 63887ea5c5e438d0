package unnamed;

/** Scroll screen screenId (element elementId, or the screen when null) in direction. */
public final class ScrollRequest implements ActionRequest2 {
    public final String screenId;
    public final Integer elementId;
    public final Direction direction;

    public ScrollRequest(String screenId, Integer elementId, Direction direction) {
        this.screenId = screenId;
        this.elementId = elementId;
        this.direction = direction;
    }

    @Override
    public String getScreenId() {
        return this.screenId;
    }
}
