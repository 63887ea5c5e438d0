package unnamed;

/**
 * Loads the emoji metadata (the emoji font) in the background and tells the callback how it went.
 */
public interface EmojiMetadataLoader {
    void initialize(InitCallback callback);
}
