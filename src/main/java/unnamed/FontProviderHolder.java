package unnamed;

/**
 * The emoji font's provider on this device, with the loader that fetches the font from it.
 */
public final class FontProviderHolder {
    public final FontLoader loader;

    public FontProviderHolder(FontLoader loader) {
        this.loader = loader;
    }
}
