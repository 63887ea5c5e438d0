package unnamed;

/**
 * The companion object of ResultAction; it holds no state.
 */
public final class ResultActionCompanion {
}
