// Stands in for protobuf-lite's GeneratedMessageLite (com.google.protobuf, not served): a generated
// message class keeps its default instance in the static field DEFAULT_INSTANCE and answers the
// runtime's requests through dispatch (3: build its MessageSchemaInfo).
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public abstract class GeneratedMessage2 {
    private static final ConcurrentHashMap defaultInstances = new ConcurrentHashMap();

    /** Answers the runtime's request method (3: the message info), with its argument. */
    public abstract Object dispatch(int method, Object argument);

    /** The default instance of a generated message class, read once from its DEFAULT_INSTANCE field. */
    public static GeneratedMessage2 defaultInstanceOf(Class<? extends GeneratedMessage2> type) {
        GeneratedMessage2 instance = (GeneratedMessage2) defaultInstances.get(type);
        if (instance == null) {
            try {
                instance = type.cast(type.getDeclaredField("DEFAULT_INSTANCE").get(null));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No default instance of " + type.getName(), e);
            }
            if (instance == null) {
                throw new IllegalStateException("No default instance of " + type.getName());
            }
            defaultInstances.put(type, instance);
        }
        return instance;
    }
}
