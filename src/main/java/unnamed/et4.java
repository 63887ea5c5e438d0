package unnamed;

/**
 * Shared constants left under one name: the auto-flash modes of the 3A control (W when auto flash
 * must not be used for captures, b0 otherwise), the torch mode of 3A updates (c0), and the encoder
 * configuration of the ML Kit log request (g0), which registers the encoder of zl4.
 */
public final class et4 {
    public static final et4 W = new et4("flash off for capture");
    public static final et4 b0 = new et4("auto flash");
    public static final et4 c0 = new et4("torch off for 3A");
    public static final EncoderConfigurator g0 = registry -> registry.registerEncoder(zl4.class, zl4.a);

    public final String name;

    private et4(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
