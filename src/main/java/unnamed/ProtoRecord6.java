/*
 * Message record with a name, start and end times, a duration and a presence bitfield.
 * dynamicMethod answers numbered runtime requests with schema info, fresh instances, a wrapper
 * builder and the registered default instance.
 */
package unnamed;

public final class ProtoRecord6 extends GeneratedMessageLite {
    private static final ProtoRecord6 DEFAULT_INSTANCE = new ProtoRecord6();
    private int bitField0;
    private long durationNanos;
    private long endTime;
    private String name = "";
    private long startTime;

    static {
        registerDefaultInstance(ProtoRecord6.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageLite arg) {
        switch (method - 1) {
            case 0:
                // Always reports initialized. Code 2 and unknown codes fall through to default and
                // return null without storing anything.
                return (byte) 1;
            case 2:
                return new ProtoMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", ""});
            case 3:
                return new ProtoRecord6();
            case 4:
                return new ReflectionWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
