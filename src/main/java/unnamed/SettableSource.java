package unnamed;

/**
 * Takes the settable through which a future is completed later; returns a label for the future
 * (used in its toString).
 */
public interface SettableSource {
    Object attachSettable(TransformInput settable);
}
