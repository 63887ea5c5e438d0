package unnamed;

/** The target that a media listener receives (wt2.i, TouchListener.c); only handed on. */
public final class fe0 {
}
