package unnamed;

import java.lang.reflect.Method;

/**
 * A message info factory chosen by kind. Kind 0 (shared) reads the info of generated messages
 * through their static "getDefaultInstance" and the "buildMessageInfo" hook; kind 1 supports no
 * class.
 */
public final class BasicInfoFactory implements InfoFactory {
    public static final BasicInfoFactory shared = new BasicInfoFactory(0);

    public final int kind;

    public BasicInfoFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean isSupported(Class messageType) {
        if (kind != 0) {
            return false;
        }
        try {
            messageType.getMethod("getDefaultInstance");
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    @Override
    public final Object messageInfoFor(Class messageType) {
        if (kind != 0) {
            throw new IllegalStateException("This should never be called.");
        }
        try {
            Object instance = messageType.getMethod("getDefaultInstance").invoke(null);
            Method build = instance.getClass().getMethod("buildMessageInfo");
            return build.invoke(instance);
        } catch (Exception e) {
            throw new RuntimeException("Unable to get message info for " + messageType.getName(), e);
        }
    }
}
