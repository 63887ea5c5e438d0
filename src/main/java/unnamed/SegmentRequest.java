package unnamed;

/** What to draw now: an animation's frame, and in how long (ms) the next change is due (null: none). */
public final class SegmentRequest {
    public final PetAnimation animation;
    public final int index;
    public final Long delay;

    public SegmentRequest(PetAnimation animation, int index, Long delay) {
        this.animation = animation;
        this.index = index;
        this.delay = delay;
    }
}
