/*
 * Message type whose only behaviour is the dispatch in i, which returns its shared default
 * instance, a new instance, a builder or an la4 built over the default.
 */
package unnamed;

public final class GeneratedMessageImpl extends n94 {

    private static final GeneratedMessageImpl DEFAULT_INSTANCE;

    private long deadline_;
    private int count_;
    private int limit_;

    static {
        GeneratedMessageImpl m = new GeneratedMessageImpl();
        DEFAULT_INSTANCE = m;
        // The shared default instance is registered through n94.d when the class loads, so the
        // dispatch in i can hand it out later.
        n94.d(GeneratedMessageImpl.class, m);
    }

    public GeneratedMessageImpl() {
    }

    @Override
    public final Object i(int methodToInvoke, n94 arg1) {
        // The selector is shifted down by one. 0 returns byte 1, 2 builds the la4, 3 and 4 create
        // a fresh instance or builder, 5 returns the default, and any other value returns null.
        switch (methodToInvoke - 1) {

            case 0:
                return (byte) 1;

            case 2:
                return new la4(
                        DEFAULT_INSTANCE,
                        "",
                        new Object[]{"", "", MessageEnumVerifier.INSTANCE, ""}
                );

            case 3:
                return new GeneratedMessageImpl();

            case 4:
                return new GeneratedMessageImplBuilder(DEFAULT_INSTANCE);

            case 5:
                return DEFAULT_INSTANCE;

            default:
                return null;
        }
    }

}
