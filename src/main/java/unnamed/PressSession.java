package unnamed;

/**
 * One press on the action ring: where it started, the touch slop, whether it moved past the slop,
 * whether it already picked a row, the row it would pick (candidate), and a press-and-hold
 * that started on a row (holding, at holdX/holdY).
 */
public final class PressSession {
    public final float startX;
    public final float startY;
    public final float slop;
    public boolean moved;
    public boolean committed;
    public boolean holding;
    public float holdX;
    public float holdY;
    public Integer candidate;

    public PressSession(float startX, float startY, float slop) {
        this.startX = startX;
        this.startY = startY;
        this.slop = slop;
    }
}
