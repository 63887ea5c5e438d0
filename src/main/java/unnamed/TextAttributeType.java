package unnamed;

/** What a text attribute marks: a range to spell out, or a range in another language. */
public enum TextAttributeType {
    SPELLOUT,
    LOCALE
}
