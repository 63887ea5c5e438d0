package unnamed;

/**
 * Collects options into a MutableOptions (kind tells which configuration it builds).
 */
public final class MutableConfigBuilder {
    public final int kind;
    public final MutableOptions options = MutableOptions.create();

    public MutableConfigBuilder(int kind) {
        this.kind = kind;
    }
}
