package unnamed;

/** The readable configuration of a camera use case. */
public interface Config extends ConfigReader {
}
