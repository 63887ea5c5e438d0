package unnamed;

/**
 * Helps an edit field show emoji: it keeps the field and the inner helper that watches its text
 * and wraps its key listener.
 */
public final class EmojiEditHelper {
    public final TintTarget target;
    public Object inner;

    public EmojiEditHelper(TintTarget target) {
        this.target = target;
    }
}
