package unnamed;

/**
 * A text a node's title is matched against.
 */
public final class TextValue {
    public final String text;

    public TextValue(String text) {
        this.text = text;
    }
}
