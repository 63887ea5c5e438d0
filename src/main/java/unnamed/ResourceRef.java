package unnamed;

/** A counted reference to a shared resource; released once when its holder is done. */
public interface ResourceRef {
    void release();
}
