package unnamed;

/** Empty marker interface. */
public interface MarkerInterface extends TextEncoder {
}
