package unnamed;

/** The inner part of an emoji edit helper: the watcher (secondary) that adds emoji spans to the text. */
public final class EmojiTextHelper {
    public final populateAndEvictCache secondary;

    public EmojiTextHelper(populateAndEvictCache secondary) {
        this.secondary = secondary;
    }
}
