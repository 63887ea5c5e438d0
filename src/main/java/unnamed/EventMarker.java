package unnamed;

/** A state change or event that a component reports to its listeners. */
public interface EventMarker {
}
