package unnamed;

/** The text cues a player shows at one time. Carried with an analytics event; no listener reads it. */
public final class CueBatch {
}
