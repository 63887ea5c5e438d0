package unnamed;

/** The commands a player takes at one moment. Carried with an analytics event; no listener reads it. */
public final class CommandSet {
}
