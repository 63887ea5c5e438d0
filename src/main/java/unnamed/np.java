package unnamed;

/** The extra data that comes with a target to TouchListener.c; only handed on. */
public final class np {
}
