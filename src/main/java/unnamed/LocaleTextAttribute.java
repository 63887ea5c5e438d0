package unnamed;

/** A text range in the language [languageTag] (BCP 47). */
public final class LocaleTextAttribute extends TextAttribute {
    public final String languageTag;

    public LocaleTextAttribute(int start, int end, String languageTag) {
        super(start, end, TextAttributeType.LOCALE);
        this.languageTag = languageTag;
    }
}
