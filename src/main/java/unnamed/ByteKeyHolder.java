package unnamed;

/** A media codec as a renderer picks it: its name and whether it can start without an output surface. */
public final class ByteKeyHolder {
    public final String name;
    public final boolean detachedSurfaceSupported;

    public ByteKeyHolder(String name, boolean detachedSurfaceSupported) {
        name.getClass();
        this.name = name;
        this.detachedSurfaceSupported = detachedSurfaceSupported;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
