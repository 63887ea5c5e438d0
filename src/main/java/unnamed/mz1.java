package unnamed;

/**
 * Gives a set of names.
 */
public interface mz1 {
    String[] getNames();
}
