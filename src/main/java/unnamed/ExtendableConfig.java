package unnamed;

/**
 * The configuration of a preview use case.
 */
public interface ExtendableConfig extends ConfigReader {
}
