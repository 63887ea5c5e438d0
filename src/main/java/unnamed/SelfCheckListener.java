package unnamed;

/**
 * Told how a phone self-check session goes.
 */
public interface SelfCheckListener {
}
