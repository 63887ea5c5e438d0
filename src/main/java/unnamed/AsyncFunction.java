package unnamed;

/** Turns an input into a future of the output; the step of a future chain. */
public interface AsyncFunction {
    EncodedResult apply(Object input);
}
