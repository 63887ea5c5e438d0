package unnamed;

/** One entry of a pack's idle pool: an animation, how long it plays (ms), how often it is picked. */
public final class PetIdleItem {
    public final PetAnimation animation;
    public final long duration;
    public final int weight;

    public PetIdleItem(PetAnimation animation, long duration, int weight) {
        this.animation = animation;
        this.duration = duration;
        this.weight = weight;
    }
}
