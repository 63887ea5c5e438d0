package unnamed;

/** One emoji's entry of the emoji metadata: its id and codepoints (see CodepointTable). */
public final class CodepointEntry extends Table {
}
