package unnamed;

/**
 * Gives a set of names.
 */
public interface NameSource {
    String[] getNames();
}
