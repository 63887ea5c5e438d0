package unnamed;

/**
 * A span that carries no value of its own: its presence over a range is the whole mark (span type
 * 3 in a cue's span bundles).
 */
public final class MarkerSpan {
}
