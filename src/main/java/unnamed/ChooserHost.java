package unnamed;

/** A launch through the system chooser. */
public final class ChooserHost implements PackageContext {
    public static final ChooserHost INSTANCE = new ChooserHost();

    private ChooserHost() {
    }
}
