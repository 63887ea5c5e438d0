package unnamed;

/** The media data a load is for (its track type and format). Carried with an analytics event; no listener reads it. */
public final class LoadData {
}
