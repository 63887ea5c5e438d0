package unnamed;

/** One step's action in a phone plan: tap, type, scroll, wait, collect, open, key or read. */
public interface Action {
}
