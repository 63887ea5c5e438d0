package unnamed;

/** An attribute on the range [start, end) of a label's text. */
public class TextAttribute {
    public final int start;
    public final int end;
    public final TextAttributeType type;

    public TextAttribute(int start, int end, TextAttributeType type) {
        this.start = start;
        this.end = end;
        this.type = type;
    }
}
