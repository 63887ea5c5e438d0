package unnamed;

/** The limit that a windowed query of a FeedSource is bounded by. */
public interface QueryLimit {
}
