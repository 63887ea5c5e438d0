package unnamed;

/**
 * A registry of encoders by the class they encode; registering returns the registry for chaining.
 */
public interface EncoderRegistry5 {
    EncoderRegistry5 registerEncoder(Class type, DecisionEncoder encoder);
}
