package unnamed;

/**
 * Stands in for Firebase encoders' Configurator: registers a set of encoders on an encoder
 * registry (the EncoderConfig role).
 */
public interface EncoderConfigurator {
    void configure(EncoderRegistry5 registry);
}
