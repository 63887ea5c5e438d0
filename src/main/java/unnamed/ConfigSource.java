package unnamed;

/** Anything that carries a use-case configuration. */
public interface ConfigSource {
    Config getConfig();
}
