/*
 * Supplies message info for generated message classes, with behaviour chosen by kind. Only kind 0,
 * used by INSTANCE, accepts any class; other kinds report no support and throw if asked to build.
 */
package unnamed;

public final class LiteMessageInfoFactory implements MessageInfoProvider {
    public static final LiteMessageInfoFactory INSTANCE = new LiteMessageInfoFactory(0);
    public final int kind;

    public LiteMessageInfoFactory(int i) {
        this.kind = i;
    }

    @Override
    public boolean isSupported(Class cls) {
        switch (kind) {
            case 0:
                // Accepts any subclass of GeneratedMessage3, not only that class itself.
                return GeneratedMessage3.class.isAssignableFrom(cls);
            default:
                return false;
        }
    }

    @Override
    public um2 createMessageInfo(Class cls) {
        um2 messageInfo;
        switch (kind) {
            case 0:
                // null remains the result unless the lookup below succeeds.
                messageInfo = null;
                if (GeneratedMessage3.class.isAssignableFrom(cls)) {
                    try {
                        // Obtains the class's default instance and asks it to build its message
                        // info.
                        messageInfo = (um2) GeneratedMessage3.getDefaultInstance(
                                cls.asSubclass(GeneratedMessage3.class)
                        ).invoke(p01.BUILD_MESSAGE_INFO);
                    } catch (Exception e) {
                        // A failure is logged and null is returned rather than the exception
                        // propagating.
                        Logger3.error("Unable to get message info for " + cls.getName(), e);
                    }
                } else {
                    Logger3.warn("Unsupported message type: " + cls.getName());
                }
                return messageInfo;
            default:
                throw new IllegalStateException("This should never be called.");
        }
    }
}
