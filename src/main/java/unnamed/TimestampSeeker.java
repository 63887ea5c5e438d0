/*
 * Interface with an empty default H and an abstract d.
 */
package unnamed;

public interface TimestampSeeker {
    default void H() { }

    vi d(mp0 input, long position);
}
