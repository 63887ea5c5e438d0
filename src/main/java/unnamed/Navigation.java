package unnamed;

/**
 * The navigation a recorded tap led to, kept on a {@link Step} (ActionRecorder counts 512 bytes for
 * it); nothing in the sources fills it in yet.
 */
public final class Navigation {
}
