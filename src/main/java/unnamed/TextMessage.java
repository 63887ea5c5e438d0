/*
 * Message type with label, value, flags and scale, answering numbered requests through i.
 */
package unnamed;

public final class TextMessage extends n94 {

    private static final TextMessage DEFAULT_INSTANCE;

    private int flags;
    private float scale;
    private String label;
    private String value;

    static {
        TextMessage instance = new TextMessage();
        DEFAULT_INSTANCE = instance;
        n94.d(TextMessage.class, instance);
    }

    public TextMessage() {
        // Both strings start empty rather than null.
        this.label = "";
        this.value = "";
    }

    @Override
    public final Object i(int methodToInvoke, n94 arg) {
        // Requests count from 1: 1 gives byte 1, 3 the message info, 4 a new TextMessage, 5 a
        // ProtoWrapper5 over the default, 6 the default; others, including 2, give null.
        int methodIndex = methodToInvoke - 1;
        if (methodIndex == 0) {
            return (byte) 1;
        }
        if (methodIndex != 2) {
            if (methodIndex != 3) {
                if (methodIndex != 4) {
                    return methodIndex != 5 ? null : DEFAULT_INSTANCE;
                } else {
                    return new ProtoWrapper5(DEFAULT_INSTANCE);
                }
            } else {
                return new TextMessage();
            }
        } else {
            Object[] os = {"", "", "", ""};
            return new ProtoMessageInfo(DEFAULT_INSTANCE, "", os);
        }
    }
}
