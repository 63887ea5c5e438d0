package unnamed;

/** Options a holder is built with: a mode, two switches and a lower and an upper bound. */
public final class HolderOptions {
    public final int mode;
    public final boolean enabled;
    public final boolean required;
    public final int minimum;
    public final int maximum;

    public HolderOptions(int mode, boolean enabled, boolean required, int minimum, int maximum) {
        this.mode = mode;
        this.enabled = enabled;
        this.required = required;
        this.minimum = minimum;
        this.maximum = maximum;
    }
}
