/*
 * Message type with one shared default instance, registered at class load. dynamicMethod answers
 * numbered requests with one of these: a new instance, a wrapper around the default, the default
 * itself, an la4 built from the default, or the byte 1. Any other number returns null.
 */
package unnamed;

public final class ProtoMessage10 extends GeneratedMessage2 {
    private static final ProtoMessage10 DEFAULT_INSTANCE = new ProtoMessage10();

    static {
        registerDefault(ProtoMessage10.class, DEFAULT_INSTANCE);
    }

    private int bitField0;
    private int count;
    private int flags;
    /**
     * New instances start with limit 100 rather than zero.
     */
    private int limit = 100;

    @Override
    public final Object dynamicMethod(int method, GeneratedMessage2 arg) {
        switch (method) {
            case 4 -> {
                return new ProtoMessage10();
            }
            case 5 -> {
                return new ReflectionWrapper(DEFAULT_INSTANCE);
            }
            case 6 -> {
                return DEFAULT_INSTANCE;
            }
            case 3 -> {
                return new la4(DEFAULT_INSTANCE, "", new Object[]{
                        "",
                        "",
                        ScreenFlagSet.VARIANT_FOUR,
                        "",
                        ""
                });
            }
            case 1 -> {
                return (byte) 1;
            }
            default -> {
                return null;
            }
        }
    }
}
