package unnamed;

/**
 * Registers encoders on an encoder configuration.
 */
public interface of {
    void configure(ga0 encoderConfig);
}
