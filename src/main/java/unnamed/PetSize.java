package unnamed;

/** The pet's named sizes: the body height in dp. */
public enum PetSize {
    SMALL(40.0F),
    MEDIUM(56.0F),
    LARGE(72.0F);

    public final float heightDp;

    PetSize(float heightDp) {
        this.heightDp = heightDp;
    }

    public final float height() {
        return heightDp;
    }
}
