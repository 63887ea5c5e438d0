package unnamed;

/**
 * Registers encoders on an encoder configuration.
 */
public interface of {
    void configure(EncoderRegistry5 encoderConfig);
}
