package unnamed;

/** Where playback stands at one moment: the item, the period and the positions in them. Carried with an analytics event; no listener reads it. */
public final class Prefs {
}
