package unnamed;

/** A plain function from an input to its output. */
public interface Transform {
    Object applyTo(Object input);
}
