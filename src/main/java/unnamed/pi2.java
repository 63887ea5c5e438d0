package unnamed;

/**
 * Registers encoders on an encoder configuration.
 */
public interface pi2 {
    void configure(EncoderRegistry5 config);
}
