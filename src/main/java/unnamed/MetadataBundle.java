package unnamed;

/** Metadata a player read from its media. Carried with an analytics event; no listener reads it. */
public final class MetadataBundle {
}
