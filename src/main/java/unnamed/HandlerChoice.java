package unnamed;

/** Which activity handles an intent: one ({@link SingleHandler}) or several ({@link AmbiguousHandlers}). */
public interface HandlerChoice {
}
