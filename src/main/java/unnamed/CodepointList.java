package unnamed;

/** The root table of the emoji metadata, whose vector holds one CodepointEntry per emoji. */
public final class CodepointList extends Table {
}
