package unnamed;

/** Thrown when a model asset does not match its recorded checksum. */
public final class AssetCorruptException extends Exception {
    public final String asset;

    public AssetCorruptException(String asset) {
        super("Model asset failed verification: " + asset);
        this.asset = asset;
    }
}
