package unnamed;

/** A step that runs once when asked and returns its result (null when it has none). */
public interface ff2 {
    Object e();
}
